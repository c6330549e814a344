/*
 * Draws up to ten egg ovals that fall once from above the view to its bottom. startDrop sets the
 * count and runs a 1.2-second animator whose progress, fall, drives onDraw. When the animator
 * ends, the count drops to zero, so nothing is drawn.
 */
package com.zalvotia.kidbook.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Eggs dropping from the top of the view to its bottom: the eggs the read tab just gained.
 */
public class EggView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    /**
     * Animation progress from 0 to 1, written by the update listener and read by onDraw.
     */
    private float fall;

    public EggView(Context context) {
        this(context, null);
    }

    public EggView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFE0B2);
    }

    /** Drops count eggs (at most ten are drawn). */
    public void startDrop(int count) {
        // Only the first ten are drawn; a count of zero or less draws nothing.
        this.count = Math.min(count, 10);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1200);
        animator.addUpdateListener(a -> {
            fall = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Zeroing the count clears the eggs and makes getDropping return 0.
                EggView.this.count = 0;
                invalidate();
            }
        });
        animator.start();
    }

    public int getDropping() {
        return count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = 10 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            float x = getWidth() * (i + 1f) / (count + 1f);
            // The row is staggered: each egg is lifted by 0, 1 or 2 radii according to its index
            // mod 3. For example, with height 800, r 20 and fall 0.5, egg 0 is at 410 and egg 1 at
            // 390.
            float y = (getHeight() + r) * fall - r * (i % 3);
            canvas.drawOval(x - r, y - r * 1.3f, x + r, y + r * 1.3f, paint);
        }
    }
}
