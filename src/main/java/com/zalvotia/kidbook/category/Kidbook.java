package com.zalvotia.kidbook.category;

/**
 * A picture book, by its id.
 */
public class Kidbook {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
