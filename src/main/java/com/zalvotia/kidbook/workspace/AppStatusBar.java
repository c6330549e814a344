package com.zalvotia.kidbook.workspace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;

/**
 * The app's title bar above the pages: back (statusLeft), title (statusTitle) and a right-hand
 * action (statusRight) that the page shown may take over.
 */
public class AppStatusBar extends LinearLayout {

    public AppStatusBar(Context context) {
        this(context, null);
    }

    public AppStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the bar up for a page: shown or gone, its title and right text; the right action is reset. */
    void apply(StatusbarAttrs attrs, View.OnClickListener back) {
        setVisibility(attrs.isShow() ? VISIBLE : GONE);
        ((TextView) findViewById(R.id.statusTitle)).setText(attrs.getTitle());
        findViewById(R.id.statusLeft).setOnClickListener(back);
        TextView right = findViewById(R.id.statusRight);
        right.setText(attrs.getRight());
        right.setOnClickListener(null);
        right.setEnabled(true);
        right.setVisibility(attrs.getRight() == null ? INVISIBLE : VISIBLE);
    }
}
