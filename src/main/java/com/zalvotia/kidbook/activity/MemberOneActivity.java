package com.zalvotia.kidbook.activity;

/**
 * The member page opened with a share button (extras url, title and BRIDGE, as MemberActivity).
 */
public class MemberOneActivity extends MemberActivity {
}
