/*
 * Shows call records in a RecyclerView from its own copy of the list, so later changes to the
 * caller's list appear only after setNewData. Each row gets the name and phone, the start time as
 * given, and the duration as minutes:seconds, or a missed-call text when callType is 2.
 */
package com.zalvotia.kidbook.skyeye;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvotia.kidbook.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The call records: who, when, and how long (or missed).
 */
public class DictAdapter extends RecyclerView.Adapter<DictAdapter.Holder> {
    private final List<CallDict> data = new ArrayList<>();

    public DictAdapter(List<CallDict> list) {
        // A null list leaves the adapter empty.
        if (list != null)
            data.addAll(list);
    }

    public void setNewData(List<CallDict> list) {
        // Replaces all rows; null clears them, and the full refresh redraws every row.
        data.clear();
        if (list != null)
            data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_dict, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CallDict dict = data.get(position);
        // Two spaces separate name and phone; a null part shows as "null".
        holder.name.setText(dict.getName() + "  " + dict.getPhone());
        holder.time.setText(dict.getStartTime());
        // 125 seconds gives 125/60=2 and 125%60=5, so "02:05". Minutes do not wrap into hours, so
        // 3725 seconds gives "62:05".
        holder.duration.setText(dict.getCallType() == 2 ? holder.itemView.getContext().getString(R.string.call_missed)
                : String.format("%02d:%02d", dict.getDuration() / 60, dict.getDuration() % 60));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView time;
        final TextView duration;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.call_dict_name);
            time = itemView.findViewById(R.id.call_dict_time);
            duration = itemView.findViewById(R.id.call_dict_duration);
        }
    }
}
