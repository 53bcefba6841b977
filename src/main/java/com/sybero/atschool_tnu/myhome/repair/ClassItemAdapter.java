/*
 * Shows class items, each a number and name pair, as one text row apiece in a RecyclerView and
 * reports a tapped row's number and name to one registered callback. Items are appended one at a
 * time through add, which signals an insert at the new last position, while removeAll swaps in an
 * empty list and refreshes every row. The callback is read when a row is tapped, so
 * setClassListListener has to be called before the user can tap.
 */
package com.sybero.atschool_tnu.myhome.repair;

import android.annotation.SuppressLint;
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

public class ClassItemAdapter extends RecyclerView.Adapter<ClassItemAdapter.ViewHolder> {

    private Context context;
    /**
     * Holds the row most recently inflated; each onCreateViewHolder call overwrites it.
     */
    private View view;

    /**
     * Starts empty, so getItemCount returns 0 until the first add.
     */
    private ArrayList<atResponseData.ClassItems> classItemsList = new ArrayList<>();

    public ClassItemAdapter(Context context) {
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView rciTvClassName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rciTvClassName = itemView.findViewById(R.id.rciTvClassName);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        view = LayoutInflater.from(context).inflate(R.layout.recyclerview_class_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // 取得欲添加到 recyclerView 中的 view物件
        final atResponseData.ClassItems class_List = classItemsList.get(position);

        // 設定每個 view properties 的值
        if (holder instanceof ViewHolder) {

            holder.rciTvClassName.setText(class_List.getClassName());
            // The handler captures the item for this position, so when a recycled holder is
            // rebound its listener is replaced and a tap reports the item currently shown.
            holder.rciTvClassName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClassListListener(class_List.getClassNumber(),class_List.getClassName());
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return classItemsList != null ? classItemsList.size() : 0;
    }

    public void add(atResponseData.ClassItems classItem) {
        classItemsList.add(classItem);
        // After appending, size - 1 is the new item's index: the first add notifies position 0 and
        // the sixth add notifies position 5.
        notifyItemInserted(classItemsList != null ? classItemsList.size() - 1 : 0);
    }

    public void removeAll() {
        // Every old position becomes invalid, so a full data-set change is signalled rather than
        // per-item removals.
        classItemsList = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Read at click time inside each row's handler, not when rows are bound.
     */
    private upClassListListener listener;
    public void setClassListListener(upClassListListener l){
        listener = l;
    }
    public interface upClassListListener{
        void onClassListListener(String classNumber,String className);
    }

}
