/*
 * An ImageView that clips its drawing to a rounded rectangle the size of the view while radius is
 * above zero; setRadius redraws with the new corners.
 */
package com.zalvotia.kidbook.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn with rounded corners (radius in pixels).
 */
public class RCImageView extends ImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    /**
     * Corner radius in pixels; 0, the default, or any negative value draws the image unclipped.
     */
    private int radius;

    public RCImageView(Context context) {
        this(context, null);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            // The path and rect are reused across draws but rebuilt each time, so a change of size
            // is picked up.
            path.reset();
            rect.set(0, 0, getWidth(), getHeight());
            path.addRoundRect(rect, radius, radius, Path.Direction.CW);
            // The clip is set before super.onDraw so the image is drawn inside the rounded shape.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
