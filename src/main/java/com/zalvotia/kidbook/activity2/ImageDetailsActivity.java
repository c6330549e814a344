package com.zalvotia.kidbook.activity2;

import com.zalvotia.kidbook.common.BaseActivity;

/**
 * The screen for a work's pictures (extra ForumId); the first commit only opens it.
 */
public class ImageDetailsActivity extends BaseActivity {
}
