package com.zalvotia.kidbook.bean;

/**
 * The read tab's pet game: the eggs gained by reading and the bags of feed.
 */
public class GameSurvey {
    private int egg;
    private int bag;

    public GameSurvey() {
    }

    public int getEgg() {
        return egg;
    }

    public void setEgg(int egg) {
        this.egg = egg;
    }

    public int getBag() {
        return bag;
    }

    public void setBag(int bag) {
        this.bag = bag;
    }

    /** At least one bag of feed is left. */
    public boolean hasAmpleFeed() {
        return bag > 0;
    }
}
