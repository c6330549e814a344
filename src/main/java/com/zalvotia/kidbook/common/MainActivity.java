package com.zalvotia.kidbook.common;

import android.content.Intent;

import com.pelmebex.lib.shardpreferences.SH;
import com.zalvotia.kidbook.activity2.LoginActivity;
import com.zalvotia.kidbook.utils.PagePermissionCallbacks;

/**
 * The host of the app's pages.
 */
public class MainActivity extends BaseActivity {
    private PagePermissionCallbacks pagePermissionCallbacks;

    /** The page that gets this screen's permission results (null: none). */
    public void setPagePermissionCallbacks(PagePermissionCallbacks callbacks) {
        pagePermissionCallbacks = callbacks;
    }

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
