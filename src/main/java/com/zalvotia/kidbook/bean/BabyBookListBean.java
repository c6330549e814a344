package com.zalvotia.kidbook.bean;

/**
 * A book on the baby's shelf; selected marks it in edit mode (not from the server).
 */
public class BabyBookListBean {
    private int id;
    private String name;
    private String coverPic;
    private transient boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
