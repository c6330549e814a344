/*
 * Draws eight dots in evenly spaced columns that fall at a steady speed and wrap back to the top.
 * Each onDraw schedules the next redraw 50 ms later. setDayTime shows the view by day and removes
 * it from the layout otherwise.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Leaves falling across the read tab by day; hidden at night.
 */
public class LeafFallingView extends View {
    private static final int COUNT = 8;
    /**
     * Left package-visible so SpotFallingView can set its own color.
     */
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final long start = System.currentTimeMillis();

    public LeafFallingView(Context context) {
        this(context, null);
    }

    public LeafFallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF81C784);
    }

    public void setDayTime(boolean isDaytime) {
        setVisibility(isDaytime ? VISIBLE : GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = 4 * getResources().getDisplayMetrics().density;
        long t = System.currentTimeMillis() - start;
        for (int i = 0; i < COUNT; i++) {
            float x = getWidth() * (i + 0.5f) / COUNT;
            // Each dot falls 1 px per 20 ms, is offset by 97 px per index, and wraps at height
            // plus r. For example, with t 2000, i 1, height 592 and r 8: (100 + 97) % 600 = 197.
            float y = ((t / 20f + i * 97) % (getHeight() + r));
            canvas.drawCircle(x, y, r, paint);
        }
        // Schedules the next frame, so the motion keeps going for as long as onDraw is called.
        postInvalidateDelayed(50);
    }
}
