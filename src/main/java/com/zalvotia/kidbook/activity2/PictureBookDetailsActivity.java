package com.zalvotia.kidbook.activity2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalvotia.kidbook.common.BaseActivity;

/**
 * The screen for a picture book's details (extra or route value bookId); the first commit only
 * opens it.
 */
@Route(path = "/activity2/pbookdetails_activity")
public class PictureBookDetailsActivity extends BaseActivity {
}
