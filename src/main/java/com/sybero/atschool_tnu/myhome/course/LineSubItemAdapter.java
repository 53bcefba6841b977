/*
 * Lists the courses of one day, each row showing a time, a course name and a room taken from a
 * Curriculum_Response.weekdata. LineFragment creates one adapter for each day it binds, calls
 * removeAll, and then calls add once per course. Each add appends to the end and notifies the
 * RecyclerView of that single new position.
 */
package com.sybero.atschool_tnu.myhome.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.api.Curriculum_Response;

import java.util.ArrayList;

public class LineSubItemAdapter extends RecyclerView.Adapter<LineSubItemAdapter.ViewHolder> {


    private Context context;

    private View view;
    //宣告一個集合
    private ArrayList<Curriculum_Response.weekdata> setWeekList = new ArrayList<>();


    //这里同样加入一个有参的构造方法 用于传入宣告的方法
    public LineSubItemAdapter(Context context) {
        this.context = context;
    }


    // 創建新View，並被LayoutManager所調用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //這裡需要注意View的綁定
        view =  LayoutInflater.from(context).inflate(R.layout.recyclerview_line_sub_item,viewGroup,false);
        // The parent is passed only for layout params with attachToRoot false, because the
        // RecyclerView attaches the row itself.
        return new ViewHolder(view);
    }


    //數據與View綁定時調用
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Curriculum_Response.weekdata curriculum = setWeekList.get(position); //定入dataList裡的值並設置table在xml裡的名稱

        if (holder instanceof ViewHolder) {
                             // The three text views take weekTime, weekName and weekClass in that
                             // order; a key missing from the JSON arrives here as an empty string.
                             holder.rlsiTvItem01.setText(curriculum.getWeekTime());
                             holder.rlsiTvItem02.setText(curriculum.getWeekName());
                             holder.rlsiTvItem03.setText(curriculum.getWeekClass());
        }
    }

    //返回Item的數量
    @Override
    public int getItemCount() {

        return setWeekList != null ? setWeekList.size(): 0;
    }


    //定入dataList裡的值
    public void add(Curriculum_Response.weekdata data) {

        setWeekList.add(data);
        // The new row's index is the last slot; for example, the third add to an empty list
        // notifies position 2.
        notifyItemInserted(setWeekList != null ? setWeekList.size() - 1 : 0);
    }


    //清空dataList裡的值
    public void removeAll() {

        // Swaps in a new list instead of clearing the old one, then asks the RecyclerView to
        // redraw every row.
        setWeekList = new ArrayList<Curriculum_Response.weekdata>();
        notifyDataSetChanged();
    }


    //重寫ViewHolder
    public class ViewHolder extends RecyclerView.ViewHolder {

        //星期內課程項目 1
        TextView rlsiTvItem01;

        //星期內課程項目 2
        TextView rlsiTvItem02;

        //星期內課程項目 3
        TextView rlsiTvItem03;

        //取得位置編號
        public ViewHolder(View itemView) {
            super(itemView);

            rlsiTvItem01 = itemView.findViewById(R.id.rlsiTvItem01);
            rlsiTvItem02 = itemView.findViewById(R.id.rlsiTvItem02);
            rlsiTvItem03 = itemView.findViewById(R.id.rlsiTvItem03);


        }
    }

    }
