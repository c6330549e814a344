package com.zalvotia.kidbook.activity2;

import android.os.Bundle;

import com.zalvotia.kidbook.common.BaseActivity;

/**
 * Opened from the banner (extra "100"); nothing describes its content.
 */
public class ConfirmBuyingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
