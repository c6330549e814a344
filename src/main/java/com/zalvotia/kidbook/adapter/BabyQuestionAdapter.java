/*
 * Lists the baby's interest tags as check boxes in a RecyclerView. setStringList replaces the rows
 * and redraws them. Each bound row reports its check changes to the single listener, with the
 * row's current adapter position.
 */
package com.zalvotia.kidbook.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zalvotia.kidbook.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The baby's interest tags, each a check box; a change is told with the tag's position.
 */
public class BabyQuestionAdapter extends RecyclerView.Adapter<BabyQuestionAdapter.Holder> {

    public interface OnCheckBoxChangeListener {
        void onCheckBoxChange(CompoundButton buttonView, boolean isChecked, int position);
    }

    private final Context context;
    private List<String> stringList = new ArrayList<>();
    private OnCheckBoxChangeListener listener;

    public BabyQuestionAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list becomes empty, so getItemCount never reads null. The list itself is held, not
     * copied, so the caller's later changes show at the next redraw.
     */
    public void setStringList(List<String> stringList) {
        this.stringList = stringList == null ? new ArrayList<String>() : stringList;
        notifyDataSetChanged();
    }

    public void setOnCheckBoxChangeListener(OnCheckBoxChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_baby_question, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The old listener is removed first, so a recycled box never reports through the listener
        // of the row it showed before.
        holder.box.setOnCheckedChangeListener(null);
        holder.box.setText(stringList.get(position));
        holder.box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no listener set, changes are ignored.
                if (listener != null) {
                    // The position is read at the time of the change, not the bind, so rows
                    // inserted or removed since then do not give a stale index. During a removal
                    // it can be RecyclerView.NO_POSITION (-1).
                    listener.onCheckBoxChange(buttonView, isChecked, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox box;

        Holder(View itemView) {
            super(itemView);
            box = itemView.findViewById(R.id.cb_question);
        }
    }
}
