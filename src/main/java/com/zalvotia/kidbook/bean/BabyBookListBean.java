package com.zalvotia.kidbook.bean;

/**
 * A book on the baby's shelf; selected marks it in edit mode (not from the server).
 */
public class BabyBookListBean extends Booklist {
    private transient boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
