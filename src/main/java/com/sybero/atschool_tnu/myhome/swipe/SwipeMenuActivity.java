/*
 * Menu screen with a back control and four controls that open two swipe screens, two controls per
 * screen. onCreate inflates the layout, finds the views, then subscribes a Consumer to each view's
 * click stream. Every stream passes through throttleFirst(1000 ms), so only the first click in
 * each one-second window goes through. For example, two taps 300 ms apart start one activity.
 */
package com.sybero.atschool_tnu.myhome.swipe;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sybero.atschool_tnu.R;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class SwipeMenuActivity extends AppCompatActivity {

    private TextView asmTvBackText;

    private Button awmBtn01;
    private Button awmBtn02;

    // 滑動選單
    private TextView asmBtnSwipe01;
    private TextView asmBtnSwipe02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_swipe_menu);

        // Views must be found before initOnClick, since RxView.clicks needs each view non-null.
        initComponent();

        initOnClick();

    }


    private void initOnClick() {

        // Each throttleFirst window opens at a passed click and drops later clicks until 1000 ms
        // have gone by. The windows are separate for each view.
        RxView.clicks(asmTvBackText).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(asmTvBackTextClick);

        RxView.clicks(asmBtnSwipe01).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(asmBtnSwipe01Click);

        RxView.clicks(awmBtn01).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(awmBtn01Click);
        RxView.clicks(awmBtn02).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(awmBtn02Click);
        RxView.clicks(asmBtnSwipe02).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(asmBtnSwipe02Click);
    }



    /**
     * awmBtn01 and asmBtnSwipe01 both open ClassSwipeActivity. awmBtn02 and asmBtnSwipe02 both
     * open ActivitySwipeActivity.
     */
    private Consumer<? super Unit> awmBtn01Click = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {

            Intent intent = new Intent(SwipeMenuActivity.this, ClassSwipeActivity.class);
            startActivity(intent);

        }
    };

    private Consumer<? super Unit> awmBtn02Click = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {

            Intent intent = new Intent(SwipeMenuActivity.this, ActivitySwipeActivity.class);
            startActivity(intent);

        }
    };

    private Consumer<? super Unit> asmTvBackTextClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {

            // Closes this screen and returns to the previous one on the back stack.
            finish();

        }
    };

    private Consumer<? super Unit> asmBtnSwipe01Click = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {


            Intent intent = new Intent(SwipeMenuActivity.this, ClassSwipeActivity.class);
            startActivity(intent);

        }
    };

    private Consumer<? super Unit> asmBtnSwipe02Click = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {


            Intent intent = new Intent(SwipeMenuActivity.this, ActivitySwipeActivity.class);
            startActivity(intent);

        }
    };


    private void initComponent() {

        asmTvBackText = findViewById(R.id.asmTvBackText);

        // 滑動選單
        asmBtnSwipe01 = findViewById(R.id.asmBtnSwipe01);
        asmBtnSwipe02 = findViewById(R.id.asmBtnSwipe02);

        awmBtn01 = findViewById(R.id.awmBtn01);
        awmBtn02 = findViewById(R.id.awmBtn02);



    }
}
