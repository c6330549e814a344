package com.zalvotia.kidbook.activity2;

import android.os.Bundle;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.fragment.ActivityFragment;

/**
 * A list of works (an activity's works, or search results) in ActivityFragment, which gets this
 * screen's extras (search, from, activityId) as its arguments.
 */
public class DynamicActivity extends BaseActivity {

    public interface OnSelectSortTypeListener {
        void onSelectSortType(int sortType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic);
        if (savedInstanceState == null) {
            ActivityFragment fragment = new ActivityFragment();
            Bundle args = getIntent().getExtras();
            fragment.setArguments(args == null ? new Bundle() : args);
            getSupportFragmentManager().beginTransaction().add(R.id.dynamic_activity_content, fragment).commit();
        }
    }
}
