package com.zalvotia.kidbook.ayyfxactivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalvotia.kidbook.common.BaseActivity;

/**
 * The progress of one withdrawal, opened with the int extra "transactionId". Nothing describes its content.
 */
@Route(path = "/ayyfxactivity/activity_draw_progress")
public class DrawProgressActivity extends BaseActivity {
}
