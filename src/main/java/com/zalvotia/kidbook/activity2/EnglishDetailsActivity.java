package com.zalvotia.kidbook.activity2;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.TeachingList;
import com.zalvotia.kidbook.common.MainActivity;

/**
 * The English details screen: MainActivity's Desktop with EnglishBookDetailsPage alone, handed the
 * teaching of the extra "teachingBean".
 */
@Route(path = "/activity2/englishDetails_activity")
public class EnglishDetailsActivity extends MainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("layout", R.layout.page_english_details).putExtra("isCallBack", true)
                .putExtra("id", JSON.parseObject(getIntent().getStringExtra("teachingBean"), TeachingList.class));
        super.onCreate(savedInstanceState);
    }
}
