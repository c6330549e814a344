package com.zalvotia.kidbook.activity2;

import android.os.Bundle;

import com.zalvotia.kidbook.common.BaseActivity;

/**
 * Opened from the member popup with the extra "PopupInfo"; nothing describes its content.
 */
public class AddBabyActivity1 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
