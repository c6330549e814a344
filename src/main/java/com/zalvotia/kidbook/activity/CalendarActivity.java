package com.zalvotia.kidbook.activity;

import com.zalvotia.kidbook.activity2.WebViewActivity;

/**
 * The sign-in calendar: the web host with the url its callers send.
 */
public class CalendarActivity extends WebViewActivity {
}
