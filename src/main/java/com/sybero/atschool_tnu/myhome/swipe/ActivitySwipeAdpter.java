/*
 * Shows sign records in a RecyclerView, one row per record with its name, time and sign label. The
 * activity calls removeAll and then add for every record, and onBindViewHolder reads
 * classItemsList by position to fill each row.
 */
package com.sybero.atschool_tnu.myhome.swipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.api.atResponseData;

import java.util.ArrayList;

public class ActivitySwipeAdpter extends RecyclerView.Adapter<ActivitySwipeAdpter.ViewHolder> {
    private Context context;
    /**
     * Holds only the most recently inflated row, because each onCreateViewHolder call overwrites
     * it.
     */
    private View view;
    /**
     * Starts empty and is replaced rather than cleared by removeAll.
     */
    private ArrayList<atResponseData.ClassRecordItems> classItemsList = new ArrayList<>();

    public ActivitySwipeAdpter(Context context) {
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView rcriTvClassName,
                rcriTvClassTime,
                rcriTvSignText;

        public ViewHolder(View view) {
            super(view);
            rcriTvClassName = view.findViewById(R.id.rcriTvClassName);
            rcriTvClassTime = view.findViewById(R.id.rcriTvClassTime);
            rcriTvSignText = view.findViewById(R.id.rcriTvSignText);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.recyclerview_class_record_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        atResponseData.ClassRecordItems item = classItemsList.get(position);
        if (holder instanceof ViewHolder) {
            holder.rcriTvClassName.setText(item.getClassName());
            holder.rcriTvClassTime.setText(item.getClassTime());
            holder.rcriTvSignText.setText(item.getSignInOut());
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 instead of throwing if the list is null.
        return this.classItemsList != null ? this.classItemsList.size() : 0;
    }

    public void add(atResponseData.ClassRecordItems item) {
        this.classItemsList.add(item);
        // position of the item just appended
        int position = this.classItemsList != null ? this.classItemsList.size() - 1 : 0;
        // Reports only the new last position, so the RecyclerView animates a single insertion
        // instead of rebinding every row.
        notifyItemInserted(position);
    }

    public void removeAll() {
        // Swaps in a new list and then requests a full refresh, since every position may have
        // changed.
        this.classItemsList = new ArrayList<>();
        notifyDataSetChanged();
    }
}
