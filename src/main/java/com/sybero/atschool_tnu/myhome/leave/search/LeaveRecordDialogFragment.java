/*
 * Shows a searchable list of leave records in a full-screen dialog, built from eight fixed records
 * held in parallel lists. onCreateDialog finds the views, wires every button to one shared click
 * listener and fills the adapter with all eight records. The search bar's labels hold the current
 * criteria. The year, term and leave pickers and the two date pickers each write their choice into
 * a label, and the Ok button reads those labels back, empties the adapter and re-adds only the
 * records that pass. The Clear button puts every label back to its prompt text, which the matchers
 * treat as no filter.
 */
package com.sybero.atschool_tnu.myhome.leave.search;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.api.atResponseData;
import com.sybero.atschool_tnu.myhome.leave.addleave.LeaveItemDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LeaveRecordDialogFragment extends DialogFragment {

    /**
     * Host activity captured in onAttach; it is the context for the dialog, the adapter and the
     * pickers, and it is cast to FragmentActivity to reach its fragment manager.
     */
    private Activity activity;
    /**
     * The dialog made in onCreateDialog; every view is looked up through it, so it must exist
     * before initComponent runs.
     */
    private Dialog dialog;
    private ConstraintLayout dlrClSearchBar;
    private TextView dleTvBackText, dlrTvTermBtn, dlrTvEndDateBtn, dlrTvStartDateBtn,
            dlrTvStartDateText, dlrTvYearBtn, dlrTvLeaveBtn, dlrTvLeaveText, dlrTvTermText,
            dlrTvEndDateText, dlrTvYearText;
    private TextView dleTvSearchBtn, dlrTvSearchNoAnyData, dlrTvRecordListNoDataMessage;
    private RecyclerView dlrRvRecordListView;
    private SwipeRefreshLayout dlrSrlRecordGroup;
    /**
     * Tracks whether the search bar is shown; each tap on the search button flips this flag
     * together with the bar's visibility.
     */
    private boolean isSearch = false;
    private Button dlrBtnSendOk, dlrBtnSendClear;
    private GridLayoutManager gridLayoutManager;
    private LeaveRecordItemAdapter leaveRecordItemAdapter;
    /**
     * The eight lists are parallel: index i across all of them is one record, assembled by
     * recordAt, so every list needs at least eight entries for the fixed loops of 8.
     */
    private List<String> LeaveYear; //學年
    private List<String> LeaveTerm; //學期
    private List<String> LeaveDate; //日期
    private List<String> LeaveCourse; //課程
    private List<String> LeaveType; //假別
    private List<String> LeaveClassName; //班級
    private List<String> LeaveTeacherName; //導師
    private List<String> ClassNumber; //節次數字

    /**
     * One listener serves all nine views registered in initSetOnClick, branching on the clicked
     * view's id.
     */
    private View.OnClickListener OnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dleTvSearchBtn: //開關搜尋欄位
                    if (isSearch) {
                        isSearch = false;
                        dlrClSearchBar.setVisibility(View.GONE);
                    } else {
                        isSearch = true;
                        dlrClSearchBar.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.dleTvBackText: //關閉視窗
                    dialog.dismiss();
                    break;
                case R.id.dlrTvStartDateBtn: //開始日期選項
                    // A fresh Calendar is made on each tap, so the picker always opens on today's
                    // date rather than on the date chosen last time.
                    final Calendar startCalendar = Calendar.getInstance();
                    DatePickerDialog startDPD = new DatePickerDialog(activity, DatePickerDialog.THEME_HOLO_DARK,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                                    startCalendar.set(Calendar.YEAR, year);
                                    startCalendar.set(Calendar.MONTH, month);
                                    startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                    // DatePicker months are zero-based, hence month + 1; May 5
                                    // 2020 arrives as month 4 and is shown as 2020-5-5, the
                                    // unpadded form that toDayNumber later parses.
                                    dlrTvStartDateText.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                                }
                            }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
                            startCalendar.get(Calendar.DAY_OF_MONTH));
                    startDPD.show();
                    break;
                case R.id.dlrTvEndDateBtn: //結束日期選項
                    // Works like the start picker; the chosen date lands in the end-date label,
                    // which isInDateRange reads as the inclusive upper bound.
                    final Calendar endCalendar = Calendar.getInstance();
                    DatePickerDialog endDPD = new DatePickerDialog(activity, DatePickerDialog.THEME_HOLO_DARK,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                                    endCalendar.set(Calendar.YEAR, year);
                                    endCalendar.set(Calendar.MONTH, month);
                                    endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                    dlrTvEndDateText.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                                }
                            }, endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH),
                            endCalendar.get(Calendar.DAY_OF_MONTH));
                    endDPD.show();
                    break;
                case R.id.dlrTvYearBtn: //各項目選單選項
                    YearItemDialogFragment yearItemDialogFragment = new YearItemDialogFragment();
                    // Needs the host to be a FragmentActivity; the picker is added without a tag
                    // to the activity's fragment manager, not to this fragment's child manager.
                    FragmentManager ItemFM = ((FragmentActivity) activity).getSupportFragmentManager();
                    FragmentTransaction ItemFT = ItemFM.beginTransaction();
                    ItemFT.add(yearItemDialogFragment, "");
                    // Commits even if the activity's state has already been saved, where a plain
                    // commit would throw.
                    ItemFT.commitAllowingStateLoss();
                    // The commit is only scheduled, so setting the listener right after it still
                    // happens before the picker is shown; the chosen year name replaces the year
                    // label text.
                    yearItemDialogFragment.setYearsNameListener(new YearItemDialogFragment.upYearsNameListener() {
                        @Override
                        public void onYearsNameListener(String years_no, String year_name) {
                            dlrTvYearText.setText(year_name);
                        }
                    });
                    break;
                case R.id.dlrTvTermBtn: //各項目選單選項
                    TermItemDialogFragment termItemDialogFragment = new TermItemDialogFragment();
                    FragmentManager TermItemFM = ((FragmentActivity) activity).getSupportFragmentManager();
                    FragmentTransaction TermItemFT = TermItemFM.beginTransaction();
                    TermItemFT.add(termItemDialogFragment, "");
                    TermItemFT.commitAllowingStateLoss();
                    // The chosen term name lands in the term label, the text that isMatch later
                    // compares with each record's term value.
                    termItemDialogFragment.setTermNameListener(new TermItemDialogFragment.upTermNameListener() {
                        @Override
                        public void onTermNameListener(String term_no, String term_name) {
                            dlrTvTermText.setText(term_name);
                        }
                    });
                    break;
                case R.id.dlrTvLeaveBtn: //各項目選單選項
                    LeaveItemDialogFragment leaveItemDialogFragment = new LeaveItemDialogFragment();
                    FragmentManager LeaveFM = ((FragmentActivity) activity).getSupportFragmentManager();
                    FragmentTransaction LeaveFT = LeaveFM.beginTransaction();
                    LeaveFT.add(leaveItemDialogFragment, "");
                    LeaveFT.commitAllowingStateLoss();
                    // The chosen leave name lands in the leave label, which isMatch compares with
                    // each record's leave type, such as 病假.
                    leaveItemDialogFragment.setLeaveNameListener(new LeaveItemDialogFragment.upLeaveNameListener() {
                        @Override
                        public void onLeaveNameListener(String leave_no, String leave_name) {
                            dlrTvLeaveText.setText(leave_name);
                        }
                    });
                    break;
                // Lists only the records matching every criterion; one still at its prompt text
                // (or term 全部) matches all. The date range includes both ends.
                case R.id.dlrBtnSendOk: //依條件搜尋
                    // Empties the list first, so each search starts from nothing instead of adding
                    // to the previous result.
                    leaveRecordItemAdapter.removeAll();
                    // Worked example: with the year label at 108, the leave label at 病假 and both
                    // dates unset, records 0, 2 and 3 pass, so three rows are shown.
                    for (int i = 0; i < 8; i++)
                        if (isMatch(dlrTvYearText, "請選擇年度", LeaveYear.get(i))
                                && isMatch(dlrTvTermText, "請選擇學期", LeaveTerm.get(i))
                                && isMatch(dlrTvLeaveText, "請選擇假別", LeaveType.get(i))
                                && isInDateRange(LeaveDate.get(i)))
                            leaveRecordItemAdapter.add(recordAt(i));
                    // Shows the no-result message only when no record passed; the next search that
                    // finds a record hides it again.
                    dlrTvSearchNoAnyData.setVisibility(leaveRecordItemAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                    break;
                case R.id.dlrBtnSendClear: //回復預設搜尋
                    // Restores the prompt texts that isMatch and isInDateRange read as no filter;
                    // the list keeps the last result until Ok is pressed again.
                    dlrTvYearText.setText("請選擇年度");
                    dlrTvTermText.setText("請選擇學期");
                    dlrTvLeaveText.setText("請選擇假別");
                    dlrTvStartDateText.setText("請選取日期");
                    dlrTvEndDateText.setText("請選取日期");
                    break;
            }
        }
    };

    /**
     * Returns true when the label still shows its prompt or reads 全部, meaning no filter; otherwise
     * it needs an exact text match. For example, a year label of 109 matches records 4 to 7 only.
     */
    private boolean isMatch(TextView label, String prompt, String value) {
        String text = label.getText().toString();
        return prompt.equals(text) || "全部".equals(text) || text.equals(value);
    }

    /**
     * Record dates ("2019/04/05") and picked dates ("2019-4-5") are compared as yyyymmdd numbers.
     */
    private boolean isInDateRange(String date) {
        // A bound still at its prompt text leaves that side of the range open, so with both bounds
        // unset every record passes.
        String start = dlrTvStartDateText.getText().toString();
        String end = dlrTvEndDateText.getText().toString();
        int day = toDayNumber(date);
        // Both bounds are inclusive: an end date of 2019-6-15 becomes 20190615 and still keeps the
        // record dated 2019/06/15.
        return ("請選取日期".equals(start) || day >= toDayNumber(start))
                && ("請選取日期".equals(end) || day <= toDayNumber(end));
    }

    /**
     * Splits on either - or / and packs the parts as year*10000 + month*100 + day. Both 2019/04/05
     * and 2019-4-5 give 20190405, so plain integer order matches calendar order. A string without
     * three numeric parts throws, which is why the callers test for the prompt text first.
     */
    private int toDayNumber(String date) {
        String[] parts = date.split("[-/]");
        return Integer.parseInt(parts[0]) * 10000 + Integer.parseInt(parts[1]) * 100 + Integer.parseInt(parts[2]);
    }

    /*第 i 筆請假記錄*/
    private atResponseData.LeaveRecordItems recordAt(int i) {
        // Reads index i from all eight parallel lists, so i must be below every list's size.
        return new atResponseData.LeaveRecordItems(LeaveYear.get(i), LeaveTerm.get(i),
                LeaveDate.get(i), LeaveCourse.get(i), LeaveType.get(i),
                LeaveClassName.get(i), LeaveTeacherName.get(i), ClassNumber.get(i));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; the framework attaches the
        // fragment before it calls onCreateDialog, so the field is set in time.
        activity = (Activity) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The content view must be set before initComponent, which finds every view inside it;
        // initSetOnClick and initSetAdapter then use those views, so the order of the three calls
        // matters.
        dialog = new Dialog(activity, R.style.ATDialogFragment);
        dialog.setContentView(R.layout.dialogfragment_leave_record);
        initComponent();
        initSetOnClick();
        initSetAdapter();


        return dialog;
    }

    private void initSetAdapter() {
        // Entry i of each list below belongs to the same record; for example, index 0 is year 108,
        // term 1, 2019/04/05, 病假, period 2.
        LeaveYear = new ArrayList<>();
        LeaveYear.add("108");
        LeaveYear.add("108");
        LeaveYear.add("108");
        LeaveYear.add("108");
        LeaveYear.add("109");
        LeaveYear.add("109");
        LeaveYear.add("109");
        LeaveYear.add("109");

        LeaveTerm = new ArrayList<>();
        LeaveTerm.add("1");
        LeaveTerm.add("1");
        LeaveTerm.add("1");
        LeaveTerm.add("2");
        LeaveTerm.add("2");
        LeaveTerm.add("2");
        LeaveTerm.add("1");
        LeaveTerm.add("1");

        LeaveDate = new ArrayList<>();
        LeaveDate.add("2019/04/05");
        LeaveDate.add("2019/05/11");
        LeaveDate.add("2019/06/15");
        LeaveDate.add("2019/09/21");
        LeaveDate.add("2019/10/07");
        LeaveDate.add("2019/12/17");
        LeaveDate.add("2020/05/05");
        LeaveDate.add("2020/06/13");

        LeaveCourse = new ArrayList<>();
        LeaveCourse.add("光電半導體元件導論");
        LeaveCourse.add("微積分");
        LeaveCourse.add("程式設計");
        LeaveCourse.add("統計學");
        LeaveCourse.add("初等會計");
        LeaveCourse.add("企業概論");
        LeaveCourse.add("初階日文");
        LeaveCourse.add("藝術概論");

        LeaveType = new ArrayList<>();
        LeaveType.add("病假");
        LeaveType.add("事假");
        LeaveType.add("病假");
        LeaveType.add("病假");
        LeaveType.add("公假");
        LeaveType.add("病假");
        LeaveType.add("公假");
        LeaveType.add("事假");

        LeaveClassName = new ArrayList<>();
        LeaveClassName.add("資通二甲");
        LeaveClassName.add("資通二甲");
        LeaveClassName.add("財經二乙");
        LeaveClassName.add("財經二甲");
        LeaveClassName.add("資通二甲");
        LeaveClassName.add("資通二甲");
        LeaveClassName.add("語文三甲");
        LeaveClassName.add("語文二乙");

        LeaveTeacherName = new ArrayList<>();
        LeaveTeacherName.add("王老師");
        LeaveTeacherName.add("葉老師");
        LeaveTeacherName.add("林老師");
        LeaveTeacherName.add("陳老師");
        LeaveTeacherName.add("李老師");
        LeaveTeacherName.add("黃老師");
        LeaveTeacherName.add("柯老師");
        LeaveTeacherName.add("金老師");

        ClassNumber = new ArrayList<>();
        ClassNumber.add("2");
        ClassNumber.add("5");
        ClassNumber.add("3");
        ClassNumber.add("6");
        ClassNumber.add("3");
        ClassNumber.add("7");
        ClassNumber.add("4");
        ClassNumber.add("7");

        leaveRecordItemAdapter = new LeaveRecordItemAdapter(activity);
        // A grid with a single column lays the rows out as one vertical list.
        gridLayoutManager = new GridLayoutManager(activity, 1);
        dlrRvRecordListView.setLayoutManager(gridLayoutManager);
        dlrRvRecordListView.setNestedScrollingEnabled(false);
        dlrRvRecordListView.setItemAnimator(new DefaultItemAnimator());
        dlrRvRecordListView.setAdapter(leaveRecordItemAdapter);
        // The adapter is emptied before the loop adds all eight records, so the first view shows
        // every record exactly once.
        leaveRecordItemAdapter.removeAll();

        for (int i = 0; i < 8; i++)
            leaveRecordItemAdapter.add(recordAt(i));
    }

    private void initSetOnClick() {
        // Every clickable view shares the OnClick listener; a view added here also needs a case in
        // its switch, or its clicks do nothing.
        dleTvSearchBtn.setOnClickListener(OnClick);
        dleTvBackText.setOnClickListener(OnClick);
        dlrBtnSendOk.setOnClickListener(OnClick);
        dlrBtnSendClear.setOnClickListener(OnClick);
        dlrTvStartDateBtn.setOnClickListener(OnClick);
        dlrTvEndDateBtn.setOnClickListener(OnClick);
        dlrTvYearBtn.setOnClickListener(OnClick);
        dlrTvTermBtn.setOnClickListener(OnClick);
        dlrTvLeaveBtn.setOnClickListener(OnClick);
    }

    private void initComponent() {
        dlrClSearchBar = dialog.findViewById(R.id.dlrClSearchBar);
        dleTvBackText = dialog.findViewById(R.id.dleTvBackText);
        dleTvSearchBtn = dialog.findViewById(R.id.dleTvSearchBtn);
        dlrRvRecordListView = dialog.findViewById(R.id.dlrRvRecordListView);
        dlrTvRecordListNoDataMessage = dialog.findViewById(R.id.dlrTvRecordListNoDataMessage);
        dlrSrlRecordGroup = dialog.findViewById(R.id.dlrSrlRecordGroup);
        dlrTvSearchNoAnyData = dialog.findViewById(R.id.dlrTvSearchNoAnyData);
        dlrBtnSendOk = dialog.findViewById(R.id.dlrBtnSendOk);
        dlrBtnSendClear = dialog.findViewById(R.id.dlrBtnSendClear);
        dlrTvYearText = dialog.findViewById(R.id.dlrTvYearText);
        dlrTvTermText = dialog.findViewById(R.id.dlrTvTermText);
        dlrTvLeaveText = dialog.findViewById(R.id.dlrTvLeaveText);
        dlrTvStartDateText = dialog.findViewById(R.id.dlrTvStartDateText);
        dlrTvEndDateText = dialog.findViewById(R.id.dlrTvEndDateText);
        dlrTvStartDateBtn = dialog.findViewById(R.id.dlrTvStartDateBtn);
        dlrTvEndDateBtn = dialog.findViewById(R.id.dlrTvEndDateBtn);
        dlrTvYearBtn = dialog.findViewById(R.id.dlrTvYearBtn);
        dlrTvTermBtn = dialog.findViewById(R.id.dlrTvTermBtn);
        dlrTvLeaveBtn = dialog.findViewById(R.id.dlrTvLeaveBtn);
        // Disabling the refresh layout keeps the pull-to-refresh gesture from ever firing for this
        // list.
        dlrSrlRecordGroup.setEnabled(false);
    }
}
