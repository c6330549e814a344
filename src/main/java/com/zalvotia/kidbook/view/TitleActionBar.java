package com.zalvotia.kidbook.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvotia.kidbook.R;

/**
 * A screen's title bar: back icon on the left, title in the middle, an optional icon (share) on
 * the right. The back icon presses back on the activity that shows the bar.
 */
public class TitleActionBar extends RelativeLayout {

    private ImageView ivLeft;
    private TextView tvTitle;
    private ImageView ivRight;

    public TitleActionBar(Context context) {
        this(context, null);
    }

    public TitleActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title_action_bar, this, true);
        ivLeft = findViewById(R.id.iv_left);
        tvTitle = findViewById(R.id.tv_title);
        ivRight = findViewById(R.id.iv_right);
        ivLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = findActivity(getContext());
                if (activity != null)
                    activity.onBackPressed();
            }
        });
    }

    /**
     * Dark mode: light icons and a white title, for a dark background. Otherwise dark icons and a
     * black title. The background is left as it is.
     */
    public void setDisplayMode(boolean darkMode) {
        ivLeft.setImageResource(darkMode ? R.drawable.back_light : R.drawable.back_dark);
        ivRight.setImageResource(darkMode ? R.mipmap.ic_share_light : R.mipmap.ic_share_dark);
        tvTitle.setTextColor(darkMode ? Color.WHITE : Color.BLACK);
    }

    public void setTitleText(String title) {
        tvTitle.setText(title);
    }

    public void setTitleColor(ColorStateList color) {
        tvTitle.setTextColor(color);
    }

    public void setLeftIcon(int resId) {
        ivLeft.setImageResource(resId);
    }

    public void setRightIcon(int resId) {
        ivRight.setImageResource(resId);
    }

    /**
     * Shows or hides the right icon.
     */
    public void displayRight(boolean display) {
        ivRight.setVisibility(display ? VISIBLE : GONE);
    }

    /**
     * The listener gets the right icon's taps, with the icon (id iv_right) as the view.
     */
    public void setRightListener(OnClickListener listener) {
        ivRight.setOnClickListener(listener);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity)
                return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
