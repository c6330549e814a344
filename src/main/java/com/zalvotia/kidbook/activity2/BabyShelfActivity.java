package com.zalvotia.kidbook.activity2;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.MainActivity;

/**
 * The page host opened on the baby's bookshelf page.
 */
public class BabyShelfActivity extends MainActivity {

    @Override
    protected int getFirstPage() {
        return R.layout.page_baby_shelf;
    }
}
