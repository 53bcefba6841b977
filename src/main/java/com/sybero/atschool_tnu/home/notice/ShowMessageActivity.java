/*
 * Shows one message whose title, post time and body arrive as Intent extras, and offers two ways
 * out. onCreate reads the extras into fields, then finds the views and writes those fields into
 * them, then wires the click handlers. That order is required: the text setters read the fields,
 * and the click wiring needs the views already found. The back button only closes the screen,
 * while the home icon opens a home screen chosen by the user's authority and closes this one.
 */
package com.sybero.atschool_tnu.home.notice;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.base.atUserMgr;
import com.sybero.atschool_tnu.home.HomeActivity;
import com.sybero.atschool_tnu.myhome.MyHomeActivity;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class ShowMessageActivity extends AppCompatActivity {

    private Button asmBtnBack;
    private TextView asmTvTitleTxt, asmTvSendTime, asmTvMessageTxt;
    private ImageView asmIvMessageBackHome;
    private String strTitle, strPostTime, strMessage;

    /*
    / 功能：初始化歷史訊息
    */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_message);

        //接收訊息
        getBundleData();

        //初始化元件
        initComponent();

        //初始點擊
        initOnClick();
    }

    /*
    / 功能：接收訊息資料
    */
    private void getBundleData(){
        // The keys "title", "posttime" and "message" must match the ones the sender put in the
        // Intent; a missing key leaves its field null.
        strTitle = getIntent().getStringExtra("title");
        strPostTime = getIntent().getStringExtra("posttime");
        strMessage = getIntent().getStringExtra("message");
    }

    /*
    / 功能：初始點擊事件
    */
    private void initOnClick(){
        // throttleFirst passes the first click and drops any more for the next 1000 ms, so a
        // double tap cannot finish or start an activity twice.
        RxView.clicks(asmBtnBack).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe(asmBtnBackClick);
        RxView.clicks(asmIvMessageBackHome).throttleFirst(1000,TimeUnit.MILLISECONDS).subscribe(asmIvMessageBackHomeClick);
    }


    /*
    / 功能：初始化元件
    */
    private void initComponent(){
        asmBtnBack = findViewById(R.id.asmBtnBack);
        asmIvMessageBackHome = findViewById(R.id.asmIvMessageBackHome);
        asmTvTitleTxt = findViewById(R.id.asmTvTitleTxt);
        asmTvSendTime = findViewById(R.id.asmTvSendTime);
        asmTvMessageTxt = findViewById(R.id.asmTvMessageTxt);
        asmTvTitleTxt.setText(strTitle);
        asmTvSendTime.setText(strPostTime);
        asmTvMessageTxt.setText(strMessage);
    }

    private Consumer<? super Unit> asmBtnBackClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            finish();
        }
    };

    private Consumer<? super Unit> asmIvMessageBackHomeClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // Only the authority "app_stu" goes to MyHomeActivity; any other value, including
            // null, goes to HomeActivity. Both paths call finish, so this screen is not left under
            // the new one.
            if("app_stu".equals(atUserMgr.getMyAuthority())){
                Intent i = new Intent(ShowMessageActivity.this, com.sybero.atschool_tnu.myhome.MyHomeActivity.class);
                startActivity(i);
                finish();
            }else{
                Intent i = new Intent(ShowMessageActivity.this, HomeActivity.class);
                startActivity(i);
                finish();
            }

        }
    };

}
