package com.zalvotia.kidbook.bean;

/**
 * A category with whether it is the one chosen.
 */
public class SelectedInfo {
    private boolean selected;
    private int teachingId;
    private String categoryName;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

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
