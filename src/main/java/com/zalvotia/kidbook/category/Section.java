package com.zalvotia.kidbook.category;

/**
 * One story of a list, by its id.
 */
public class Section {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
