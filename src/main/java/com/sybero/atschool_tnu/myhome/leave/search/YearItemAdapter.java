/*
 * Backs a RecyclerView of ClassItems. Each row inflates recyclerview_class_item and shows the
 * item's class name. On a tap it passes the item's number and name to the upYearListListener set
 * with setYearListListener. Items arrive one at a time through add, and removeAll empties the
 * list.
 */
package com.sybero.atschool_tnu.myhome.leave.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.api.atResponseData;

import java.util.ArrayList;

public class YearItemAdapter extends RecyclerView.Adapter<YearItemAdapter.ViewHolder> {
    private Context context;
    private View view;

    /**
     * Row order is insertion order, so position i shows the i-th added item.
     */
    private ArrayList<atResponseData.ClassItems> yearItemsList = new ArrayList<>();
    private upYearListListener listener;

    public YearItemAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        view = LayoutInflater.from(context).inflate(R.layout.recyclerview_class_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // The item is captured as final so the click listener reports the row it was bound with.
        final atResponseData.ClassItems class_List = yearItemsList.get(i);
        if (viewHolder instanceof ViewHolder) {
            viewHolder.rciTvClassName.setText(class_List.getClassName());

            viewHolder.rciTvClassName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onYearListListener(class_List.getClassNumber(), class_List.getClassName());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return yearItemsList != null ? yearItemsList.size() : 0;
    }

    public void add(atResponseData.ClassItems classItems) {
        yearItemsList.add(classItems);
        // The new item sits at the last index of the list
        notifyItemInserted(yearItemsList != null ? yearItemsList.size() - 1 : 0);
    }

    /**
     * Swaps in a new empty list and refreshes every row, since no single position range describes
     * the change.
     */
    public void removeAll() {
        yearItemsList = new ArrayList<>();
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView rciTvClassName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rciTvClassName = itemView.findViewById(R.id.rciTvClassName);
        }
    }

    /**
     * Receives the tapped item's number and display name.
     */
    public interface upYearListListener {
        void onYearListListener(String yearNumber, String yearName);
    }

    public void setYearListListener(upYearListListener listener) {
        this.listener = listener;
    }
}
