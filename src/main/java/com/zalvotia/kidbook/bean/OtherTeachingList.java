package com.zalvotia.kidbook.bean;

/**
 * Another teaching named by a teaching's detail.
 */
public class OtherTeachingList {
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
