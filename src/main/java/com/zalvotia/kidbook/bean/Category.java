package com.zalvotia.kidbook.bean;

/**
 * A category icon of the book tab: drawable, type (what a tap opens) and name.
 */
public class Category {
    private int icid;
    private int type;
    private String name;

    public Category() {
    }

    public Category(int icid, int type, String name) {
        this.icid = icid;
        this.type = type;
        this.name = name;
    }

    public int getIcid() {
        return icid;
    }

    public void setIcid(int icid) {
        this.icid = icid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
