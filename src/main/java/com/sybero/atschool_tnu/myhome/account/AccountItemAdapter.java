/*
 * Shows account rows in a RecyclerView: each AccountItems entry fills one inflated row, and its
 * six getter values go into six text views in order. Rows are appended one at a time with add,
 * which reports only the new last position as inserted. removeAll swaps in a fresh list and asks
 * for a full redraw.
 */
package com.sybero.atschool_tnu.myhome.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.api.atResponseData;

import java.util.ArrayList;

public class AccountItemAdapter extends RecyclerView.Adapter<AccountItemAdapter.ViewHolder> {

    /**
     * Backing list in display order; positions given to onBindViewHolder index straight into it,
     * so it should change only through add and removeAll, which notify the RecyclerView.
     */
    private ArrayList<atResponseData.AccountItems> accountItemsList = new ArrayList<>();
    private Context context;
    private View view;

    public AccountItemAdapter(Context context) {
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView allItem02,allItem04,allItem06,allItem08,allItem10,allItem12;

        /**
         * Looks up the six value views once per inflated row, so binding does not search the view
         * tree again on each scroll.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            allItem02 = itemView.findViewById(R.id.allItem02);
            allItem04 = itemView.findViewById(R.id.allItem04);
            allItem06 = itemView.findViewById(R.id.allItem06);
            allItem08 = itemView.findViewById(R.id.allItem08);
            allItem10 = itemView.findViewById(R.id.allItem10);
            allItem12 = itemView.findViewById(R.id.allItem12);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // still passed so the row's layout params are resolved against it.
        view = LayoutInflater.from(context).inflate(R.layout.recyclerview_account_item, parent, false);
        AccountItemAdapter.ViewHolder vh = new AccountItemAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getAccount01 through getAccount06 map one to one, in order, onto the six views below.
        atResponseData.AccountItems accountItems = accountItemsList.get(position);
        if (holder instanceof ViewHolder) {
            holder.allItem02.setText(accountItems.getAccount01());
            holder.allItem04.setText(accountItems.getAccount02());
            holder.allItem06.setText(accountItems.getAccount03());
            holder.allItem08.setText(accountItems.getAccount04());
            holder.allItem10.setText(accountItems.getAccount05());
            holder.allItem12.setText(accountItems.getAccount06());
        }
    }


    @Override
    public int getItemCount() {
        return accountItemsList != null ? accountItemsList.size() : 0;
    }

    public void add(atResponseData.AccountItems accountItems) {
        accountItemsList.add(accountItems);
        // After appending, size minus one is the new row's index, e.g. the third add reports
        // position 2.
        notifyItemInserted(accountItemsList != null ? accountItemsList.size() - 1 : 0);
    }

    public void removeAll() {
        // A new empty list is assigned and the whole view refreshed, since no per-row removal
        // range is reported.
        accountItemsList = new ArrayList<>();
        notifyDataSetChanged();
    }

}
