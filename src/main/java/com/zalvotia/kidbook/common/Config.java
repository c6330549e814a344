/*
 * A single lazily made wrapper around the private shared preferences file "config". It offers
 * typed reads with a default from the caller and typed writes. getInstance ties it to
 * MainApp.instances and builds it again whenever that application object differs from the one it
 * was made with.
 */
package com.zalvotia.kidbook.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings kept across starts (shared preferences "config").
 */
public class Config {
    private static Config instance;
    /**
     * The context the preferences came from; getInstance compares it with MainApp.instances to
     * decide whether to rebuild.
     */
    private final Context app;
    private final SharedPreferences sp;

    private Config(Context context) {
        app = context;
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /** The settings, or null before the application has started. */
    public static synchronized Config getInstance() {
        // While MainApp.instances is null nothing is made, and whatever instance exists is
        // returned, which is null on first use. Being synchronized, two threads cannot build two
        // instances at once.
        if (MainApp.instances != null && (instance == null || instance.app != MainApp.instances)) {
            instance = new Config(MainApp.instances);
        }
        return instance;
    }

    public int popInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public String popString(String key, String def) {
        return sp.getString(key, def);
    }

    public boolean popBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background, but a later pop on these preferences already
        // sees the new value.
        sp.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
