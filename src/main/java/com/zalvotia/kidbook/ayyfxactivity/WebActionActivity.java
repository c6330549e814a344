/*
 * Opens the app's shared web screen and, when the parent finds no URL, takes it from the bundle's
 * "templateUrl" value.
 */
package com.zalvotia.kidbook.ayyfxactivity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalvotia.kidbook.activity2.WebViewActivity;

/**
 * A message's web page (route value templateUrl): the app's web screen.
 */
@Route(path = "/ayyfxactivity/activity_web_action")
public class WebActionActivity extends WebViewActivity {

    @Override
    protected void handleBondle(Intent intent, Bundle bundle) {
        super.handleBondle(intent, bundle);
        // The parent runs first, so its url wins. templateUrl is read only when a bundle was
        // passed and the parent left url null.
        if (bundle != null && url == null) {
            url = bundle.getString("templateUrl");
        }
    }
}
