package com.pelmebex.lib.util;

import android.view.View;

/**
 * View lookups.
 */
public class ViewUtil {

    /** Finds the view with this id anywhere in the tree the given view belongs to. */
    public static View findViewByIdFromChildRoot(View view, int id) {
        if (view == null) {
            return null;
        }
        return view.getRootView().findViewById(id);
    }
}
