// Stand-in for the kuaiyou splash-ad SDK (com.kuaiyou.open): splash ad loader, written from this
// app's callers. The ad service is not rebuilt: every load answers "no ad".
package com.kuaiyou.open;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.kuaiyou.open.interfaces.AdViewSpreadListener;

/**
 * loadSpreadAd posts onAdFailedReceived("no ad") to the main thread, so a listener set right after
 * the load still receives it; a listener set even later gets it when set. destroy() cancels it.
 */
public class SpreadManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdViewSpreadListener listener;
    private boolean failurePending;
    private boolean destroyed;

    SpreadManager() {
    }

    public void loadSpreadAd(Context context, String appId, String posId, RelativeLayout container) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                failurePending = true;
                deliver();
            }
        });
    }

    public void setBackgroundColor(int color) {
        // no ad view is shown
    }

    public void setSpreadNotifyType(int type) {
        // no countdown is shown
    }

    public void setSpreadListener(AdViewSpreadListener listener) {
        this.listener = listener;
        if (failurePending) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver();
                }
            });
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void deliver() {
        AdViewSpreadListener l = listener;
        if (destroyed || !failurePending || l == null) {
            return;
        }
        failurePending = false;
        l.onAdFailedReceived("no ad");
    }
}
