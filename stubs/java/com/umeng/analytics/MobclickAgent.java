// Stand-in for Umeng analytics (com.umeng.analytics): page statistics calls, written from this app's
// callers. Records nothing.
package com.umeng.analytics;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onPageStart(String pageName) {
        // analytics not rebuilt
    }

    public static void onPageEnd(String pageName) {
        // analytics not rebuilt
    }
}
