package com.zalvotia.kidbook.view.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.zalvotia.kidbook.R;

/**
 * The lists' load-more footer: loading, failed (tap to retry) and the end.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_end;
    }
}
