package com.zalvotia.kidbook.activity2;

import android.os.Bundle;

import com.zalvotia.kidbook.common.BaseActivity;

/**
 * Opened from the My tab; nothing describes its content.
 */
public class KidbookActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
