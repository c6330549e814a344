/*
 * Shows short toasts with the application context held by MainApp.instances. On the main thread
 * the toast code runs at once; from any other thread it is posted to a main-looper Handler. A null
 * context or an empty message drops the call silently. A nonzero drawable switches from a plain
 * text toast to a custom centred view with the image above the text.
 */
package com.zalvotia.kidbook.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvotia.kidbook.common.MainApp;

/**
 * Short toasts from any thread: they are shown on the main thread, with the application context.
 */
public class PostToast {

    /**
     * One shared Handler on the main looper, so posts from any thread run on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(String message) {
        show(message, 0);
    }

    public static void show(int stringRes) {
        Context context = MainApp.instances;
        // If there is no application context yet, nothing is shown.
        if (context == null)
            return;
        show(context.getString(stringRes), 0);
    }

    /**
     * @param drawable an image shown above the text, or 0 for none
     */
    public static void show(int stringRes, int drawable) {
        show(MainApp.instances.getString(stringRes), drawable);
    }

    public static void show(final String message, final int drawable) {
        final Context context = MainApp.instances;
        if (context == null || TextUtils.isEmpty(message))
            return;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (drawable == 0) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    return;
                }
                // 16dp in pixels, e.g. 48 at density 3.0; half of it separates the image from the
                // text.
                int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
                TextView textView = new TextView(context);
                textView.setText(message);
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundColor(0xCC000000);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(padding, padding, padding, padding);
                textView.setCompoundDrawablePadding(padding / 2);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
                Toast toast = new Toast(context);
                toast.setView(textView);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        };
        // On the main thread the toast is shown before show returns; from another thread it
        // appears later, once the posted runnable runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
