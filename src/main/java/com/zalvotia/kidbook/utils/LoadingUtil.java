/*
 * Keeps at most one non-cancelable loading dialog in a static field, and showing a new one first
 * closes the old one.
 */
package com.zalvotia.kidbook.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One "loading" dialog at a time while a request runs.
 */
public class LoadingUtil {
    private static ProgressDialog dialog;

    public static void showLoadingDialog(Context context) {
        // Without this, a second show would leave the earlier dialog on screen with no reference
        // left to close it.
        dismissLoadingDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissLoadingDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (RuntimeException ignore) {
                    // its window is gone
                }
            }
            dialog = null;
        }
    }
}
