package com.zalvotia.kidbook.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings kept on the device, such as the privacy consent.
 */
public class SharedPreUtil {
    private final SharedPreferences sp;

    private SharedPreUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("kidbook_setting", Context.MODE_PRIVATE);
    }

    public static SharedPreUtil getInstance(Context context) {
        return new SharedPreUtil(context);
    }

    /** "1" once the user accepted the privacy policy, else "". */
    public String getAgree() {
        return sp.getString("agree", "");
    }

    public void setAgree(String agree) {
        sp.edit().putString("agree", agree).apply();
    }
}
