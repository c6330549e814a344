package com.zalvotia.kidbook.activity2;

import com.zalvotia.kidbook.common.BaseActivity;

/**
 * How to bind the Super device. Nothing describes its content.
 */
public class BindModeActivity extends BaseActivity {
}
