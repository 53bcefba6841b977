/*
 * Menu screen with a back label and two buttons, all wired in onCreate after the layout is set.
 * Each click stream goes through throttleFirst, so only the first click in any one-second window
 * acts, which keeps double taps from opening a screen or dialog twice. The first button starts
 * StudentLeaveActivity, the second shows LeaveRecordDialogFragment, and the back label finishes
 * this activity.
 */
package com.sybero.atschool_tnu.myhome.leave;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.myhome.leave.addleave.StudentLeaveActivity;
import com.sybero.atschool_tnu.myhome.leave.search.LeaveRecordDialogFragment;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class LeaveMenuActivity extends AppCompatActivity {

    //Component
    private TextView almTvBackText;
    private Button almBtnLeave01, almBtnLeave02;

    //Variable
    private Consumer<? super Unit> almBtnLeave02Click, almBtnLeave01Click, almTvBackTextClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_menu);

        // initComponent must come first because RxView.clicks needs the views already found.
        initComponent();
        initOnClick();
    }

    private void initOnClick(){
        //退回鍵
        almTvBackTextClick = new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                finish();
            }
        };
        // throttleFirst passes the first click and drops the rest for one second; a tap at 0 ms
        // finishes the activity, while taps at 300 ms and 900 ms are dropped.
        RxView.clicks(almTvBackText).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(almTvBackTextClick);

        //前往請假申請視窗
        almBtnLeave01Click = new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                Intent intent = new Intent(LeaveMenuActivity.this, StudentLeaveActivity.class);
                startActivity(intent);
            }
        };
        RxView.clicks(almBtnLeave01).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(almBtnLeave01Click);

        //前往請假單查詢視窗
        almBtnLeave02Click = new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                LeaveRecordDialogFragment leaveRecordDialogFragment = new LeaveRecordDialogFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // Added with no container view, so the fragment is shown only as its own dialog,
                // under an empty tag.
                fragmentTransaction.add(leaveRecordDialogFragment, "");
                // commitAllowingStateLoss still runs after the activity has saved its state,
                // accepting that this add may be lost if state is later restored.
                fragmentTransaction.commitAllowingStateLoss();
            }
        };
        RxView.clicks(almBtnLeave02).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(almBtnLeave02Click);
    }

    private void initComponent(){
        almTvBackText = findViewById(R.id.almTvBackText);
        almBtnLeave01 = findViewById(R.id.almBtnLeave01);
        almBtnLeave02 = findViewById(R.id.almBtnLeave02);
    }
}
