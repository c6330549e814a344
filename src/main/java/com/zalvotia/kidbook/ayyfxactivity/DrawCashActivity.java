package com.zalvotia.kidbook.ayyfxactivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalvotia.kidbook.common.BaseActivity;

/**
 * The withdrawal of the wallet balance, opened with the double extra "money". Nothing describes its content.
 */
@Route(path = "/ayyfxactivity/activity_draw_cash")
public class DrawCashActivity extends BaseActivity {
}
