/*
 * Returns the device's Android release string, brand and model as reported by android.os.Build.
 */
package com.zalvotia.kidbook.utils;

import android.os.Build;

/**
 * The phone's system version, brand and model.
 */
public class SystemUtil {
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
