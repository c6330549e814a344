/*
 * Keeps strings, booleans and ints in the app's private preferences file "SH", opened through the
 * application context so the store holds no activity. Each put writes with apply, which returns at
 * once and saves in the background; each getter returns defValue when the key has never been put.
 */
package com.pelmebex.lib.shardpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key/value store on SharedPreferences.
 */
public class SH {
    private final SharedPreferences sp;

    public SH(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("SH", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
