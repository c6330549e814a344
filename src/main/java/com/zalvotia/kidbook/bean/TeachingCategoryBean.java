/*
 * Pairs a teaching id with its category name; SelectedInfo and OtherTeachingList extend it.
 */
package com.zalvotia.kidbook.bean;

/**
 * A category picked in the filter (teachingId 0: all teachings).
 */
public class TeachingCategoryBean {
    /**
     * 0 is also the unset default, so a fresh bean stands for all teachings.
     */
    private int teachingId;
    private String categoryName;

    public int getTeachingId() {
        return teachingId;
    }

    public void setTeachingId(int teachingId) {
        this.teachingId = teachingId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
