package com.zalvotia.kidbook.msgcenter;

import android.os.SystemClock;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * A list item click listener that drops a second tap within a second of the last one it passed on.
 */
public abstract class NoDoubleOnItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    private static final long MIN_DELAY = 1000;
    private long lastClick = -MIN_DELAY;

    public abstract void onNoDoubleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick >= MIN_DELAY) {
            lastClick = now;
            onNoDoubleItemClick(adapter, view, position);
        }
    }
}
