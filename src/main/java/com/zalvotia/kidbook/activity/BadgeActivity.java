package com.zalvotia.kidbook.activity;

import com.zalvotia.kidbook.activity2.WebViewActivity;

/**
 * The badge page: the web host with the url and title extras its callers send.
 */
public class BadgeActivity extends WebViewActivity {
}
