/*
 * Adapter that lists subscription items, each row showing a name, an alternating background and a
 * yes or no icon from its check flag. The hosting screen fills it through add and must register a
 * changeCheckItem listener before any row is tapped. A tap reports the item's pid to the listener:
 * onChangeItemAdd when the flag is "Y" and onChangeItemDel otherwise. changeCheckType then flips
 * the flag and redraws the row, so the callback always sees the state from before the flip.
 */
package com.sybero.atschool_tnu.home.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.api.Subscription_Item_List;
import com.sybero.atschool_tnu.myhome.interfaces.changeCheckItem;

import java.util.ArrayList;

/* 通告訂閱項目 Adapter */
public class SubscriptionItemAdapter extends RecyclerView.Adapter<SubscriptionItemAdapter.ViewHolder> {
    private View view;
    private Context context;
    /**
     * add appends to this list and removeAll swaps it for a new empty list, so it is never null in
     * the shown code.
     */
    private ArrayList<Subscription_Item_List> altSubscription_List = new ArrayList<>();
    private changeCheckItem listener;

    public SubscriptionItemAdapter(Context context){
        this.context = context;
    }

    @NonNull
    @Override
    public SubscriptionItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view= LayoutInflater.from(context).inflate(R.layout.recyclerview_subscription_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubscriptionItemAdapter.ViewHolder holder, final int position) {
        final Subscription_Item_List item_List = altSubscription_List.get(position);
        if( holder instanceof ViewHolder){
            holder.rsiTvItemName01.setText(item_List.getPname());

            //Row 1
            if(position == 0) {
                holder.rsiTvItemBg01.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_ededed));
                //Row 2
            }else if(position == 1) {
                holder.rsiTvItemBg01.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            }else{
                if(position%2 == 0) {
                    holder.rsiTvItemBg01.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_ededed));
                }else{
                    holder.rsiTvItemBg01.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                }
            }

            // Only the exact string "Y" shows the yes icon; "N", null or any other value shows the
            // no icon.
            if("Y".equals(item_List.getCheck())) {
                holder.rsiIvCheck01.setImageResource(R.drawable.icon_yes);
            }else{
                holder.rsiIvCheck01.setImageResource(R.drawable.icon_no);
            }

            holder.rsiTvItemBg01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if("Y".equals(item_List.getCheck())){
                        listener.onChangeItemAdd(item_List.getPid());
                    }else{
                        listener.onChangeItemDel(item_List.getPid());
                    }
                    // item_List is the same object held in the list, and changeCheckType changes
                    // that object, so a second tap on the row reads the flipped flag even before
                    // the rebind.
                    changeCheckType(item_List.getPid(),item_List.getCheck());
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return altSubscription_List!=null? altSubscription_List.size():0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView rsiTvItemName01,rsiTvItemBg01;
        ImageView rsiIvCheck01;

        public ViewHolder(View view){
            super(view);
            rsiTvItemName01 = view.findViewById(R.id.rsiTvItemName01);
            rsiIvCheck01 = view.findViewById(R.id.rsiIvCheck01);
            rsiTvItemBg01 = view.findViewById(R.id.rsiTvItemBg01);
        }

    }

    /* 新增訂閱項目清單 */
    public void add(Subscription_Item_List subscription_item_list) {
        altSubscription_List.add(subscription_item_list);
        // The new item is the last one, at index size-1; for example, the third add notifies
        // position 2.
        notifyItemInserted(altSubscription_List !=null? altSubscription_List.size()-1:0);
    }

    /* 移除所有訂閱項目清單 */
    public void removeAll(){
        altSubscription_List = new ArrayList<>();
        notifyDataSetChanged();
    }

    /* 變更訂閱項目狀態 */
    private void changeCheckType(String pid,String check){
        // Every item whose pid equals the given one has its flag flipped between "Y" and "N".
        // notifyItemChanged then rebinds the row, which updates its icon.
        for(int i=0; i<altSubscription_List.size(); i++){
            if(pid.equals(altSubscription_List.get(i).getPid())){
                if("Y".equals(check)){
                    altSubscription_List.get(i).setCheck("N");
                }else{
                    altSubscription_List.get(i).setCheck("Y");
                }
                notifyItemChanged(i);
            }
        }
    }

    public void setChangeCheckItemListener(changeCheckItem changeCheckItemListener){
        this.listener= changeCheckItemListener;
    }

}
