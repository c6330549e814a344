/*
 * Stores string values by string key in the private shared preferences file "Cacher" and reads
 * them back by key.
 */
package com.zalvotia.kidbook.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept across starts.
 */
public class Cacher {
    private final SharedPreferences sp;

    public Cacher(Context context) {
        // Built from the application context, so a cacher made by a screen does not hold that
        // screen.
        sp = context.getApplicationContext().getSharedPreferences("Cacher", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String get(String key) {
        // Gives null for a key that was never put.
        return sp.getString(key, null);
    }
}
