/*
 * Shows an account screen with a back link, start and end date pickers and a one-column list of
 * account rows. onCreate looks up the views first, then wires throttled click handlers, then fills
 * the list; both later steps use the view fields set by initComponent, so that order matters. The
 * list is built from six parallel in-code string lists, one per column, combined row by row into
 * AccountItems and handed to AccountItemAdapter. Each date button opens a picker on today's date
 * and writes the chosen date into its matching text view; the chosen dates do not affect the list.
 */
package com.sybero.atschool_tnu.myhome.account;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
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

public class AccountMenuActivity extends AppCompatActivity {

    private TextView aamTvBackText,aamTvStartDateBtn,aamTvEndDateBtn,aamTvStartDateText,aamTvEndDateText;
    private RecyclerView aamRvAccountView;
    private AccountItemAdapter accountItemAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Six parallel column lists: the same index in each gives the six values of one row, so each
     * must hold at least as many entries as the loop in initSetAdapter reads.
     */
    private List<String> Account01,Account02,Account03,Account04,Account05,Account06;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_menu);
        initComponent();
        initOnClick();
        initSetAdapter();
    }

    private void initSetAdapter() {
        Account01 = new ArrayList<>();Account01.add("2020/05/03");Account01.add("2020/06/13");Account01.add("2020/06/25");
        Account02 = new ArrayList<>();Account02.add("5432156789112233");Account02.add("7766342113444231");Account02.add("8965437789445633");
        Account03 = new ArrayList<>();Account03.add("1,200");Account03.add("1,130");Account03.add("1,080");
        Account04 = new ArrayList<>();Account04.add("568");Account04.add("438");Account04.add("518");
        Account05 = new ArrayList<>();Account05.add("235");Account05.add("265");Account05.add("315");
        Account06 = new ArrayList<>();Account06.add("123");Account06.add("145");Account06.add("164");

        accountItemAdapter = new AccountItemAdapter(AccountMenuActivity.this);
        // A span count of 1 lays the rows out as a single column.
        gridLayoutManager = new GridLayoutManager(AccountMenuActivity.this, 1);

        aamRvAccountView.setLayoutManager(gridLayoutManager);
        // Nested scrolling is turned off so the list does not take part in a parent's nested
        // scrolling.
        aamRvAccountView.setNestedScrollingEnabled(false);
        aamRvAccountView.setItemAnimator(new DefaultItemAnimator());
        aamRvAccountView.setAdapter(accountItemAdapter);
        // The adapter is new and already empty, so this only resets it; each add below then
        // notifies one insertion.
        accountItemAdapter.removeAll();
        // The bound of 3 matches the three entries in each column list; a larger bound would make
        // get throw IndexOutOfBoundsException.
        for (int rowIndex = 0; rowIndex < 3; rowIndex++) {
            accountItemAdapter.add(new atResponseData.AccountItems(Account01.get(rowIndex),Account02.get(rowIndex),
                    Account03.get(rowIndex),Account04.get(rowIndex),Account05.get(rowIndex),Account06.get(rowIndex)));
        }
    }

    private void initOnClick() {
        // throttleFirst passes the first click and drops further clicks for 1000 ms, so a double
        // tap cannot open two pickers or finish twice.
        RxView.clicks(aamTvBackText).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(aamTvBackTextClick);
        RxView.clicks(aamTvStartDateBtn).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(aamTvStartDateBtnClick);
        RxView.clicks(aamTvEndDateBtn).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(aamTvEndDateBtnClick);
    }

    private Consumer<? super Unit> aamTvBackTextClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            finish();
        }
    };

    private Consumer<? super Unit> aamTvStartDateBtnClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // A fresh Calendar per click, so the picker always opens on the current date rather
            // than on an earlier choice; the listener captures it and overwrites its fields with
            // the picked date.
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog datePickerDialog = new DatePickerDialog(AccountMenuActivity.this, DatePickerDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // DatePicker months count from 0, so one is added for display, with no zero
                    // padding: month index 2 and day 5 end the text as "-3-5".
                    aamTvStartDateText.setText(year+"-"+(month+1)+"-"+dayOfMonth);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        }
    };

    private Consumer<? super Unit> aamTvEndDateBtnClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // Also created per click, so the end picker opens on the current date, not on the
            // start date.
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog datePickerDialog = new DatePickerDialog(AccountMenuActivity.this, DatePickerDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // Same format as the start date: month index plus one, no zero padding.
                    aamTvEndDateText.setText(year+"-"+(month + 1)+"-"+dayOfMonth);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        }
    };

    private void initComponent() {
        aamTvBackText = findViewById(R.id.aamTvBackText);
        aamTvStartDateBtn = findViewById(R.id.aamTvStartDateBtn);
        aamTvEndDateBtn = findViewById(R.id.aamTvEndDateBtn);
        aamTvStartDateText = findViewById(R.id.aamTvStartDateText);
        aamTvEndDateText = findViewById(R.id.aamTvEndDateText);
        aamRvAccountView = findViewById(R.id.aamRvAccountView);
    }
}
