package com.zalvotia.kidbook.activity2;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.MainActivity;

/**
 * The page host opened on the baby info page.
 */
public class BabyInfoActivity extends MainActivity {

    @Override
    protected int getFirstPage() {
        return R.layout.page_babyinfo_new;
    }
}
