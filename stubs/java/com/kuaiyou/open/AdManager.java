// Stand-in for the kuaiyou splash-ad SDK (com.kuaiyou.open): factory, written from this app's callers.
package com.kuaiyou.open;

public final class AdManager {
    private AdManager() {
    }

    public static SpreadManager createSpreadAd() {
        return new SpreadManager();
    }
}
