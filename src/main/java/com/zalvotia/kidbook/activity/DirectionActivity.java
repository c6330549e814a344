package com.zalvotia.kidbook.activity;

import com.zalvotia.kidbook.common.BaseActivity;

/**
 * The read tab's directions, opened with no extras. Nothing describes its content.
 */
public class DirectionActivity extends BaseActivity {
}
