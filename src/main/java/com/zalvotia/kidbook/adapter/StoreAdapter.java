package com.zalvotia.kidbook.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.City;
import com.zalvotia.kidbook.bean.Store;

import java.util.List;

/**
 * The partner book stores: name, address and phone. The title view above the list names the city
 * when one is picked.
 */
public class StoreAdapter extends BaseQuickAdapter<Store, BaseViewHolder> {
    private final View titleView;
    private City city;

    public StoreAdapter(List<Store> data, View titleView) {
        super(R.layout.item_store, data);
        this.titleView = titleView;
    }

    public void setCity(City city) {
        this.city = city;
    }

    /** Shows the title for the city picked, or the plain title. */
    public void refreshTitleView() {
        if (!(titleView instanceof TextView)) {
            return;
        }
        String title = titleView.getResources().getString(R.string.home_stores);
        ((TextView) titleView).setText(city == null ? title : city.getName() + " · " + title);
    }

    @Override
    protected void convert(BaseViewHolder helper, Store item) {
        helper.setText(R.id.tv_store_name, item.getName());
        helper.setText(R.id.tv_store_address, item.getAddress());
        helper.setText(R.id.tv_store_phone, item.getPhone());
    }
}
