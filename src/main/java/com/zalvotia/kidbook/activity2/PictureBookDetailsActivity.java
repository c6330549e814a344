package com.zalvotia.kidbook.activity2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalvotia.kidbook.common.BaseActivity;

/**
 * A picture book's details, opened with the int extra "bookId". Nothing describes its content.
 */
@Route(path = "/activity2/pbookdetails_activity")
public class PictureBookDetailsActivity extends BaseActivity {
}
