package com.zalvotia.kidbook.bean;

/**
 * The city the user picked on a web page, posted on the EventBus.
 */
public class City {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
