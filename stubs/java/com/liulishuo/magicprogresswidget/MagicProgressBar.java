// Stand-in for MagicProgressWidget (com.liulishuo.magicprogresswidget): written from this app's
// callers; a horizontal bar filled to a fraction.
package com.liulishuo.magicprogresswidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A rounded track with a rounded fill over the given fraction (0..1) of its width. */
public class MagicProgressBar extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG), fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float percent;
    private ValueAnimator animator;

    public MagicProgressBar(Context context) {
        this(context, null);
    }

    public MagicProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        track.setColor(0x33FFFFFF);
        fill.setColor(0xFFFFB400);
    }

    /** Moves the fill to percent (clamped to 0..1) over a short animation. */
    public void setSmoothPercent(float percent) {
        float to = Math.max(0f, Math.min(1f, percent));
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(this.percent, to);
        animator.setDuration((long) (Math.abs(to - this.percent) * 600) + 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MagicProgressBar.this.percent = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), r = h / 2f;
        rect.set(0, 0, getWidth(), h);
        canvas.drawRoundRect(rect, r, r, track);
        if (percent <= 0f) return;
        rect.set(0, 0, Math.max(h, getWidth() * percent), h);
        canvas.drawRoundRect(rect, r, r, fill);
    }
}
