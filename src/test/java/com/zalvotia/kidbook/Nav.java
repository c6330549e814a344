package com.zalvotia.kidbook;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for screens that open others through ARouter: taps on list rows, and the screen
 * asked for.
 */
public final class Nav {
    private Nav() {
    }

    /** The next screen started (ARouter starts them from the application). */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next screen started, which must be the activity of that class. */
    public static Intent started(Class<? extends Activity> screen) {
        Intent intent = started();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getName() + ", started " + intent);
        }
        return intent;
    }

    /** The row at position of a list, as laid out on the screen. */
    public static View row(RecyclerView list, int position) {
        AppRun.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of a view of the row at position. */
    public static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Taps the row at position (childId 0), or a view of it. */
    public static void tapItem(RecyclerView list, int position, int childId) {
        View row = row(list, position);
        (childId == 0 ? row : row.findViewById(childId)).performClick();
        AppRun.advance(10);
    }

    /** Waits until the list shows count rows. */
    public static void waitForRows(RecyclerView list, int count) {
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == count);
    }
}
