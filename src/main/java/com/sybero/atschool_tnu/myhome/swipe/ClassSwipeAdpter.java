/*
 * Displays sign-in and sign-out records as rows, each showing a class name, a timestamp and a sign
 * type taken from an atResponseData.ClassRecordItems. The activity fills the adapter with add and
 * empties it with removeAll. add reports a single insertion at the end, while removeAll swaps in a
 * new list and asks for a full redraw.
 */
package com.sybero.atschool_tnu.myhome.swipe;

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

public class ClassSwipeAdpter extends RecyclerView.Adapter<ClassSwipeAdpter.ViewHolder> {
    private Context context;
    /**
     * Holds only the most recently inflated row; each created ViewHolder keeps its own views.
     */
    private View view;
    private ArrayList<atResponseData.ClassRecordItems> classItemsList = new ArrayList<>();

    public ClassSwipeAdpter(Context c) {
        context = c;
    }

    @Override
    public ClassSwipeAdpter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        view = LayoutInflater.from(context).inflate(R.layout.recyclerview_class_record_item, parent, false);
        ClassSwipeAdpter.ViewHolder vh = new ClassSwipeAdpter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ClassSwipeAdpter.ViewHolder viewHolder, int position) {
        // position comes from RecyclerView and always lies below getItemCount, so the get stays
        // within the list.
        final atResponseData.ClassRecordItems classRecordItems = classItemsList.get(position);

        if (viewHolder instanceof ClassSwipeAdpter.ViewHolder) {
            viewHolder.rcriTvClassName.setText(classRecordItems.getClassName());
            viewHolder.rcriTvClassTime.setText(classRecordItems.getClassTime());
            viewHolder.rcriTvSignText.setText(classRecordItems.getSignInOut());
        }
    }

    @Override
    public int getItemCount() {
        return (classItemsList != null) ? classItemsList.size() : 0;
    }

    /**
     * 增加一筆資料
     */
    public void add(atResponseData.ClassRecordItems item) {
        classItemsList.add(item);
        // The new item is always last, so with three items it is inserted at position 2.
        int position = (classItemsList != null) ? classItemsList.size() - 1 : 0;

        // Notify the recyclerView that a new item is inserted
        notifyItemInserted(position);
    }

    public void removeAll() {
        // Swaps in an empty list and triggers a full rebind, so getItemCount returns 0 at the next
        // layout.
        classItemsList = new ArrayList<>();
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView rcriTvClassName, rcriTvClassTime, rcriTvSignText;

        public ViewHolder(View view) {
            super(view);
            rcriTvClassName = view.findViewById(R.id.rcriTvClassName);
            rcriTvClassTime = view.findViewById(R.id.rcriTvClassTime);
            rcriTvSignText = view.findViewById(R.id.rcriTvSignText);
        }
    }
}
