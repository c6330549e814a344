package com.zalvotia.kidbook.discern;

/**
 * A guide's button was tapped; params is what the guide shows.
 */
public interface IClick {
    void onClicked(Object params);
}
