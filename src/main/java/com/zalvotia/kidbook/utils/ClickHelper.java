package com.zalvotia.kidbook.utils;

import android.os.SystemClock;

/**
 * Drops repeat taps: a tap within 500 ms of the last accepted one counts as a double tap.
 */
public class ClickHelper {
    private static final long INTERVAL = 500;
    private static long lastClick = -INTERVAL;

    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.uptimeMillis();
        if (Math.abs(now - lastClick) < INTERVAL) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
