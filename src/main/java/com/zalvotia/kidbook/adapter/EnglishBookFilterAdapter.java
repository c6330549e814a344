/*
 * Binds TeachingBookListBean items to item_english_book rows through BaseRefreshAdapter, which
 * receives the SmartRefreshLayout the screen uses for paging. Covers are loaded with the
 * application instance, not a screen Context.
 */
package com.zalvotia.kidbook.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.TeachingBookListBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;

/**
 * The English books of the filter screen: cover and name, page by page.
 */
public class EnglishBookFilterAdapter extends BaseRefreshAdapter<TeachingBookListBean, BaseViewHolder> {

    public EnglishBookFilterAdapter(SmartRefreshLayout refreshLayout) {
        super(R.layout.item_english_book, refreshLayout);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeachingBookListBean item) {
        helper.setText(R.id.tv_englist_book, item.getName());
        ImageView cover = helper.getView(R.id.iv_item_englishedu_book);
        // The cover URL gets the text that NetUtil.geturl builds from 100 and 133 appended to it
        // as is. The same drawable serves as the placeholder and the error image.
        GlideFactory.setPlaceAndErr(MainApp.instances, item.getCoverPic() + NetUtil.geturl(MainApp.instances, 100, 133),
                R.drawable.placeholder_101_134_r9, R.drawable.placeholder_101_134_r9, cover);
    }
}
