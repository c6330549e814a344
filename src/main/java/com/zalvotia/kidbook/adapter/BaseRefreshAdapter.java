package com.zalvotia.kidbook.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * A list loaded page by page under a SmartRefreshLayout. The caller asks for getPage() and hands
 * the reply to setNewData: page 1 replaces the list, a later page is appended; either way the page
 * moves on and the layout's refresh or load-more ends. A null list (the request failed) keeps the
 * list and the page; an empty later page tells the layout there is no more.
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
        if (data != null) {
            if (first) {
                super.setNewData(data);
            } else {
                addData(data);
            }
            page++;
        }
        if (refreshLayout == null) {
            return;
        }
        if (first) {
            refreshLayout.finishRefresh(data != null);
        } else if (data != null && data.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore(data != null);
        }
    }
}
