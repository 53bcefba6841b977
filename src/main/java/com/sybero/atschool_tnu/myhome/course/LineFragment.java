/*
 * Shows a week's timetable as a vertical list of days, each with its own nested list of courses.
 * setArrayData builds fixed sample data as three lists, indexed 0 to 6, holding the day labels,
 * each day's course JSON and each day's course count. It wraps them as curriculumdata items and
 * hands them to LineItemAdapter. When a day is bound, the adapter parses that day's JSON into a
 * new LineSubItemAdapter, and tapping the day label toggles the nested list. Lifecycle order
 * matters: onAttach stores the Activity, onCreateView stores the root view, and onViewCreated
 * looks up views in that root before it builds the lists.
 */
package com.sybero.atschool_tnu.myhome.course;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.api.Curriculum_Response;
import com.sybero.atschool_tnu.base.ATFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineFragment extends ATFragment {

    private Activity activity;  //宣告Activity

    private GridLayoutManager gridLayoutManager;

    private View view;
    private TextView flvTvLineTime;
    private RecyclerView flvRvCurriculumLineView;
    private LineItemAdapter lineItemAdapter;  //宣告myAdapter

    private String week01, week02,week03, week04, week05, week06,week07;
    /**
     * Runs parallel to classData and classCount: the same index gives one day's label, course JSON
     * and course count.
     */
    private List<String> weekData;  //星期一～日
    private List<String> classData; //week01～week07
    /**
     * Course count per day, which the adapter uses as the number of JSON entries to show; it does
     * not have to equal the length of that day's array.
     */
    private Integer[] classCount;   //星期課堂數[0]～[6]



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity; setArrayData builds both the adapter and the
        // layout manager with this reference.
        activity = (Activity) context; //取得現在的context
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Stored in the view field because initComponent finds the child views through it, not
        // through getView.
        return view = inflater.inflate(R.layout.fragment_line_view, container, false);
    }



    //取得資料
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initComponent();

        setArrayData();
    }



    //欄位設定
    private void setArrayData() {

        /*
        * 測試資料設定位置
        * */

        //課程表：列表 星期資料
        weekData = new ArrayList<>();
        weekData.add("星期一");
        weekData.add("星期二");
        weekData.add("星期三");
        weekData.add("星期四");
        weekData.add("星期五");
        weekData.add("星期六");
        weekData.add("星期日");

        //課程表：星期課堂數[0]～[6]
        classCount = new Integer[7];
        // Each count pairs with the same index in classData. Index 0 shows all 3 of week01's
        // courses. Indices 3 and 6 are 0, so the fourth and seventh days are hidden even though
        // week04 and week07 each hold two courses.
        classCount[0] = 3;
        classCount[1] = 2;
        classCount[2] = 4;
        classCount[3] = 0;
        classCount[4] = 3;
        classCount[5] = 2;
        classCount[6] = 0;

        //課程表：課程資料 remark：{} 包住 JSONObject and [] 包住 JSONArray
        //[{(資料名稱):(值)}]
        week01 = "[{\"weekTime\" :\"第2節 09:10~10:00\"," +
                    "\"weekName\" :\"光電半導體元件導論\"," +
                    "\"weekClass\" :\"忠405\"}," +
                "{\"weekTime\" :\"第6節 13:10~14:00\"," +
                    "\"weekName\" :\"通識課程\"," +
                    "\"weekClass\" :\"愛103\"}," +
                "{\"weekTime\" :\"第7節 14:10~15:00\"," +
                    "\"weekName\" :\"通識課程\"," +
                    "\"weekClass\" :\"愛103\"}]";

        week02 = "[{\"weekTime\" :\"第1節 08:10~09:00\"," +
                    "\"weekName\" :\"統計學\"," +
                    "\"weekClass\" :\"仁305\"}," +
                "{\"weekTime\" :\"第2節 09:10~10:00\"," +
                    "\"weekName\" :\"統計學\"," +
                    "\"weekClass\" :\"仁305\"}]";

        week03 = "[{\"weekTime\" :\"第3節 10:10~11:00\"," +
                    "\"weekName\" :\"光電半導體元件導論\"," +
                    "\"weekClass\" :\"忠205\"}," +
                "{\"weekTime\" :\"第4節 11:10~12:00\"," +
                    "\"weekName\" :\"企業概論\"," +
                    "\"weekClass\" :\"忠205\"}," +
                "{\"weekTime\" :\"第7節 14:10~15:00\"," +
                    "\"weekName\" :\"程式設計\"," +
                    "\"weekClass\" :\"愛303\"}," +
                "{\"weekTime\" :\"第8節 15:10~16:00\"," +
                    "\"weekName\" :\"程式設計\"," +
                    "\"weekClass\" :\"愛303\"}]";

        week04 = "[{\"weekTime\" :\"第6節 13:10~14:00\"," +
                    "\"weekName\" :\"統計學\"," +
                    "\"weekClass\" :\"忠105\"}," +
                "{\"weekTime\" :\"第7節 14:10~15:00\"," +
                    "\"weekName\" :\"統計學\"," +
                    "\"weekClass\" :\"忠105\"}]";

        week05 = "[{\"weekTime\" :\"第2節 09:10~10:00\"," +
                    "\"weekName\" :\"微積分\"," +
                    "\"weekClass\" :\"仁305\"}," +
                "{\"weekTime\" :\"第6節 13:10~14:00\"," +
                    "\"weekName\" :\"企業概論\"," +
                    "\"weekClass\" :\"忠103\"}," +
                "{\"weekTime\" :\"第7節 14:10~15:00\"," +
                    "\"weekName\" :\"企業概論\"," +
                    "\"weekClass\" :\"忠103\"}]";

        week06 = "[{\"weekTime\" :\"第6節 13:10~14:00\"," +
                    "\"weekName\" :\"商業概論\"," +
                    "\"weekClass\" :\"忠105\"}," +
                "{\"weekTime\" :\"第7節 14:10~15:00\"," +
                    "\"weekName\" :\"商業概論\"," +
                    "\"weekClass\" :\"忠105\"}]";

        week07 = "[{\"weekTime\" :\"第6節 13:10~14:00\"," +
                    "\"weekName\" :\"統計學\"," +
                    "\"weekClass\" :\"忠105\"}," +
                "{\"weekTime\" :\"第7節 14:10~15:00\"," +
                    "\"weekName\" :\"統計學\"," +
                    "\"weekClass\" :\"忠105\"}]";

        //把星期的課程data立成list
        classData = new ArrayList<>();
        // The order must follow weekData, because the loop below pairs the lists by index.
        classData.add(week01);
        classData.add(week02);
        classData.add(week03);
        classData.add(week04);
        classData.add(week05);
        classData.add(week06);
        classData.add(week07);


        //課程表：星期的外層 listItem
        lineItemAdapter = new LineItemAdapter(activity);
        //設置單欄的 GridLayoutManager
        gridLayoutManager = new GridLayoutManager(activity, 1);
        //關閉巢狀滑動
        flvRvCurriculumLineView.setLayoutManager(gridLayoutManager);
        flvRvCurriculumLineView.setNestedScrollingEnabled(false);
        //设置增加或删除条目的动画
        flvRvCurriculumLineView.setItemAnimator(new DefaultItemAnimator());
        flvRvCurriculumLineView.setAdapter(lineItemAdapter);

        //移除星期列表的所有資料
        lineItemAdapter.removeAll();
            // Runs exactly seven times, so weekData, classData and classCount must each hold at
            // least seven entries, or a get() or array access throws.
            for (int i = 0; i < 7; i++) {

                lineItemAdapter.add(new Curriculum_Response.curriculumdata(
                        weekData.get(i),        //星期 e.g 星期一
                        classData.get(i),       //星期的資料 week01
                        classCount[i]));        //星期的課堂數
            }
    }



    //取得位置編號
    private void initComponent() {

        flvTvLineTime = view.findViewById(R.id.flvTvLineTime);
        flvRvCurriculumLineView = view.findViewById(R.id.flvRvCurriculumLineView);

    }



    @Override
    public void refresh() {

    }



    //星期的外層 listItem
    private class LineItemAdapter extends RecyclerView.Adapter<LineItemAdapter.ViewHolder> {

        private View view2;
        private Context context;
        private GridLayoutManager gridLayoutManager2;
        /**
         * Holds only the adapter of the day bound most recently; each bind creates a new one for
         * its own row.
         */
        private LineSubItemAdapter lineSubItemAdapter;  //宣告星期內的 Adapter

        //每個星期的展開狀態：1 展開, 2 收合
        private Integer[] islook = new Integer[7];

        //宣告一個集合
        private ArrayList<Curriculum_Response.curriculumdata> setWeekList = new ArrayList<>();



        //這裡同樣加入一個有參的建構方法 用於傳入宣告的方法
        public LineItemAdapter(Context context) {
            this.context = context;
        }


        //創建新View
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            //這裡需要注意View的綁定
            view =  LayoutInflater.from(context).inflate(R.layout.recyclerview_line_item,parent,false);
            // Inflated with the parent for layout params but not attached; the RecyclerView
            // attaches the row itself.
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull ViewHolder myViewHolder, final int position) {

            Curriculum_Response.curriculumdata curriculum = setWeekList.get(position); //定入dataList裡的值並設置table在xml裡的名稱

            if (myViewHolder instanceof ViewHolder){

                // Only days with a positive count get a title, a nested list and a click handler;
                // the rest hide both, since a row may be reused from another day.
                if(curriculum.getWeekCount() > 0){
                    //一開始是展開 i = 1 , 點了就關閉i = 2
                    islook[position] = 1;
                    // The nested list is shown again because islook was just reset to expanded on
                    // this bind, so a day collapsed earlier opens again whenever its row is
                    // rebound.
                    myViewHolder.rliTvWeek.setVisibility(View.VISIBLE);
                    myViewHolder.rliRvItemView.setVisibility(View.VISIBLE);

                    // The label is the day string passed as the first constructor argument in
                    // setArrayData.
                    myViewHolder.rliTvWeek.setText(curriculum.getWeekNum());


                    //用來迴圈時計算兒子的數量
                    int dayClassCount = curriculum.getWeekCount();


                    //星期內的每一堂課 Adapter
                    lineSubItemAdapter = new LineSubItemAdapter(context);

                    //設置單欄的 GridLayoutManager
                    gridLayoutManager = new GridLayoutManager(activity, 1);

                    //關閉巢狀滑動
                    myViewHolder.rliRvItemView.setLayoutManager(gridLayoutManager);
                    myViewHolder.rliRvItemView.setNestedScrollingEnabled(false);

                    //设置增加或删除条目的动画
                    myViewHolder.rliRvItemView.setItemAnimator(new DefaultItemAnimator());

                    //定入每一堂課的資料到rv
                    myViewHolder.rliRvItemView.setAdapter(lineSubItemAdapter);


                    //移除星期內課程列表的所有資料
                    lineSubItemAdapter.removeAll();

                    //把每一堂星期裡的課轉成 周一～周日, 課堂1～N (total),就是每周裡的課堂有幾堂
                    try {

                        //weekData裡的課程資料 轉JSONArray
                        JSONArray list = new JSONArray(curriculum.getWeekData());

                        // Reads only the first dayClassCount entries: week01 with a count of 3
                        // shows all three courses, while a count of 2 would drop the third. If the
                        // count is larger than the array, getJSONObject throws JSONException, and
                        // the courses added before it stay in the list.
                        for (int j = 0; j < dayClassCount; j++) { //dayClassCount: 課堂數量

                            //單筆data 放到 JSONObject
                            JSONObject classJson = list.getJSONObject(j);

                            // optString gives an empty string for a missing key, so a partial
                            // entry still shows a row with blank fields.
                            lineSubItemAdapter.add(new Curriculum_Response.weekdata(
                                                   classJson.optString("weekTime", ""),
                                                   classJson.optString("weekName", ""),
                                                   classJson.optString("weekClass", "")));


                        }
                    } catch (JSONException e) {
                        // A malformed day string or too high a count leaves the nested list empty
                        // or partly filled instead of ending the bind with an exception.
                        e.printStackTrace();
                    }


                    //myViewHolder.rliTvWeek控制事件
                    myViewHolder.rliTvWeek.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {

                            // The toggle reads islook at the position captured during binding and
                            // hides or shows only the nested list; the day label stays visible so
                            // it can be tapped again.
                            if(islook[position] == 1){
                                islook[position] = 2;
                                myViewHolder.rliRvItemView.setVisibility(View.GONE);
                            }
                            else{
                                islook[position] = 1;
                                myViewHolder.rliRvItemView.setVisibility(View.VISIBLE);

                            }

                        }
                    });
                }//如果星期裡面沒有課程 關閉View
                else{
                    myViewHolder.rliTvWeek.setVisibility(View.GONE);
                    myViewHolder.rliRvItemView.setVisibility(View.GONE);
                }

            }

        }


        @Override
        public int getItemCount() {

            return setWeekList != null ? setWeekList.size() : 0;
        }


        //定入dataList裡的值
        public void add(Curriculum_Response.curriculumdata data) {

            setWeekList.add(data);
            // Notifies the new last index; for example, the seventh day added after removeAll
            // lands at position 6.
            notifyItemInserted(setWeekList != null ? setWeekList.size() - 1 : 0);
        }


        //清空dataList裡的值
        public void removeAll() {

            // Replaces the list instead of clearing it, and notifyDataSetChanged makes the
            // RecyclerView rebind from the empty list.
            setWeekList = new ArrayList<Curriculum_Response.curriculumdata>();
            notifyDataSetChanged();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            //星期內資料 星期
            TextView rliTvWeek;

            //星期內資料 一周的課程資料
            RecyclerView rliRvItemView;

            //取得位置編號
            public ViewHolder(View itemView) {
                super(itemView);

                // Both ids come from recyclerview_line_item, the layout inflated in
                // onCreateViewHolder.
                rliTvWeek = itemView.findViewById(R.id.rliTvWeek);
                rliRvItemView = itemView.findViewById(R.id.rliRvItemView);
            }
        }
    }


}
