package com.zalvotia.kidbook.activity2;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.MainActivity;

/**
 * The page host opened on the login page.
 */
public class LoginActivity extends MainActivity {

    @Override
    protected int getFirstPage() {
        return R.layout.page_new_login;
    }
}
