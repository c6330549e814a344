/*
 * A RelativeLayout that adds no behaviour of its own; its constructors chain to the three-argument
 * form with defStyleAttr 0.
 */
package com.zalvotia.kidbook.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class EmpiricalValueCardView extends RelativeLayout{
    public EmpiricalValueCardView(Context context) {
        this(context, null);
    }
    public EmpiricalValueCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public EmpiricalValueCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
