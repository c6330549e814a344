/*
 * Forwards every launch to /activity/CategoryActivity through ARouter, then finishes at once so
 * this screen does not stay on the back stack.
 */
package com.zalvotia.kidbook.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.BaseActivity;

public class SchameFilterActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schame_filter);
        // 这里做个预留
        getIntent().getData();
        //页面跳转  
        ARouter.getInstance().build("/activity/CategoryActivity").navigation();
        finish();

    }

}
