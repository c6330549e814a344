package com.zalvotia.kidbook.activity2;

import com.zalvotia.kidbook.activity.FeedBackActivity;

/**
 * The feedback screen as the read tab names it: the feedback screen of the activity package.
 */
public class FeedbackActivity extends FeedBackActivity {
}
