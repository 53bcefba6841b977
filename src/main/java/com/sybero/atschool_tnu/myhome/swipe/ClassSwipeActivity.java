/*
 * Drives a screen where the user picks a class, types a captcha and taps sign-in or sign-out, and
 * each accepted tap is appended as a timestamped row to lists held in memory. Clicks arrive
 * through RxBinding streams that are throttled per button. The sign buttons set tempSign and run
 * checkValue, then either show an AlertDialog or call ViewAdapter. The chosen class comes back
 * from SelectClassDialogFragment through a listener that writes tempClassName. Three parallel
 * lists hold the records, and ViewAdapter rebuilds ClassSwipeAdpter from them after each accepted
 * entry.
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
import androidx.fragment.app.FragmentManager;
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
 * 課堂簽到/退
 * <p>
 * 功能: 可以依照課堂輸入驗證碼簽到/退
 */

public class ClassSwipeActivity extends AppCompatActivity {

    /*
     * Fields/View
     * */
    private TextView acsTvBackText, acsTvClassName, acsTvClickClearInput, acsTvNextClass;
    private TextView acsTvNotAnyRecordText, acsTvTimeData;
    private Button acsTvSignInBtn, acsTvSignOutBtn;

    private EditText acsEtCaptcha;
    private RecyclerView acsRvListView;
    private GridLayoutManager gridLayoutManager;
    private ClassSwipeAdpter classSwipeAdpter;

    /*
     * Fields/Variable
     * */
    private String tempSign, tempClassName, tempWeek;
    /**
     * Becomes true the first time the captcha field gains focus and is never reset; the click
     * handlers hide the soft keyboard only after that has happened.
     */
    private boolean isCheckInputText = false;
    /**
     * Parallel lists: index i of className, classTime and SignType together form one record, so
     * all three must always be appended together, as ViewAdapter does.
     */
    private List<String> className, classTime;
    private List<String> SignType;

    /**
     * Scratch values for ViewAdapter: tempSize caches a list size and isInput says whether the
     * pending entry may be added.
     */
    private int tempSize = 0;
    private boolean isInput = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_swipe);

        /* Internal Private Fields */
        tempClassName = "";
        // "1" means sign-in and "2" means sign-out; each sign button overwrites this before
        // validation.
        tempSign = "1";
        // Views must be looked up first, because initOnClick subscribes to them and initSetAdapter
        // attaches the adapter to acsRvListView.
        initComponent();
        initOnClick();
        initSetAdapter();
    }

    private void initSetAdapter() {
        classSwipeAdpter = new ClassSwipeAdpter(this);
        gridLayoutManager = new GridLayoutManager(this, 1);

        acsRvListView.setLayoutManager(gridLayoutManager);
        acsRvListView.setNestedScrollingEnabled(false);
        acsRvListView.setItemAnimator(new DefaultItemAnimator());
        acsRvListView.setAdapter(classSwipeAdpter);

        classSwipeAdpter.removeAll();

        className = new ArrayList<>();
        classTime = new ArrayList<>();
        SignType = new ArrayList<>();
    }

    /*
     * 同一課堂已有相同類型的簽到/退紀錄時不再新增
     * */
    private void ViewAdapter() {
        // Reset on every call so that a block from an earlier attempt does not carry over.
        isInput = true;
        tempSize = className.size();
        if (tempSize > 0) {
            // A record blocks the new entry only when its class matches and its type equals the
            // requested one, because the else pairs with the inner sign check; with records [A
            // 簽到], a sign-out for A is added but a second sign-in for A is not.
            for (int i = 0; i < tempSize; i++)
                if (className.get(i).equals(tempClassName)) if ("1".equals(tempSign)) {
                    if ("簽到".equals(SignType.get(i))) isInput = false;
                } else if ("簽退".equals(SignType.get(i))) isInput = false;
        }

        /*新增一筆紀錄並重新填入列表*/
        if (isInput) {
            // The adapter is cleared and refilled from all three lists, so its rows always mirror
            // them in insertion order.
            classSwipeAdpter.removeAll();
            className.add(tempClassName);
            Calendar c = Calendar.getInstance();
            // Fields are not zero-padded and the month is shifted from Calendar's zero-based
            // value, so month index 2 is written as 3 and 9:05:03 is written as 9:5:3.
            String tempAllTime = c.get(Calendar.YEAR) + "/" + (c.get(Calendar.MONTH) + 1) + "/" +
                    c.get(Calendar.DAY_OF_MONTH) + " " + c.get(Calendar.HOUR_OF_DAY) + ":" +
                    c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND);
            classTime.add(tempAllTime);
            if ("1".equals(tempSign)) {
                SignType.add("簽到");
            } else {
                SignType.add("簽退");
            }

            tempSize = className.size();
            if (tempSize > 0) {
                for (int i = 0; i < tempSize; i++)
                    classSwipeAdpter.add(
                            new atResponseData.ClassRecordItems(className.get(i),
                                    classTime.get(i),
                                    SignType.get(i)));
            }
        }
    }

    /**
     * 設定按鈕事件 RxBinding
     */
    private void initOnClick() {
        // throttleFirst passes the first click and drops further clicks on that view within the
        // window: 1000 ms for the back and sign buttons, 300 ms for the others.
        RxView.clicks(acsTvBackText).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(acsTvBackTextClick);
        RxView.clicks(acsTvClickClearInput).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(acsTvClickClearInputClick);
        RxView.clicks(acsTvNextClass).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(acsTvNextClassClick);
        RxView.clicks(acsTvSignInBtn).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(acsTvSignInBtnClick);
        RxView.clicks(acsTvSignOutBtn).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(acsTvSignOutBtnClick);
    }

    /**
     * Sign-out path; it matches sign-in except that it sets tempSign to "2" before validation, so
     * ViewAdapter records 簽退 and checks for an existing 簽退.
     */
    private Consumer<? super Unit> acsTvSignOutBtnClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // Hides the keyboard opened for the captcha field before any dialog appears; this step
            // is skipped until that field has had focus.
            if (isCheckInputText) {
                InputMethodManager inputManger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManger.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            tempSign = "2";
            // Cases follow checkValue's codes; on "3" the placeholder text is hidden and the list
            // is shown before the record is added.
            switch (checkValue()) {
                case "1":
                    showErrorMessage("沒有填寫驗證碼");
                    break;
                case "2":
                    showErrorMessage("沒有選取課堂");
                    break;
                case "3":
                    acsTvNotAnyRecordText.setVisibility(View.GONE);
                    acsRvListView.setVisibility(View.VISIBLE);
                    ViewAdapter();
                    break;
            }
        }
    };

    /**
     * Sign-in path: tempSign "1" makes ViewAdapter record 簽到 and look for an existing 簽到 on the
     * same class.
     */
    private Consumer<? super Unit> acsTvSignInBtnClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            if (isCheckInputText) {
                InputMethodManager inputManger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManger.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            tempSign = "1";
            switch (checkValue()) {
                case "1":
                    showErrorMessage("沒有填寫驗證碼");
                    break;
                case "2":
                    showErrorMessage("沒有選取課堂");
                    break;
                case "3":
                    acsTvNotAnyRecordText.setVisibility(View.GONE);
                    acsRvListView.setVisibility(View.VISIBLE);
                    ViewAdapter();
                    break;
            }
        }
    };

    /**
     * Opens the class picker as a dialog fragment; commitAllowingStateLoss schedules the add
     * rather than running it at once, and does not throw if state was already saved.
     */
    private Consumer<? super Unit> acsTvNextClassClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            SelectClassDialogFragment selectClassDialogFragment = new SelectClassDialogFragment();
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(selectClassDialogFragment, "");
            ft.commitAllowingStateLoss();
            // The chosen name is shown in acsTvClassName and stored in tempClassName, which
            // checkValue requires to be non-empty; the class number is not used.
            selectClassDialogFragment.setClassNameListener(new SelectClassDialogFragment.upClassNameListener() {
                @Override
                public void onClassNameListener(String classNumber, String className) {
                    acsTvClassName.setText(className);
                    tempClassName = className;
                }
            });
        }
    };

    private Consumer<? super Unit> acsTvClickClearInputClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // Hides the soft keyboard once the captcha field has had focus.
            if (isCheckInputText) {
                InputMethodManager inputManger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManger.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    };

    private Consumer<? super Unit> acsTvBackTextClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            finish();
        }
    };

    /**
     * Returns a code rather than a boolean: "1" when the captcha field is empty, "2" when no class
     * is chosen, and "3" when both are set. The captcha check runs first, so when both are missing
     * the result is "1".
     */
    private String checkValue() {
        if (acsEtCaptcha.length() < 1)
            return "1";
        if ("".equals(tempClassName))
            return "2";
        return "3";
    }

    private void initComponent() {
        acsTvBackText = findViewById(R.id.acsTvBackText);
        acsEtCaptcha = findViewById(R.id.acsEtCaptcha);
        acsTvNextClass = findViewById(R.id.acsTvNextClass);
        acsTvClassName = findViewById(R.id.acsTvClassName);
        acsTvClickClearInput = findViewById(R.id.acsTvClickClearInput);
        acsTvNotAnyRecordText = findViewById(R.id.acsTvNotAnyRecordText);
        acsTvSignInBtn = findViewById(R.id.acsTvSignInBtn);
        acsTvSignOutBtn = findViewById(R.id.acsTvSignOutBtn);
        acsRvListView = findViewById(R.id.acsRvListView);
        acsTvTimeData = findViewById(R.id.acsTvTimeData);
        // The focus listener sets isCheckInputText, so later clicks know the keyboard may be
        // showing.
        acsEtCaptcha.setOnFocusChangeListener(acsEtCaptchaTouchListener);
        acsTvNotAnyRecordText.setVisibility(View.VISIBLE);

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int date = c.get(Calendar.DATE);
        int weekOfday = c.get(Calendar.DAY_OF_WEEK);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        // Converts the Gregorian year to the Republic of China (民國) era year by subtracting 1911.
        year = year - 1911;

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so each case maps to the matching
        // Chinese weekday name.
        switch (weekOfday) {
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

        // The date label is built once here and only this method sets it; its time fields are
        // unpadded, as in ViewAdapter.
        String tempAllData = "民國" + year + "年" + month + "月" + date + "日" + "  " + tempWeek +
                " " + hour + ":" + minute + ":" + second;
        acsTvTimeData.setText(tempAllData);
    }

    private void showErrorMessage(String content) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(content)
                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    // The empty handler leaves closing to AlertDialog's default behaviour, which
                    // dismisses the dialog when a button is clicked.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
        // getButton returns the button only after show(), so the colour is applied to the shown
        // dialog rather than through the builder.
        Button btnPositive = dialog.getButton(dialog.BUTTON_POSITIVE);
        btnPositive.setTextColor(ContextCompat.getColor(this, R.color.button_04a99d));
    }

    private View.OnFocusChangeListener acsEtCaptchaTouchListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                isCheckInputText = true;
            }
        }
    };
}
