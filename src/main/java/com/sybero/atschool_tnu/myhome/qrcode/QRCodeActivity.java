/*
 * Shows a QR code built from a random digit string, with a 300-second countdown and a student card
 * image. onCreate binds the views and subscribes throttled click streams. It then makes the first
 * string, renders it through myQRcode and restarts the shared countDownTimer. The change button
 * repeats those steps and resets the countdown text. The back text opens MyHomeActivity and
 * finishes this screen, and onDestroy cancels the timer.
 */
package com.sybero.atschool_tnu.myhome.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.myhome.MyHomeActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.jakewharton.rxbinding3.view.RxView;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import io.reactivex.functions.Consumer;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import kotlin.Unit;

public class QRCodeActivity extends AppCompatActivity {
    private TextView aqTvBackText , aqTvItem01 ,aqTvItem02;
    private Button aqBtnChangeQRCode;
    private ImageView aqIvMyQRCode , aqIvStudentCade;
    /**
     * Holds the current code string; onCreate appends to its empty start, and the change button
     * resets it before appending.
     */
    private String tempNum = "";

    private Consumer<? super Unit> aqTvBackTextClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            Intent intent = new Intent(QRCodeActivity.this, MyHomeActivity.class);
            startActivity(intent);
            finish();
        }
    };

    private Consumer<? super Unit> aqBtnChangeQRCodeClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // Six draws of 1 to 49 are joined, giving 6 to 12 digits; draws 5, 12, 49, 3, 30, 8
            // give "5124933308".
            Random random = new Random();
            tempNum = "";
            for (int i = 0 ; i < 6 ; i++) {
                tempNum += String.valueOf(random.nextInt(49)+1);
            }
            myQRcode(tempNum);
            // Cancelling and then starting restarts the full 300 seconds for the new code.
            countDownTimer.cancel();
            countDownTimer.start();
            aqTvItem01.setText("300");
            aqTvItem02.setText("秒後失效");

        }
    };

    /**
     * Runs for 300000 ms with a tick every 1000 ms; integer division shows whole seconds left, so
     * 299500 ms displays 299.
     */
    CountDownTimer countDownTimer = new CountDownTimer(300000, 1000) {
        public void onTick(long millisUntilFinished) {
            aqTvItem01.setText("" + millisUntilFinished / 1000);
        }

        // When time runs out, the count is cleared and the expired message is shown until the
        // button restarts the timer.
        public void onFinish() {
            aqTvItem01.setText("");
            aqTvItem02.setText("QRCode已失效");
        }
    }.start();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        initComponent();
        initOnClick();

        Random random = new Random();
        for (int i = 0 ; i < 6 ; i++) {
            tempNum += String.valueOf(random.nextInt(49)+1);
        }
        myQRcode(tempNum);
        // The field initializer already started the countdown; cancel first so only one runs.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }

    private void initOnClick() {
        // throttleFirst passes the first click and drops the rest inside the window: 1000 ms for
        // back, 300 ms for a new code.
        RxView.clicks(aqTvBackText)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(aqTvBackTextClick);

        RxView.clicks(aqBtnChangeQRCode)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(aqBtnChangeQRCodeClick);
    }

    /**
     * Encodes the string into a 300 by 300 QR bitmap and shows it in aqIvMyQRCode.
     */
    private void myQRcode(String id) {
        BarcodeEncoder encoder = new BarcodeEncoder();
        try {
            Bitmap bitmap = encoder.encodeBitmap(id, BarcodeFormat.QR_CODE, 300, 300);
            aqIvMyQRCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
        }
    }


    private void initComponent() {
        aqIvMyQRCode = findViewById(R.id.aqIvMyQRCode);
        aqTvBackText = findViewById(R.id.aqTvBackText);
        aqBtnChangeQRCode = findViewById(R.id.aqBtnChangeQRCode);
        aqTvItem01 = findViewById(R.id.aqTvItem01);
        aqTvItem02 = findViewById(R.id.aqTvItem02);
        aqIvStudentCade = findViewById(R.id.aqIvStudentCade);
        // Looks up the drawable named stu_card2 in the app package; getIdentifier returns 0 when
        // no such resource exists.
        int cardID = getResources().
                getIdentifier("stu_card2", "drawable", "com.sybero.atschool_tnu");
        // Glide fits the card inside the view, then rounds all four corners with a radius of 30
        // and no margin.
        Glide.with(aqIvStudentCade)
                .load(cardID)
                .apply(RequestOptions.bitmapTransform(
                        new MultiTransformation<>(
                                new FitCenter(),
                                new RoundedCornersTransformation(30, 0, RoundedCornersTransformation.CornerType.ALL))))
                .into(aqIvStudentCade);
    }
}
