package com.zalvotia.kidbook.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A progress indicator with a status text, one at a time. It may be called from any thread;
 * the dialog itself is handled on the main thread.
 */
public class FP {

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static ProgressDialog dialog;
    private static Context owner;

    /**
     * Shows the indicator over the given activity, replacing one already shown.
     */
    public static void showWithStatus(final Context context, final String status) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                close();
                if (context instanceof Activity && ((Activity) context).isFinishing())
                    return;
                dialog = new ProgressDialog(context);
                dialog.setMessage(status);
                dialog.setCancelable(false);
                dialog.show();
                owner = context;
            }
        });
    }

    /**
     * Closes the indicator if the given activity shows it.
     */
    public static void dismiss(final Context context) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (owner == context)
                    close();
            }
        });
    }

    private static void close() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window of a destroyed activity is already gone.
            }
        }
        dialog = null;
        owner = null;
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
