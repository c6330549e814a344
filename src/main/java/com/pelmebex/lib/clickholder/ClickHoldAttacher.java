package com.pelmebex.lib.clickholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Holds the clicks of a view tree for one listener: every clickable view of the tree that has no
 * click listener of its own reports its clicks to the listener, with the view's tag as the
 * function id. A disabled view does not report.
 */
public class ClickHoldAttacher {

    public interface OnClickHoldedListener {
        boolean onClickHolded(View v, String functionId);
    }

    private final OnClickHoldedListener listener;

    private final View.OnClickListener clicker = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.isEnabled()) {
                Object tag = v.getTag();
                listener.onClickHolded(v, tag == null ? null : tag.toString());
            }
        }
    };

    public ClickHoldAttacher(OnClickHoldedListener listener) {
        this.listener = listener;
    }

    /**
     * Attaches to root and its descendants; views that already have a listener keep it. Lists
     * (AdapterView) take item clicks only and are left alone.
     */
    public void attach(View root) {
        if (root instanceof AdapterView) {
            return;
        }
        if (root.isClickable() && !root.hasOnClickListeners()) {
            root.setOnClickListener(clicker);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                attach(group.getChildAt(i));
            }
        }
    }
}
