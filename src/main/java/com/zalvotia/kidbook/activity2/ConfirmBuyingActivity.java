package com.zalvotia.kidbook.activity2;

import com.zalvotia.kidbook.common.BaseActivity;

/**
 * The purchase confirmation, opened with the extra "100"="100". Nothing describes its content;
 * billing stays unpaid.
 */
public class ConfirmBuyingActivity extends BaseActivity {
}
