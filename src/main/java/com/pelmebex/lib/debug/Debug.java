package com.pelmebex.lib.debug;

import android.util.Log;

/**
 * Log lines tagged with the class that writes them.
 */
public class Debug {
    public static void D(Class<?> cls, String msg) {
        Log.d(cls.getSimpleName(), String.valueOf(msg));
    }

    public static void W(Class<?> cls, String msg) {
        Log.w(cls.getSimpleName(), String.valueOf(msg));
    }
}
