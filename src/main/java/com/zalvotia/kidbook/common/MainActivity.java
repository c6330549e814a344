package com.zalvotia.kidbook.common;

import android.content.Intent;

import com.pelmebex.lib.shardpreferences.SH;
import com.zalvotia.kidbook.activity2.LoginActivity;

/**
 * The host of the app's pages.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("isLogout", false)) {
            onLogout();
        }
    }

    /**
     * Signs the user out (the token expired) and goes to the login screen.
     */
    public void onLogout() {
        MainApp.setAccount(this, null);
        new SH(this).put("refreshToken", "");
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
