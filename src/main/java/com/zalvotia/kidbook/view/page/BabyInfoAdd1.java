/*
 * First step of adding baby info: picking boy or girl stores the gender in a bean created fresh on
 * each showing and shows the page_babyinfoadd2 page with that bean. Back and skip both show the
 * home page and store hasaddbabyinfo as yes in SH.
 */
package com.zalvotia.kidbook.view.page;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jaeger.library.StatusBarUtil;
import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.pelmebex.lib.shardpreferences.SH;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.FetchBabyInfoBean;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

/**
 * 添加宝宝信息
 */
public class BabyInfoAdd1 extends LinearLayout implements Desktop.OnPageShownListener, ClickHoldAttacher.OnClickHoldedListener {


    private Desktop mDesktop;

    /**
     * Created on each showing; used only to store the hasaddbabyinfo flag.
     */
    private SH sh;

    /**
     * Replaced on each showing, so a gender from an earlier showing is not carried over.
     */
    private FetchBabyInfoBean fetchBabyInfoBean;//宝宝基本信息


    public BabyInfoAdd1(Context context) {
        this(context, null);
    }

    public BabyInfoAdd1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BabyInfoAdd1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The context must be an Activity; its status bar is made translucent with alpha 0 and
        // switched to light mode.
        StatusBarUtil.setTranslucentForImageView(((Activity) getContext()), 0, findViewById(R.id.titlebar));
        StatusBarUtil.setLightMode((Activity) getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();


    }


    @Override
    public void onPageShown(Desktop desktop, int layoutId, View showing, Object parm, StatusbarAttrs attrs) {

        mDesktop = desktop;

        fetchBabyInfoBean = new FetchBabyInfoBean();

        sh = new SH(getContext());
    }


    @Override
    public boolean onClickHolded(View v, String funcationId) {

        switch (v.getId()) {
            case R.id.iv_back://回退

                // Back and skip do the same: show the home page and set the flag.
                mDesktop.show(R.layout.page_home, null);
                sh.put("hasaddbabyinfo", "yes");
                break;

            case R.id.tv_right://跳过

                mDesktop.show(R.layout.page_home, null);
                sh.put("hasaddbabyinfo", "yes");

                break;
            case R.id.iv_boy://男孩

                //0-男 1-女
                fetchBabyInfoBean.setBabyGender(0);
                // The bean with its gender set is passed as the next page's parameter.
                mDesktop.show(R.layout.page_babyinfoadd2, fetchBabyInfoBean);

                break;
            case R.id.iv_girl://女孩

                fetchBabyInfoBean.setBabyGender(1);
                mDesktop.show(R.layout.page_babyinfoadd2, fetchBabyInfoBean);
                break;
        }

        return false;
    }
}
