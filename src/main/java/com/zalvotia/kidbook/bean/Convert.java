package com.zalvotia.kidbook.bean;

/**
 * An egg exchange: one bag of feed (five eggs each).
 */
public class Convert {
    private int bag = 1;

    public Convert() {
    }

    public int getBag() {
        return bag;
    }

    public void setBag(int bag) {
        this.bag = bag;
    }
}
