package com.zalvotia.kidbook.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalvotia.kidbook.common.BaseActivity;

/**
 * A target of NewActivity's route demo, opened with the "key1" extra.
 */
@Route(path = "/activity/test2_activity")
public class Test2Activity extends BaseActivity {
}
