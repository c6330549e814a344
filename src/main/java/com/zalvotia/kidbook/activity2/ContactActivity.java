package com.zalvotia.kidbook.activity2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalvotia.kidbook.common.BaseActivity;

/**
 * The device's family contacts. Nothing describes its content.
 */
@Route(path = "/activity2/ContactActivity")
public class ContactActivity extends BaseActivity {
}
