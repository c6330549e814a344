package com.zalvotia.kidbook.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zalvotia.kidbook.view.widget.RCImageView;

/**
 * A picture with rounded corners (8dp), as the reading space's daily study cover.
 */
public class RoundImageView extends RCImageView {
    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRadius((int) (8 * context.getResources().getDisplayMetrics().density));
    }
}
