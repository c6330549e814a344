/*
 * Shows FreeBook items in item_reading_space_free rows, each with a cover loaded through
 * GlideFactory and a name. The adapter keeps its own list, which setDataList replaces and
 * getDataList exposes directly. No click listener is set in this adapter, so a tap on a row is not
 * handled here.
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
import com.zalvotia.kidbook.bean3.FreeBook;
import com.zalvotia.kidbook.glide.GlideFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The reading space's free books: cover and name.
 */
public class FreeBookAdapter extends RecyclerView.Adapter<FreeBookAdapter.Holder> {
    private final Context context;
    /**
     * Starts empty; rows appear only after setDataList.
     */
    private final List<FreeBook> list = new ArrayList<>();

    public FreeBookAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces every row and redraws the whole list. A null data throws after the old rows have
     * already been cleared.
     */
    public void setDataList(List<FreeBook> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; changing it without a notify call leaves the shown rows out of step
     * with it.
     */
    public List<FreeBook> getDataList() {
        return list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_reading_space_free, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FreeBook book = list.get(position);
        // The same drawable is used while loading and when loading fails.
        GlideFactory.setPlaceAndErr(context, book.getCover(), R.drawable.placeholder_330_150, R.drawable.placeholder_330_150, holder.cover);
        holder.name.setText(book.getName());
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
