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
 * Partner book stores: name, address and phone. The title view over the list (may be null)
 * names the city last set, once refreshTitleView() runs.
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

    public City getCity() {
        return city;
    }

    public void refreshTitleView() {
        if (titleView instanceof TextView && city != null) {
            ((TextView) titleView).setText(titleView.getContext().getString(R.string.store_title_city, city.getName()));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Store store) {
        helper.setText(R.id.item_store_tv_name, store.getName());
        helper.setText(R.id.item_store_tv_address, store.getAddress());
        helper.setText(R.id.item_store_tv_phone, store.getPhone());
    }
}
