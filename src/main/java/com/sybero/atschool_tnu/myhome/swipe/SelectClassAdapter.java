/*
 * Lists selectable items, each an atResponseData.ClassItems with a number and a name, and reports
 * a tap on a row's name to a single upClassListListener. Items are appended with add, which
 * notifies one insertion, and cleared with removeAll, which replaces the list and redraws
 * everything. A row's click handler is rebuilt on every bind, so a recycled row always reports the
 * item it currently shows.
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

/**
 * 選取課堂功能對話窗 Adapter
 */
public class SelectClassAdapter extends RecyclerView.Adapter<SelectClassAdapter.ViewHolder> {
    private Context context;
    /**
     * Only the last inflated row is kept here; each ViewHolder holds its own text view.
     */
    private View view;
    private upClassListListener listener;
    private ArrayList<atResponseData.ClassItems> classItemsList = new ArrayList<>();

    public SelectClassAdapter(Context c) {
        context = c;
    }

    @Override
    public SelectClassAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.recyclerview_class_item, parent, false);
        SelectClassAdapter.ViewHolder vh = new SelectClassAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectClassAdapter.ViewHolder viewHolder, int position) {
        final atResponseData.ClassItems class_List = classItemsList.get(position);

        if (viewHolder instanceof SelectClassAdapter.ViewHolder) {
            viewHolder.rciTvClassName.setText(class_List.getClassName());
            // The handler captures class_List from this bind, so it tracks the item the row
            // currently shows; setClassListListener must have been called before any tap.
            viewHolder.rciTvClassName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClassListListener(class_List.getClassNumber(), class_List.getClassName());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return (classItemsList != null) ? classItemsList.size() : 0;
    }

    /**
     * 增加一筆資料
     */
    public void add(atResponseData.ClassItems item) {
        classItemsList.add(item);
        // Appended items land at the end; after eight adds, the last insertion is at position 7.
        int position = (classItemsList != null) ? classItemsList.size() - 1 : 0;

        // Notify the recyclerView that a new item is inserted
        notifyItemInserted(position);
    }

    public void removeAll() {
        // Replacing the list and calling notifyDataSetChanged makes every visible row rebind
        // against the empty list.
        classItemsList = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void setClassListListener(upClassListListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped item's number and name, in that order.
     */
    public interface upClassListListener {
        void onClassListListener(String classNumber, String className);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView rciTvClassName;

        public ViewHolder(View view) {
            super(view);
            rciTvClassName = view.findViewById(R.id.rciTvClassName);
        }
    }
}
