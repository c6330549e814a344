package com.zalvotia.kidbook.activity;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The fragment NewActivity's route demo asks the router for.
 */
@Route(path = "/test/fragment")
public class TestFragment extends Fragment {
}
