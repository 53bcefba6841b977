/*
 * Repair menu screen with two entries, one opening RepairQRCordActivity and the other
 * RepairPhotoActivity, plus a back text that finishes this activity. initComponent finds the views
 * before initOnClick subscribes to their clicks, since the subscriptions need the found views.
 * Every click stream goes through throttleFirst, so after a click passes, further clicks in the
 * next 1000 ms are dropped, which keeps a double tap from opening a screen twice.
 */
package com.sybero.atschool_tnu.myhome.repair;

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

public class RepairMenuActivity extends AppCompatActivity {

    private Button armBtnQRCord;
    private Button armBtnPicRepair;
    private TextView armTvBackText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_menu);

        initComponent();
        initOnClick();
    }

    private void initOnClick() {

        // With taps at 0 ms, 400 ms and 1200 ms, the first and third reach the consumer and the
        // 400 ms tap is dropped.
        RxView.clicks(armTvBackText)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(armTvBackTextClick);
        RxView.clicks(armBtnQRCord)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(armBtnQRCordClick);
        RxView.clicks(armBtnPicRepair)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(armBtnPicRepairClick);

    }

    /**
     * These consumers are field initialisers, so they already exist when onCreate subscribes them.
     */
    private Consumer<? super Unit> armTvBackTextClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // 關閉此 activity
            finish();
        }
    };

    private Consumer<? super Unit> armBtnQRCordClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // 開啟 QR Cord 開啟 activity
            Intent toQRCordActivityIntent = new Intent(RepairMenuActivity.this, RepairQRCordActivity.class);
            // This menu is not finished here, so it remains beneath the opened screen and returns
            // when that screen closes.
            startActivity(toQRCordActivityIntent);
        }
    };

    private Consumer<? super Unit> armBtnPicRepairClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // 開啟 報修拍照 開啟 activity
            Intent toPicRepairActivityIntent = new Intent(RepairMenuActivity.this, RepairPhotoActivity.class);
            startActivity(toPicRepairActivityIntent);
        }
    };

    private void initComponent() {
        armBtnQRCord = findViewById(R.id.armBtnQRCord);
        armBtnPicRepair = findViewById(R.id.armBtnPicRepair);
        armTvBackText = findViewById(R.id.armTvBackText);
    }
}
