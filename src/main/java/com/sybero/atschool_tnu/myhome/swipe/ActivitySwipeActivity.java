/*
 * Runs a sign-in and sign-out screen. The user picks an activity from a dialog fragment, enters a
 * code, and taps sign-in or sign-out, which adds a timestamped record to three in-memory lists
 * that are then replayed into the list adapter. Taps arrive through throttled RxBinding click
 * streams. Their consumers set tempSign, run checkValue, and on success call ViewAdapter. These
 * steps share tempClassName (set by the dialog callback), tempSign ("1" or "2") and
 * isCheckInputText, which the focus listener sets so later taps know to hide the keyboard.
 */
package com.sybero.atschool_tnu.myhome.swipe;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.api.atResponseData;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * 刷卡畫面
 */
public class ActivitySwipeActivity extends AppCompatActivity {

    //<editor-fold desc="定義全域變數">
    private TextView asTvTimeData,
            asTvBackText,
            asTvClassName,
            asTvNextClass,
            asTvClickClearInput,
            asTvNotAnyRecordText;
    /**
     * The code field is only tested for being non-empty; its text is not read anywhere in this
     * class.
     */
    private EditText asEtCaptcha;
    private Button asTvSignInBtn,
            asTvSignOutBtn;
    private GridLayoutManager gridLayoutManager;
    private ActivitySwipeAdpter activitySwipeAdpter;
    private RecyclerView asRvListView;
    /**
     * These are parallel lists: index i in each of the three describes the same record, so every
     * record appends to all three together.
     */
    private List<String> className,
            classTime,
            SignType;
    //</editor-fold>
    //<editor-fold desc="定義變數">
    private String tempWeek;
    /**
     * Set to true the first time the code field gains focus and never set back. From then on every
     * button and background tap hides the keyboard.
     */
    private boolean isCheckInputText = false;   //輸入框是否取得過焦點
    private int tempSize = 0;
    private boolean isInput = true;
    /**
     * tempClassName stays "" until the dialog reports a choice, and checkValue treats "" as no
     * activity chosen. tempSign is overwritten by each sign button before ViewAdapter reads it.
     */
    private String tempClassName = "", tempSign = "1";  //暫存活動名稱/簽到(1)簽退(2)
    //</editor-fold>

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe);
        // initComponent must run first, because initOnClick and initSetAdapter both use the views
        // it looks up.
        initComponent();
        initOnClick();
        initSetAdapter();
    }

    //<editor-fold desc="初始化Adapter and List">
    private void initSetAdapter() {
        activitySwipeAdpter = new ActivitySwipeAdpter(this);
        // A span count of 1 lays the records out as a single vertical column.
        gridLayoutManager = new GridLayoutManager(this, 1);
        asRvListView.setLayoutManager(gridLayoutManager);
        asRvListView.setNestedScrollingEnabled(false);
        asRvListView.setItemAnimator(new DefaultItemAnimator());
        asRvListView.setAdapter(activitySwipeAdpter);
        // On a fresh adapter this only swaps in another empty list, matching the empty lists
        // created below.
        activitySwipeAdpter.removeAll();

        className = new ArrayList<>();
        classTime = new ArrayList<>();
        SignType = new ArrayList<>();
    }
    //</editor-fold>

    //<editor-fold desc="初始化點擊事件">
    private void initOnClick() {
        //<editor-fold desc="返回鍵">
        RxView.clicks(asTvBackText).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(asTvBackTextClick);//回上一頁
        //</editor-fold>
        //<editor-fold desc="點甚麼還原鍵盤">
        RxView.clicks(asTvClickClearInput).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(asTvClickClearInputClick);//點甚麼還原鍵盤
        //</editor-fold>
        //<editor-fold desc="選擇活動">
        RxView.clicks(asTvNextClass).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(asTvNextClassClick);//選擇活動
        //</editor-fold>
        //<editor-fold desc="簽到">
        RxView.clicks(asTvSignInBtn).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(asTvSignInBtnClick);//簽到
        //</editor-fold>
        //<editor-fold desc="簽退">
        RxView.clicks(asTvSignOutBtn).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(asTvSignOutBtnClick);//簽退
        //</editor-fold>
    }
    //</editor-fold>

    //<editor-fold desc="Adapter加入值">
    private void ViewAdapter() {
        // Duplicate check: isInput turns false if an earlier record has the same activity name and
        // the same sign type. For example, a second sign-in to "A" is dropped, but a sign-out from
        // "A" after a sign-in is still added. A dropped tap shows no message.
        isInput = true;
        tempSize = className.size();
        if (tempSize > 0) {
            for (int i = 0; i < tempSize; i++) {
                if (className.get(i).equals(tempClassName)) {
                    if ("1".equals(tempSign)) {
                        if ("簽到".equals(SignType.get(i))) {
                            isInput = false;
                        }
                    } else {
                        if ("簽退".equals(SignType.get(i))) {
                            isInput = false;
                        }
                    }
                }
            }
        }
        if (isInput) {
            // The adapter is cleared and then rebuilt from all three lists rather than given one
            // new row, so its rows always mirror the lists in insertion order.
            activitySwipeAdpter.removeAll();
            className.add(tempClassName);
            Calendar calendar = Calendar.getInstance();
            // MONTH is 0-based, hence the +1. Fields are not zero-padded, so hour 9, minute 5,
            // second 3 give "9:5:3".
            String classtime = calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DATE)
                    + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND);
            classTime.add(classtime);
            if ("1".equals(tempSign)) {
                SignType.add("簽到");
            } else {
                SignType.add("簽退");
            }
            tempSize = className.size();
            if (tempSize > 0) {
                for (int i = 0; i < tempSize; i++) {
                    activitySwipeAdpter.add(new atResponseData.ClassRecordItems(className.get(i), classTime.get(i), SignType.get(i)));
                }
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="檢查必填欄位有沒有填">
    private String checkValue() {
        // Codes are checked in priority order: a missing code is reported before a missing
        // activity.
        String checkResult; //檢查項，字串 1:沒填驗證碼 2:沒選課程 3:正常

        if (asEtCaptcha.length() < 1) {
            checkResult = "1";
        } else if ("".equals(tempClassName)) {
            checkResult = "2";
        } else {
            checkResult = "3";
        }
        return checkResult;
    }
    //</editor-fold>

    //<editor-fold desc="初始化元件">
    private void initComponent() {
        //<editor-fold desc="宣告全域變數">
        asTvTimeData = findViewById(R.id.asTvTimeData);
        asTvBackText = findViewById(R.id.asTvBackText);
        asEtCaptcha = findViewById(R.id.asEtCaptcha);
        asTvNextClass = findViewById(R.id.asTvNextClass);
        asTvClassName = findViewById(R.id.asTvClassName);
        asTvClickClearInput = findViewById(R.id.asTvClickClearInput);
        asTvSignInBtn = findViewById(R.id.asTvSignInBtn);
        asTvSignOutBtn = findViewById(R.id.asTvSignOutBtn);
        asRvListView = findViewById(R.id.asRvListView);
        asTvNotAnyRecordText = findViewById(R.id.asTvNotAnyRecordText);
        //</editor-fold>
        //<editor-fold desc="記錄輸入框是否取得焦點">
        asEtCaptcha.setOnFocusChangeListener(asEtCaptchaListener);
        //</editor-fold>
        asTvNotAnyRecordText.setVisibility(View.VISIBLE);
        // The header is computed once, when the screen is created, and does not tick afterwards.
        Calendar mCal = Calendar.getInstance();
        int year = mCal.get(Calendar.YEAR);
        int month = mCal.get(Calendar.MONTH) + 1;
        int day = mCal.get(Calendar.DAY_OF_MONTH);
        int dayofweek = mCal.get(Calendar.DAY_OF_WEEK);
        int hour = mCal.get(Calendar.HOUR_OF_DAY);//時
        int min = mCal.get(Calendar.MINUTE);//分
        int sec = mCal.get(Calendar.SECOND);//秒
        // Converts the Gregorian year to a Minguo-calendar year by subtracting 1911; for example,
        // 2000 gives 89.
        int taiwan_year = year - 1911;
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so all seven values Calendar returns
        // are covered.
        switch (dayofweek) {
            case 1:
                tempWeek = "星期日";
                break;
            case 2:
                tempWeek = "星期一";
                break;
            case 3:
                tempWeek = "星期二";
                break;
            case 4:
                tempWeek = "星期三";
                break;
            case 5:
                tempWeek = "星期四";
                break;
            case 6:
                tempWeek = "星期五";
                break;
            case 7:
                tempWeek = "星期六";
                break;
        }

        String temp = "民國" + taiwan_year + "年" + month + "月" + day + "日  " + tempWeek + " " + hour + ":" + min + ":" + sec;
        asTvTimeData.setText(temp);
    }
    //</editor-fold>

    //<editor-fold desc="錯誤訊息通知">
    private void showErrorMessage(String errorMessage) {
        // The single button only dismisses the dialog. Its colour is set after show(), because
        // AlertDialog.getButton returns the button only once the dialog has been created.
        new AlertDialog.Builder(this)
                .setMessage(errorMessage)
                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show().getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(ActivitySwipeActivity.this, R.color.button_04a99d));
    }
    //</editor-fold>

    //<editor-fold desc="RxJava">
    //<editor-fold desc="簽到">
    private Consumer<? super Unit> asTvSignInBtnClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // getCurrentFocus supplies the window token for hiding the keyboard.
            if (isCheckInputText) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Must be set before checkValue and ViewAdapter, because ViewAdapter uses it both for
            // the duplicate check and to choose the label it stores.
            tempSign = "1";
            switch (checkValue()) {
                case "1"://沒填驗證碼
                    showErrorMessage("沒有填寫驗證碼");
                    break;
                case "2"://沒選課程
                    showErrorMessage("沒有選取活動");
                    break;
                case "3"://正常
                    // The empty-state text, visible since initComponent, is replaced by the list
                    // once the first valid tap arrives.
                    asTvNotAnyRecordText.setVisibility(View.GONE);
                    asRvListView.setVisibility(View.VISIBLE);
                    ViewAdapter();
                    break;
            }
        }
    };
    //</editor-fold>
    //<editor-fold desc="簽退">
    private Consumer<? super Unit> asTvSignOutBtnClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            if (isCheckInputText) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Same flow as sign-in, except that "2" makes ViewAdapter store and check sign-out
            // records.
            tempSign = "2";
            switch (checkValue()) {
                case "1"://沒填驗證碼
                    showErrorMessage("沒有填寫驗證碼");
                    break;
                case "2"://沒選課程
                    showErrorMessage("沒有選取活動");
                    break;
                case "3"://正常
                    asTvNotAnyRecordText.setVisibility(View.GONE);
                    asRvListView.setVisibility(View.VISIBLE);
                    ViewAdapter();
                    break;
            }
        }
    };
    //</editor-fold>
    //<editor-fold desc="選擇活動">
    private Consumer<? super Unit> asTvNextClassClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // A new dialog fragment is added on each tap. Since commit only schedules the
            // transaction, the listener below is attached before the dialog can report a choice.
            SelectActivityDialogFragment sdf = new SelectActivityDialogFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(sdf, "");
            fragmentTransaction.commitAllowingStateLoss();
            sdf.setActivityNameListener(new SelectActivityDialogFragment.upActivityNameListener() {
                @Override
                public void onActivityNameListener(String activityId, String activityName) {
                    // Only the name is kept; activityId is ignored. Picking again replaces
                    // tempClassName, so later taps apply to the new activity while earlier records
                    // remain listed.
                    asTvClassName.setText(activityName);
                    tempClassName = activityName;
                }
            });
        }
    };
    //</editor-fold>
    //<editor-fold desc="EditText點甚麼還原鍵盤">
    private Consumer<? super Unit> asTvClickClearInputClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // Tapping the background area dismisses the keyboard, but only after the code field
            // has been focused at least once.
            if (isCheckInputText) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    };
    //</editor-fold>
    //<editor-fold desc="回上頁">
    private Consumer<? super Unit> asTvBackTextClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // Closing the screen discards every record, since they are held only in this
            // activity's lists.
            finish();
        }
    };
    //</editor-fold>
    //<editor-fold desc="記錄驗證碼輸入框是否取得焦點">
    private View.OnFocusChangeListener asEtCaptchaListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only gaining focus is recorded; losing focus leaves the flag set.
            if (hasFocus) {
                isCheckInputText = true;
            }
        }
    };
    //</editor-fold>
    //</editor-fold>

}
