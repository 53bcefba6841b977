/*
 * Shows the course menu and connects its two controls through RxBinding click streams. One control
 * closes this screen. The other opens MyCurriculumActivity and then closes this screen. onCreate
 * inflates the layout and looks up the views before it subscribes, because the click streams need
 * non-null views.
 */
package com.sybero.atschool_tnu.myhome.course;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sybero.atschool_tnu.R;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class CourseMemuActivity extends AppCompatActivity {

    private TextView acmTvBackText;
    private TextView acmBtnBorrow01;


    //內容回上頁 按鈕
    private Consumer<? super Unit> acmTvBackTextClick = new Consumer<Unit>(){
        @Override
        public void accept(Unit v) throws Exception {
            finish();
        }
    };


    //開啟我的課程表 按鈕
    private Consumer<? super Unit> acmBtnBorrow01Click = new Consumer<Unit>(){
        @Override
        public void accept(Unit v) throws Exception {
            Intent intent = new Intent(CourseMemuActivity.this, MyCurriculumActivity.class);
            startActivity(intent);
            // Finishing here takes the menu off the back stack, which is why MyCurriculumActivity
            // starts a new menu when the user goes back.
            finish();
        }
    };




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_memu);
        initComponent();
        initOnClick();
    }



    //取得按鈕事件
    private void initOnClick() {

        // throttleFirst lets only the first click in each one-second window through, so a quick
        // double tap acts once.
        RxView.clicks(acmTvBackText).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(acmTvBackTextClick);
        RxView.clicks(acmBtnBorrow01).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(acmBtnBorrow01Click);
    }



    //取得位置編號
    private void initComponent() {

        acmBtnBorrow01 = findViewById(R.id.acmBtnBorrow01);
        acmTvBackText = findViewById(R.id.acmTvBackText);
    }
}
