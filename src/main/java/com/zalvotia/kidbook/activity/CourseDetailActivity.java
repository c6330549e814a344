package com.zalvotia.kidbook.activity;

import com.zalvotia.kidbook.activity2.WebViewActivity;

/**
 * A course's page: the web host with the url, title and courseId extras its callers send.
 */
public class CourseDetailActivity extends WebViewActivity {
}
