package com.zalvotia.kidbook.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.fragment.ReadingSpaceFragment;

/**
 * The home page's hear tab: hosts the reading space (ReadingSpaceFragment), made when the tab is
 * first attached (the home page attaches every tab at once, so the game state the read tab reads
 * is loaded early), with the signed-in account's token as its "token" argument.
 */
public class StoreView extends FrameLayout implements ITab {
    public static final String TAG = "ReadingSpace";

    private boolean selected;

    public StoreView(Context context) {
        this(context, null);
    }

    public StoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
        if (fm.findFragmentByTag(TAG) == null) {
            ReadingSpaceFragment fragment = new ReadingSpaceFragment();
            Bundle args = new Bundle();
            args.putString("token", MainApp.getInfo4Account("token"));
            fragment.setArguments(args);
            fm.beginTransaction().add(getId(), fragment, TAG).commitAllowingStateLoss();
        }
    }

    /** The reading space on show, or null before it is made. */
    public ReadingSpaceFragment getFragment() {
        return (ReadingSpaceFragment) ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentByTag(TAG);
    }

    @Override
    public boolean isTabSelected() {
        return selected;
    }

    @Override
    public void setTabSelected(boolean selected, Object data) {
        this.selected = selected;
    }

    @Override
    public boolean onIntercept(int tabId, ITab.IIntercept intercept) {
        return false;
    }

    @Override
    public void onTabLogout() {
    }
}
