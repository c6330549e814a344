/*
 * Shows the activity_test_slide layout under its ARouter route and adds no logic beyond
 * BaseActivity.
 */
package com.zalvotia.kidbook.activity2;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.BaseActivity;

@Route(path = "/activity2/TestSlideActivity")
public class TestSlideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_slide);
    }


}
