package com.zalvotia.kidbook.common;

import android.content.pm.PackageInfo;

import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The host's part of ARouter under Robolectric (used instead of MainApp in tests): on a device
 * ARouter finds its generated route tables by scanning the dex; here there is no dex, so the
 * tables' class names go into ARouter's own cache before the app starts.
 */
public class TestMainApp extends MainApp {
    private static final String[] TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Interceptors$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi"};

    @Override
    public void onCreate() {
        Set<String> tables = new LinkedHashSet<>();
        for (String table : TABLES) {
            try {
                Class.forName(table);
                tables.add(table);
            } catch (ClassNotFoundException absent) {
                // this module has no table of that kind
            }
        }
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", tables)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // ARouter keeps the first application it was given for the whole JVM (navigation() with no
        // context starts screens from it); each test has a new application, so it starts afresh.
        try {
            ReflectionHelpers.setStaticField(com.alibaba.android.arouter.launcher.ARouter.class, "hasInit", false);
            ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
