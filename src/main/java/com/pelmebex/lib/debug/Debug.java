package com.pelmebex.lib.debug;

import android.util.Log;

/**
 * Debug logging tagged with the caller's class name.
 */
public class Debug {

    public static void D(Class<?> type, String message) {
        Log.d(type == null ? "Debug" : type.getSimpleName(), String.valueOf(message));
    }
}
