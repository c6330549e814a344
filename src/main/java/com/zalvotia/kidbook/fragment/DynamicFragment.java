/*
 * Wires three sort buttons to a RecommendFragment child in the content frame. A tap selects only
 * that button and passes the child its sort type, which is the button's position plus one. The
 * child is created with the account token on first setup and reused when the fragment manager has
 * already restored it.
 */
package com.zalvotia.kidbook.fragment;

import android.os.Bundle;
import android.view.View;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.common.MainApp;

/**
 * The team tab's works page: the sort choices (newest, most liked, most commented) above the
 * recommended works, which it hands the choice on to.
 */
public class DynamicFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The sort type is 1 for newest, 2 for most liked and 3 for most commented, following the
     * order of the sorts array.
     */
    public interface OnSelectSortTypeListener {
        void onSelectSortType(int sortType);
    }

    private RecommendFragment recommendFragment;
    private View[] sorts;

    @Override
    protected int setContentView() {
        return R.layout.fragment_dynamic;
    }

    @Override
    protected void init() {
        // init() runs from onViewCreated, after the view exists, so getView() is not null here.
        View root = getView();
        sorts = new View[]{root.findViewById(R.id.dynamic_tv_sort_new), root.findViewById(R.id.dynamic_tv_sort_hot),
                root.findViewById(R.id.dynamic_tv_sort_comment)};
        for (View v : sorts) {
            v.setOnClickListener(this);
        }
        // After recreation the child fragment manager has already restored the child. Looking it
        // up first avoids adding a second copy.
        recommendFragment = (RecommendFragment) getChildFragmentManager().findFragmentById(R.id.dynamic_fl_content);
        if (recommendFragment == null) {
            recommendFragment = new RecommendFragment();
            Bundle args = new Bundle();
            args.putString("token", MainApp.getInfo4Account("token"));
            recommendFragment.setArguments(args);
            getChildFragmentManager().beginTransaction().add(R.id.dynamic_fl_content, recommendFragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < sorts.length; i++) {
            // Every button is updated, so only one stays selected. For example, tapping the
            // comment button selects it, clears the other two and sends 3.
            sorts[i].setSelected(sorts[i] == v);
            if (sorts[i] == v) {
                recommendFragment.onSelectSortType(i + 1);
            }
        }
    }

    /**
     * Nothing extra is loaded when the page becomes visible.
     */
    @Override
    protected void lazyLoad() {
    }

    @Override
    protected String setPageName() {
        return "DynamicPage";
    }
}
