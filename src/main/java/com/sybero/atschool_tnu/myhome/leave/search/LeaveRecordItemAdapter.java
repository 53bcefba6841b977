/*
 * Shows leave records as rows in a RecyclerView, one row per record, in the order add was called.
 * The dialog empties the adapter with removeAll and refills it one record at a time with add. Each
 * add notifies a single inserted row, while removeAll swaps in a new list and redraws everything.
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

public class LeaveRecordItemAdapter extends RecyclerView.Adapter<LeaveRecordItemAdapter.ViewHolder> {

    private ArrayList<atResponseData.LeaveRecordItems> leaveItemsList = new ArrayList<>(); //目前
    /**
     * Holds only the row most recently inflated; each call to onCreateViewHolder overwrites it.
     */
    private View view;
    private Context context;

    public LeaveRecordItemAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public LeaveRecordItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.recyclerview_leave_record_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view); //view holder
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull LeaveRecordItemAdapter.ViewHolder viewHolder, int i) {
        // Position i indexes the current list directly, so it is valid only below getItemCount.
        final atResponseData.LeaveRecordItems leaveRecordItems = leaveItemsList.get(i);
        if (viewHolder instanceof LeaveRecordItemAdapter.ViewHolder) {
            // Year and term are joined into one line, so 108 and 1 give 108學年第1學期; the period
            // number is shown in the form 第2節課.
            viewHolder.rlriTvItem01.setText(leaveRecordItems.getLeaveYear() + "學年第" + leaveRecordItems.getLeaveTerm() + "學期");
            viewHolder.rlriTvItem02.setText(leaveRecordItems.getLeaveDate());
            viewHolder.rlriTvItem03.setText("第" + leaveRecordItems.getClassNumber() + "節課");
            viewHolder.rlriTvItem05.setText(leaveRecordItems.getLeaveCourse());
            viewHolder.rlriTvItem07.setText(leaveRecordItems.getLeaveType());
            viewHolder.rlriTvItem09.setText(leaveRecordItems.getLeaveTeacherName());
            viewHolder.rlriTvItem11.setText(leaveRecordItems.getLeaveClassName());
        }
    }

    @Override
    public int getItemCount() {
        return leaveItemsList != null ? leaveItemsList.size() : 0;
    }

    public void add(atResponseData.LeaveRecordItems leaveItems) {
        leaveItemsList.add(leaveItems);
        // The new record's index is size - 1, so appending to a list of three records notifies
        // position 3.
        notifyItemInserted(leaveItemsList != null ? leaveItemsList.size() - 1 : 0);
    }

    public void removeAll() {
        // Replaces the list instead of clearing it, then redraws every row, since no single
        // position describes the removal.
        leaveItemsList = new ArrayList<>();
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView rlriTvItem01, rlriTvItem02, rlriTvItem03, rlriTvItem05, rlriTvItem07, rlriTvItem09, rlriTvItem11;

        public ViewHolder(View view) {
            super(view);
            rlriTvItem01 = view.findViewById(R.id.rlriTvItem01);
            rlriTvItem02 = view.findViewById(R.id.rlriTvItem02);
            rlriTvItem03 = view.findViewById(R.id.rlriTvItem03);
            rlriTvItem05 = view.findViewById(R.id.rlriTvItem05);
            rlriTvItem07 = view.findViewById(R.id.rlriTvItem07);
            rlriTvItem09 = view.findViewById(R.id.rlriTvItem09);
            rlriTvItem11 = view.findViewById(R.id.rlriTvItem11);
        }
    }
}
