/*
 * Offers two choices that each open BorrowActivity for a different site and then close this menu;
 * a back link closes it without opening anything. Each handler packs a site name and a homeType of
 * "2" into the intent extras under the keys "site" and "homeType". Clicks pass through a
 * one-second throttle.
 */
package com.sybero.atschool_tnu.myhome.borrow;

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

public class BorrowMenuActivity extends AppCompatActivity {

    private TextView abmTvBackText;
    private Button abmBtnBorrow01,abmBtnBorrow02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_menu);
        initComponent();
        initOnClick();
    }

    /**
     * Must run after initComponent, since RxView.clicks needs the views it looks up.
     */
    private void initOnClick() {
        RxView.clicks(abmTvBackText).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(abmTvBackTextClick);
        // A second tap within one second is dropped, so a quick double tap cannot start
        // BorrowActivity twice.
        RxView.clicks(abmBtnBorrow01).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(abmBtnBorrow01Click);
        RxView.clicks(abmBtnBorrow02).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(abmBtnBorrow02Click);
    }

    private Consumer<? super Unit> abmTvBackTextClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            finish();
        }
    };

    private Consumer<? super Unit> abmBtnBorrow01Click = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            String site = "忠孝樓";
            String homeType = "2";
            Intent intent = new Intent(BorrowMenuActivity.this, BorrowActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("site",site);//忠孝樓
            bundle.putString("homeType",homeType);
            intent.putExtras(bundle);
            startActivity(intent);
            // finish removes this menu from the back stack, so going back from BorrowActivity does
            // not return here.
            finish();
        }
    };

    private Consumer<? super Unit> abmBtnBorrow02Click = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // Differs from the first handler only in this site string.
            String site = "仁愛樓";
            String homeType = "2";
            Intent intent = new Intent(BorrowMenuActivity.this, BorrowActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("site",site);//仁愛樓
            bundle.putString("homeType",homeType);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    };


    private void initComponent() {
        abmTvBackText = findViewById(R.id.abmTvBackText);
        abmBtnBorrow01 = findViewById(R.id.abmBtnBorrow01);
        abmBtnBorrow02 = findViewById(R.id.abmBtnBorrow02);
    }
}
