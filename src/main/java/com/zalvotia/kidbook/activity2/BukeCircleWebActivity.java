package com.zalvotia.kidbook.activity2;

/**
 * The community's inner web pages (extras url, courseId): the app's web screen.
 */
public class BukeCircleWebActivity extends WebViewActivity {
}
