/*
 * Hosts the read tab's menu buttons and wires each to the ImageAiView set on it: feeding, the
 * badge drawer, directions and feedback. Clicks do nothing until a view is set, and the feed label
 * shows the bags left.
 */
package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvotia.kidbook.R;

/**
 * The read tab's menu: feed the pet (with the bags of feed left), the badges, the directions and
 * the feedback screen.
 */
public class MenuBar extends LinearLayout implements View.OnClickListener {
    private ImageAiView imageAiView;
    private TextView feed;

    public MenuBar(Context context) {
        super(context);
    }

    public MenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The buttons are looked up once inflation has finished, so the layout must contain all
        // four ids.
        feed = findViewById(R.id.menu_feed);
        feed.setOnClickListener(this);
        findViewById(R.id.menu_badge).setOnClickListener(this);
        findViewById(R.id.menu_direction).setOnClickListener(this);
        findViewById(R.id.menu_feedback).setOnClickListener(this);
    }

    public void setImageAiView(ImageAiView imageAiView) {
        this.imageAiView = imageAiView;
    }

    public void updateFeedFood(int bag) {
        // With 3 bags the label reads the feed string, a space, then 3.
        feed.setText(getContext().getString(R.string.discern_feed) + " " + bag);
    }

    @Override
    public void onClick(View v) {
        if (imageAiView == null) return;
        int id = v.getId();
        if (id == R.id.menu_feed) {
            // Feeding only happens when the view reports enough feed; otherwise the tap is
            // ignored.
            if (imageAiView.hasAmpleFeed()) imageAiView.feedPet();
        } else if (id == R.id.menu_badge) {
            imageAiView.showFooterDrawer();
        } else if (id == R.id.menu_direction) {
            imageAiView.jumpToDirection();
        } else if (id == R.id.menu_feedback) {
            imageAiView.jumpToFreeback();
        }
    }
}
