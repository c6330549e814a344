/*
 * Binds each Category to one item_reading_space_category row through BaseQuickAdapter, which calls
 * convert once for every item it shows.
 */
package com.zalvotia.kidbook.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.Category;

/**
 * The reading space's category shortcuts: icon and name.
 */
public class CategoryAdapter extends BaseQuickAdapter<Category, BaseViewHolder> {
    public CategoryAdapter() {
        super(R.layout.item_reading_space_category);
    }

    @Override
    protected void convert(BaseViewHolder helper, Category category) {
        // getIcid is used directly as a drawable resource id, so each Category must carry a valid
        // resource id.
        helper.setImageResource(R.id.iv_category, category.getIcid());
        helper.setText(R.id.tv_category, category.getName());
    }
}
