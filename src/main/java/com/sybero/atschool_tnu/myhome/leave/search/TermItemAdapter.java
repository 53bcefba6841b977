/*
 * Lists class items as tappable names; tapping a row passes that item's class number and name to
 * the listener set through setTermListListener. Rows are appended with add and all dropped at once
 * with removeAll, which swaps in a new list and redraws.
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

public class TermItemAdapter extends RecyclerView.Adapter<TermItemAdapter.ViewHolder> {
    private upTermListListener listener;
    private ArrayList<atResponseData.ClassItems> termItemsList = new ArrayList<>(); //目前
    private View view;
    private Context context;


    public TermItemAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public TermItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.recyclerview_class_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view); //view holder
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull TermItemAdapter.ViewHolder viewHolder, int i) {
        final atResponseData.ClassItems class_List = termItemsList.get(i);
        if (viewHolder instanceof TermItemAdapter.ViewHolder) {
            viewHolder.rciTvClassName.setText(class_List.getClassName());
            // Each bind attaches a new click listener that captures this row's item, so a recycled
            // row reports the item it shows now, not the one it showed before.
            viewHolder.rciTvClassName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener must be set before any row is tapped; with none set, this call
                    // throws NullPointerException.
                    listener.onTermListListener(class_List.getClassNumber(), class_List.getClassName());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return termItemsList != null ? termItemsList.size() : 0;
    }

    public void add(atResponseData.ClassItems termItem) {
        termItemsList.add(termItem);
        // Notifies only the new last position, size - 1.
        notifyItemInserted(termItemsList != null ? termItemsList.size() - 1 : 0);
    }

    public void removeAll() {
        // Swaps in a new empty list and redraws every row.
        termItemsList = new ArrayList<>();
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView rciTvClassName;

        public ViewHolder(View view) {
            super(view);
            rciTvClassName = view.findViewById(R.id.rciTvClassName);
        }
    }

    /**
     * Callback for a chosen row; it receives the item's class number first and its class name
     * second.
     */
    public interface upTermListListener {
        void onTermListListener(String term_no, String term_name);
    }

    public void setTermListListener(upTermListListener listener) {
        this.listener = listener;
    }
}
