package com.zalvotia.kidbook.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Star spots falling across the read tab at night; hidden by day.
 */
public class SpotFallingView extends LeafFallingView {

    public SpotFallingView(Context context) {
        this(context, null);
    }

    public SpotFallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFF59D);
    }

    @Override
    public void setDayTime(boolean isDaytime) {
        super.setDayTime(!isDaytime);
    }
}
