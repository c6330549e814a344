package com.zalvotia.kidbook.activity;

/**
 * A single-purchase member page: the member page with the url, title and BRIDGE its callers send.
 */
public class MemberOneActivity extends MemberActivity {
}
