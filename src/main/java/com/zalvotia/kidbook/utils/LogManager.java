package com.zalvotia.kidbook.utils;

import android.util.Log;

/**
 * Log output, printed only in debug mode (the server config turns it on).
 */
public class LogManager {
    public static boolean IS_DEBUG_MODE = false;

    public static void d(String msg) {
        d("LogManager", msg);
    }

    public static void d(String tag, String msg) {
        if (IS_DEBUG_MODE) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (IS_DEBUG_MODE) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
