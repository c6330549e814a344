package com.zalvotia.kidbook.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * A list loaded page by page into a refresh layout: setNewData puts page 1 in place of the list
 * and adds later pages to it, moves on to the next page and ends the refresh or load-more.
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
    public void setNewData(@Nullable List<T> data) {
        if (page == 1) {
            super.setNewData(data);
        } else if (data != null) {
            addData(data);
        }
        page++;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
