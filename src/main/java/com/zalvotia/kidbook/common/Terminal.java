package com.zalvotia.kidbook.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The phone the app runs on, as the login reports it.
 */
public class Terminal {
    private final String deviceId;

    public Terminal(Context context) {
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** The device as the reading records report it: model, Android version and device id. */
    public String getDeviceInfo() {
        return getModel() + " Android " + getOsVersion() + " " + deviceId;
    }
}
