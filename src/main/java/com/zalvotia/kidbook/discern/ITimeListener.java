package com.zalvotia.kidbook.discern;

/**
 * Told when the clock passes from day to night or back.
 */
public interface ITimeListener {
    void onTimeChange(boolean isDaytime);
}
