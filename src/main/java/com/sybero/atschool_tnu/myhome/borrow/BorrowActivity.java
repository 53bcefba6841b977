/*
 * Screen that only shows a title from the "site" extra and leads back to MyHomeActivity. Both the
 * back text and the system back button call goBackHome, which starts a new MyHomeActivity and
 * finishes this one.
 */
package com.sybero.atschool_tnu.myhome.borrow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.myhome.MyHomeActivity;

/**
 * 場地借用：顯示所選的大樓 (extra "site")。
 * BorrowMenuActivity 開啟後已結束，所以返回時重開 MyHomeActivity。
 */
public class BorrowActivity extends AppCompatActivity {

    private TextView abTvBackText;
    private TextView abTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow);
        initComponent();
    }

    private void initComponent() {
        abTvBackText = findViewById(R.id.abTvBackText);
        abTvTitle = findViewById(R.id.abTvTitle);

        // If the extra is missing, setText receives null and the title shows empty.
        abTvTitle.setText(getIntent().getStringExtra("site"));
        abTvBackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackHome();
            }
        });
    }

    /*返回我的首頁*/
    private void goBackHome() {
        startActivity(new Intent(BorrowActivity.this, MyHomeActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        goBackHome();
    }
}
