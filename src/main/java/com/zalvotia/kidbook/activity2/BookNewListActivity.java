package com.zalvotia.kidbook.activity2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalvotia.kidbook.common.BaseActivity;

/**
 * The new-book list of a book tab series row's "more"; it takes no extras.
 */
@Route(path = "/activity2/book_new_list_activity")
public class BookNewListActivity extends BaseActivity {
}
