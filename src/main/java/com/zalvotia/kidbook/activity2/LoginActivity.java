package com.zalvotia.kidbook.activity2;

import com.zalvotia.kidbook.common.MainActivity;

/**
 * The page host opened on the login page.
 */
public class LoginActivity extends MainActivity {
}
