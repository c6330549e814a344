package com.zalvotia.kidbook.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.BabyBookListBean;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;

import java.util.List;

/**
 * The books of the baby's shelf: cover and name; in edit mode a mark shows whether a book is
 * selected.
 */
public class BabyShelfAdapter extends BaseQuickAdapter<BabyBookListBean, BaseViewHolder> {
    private boolean isEdit;

    public BabyShelfAdapter() {
        super(R.layout.item_baby_shelf);
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Puts a fetched page into the list (a refresh or page 1 replaces it) and ends loading more
     * when the page is short. Returns the page to ask for next.
     */
    public int loadMoreData(int page, int pageSize, boolean refresh, List<BabyBookListBean> list) {
        if (refresh || page <= 1) {
            setNewData(list);
        } else if (list != null) {
            addData(list);
        }
        if (list == null || list.size() < pageSize) {
            loadMoreEnd();
        } else {
            loadMoreComplete();
        }
        return page + 1;
    }

    @Override
    protected void convert(BaseViewHolder helper, BabyBookListBean item) {
        helper.setText(R.id.tv_book_name, item.getName());
        helper.setGone(R.id.iv_book_selected, isEdit && item.isSelected());
        Context context = helper.itemView.getContext();
        GlideFactory.setImageView(context, item.getCoverPic() + NetUtil.geturl(context, 100, 133),
                (ImageView) helper.getView(R.id.iv_book_cover));
    }
}
