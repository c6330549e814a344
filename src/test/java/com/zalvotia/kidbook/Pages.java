package com.zalvotia.kidbook;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zalvotia.kidbook.common.MainActivity;

import org.robolectric.shadows.ShadowToast;

/**
 * Test support for the pages: typing and tapping as a user would, and what the screen shows.
 */
public final class Pages {
    private Pages() {
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the view shown on the page on top (a view of another page may share the id). */
    public static void tap(MainActivity activity, int id) {
        View page = activity.getDesktop().getShowing();
        View v = page.findViewById(id);
        if (v == null) {
            v = activity.findViewById(id);
        }
        v.performClick();
        AppRun.advance(10);
    }

    public static int showing(MainActivity activity) {
        return activity.getDesktop().getShowingId();
    }

    /** Waits until the page of layoutId is on top. */
    public static void waitForPage(MainActivity activity, int layoutId) {
        AppRun.waitFor(() -> showing(activity) == layoutId);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(Activity activity, int stringId) {
        String text = activity.getString(stringId);
        AppRun.waitFor(() -> text.equals(toast()));
    }
}
