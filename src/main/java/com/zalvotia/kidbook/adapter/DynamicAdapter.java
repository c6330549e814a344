/*
 * Shows a list of Works in item_dynamic rows and reports taps to one
 * OnRecyclerItemUpdateNumberListener. The adapter keeps its own list: the constructor and
 * setDataList copy the caller's items, addDataList appends to them, and getDataList hands out that
 * live list. updateItemData writes new like and comment counts into the matching Works and
 * notifies with the Works as payload. The payload bind then redraws only the like icon and count,
 * leaving the images and click listeners as they were.
 */
package com.zalvotia.kidbook.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.WorksInfoBean;
import com.zalvotia.kidbook.bean3.Works;
import com.zalvotia.kidbook.glide.GlideFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of community works: cover, title, author and like count. Taps go to the listener: the
 * row, the like button and the author.
 */
public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.Holder> {

    /**
     * Within this adapter only onClickItem, onClickItemLike and onClickItemPerson are called.
     */
    public interface OnRecyclerItemUpdateNumberListener {
        void onClickItem(Works data);

        void onClickItemDelete(Works data, int pos);

        void onClickItemLike(Works data, int position);

        void onClickItemPerson(Works data, int position);

        void onResultDataBean(WorksInfoBean.DataBean data);

        void onRefreshDataBean(int pos);
    }

    private final Context context;
    /**
     * The adapter's own copy of the rows, so later changes to a caller's list do not reach the
     * adapter.
     */
    private final List<Works> list = new ArrayList<>();
    /**
     * May stay null; every click handler checks it, so taps before setOnItemClickListener do
     * nothing.
     */
    private OnRecyclerItemUpdateNumberListener listener;

    public DynamicAdapter(Context context, List<Works> list) {
        this.context = context;
        if (list != null) {
            this.list.addAll(list);
        }
    }

    public void setOnItemClickListener(OnRecyclerItemUpdateNumberListener listener) {
        this.listener = listener;
    }

    /**
     * data must not be null: addAll throws on null after the old rows have already been cleared.
     */
    public void setDataList(List<Works> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void addDataList(List<Works> data) {
        // The start is read before appending so the insert notice covers exactly the new rows: 10
        // rows plus 5 new ones notifies positions 10 to 14.
        int start = list.size();
        list.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    /** Puts a work's changed likes and comments (from its detail screen) into its row. */
    public void updateItemData(WorksInfoBean.DataBean data) {
        if (data == null) {
            return;
        }
        // Every row with the same forum id is updated, not only the first, so duplicate rows stay
        // in step.
        for (int i = 0; i < list.size(); i++) {
            Works w = list.get(i);
            if (w.getForumId() == data.getForumId()) {
                w.setIsPraise(data.getIsPraise());
                w.setPraiseNum(data.getPraiseNum());
                w.setCommentNum(data.getCommentNum());
                // Passing the Works as payload sends the rebind to the three-argument
                // onBindViewHolder, which refreshes only the like views.
                notifyItemChanged(i, w);
            }
        }
    }

    public List<Works> getDataList() {
        return list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_dynamic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder h, int position) {
        // w is final so each handler reports the item bound here. Positions are read from the
        // holder at tap time because rows may have moved since binding.
        final Works w = list.get(position);
        GlideFactory.setImageView(context, w.getCover(), h.cover);
        GlideFactory.setImageView(context, w.getHeadImg(), h.head);
        h.title.setText(w.getTitle());
        h.name.setText(w.getNickName());
        bindLike(h, w);
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClickItem(w);
            }
        });
        h.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClickItemLike(w, h.getAdapterPosition());
            }
        });
        h.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClickItemPerson(w, h.getAdapterPosition());
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull Holder h, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind; any payload, such as the one from
        // updateItemData, redraws only the like icon and count.
        if (payloads.isEmpty()) {
            onBindViewHolder(h, position);
        } else {
            bindLike(h, list.get(position));
        }
    }

    private void bindLike(Holder h, Works w) {
        // Only the string "1" marks the work as liked; any other value, null included, shows the
        // unselected icon.
        h.like.setSelected("1".equals(w.getIsPraise()));
        h.likeNum.setText(String.valueOf(w.getPraiseNum()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover, head, like;
        final TextView title, name, likeNum;

        Holder(View v) {
            super(v);
            cover = v.findViewById(R.id.item_dynamic_iv_cover);
            head = v.findViewById(R.id.item_dynamic_iv_head);
            like = v.findViewById(R.id.item_dynamic_iv_like);
            title = v.findViewById(R.id.item_dynamic_tv_title);
            name = v.findViewById(R.id.item_dynamic_tv_name);
            likeNum = v.findViewById(R.id.item_dynamic_tv_like_num);
        }
    }
}
