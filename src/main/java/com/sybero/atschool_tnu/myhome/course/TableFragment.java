/*
 * Builds a fixed weekly timetable grid inside a TableLayout once the fragment's view exists.
 * onAttach keeps the host Activity, which serves as the Context for every row and cell created
 * later. onCreateView inflates the layout and onViewCreated first looks up the table and then
 * fills it, so initComponent must run before setTableView. Period labels and course texts come
 * from hard-coded arrays and refresh does nothing, so the table stays as first built.
 */
package com.sybero.atschool_tnu.myhome.course;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.base.ATFragment;

public class TableFragment extends ATFragment {

    //Component
    private TextView periodCell, ftvTvTableTime; //作用:建立表格上每個文字方塊
    private TableLayout ftvTlTable;
    /**
     * Kept from onCreateView so initComponent can find child views; it is the same view later
     * passed to onViewCreated.
     */
    private View view;

    //Variable
    private Activity activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Assumes the host is an Activity; any other Context type throws ClassCastException here.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_table_view, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: setTableView adds rows to ftvTlTable, which is null until initComponent
        // has looked it up.
        initComponent();
        setTableView();
    }

    @Override
    public void refresh() { }

    /**
     * Builds 14 rows of 8 cells. Column 0 shows the period label and columns 1 to 7 (Monday to
     * Sunday) show that period's course from str_table_con, which holds 7 texts per period.
     */
    private void setTableView(){
        //時間表
        /*填入資料*/
        //時間資料
        String str_period[] = {"第1節\n08:10\n|\n09:00", "第2節\n09:10\n|\n10:00", "第3節\n10:10\n|\n11:00", "第4節\n11:10\n|\n12:00",
                "第5節\n12:10\n|\n13:00", "第6節\n13:10\n|\n14:00", "第7節\n14:10\n|\n15:00", "第8節\n15:10\n|\n16:00",
                "第9節\n16:10\n|\n17:00", "第10節\n17:10\n|\n18:00", "第11節\n18:10\n|\n19:00", "第12節\n19:10\n|\n20:00",
                "第13節\n20:10\n|\n21:00", "第14節\n21:10\n|\n22:00"};
        // Flat row-major grid of 14 periods × 7 days, so it needs 14 × 7 = 98 entries or the inner
        // loop reads past its end; an empty string leaves that slot blank.
        String str_table_con[] = {"", "08:10-09:00(週二)\n統計學\n\n仁305", "", "", "", "", "",
                                  "09:10-10:00(週一)\n光學半導體元件導論\n\n忠405", "09:10-10:00(週二)\n統計學\n\n仁305", "", "09:10-10:00(週四)\n微積分\n\n仁202",
                "", "", "", "", "", "10:10-11:00(週三)\n光學半導體元件導論\n\n忠405", "", "", "", "", "", "",
                "11:10-12:00(週三)\n企業概論\n\n忠205", "", "11:10-12:00(週五)\n微積分\n\n仁202",
                "", "", "", "", "", "", "", "", "", "", "", "",
                "13:10-14:00(週四)\n企業概論\n\n忠205", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};

        // Stretching makes all eight columns share the row width rather than sizing each column to
        // its text.
        ftvTlTable.setStretchAllColumns(true);
        for (int time = 0; time < 14; time++) {
            TableRow tableRow = new TableRow(activity);
            tableRow.setBackgroundColor(Color.rgb(222, 220, 210));
            for (int col = 0; col < 8; col++){
                periodCell = new TextView(activity);
                periodCell.setBackgroundResource(R.drawable.button_black_ffbd9d_radius4);
                periodCell.setGravity(Gravity.CENTER);
                // setWidth and setHeight take pixels while setTextSize takes scaled sp, so cell
                // proportions vary with screen density.
                periodCell.setWidth(80);
                periodCell.setHeight(215);
                periodCell.setTextSize(12);
                if (col == 0){//上課時間
                    periodCell.setText(str_period[time]);
                    tableRow.addView(periodCell);
                }
                else{//課程內容
                    TextView courseCell = new TextView(activity);
                    courseCell.setHeight(215);
                    courseCell.setTextSize(12);
                    courseCell.setGravity(Gravity.CENTER);
                    courseCell.setBackgroundResource(R.drawable.button_black_ffffff_radius4);
                    // Column 0 is the period label, so the day offset is col - 1; for example time
                    // 1 and col 2 give index 1 * 7 + 2 - 1 = 8, which is the Tuesday 09:10 course.
                    courseCell.setText(str_table_con[time * 7 + col - 1]);
                    tableRow.addView(courseCell);
                }
            }
            // Each row fills the table width and takes the height of its tallest cell.
            ftvTlTable.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private void initComponent(){
        ftvTvTableTime = view.findViewById(R.id.ftvTvTableTime);
        ftvTlTable = view.findViewById(R.id.ftvTlTable);
    }
}
