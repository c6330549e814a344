package com.zalvotia.kidbook.activity2;

import com.zalvotia.kidbook.common.BaseActivity;

/**
 * The screen for a work's video (extras ForumId, plate, from, activityId); the first commit only opens it.
 */
public class VideoPlayerActivity extends BaseActivity {
}
