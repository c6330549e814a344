package com.zalvotia.kidbook.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalvotia.kidbook.common.BaseActivity;

/**
 * A target of NewActivity's route demo, opened with the extras "name", "age" and "boy".
 */
@Route(path = "/test/activity3")
public class Test3Activity extends BaseActivity {
}
