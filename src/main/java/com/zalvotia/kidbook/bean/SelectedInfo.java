package com.zalvotia.kidbook.bean;

/**
 * A category with whether it is the one chosen.
 */
public class SelectedInfo extends TeachingCategoryBean {
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
