package com.zalvotia.kidbook.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean3.DynamicBean;
import com.zalvotia.kidbook.fragment.CommunityFragment;
import com.zalvotia.kidbook.fragment.DynamicFragment;
import com.zalvotia.kidbook.workspace.Desktop;

/**
 * The home page's team tab: the community page (tab type BKQ) and the works page (DynamicFragment),
 * one shown at a time, chosen by the two titles on top or by the DynamicBean the tab is opened
 * with.
 */
public class DynamicView extends LinearLayout implements View.OnClickListener, ITab, Desktop.OnActivityResult {
    public static final String BKQ = "BKQ";
    public static final String DYNAMIC = "DYNAMIC";

    private boolean selected;
    private String shown;
    private View titleBkq, titleDynamic;

    public DynamicView(Context context) {
        this(context, null);
    }

    public DynamicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_dynamic, this, true);
        titleBkq = findViewById(R.id.dynamic_view_tv_bkq);
        titleDynamic = findViewById(R.id.dynamic_view_tv_dynamic);
        titleBkq.setOnClickListener(this);
        titleDynamic.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (shown == null) {
            show(DYNAMIC);
        }
    }

    @Override
    public void onClick(View v) {
        show(v == titleBkq ? BKQ : DYNAMIC);
    }

    /** Shows the community page for BKQ, else the works page; each is made the first time. */
    public void show(String tabType) {
        String type = BKQ.equals(tabType) ? BKQ : DYNAMIC;
        FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment bkq = fm.findFragmentByTag(BKQ);
        Fragment dynamic = fm.findFragmentByTag(DYNAMIC);
        if (BKQ.equals(type) && bkq == null) {
            ft.add(R.id.dynamic_view_content, bkq = new CommunityFragment(), BKQ);
        } else if (DYNAMIC.equals(type) && dynamic == null) {
            ft.add(R.id.dynamic_view_content, dynamic = new DynamicFragment(), DYNAMIC);
        }
        if (bkq != null) {
            if (BKQ.equals(type)) ft.show(bkq); else ft.hide(bkq);
        }
        if (dynamic != null) {
            if (DYNAMIC.equals(type)) ft.show(dynamic); else ft.hide(dynamic);
        }
        ft.commitAllowingStateLoss();
        shown = type;
        titleBkq.setSelected(BKQ.equals(type));
        titleDynamic.setSelected(DYNAMIC.equals(type));
    }

    public String getShown() {
        return shown;
    }

    // The members a home page's tab has (HomePage calls them).

    public boolean isTabSelected() {
        return selected;
    }

    public void setTabSelected(boolean selected, Object data) {
        this.selected = selected;
        if (selected && data instanceof DynamicBean) {
            show(((DynamicBean) data).getTabType());
        }
    }

    public boolean onIntercept(int layoutID, ITab.IIntercept intercept) {
        return false;
    }

    public void onTabLogout() {
    }

    /** Hands a result the home page got on to the fragment on show. */
    public void onPageActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment f = ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentByTag(shown);
        if (f != null) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }
}
