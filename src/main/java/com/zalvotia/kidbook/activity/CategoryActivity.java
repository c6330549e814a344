package com.zalvotia.kidbook.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalvotia.kidbook.common.BaseActivity;

/**
 * The picture book categories. Nothing describes its content.
 */
@Route(path = "/activity/CategoryActivity")
public class CategoryActivity extends BaseActivity {
}
