/*
 * RecyclerView adapter that shows leave items by name and reports a tapped row's number and name
 * through upLeaveListListener. Rows reuse the ClassItems type and the class-item row layout. add
 * appends one item and notifies that single insertion; removeAll replaces the list with a new
 * empty one and redraws all rows. setLeaveListListener must be called before any row is tapped,
 * since the click handler calls the listener directly.
 */
package com.sybero.atschool_tnu.myhome.leave.addleave;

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

public class LeaveItemAdapter extends RecyclerView.Adapter<LeaveItemAdapter.ViewHolder> {

    //Component
    private View view;
    private upLeaveListListener listener;

    private ArrayList<atResponseData.ClassItems> leaveItemsList;
    private Context context;


    public LeaveItemAdapter(Context context) {
        leaveItemsList = new ArrayList<>();
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives correct layout params and leaves
        // attaching to RecyclerView.
        view = LayoutInflater.from(context).inflate(R.layout.recyclerview_class_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Declared final so the click handler can capture the item bound at this position.
        final atResponseData.ClassItems class_List = leaveItemsList.get(position);

        if (holder instanceof ViewHolder) {
            holder.rciTvClassName.setText(class_List.getClassName());

            // Rebinding replaces the listener, so a recycled holder reports only its newly bound
            // item.
            holder.rciTvClassName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onLeaveListListener(class_List.getClassNumber(), class_List.getClassName());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (leaveItemsList != null) {
            return leaveItemsList.size();
        }

        return 0;
    }

    public void add(atResponseData.ClassItems item) {
        leaveItemsList.add(item);
        // The appended item's position is size - 1; a list growing from 0 to 1 notifies position
        // 0.
        notifyItemInserted(leaveItemsList != null ? leaveItemsList.size() - 1 : 0);
    }

    public void removeAll() {
        leaveItemsList = new ArrayList<atResponseData.ClassItems>();
        // Swapping in a new list invalidates all positions at once, so a full data-set change is
        // sent.
        notifyDataSetChanged();
    }

    public void setLeaveListListener(upLeaveListListener listener) {
        this.listener = listener;
    }

    public interface upLeaveListListener {
        void onLeaveListListener(String leaveNumber, String leaveName);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView rciTvClassName;

        public ViewHolder(View itemView) {
            super(itemView);

            rciTvClassName = itemView.findViewById(R.id.rciTvClassName);
        }
    }
}
