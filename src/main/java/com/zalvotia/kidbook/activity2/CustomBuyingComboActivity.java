package com.zalvotia.kidbook.activity2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalvotia.kidbook.common.BaseActivity;

/**
 * The buying-combo screen of the English tab's baby card; its int extra "type" picks the combo.
 */
@Route(path = "/activity2/customBuyingCombo_activity")
public class CustomBuyingComboActivity extends BaseActivity {
}
