/*
 * Builds a read-tab button as a vertical stack: an icon above one line of text taken from the
 * view's contentDescription. A QBadgeView can be bound later to hang a number on the icon. The
 * update methods then change the picture and the number.
 */
package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import q.rorbin.badgeview.QBadgeView;

/**
 * A button of the read tab: an icon with a number badge over it and its word (the layout's
 * contentDescription) under it.
 */
public class PrizeView extends LinearLayout {
    /**
     * First child, so it sits above the word. It is both the badge target and what updatePrizeIcon
     * changes.
     */
    private final ImageView icon;
    /**
     * Null until bindBadgeView runs, so getBindView may return null and updateBadgeNumber does
     * nothing until then.
     */
    private QBadgeView badgeView;

    public PrizeView(Context context) {
        this(context, null);
    }

    public PrizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        icon = new ImageView(context);
        // The sizes are in dp and become pixels here: at density 2.0 the icon is 88 by 88 pixels.
        addView(icon, new LayoutParams((int) (44 * density), (int) (44 * density)));
        TextView word = new TextView(context);
        word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        word.setTextColor(0xFFFFFFFF);
        // The super constructor has already applied the layout's contentDescription, so it is read
        // here once. Changing it later does not change the shown word.
        word.setText(getContentDescription());
        addView(word);
    }

    public void bindBadgeView(QBadgeView badgeView) {
        this.badgeView = badgeView;
        badgeView.bindTarget(icon);
    }

    public QBadgeView getBindView() {
        return badgeView;
    }

    public void updateBadgeNumber(int number) {
        if (badgeView != null) badgeView.setBadgeNumber(number);
    }

    public void updatePrizeIcon(int res) {
        icon.setImageResource(res);
    }
}
