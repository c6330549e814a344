/*
 * Shows Resource albums in rows that use the same item_reading_space_free layout and view ids as
 * the free books, each with a cover and a name. setDataList replaces the adapter's own list and
 * redraws it. A tap on a row reports its Resource to the one listener set with
 * setOnRecyclerItemOnClickListener.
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
import com.zalvotia.kidbook.bean.Resource;
import com.zalvotia.kidbook.glide.GlideFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The reading space's free listening: cover and name of each album; a tap goes to the listener.
 */
public class FreeListenAdapter extends RecyclerView.Adapter<FreeListenAdapter.Holder> {

    public interface OnRecyclerItemOnClickListener {
        void onClickItemFreeListen(Resource resource);
    }

    private final Context context;
    private final List<Resource> list = new ArrayList<>();
    /**
     * Null until set; the tap handler checks it, so taps made before then do nothing.
     */
    private OnRecyclerItemOnClickListener listener;

    public FreeListenAdapter(Context context) {
        this.context = context;
    }

    public void setOnRecyclerItemOnClickListener(OnRecyclerItemOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * data must not be null: addAll throws on null after the old rows have already been cleared.
     */
    public void setDataList(List<Resource> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; edits made to it need a notify call before they show.
     */
    public List<Resource> getDataList() {
        return list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_reading_space_free, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // resource is final so the handler reports this row's Resource. The listener field is read
        // at tap time, so a listener set after binding still receives the tap.
        final Resource resource = list.get(position);
        GlideFactory.setPlaceAndErr(context, resource.getCover(), R.drawable.placeholder_330_150, R.drawable.placeholder_330_150, holder.cover);
        holder.name.setText(resource.getName());
        // Each bind sets a new listener, replacing the one left from the holder's previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickItemFreeListen(resource);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.item_free_iv_cover);
            name = itemView.findViewById(R.id.item_free_tv_name);
        }
    }
}
