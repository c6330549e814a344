package com.zalvotia.kidbook.activity;

import android.os.Bundle;

import com.zalvotia.kidbook.common.BaseActivity;

/**
 * The baby's voice recordings, opened from the My tab; nothing describes its content.
 */
public class AudioListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
