// Stand-in for the kuaiyou splash-ad SDK (com.kuaiyou.open): splash ad events, written from this app's callers.
package com.kuaiyou.open.interfaces;

/** Events of one splash ad. The stand-in only ever sends onAdFailedReceived. */
public interface AdViewSpreadListener {
    void onAdFailedReceived(String msg);

    void onRenderSuccess();

    void onAdClicked();

    void onAdDisplayed();

    void onAdSpreadPrepareClosed();

    void onAdReceived();
}
