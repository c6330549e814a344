package com.zalvotia.kidbook.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that pages with its refresh layout: setNewData replaces the rows for page 1 and appends
 * them for later pages, then moves to the next page and ends the layout's refresh or load-more.
 */
public abstract class BaseRefreshAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SmartRefreshLayout refreshLayout;
    private int page = 1;

    public BaseRefreshAdapter(int layoutResId, SmartRefreshLayout refreshLayout) {
        super(layoutResId);
        this.refreshLayout = refreshLayout;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void setNewData(List<T> data) {
        boolean first = page <= 1;
        if (first)
            super.setNewData(data == null ? new ArrayList<T>() : new ArrayList<>(data));
        else if (data != null)
            addData(data);
        if (data != null && !data.isEmpty())
            page++;
        if (refreshLayout != null) {
            if (first)
                refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
