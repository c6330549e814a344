package com.zalvotia.kidbook.activity2;

import com.zalvotia.kidbook.common.BaseActivity;

/**
 * The screen for publishing a work; the first commit only opens it.
 */
public class ReleaseActivity extends BaseActivity {
}
