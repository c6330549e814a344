package com.zalvotia.kidbook.activity2;

import com.zalvotia.kidbook.common.BaseActivity;

/**
 * The screen for a member's page (extra MemberId); the first commit only opens it.
 */
public class PersonalActivity extends BaseActivity {
}
