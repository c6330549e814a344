package com.zalvotia.kidbook.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: keeps the context and the user's token, and registers the screen
 * with MainApp while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected String token;
    protected int statusBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        MainApp.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        MainApp.removeActivity(this);
        super.onDestroy();
    }

    protected void initAuthorization() {
        token = MainApp.getInfo4Account("token");
    }
}
