package com.zalvotia.kidbook.discern;

/**
 * Hears the switch between day and night.
 */
public interface ITimeListener {
    void onTimeChange(boolean isDaytime);
}
