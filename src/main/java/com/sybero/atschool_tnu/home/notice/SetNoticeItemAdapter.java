/*
 * Holds the notice rows shown by SetNoticeActivity and binds each to a title, send time and
 * message, with a delete control and a control that opens ShowMessageActivity with the row's text.
 * Rows arrive one at a time through add and leave through remove or removeAll. The activity
 * supplies a showNoMessageListener, which remove calls to report whether the list becomes empty
 * and to pass on the deleted row's s_no before the row is dropped.
 */
package com.sybero.atschool_tnu.home.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.api.Msg_Record_List;

import java.util.ArrayList;

public class SetNoticeItemAdapter extends RecyclerView.Adapter<SetNoticeItemAdapter.ViewHolder> {
    /**
     * Overwritten by each onCreateViewHolder, so it holds only the last inflated row.
     */
    private View view;
    private Context context;
    /**
     * Must be set before any delete tap, since remove calls it without a null check.
     */
    private showNoMessageListener listener;
    /**
     * showNoMessage runs when the last row is removed, hideNoMessage when rows remain, and delItem
     * gets the removed row's s_no.
     */
    public interface showNoMessageListener{
        void showNoMessage();
        void hideNoMessage();
        void delItem(String sno);
    }
    private ArrayList<Msg_Record_List>  setNoticeItemsList = new ArrayList<>();

    public SetNoticeItemAdapter(Context mcontext){
        this.context=mcontext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_notice, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // The position and item captured here are what the click listeners below use.
        final Msg_Record_List noticeItemList =  setNoticeItemsList.get(position);
        if (viewHolder instanceof ViewHolder) {
            viewHolder.inTvNoticeTitle.setText(noticeItemList.getTitle());
            viewHolder.inTvPostTime.setText(noticeItemList.getSendTime());
            viewHolder.inTvPostMessage.setText(noticeItemList.getMsg());


            viewHolder.inTvPostDelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remove(position,noticeItemList.getS_no());
                }
            });

            viewHolder.inTvNextMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,ShowMessageActivity.class);
                    Bundle bundle =new Bundle();
                    bundle.putString("title", noticeItemList.getTitle());        //資料存入Bundle
                    // The posttime extra joins the send time, two spaces and the unit.
                    bundle.putString("posttime", noticeItemList.getSendTime()+"  "+noticeItemList.getUnit());        //資料存入Bundle
                    bundle.putString("message", noticeItemList.getMsg());        //資料存入Bundle
                    intent.putExtras(bundle); //將Bundle物件assign給intent
                    context.startActivity(intent);
                }
            });
        }
    }



    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (setNoticeItemsList != null) {
            itemCount = setNoticeItemsList.size();
        }
        return itemCount;
    }

    /**
     * Appends and notifies only the new last index; adding to a list of 4 rows notifies index 4.
     */
    public void add( Msg_Record_List noticeItemL ) {
        this.setNoticeItemsList.add(noticeItemL);
        int lastIndex = 0;
        if (setNoticeItemsList!= null) {
            lastIndex = setNoticeItemsList.size() - 1;
        }
        notifyItemInserted(lastIndex);
    }

    /**
     * The message state comes from the size before removal, so a size of 1 means the list becomes
     * empty. The listener hears of the delete before the row is dropped, and notifyDataSetChanged
     * rebinds every row, which refreshes the position each delete listener captured.
     */
    public void remove(int position,String s_no) {
        if (setNoticeItemsList.size() > 0) {
            if(setNoticeItemsList.size() == 1){
                listener.showNoMessage();
            }else{
                listener.hideNoMessage();
            }

            listener.delItem(s_no);

            setNoticeItemsList.remove(position);
            notifyItemRemoved(position);
            notifyDataSetChanged();
        }

    }


    /**
     * Replaces the list with a new one rather than clearing it in place.
     */
    public void removeAll() {
        setNoticeItemsList = new ArrayList<>();
        notifyDataSetChanged();
    }


    public void setShowMessageListener(SetNoticeItemAdapter.showNoMessageListener listener){
        this.listener=listener;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView inTvNoticeTitle,inTvPostTime,inTvPostMessage,inTvPostDelBtn,inTvNextMessage;



        public ViewHolder(View view) {
            super(view);
            inTvPostDelBtn = view.findViewById(R.id.inTvPostDelBtn);
            inTvNextMessage = view.findViewById(R.id.inTvNextMessage);
            inTvNoticeTitle = view.findViewById(R.id.inTvNoticeTitle);
            inTvPostTime = view.findViewById(R.id.inTvPostTime);
            inTvPostMessage = view.findViewById(R.id.inTvPostMessage);

        }
    }














}
