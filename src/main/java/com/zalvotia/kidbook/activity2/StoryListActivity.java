package com.zalvotia.kidbook.activity2;

import com.zalvotia.kidbook.common.BaseActivity;

/**
 * The stories of a free listening album, opened with the Serializable extra "Resource" (bean.Resource).
 * Nothing describes its content.
 */
public class StoryListActivity extends BaseActivity {
}
