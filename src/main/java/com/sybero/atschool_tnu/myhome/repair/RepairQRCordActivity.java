/*
 * Shows a repair form, fills it from a camera QR scan and confirms a save through dialogs.
 * onCreate binds the views, builds a QR-only BarcodeDetector and a CameraSource that feeds it,
 * wires throttled click handlers and then requests permissions. A scan shows the preview; the
 * detector's processor then hides it, stops the camera and writes the form fields on the UI
 * thread. The date text and the date part of the repair id come from getTodayData, which runs at
 * setup and again on each successful save.
 */
package com.sybero.atschool_tnu.myhome.repair;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sybero.atschool_tnu.R;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import pub.devrel.easypermissions.EasyPermissions;

//填寫表單的Data, 還包含methods
public class RepairQRCordActivity extends AppCompatActivity {

    private ImageView arIvRepairBackHomeImg, arQRViewBackImg;
    private TextView arTvBackText, arTvRepairId, arTvRepairDate, arTvRepairNum,
            arTvRepairSortNum, arTvRepairName, arTvRepairDepartment, arTvRepairLocation;
    private Button arBtnScanQRCode, arBtnSaveData;
    private SurfaceView arSvSurfaceView;

    /**
     * Date as the year followed by a two-digit month and day, set by getTodayData. The scan
     * handler prefixes the repair id with it, so the id carries the date of the last getTodayData
     * call, not the moment of the scan.
     */
    private String tempIDDate;

    /**
     * Created once in initComponent and shared by the surface callback, the scan and cancel
     * handlers, onBackPressed and onDestroy. Stop and start cycles reuse this same object, and it
     * is released only in onDestroy.
     */
    private CameraSource cameraSource;
    /**
     * Restricted to QR codes. It receives the frames from cameraSource, and each scanQRCodeView
     * call installs a new processor on it.
     */
    private BarcodeDetector barcodeDetector;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair);
        initComponent();
        initOnClick();

        // Runs after initComponent, so the camera objects already exist whatever the user answers.
        // The surface callback checks the camera permission again on its own before starting the
        // preview.
        checkPermissions();

    }

    //初始化時，會呼叫這個方法取得使用允許權限
    private void checkPermissions() {
        // All five are requested together; the shown code checks only CAMERA again later, in
        // surfaceCreated.
        String[] cameraPerm = new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        // Both branches request the same array. They differ only in the rationale string and the
        // request code: 100 when some permission is missing, 105 when all are already granted.
        if (!EasyPermissions.hasPermissions(this, cameraPerm)) {
            EasyPermissions.requestPermissions(this, getString(R.string.NeedPermission), 100, cameraPerm);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.NotPermissionsMessage), 105, cameraPerm);
        }
    }

    private void initOnClick() {
        // throttleFirst passes the first click and drops further clicks on the same view for the
        // next 1000 ms, so a quick double tap on scan or save fires once.
        RxView.clicks(arIvRepairBackHomeImg).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(arIvRepairBackHomeImgClick);
        RxView.clicks(arTvBackText).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(arTvBackTextClick);
        RxView.clicks(arBtnScanQRCode).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(arBtnScanQRCodeClick);
        RxView.clicks(arQRViewBackImg).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(arQRViewBackImgClick);
        RxView.clicks(arBtnSaveData).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(arBtnSaveDataClick);
    }

    /**
     * Cancels a scan in progress. It stops the camera, makes the scan button clickable again after
     * the scan handler disabled it, and hides the preview and this back image.
     */
    private Consumer<? super Unit> arQRViewBackImgClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            cameraSource.stop();
            arBtnScanQRCode.setClickable(true);
            arSvSurfaceView.setVisibility(View.GONE);
            arQRViewBackImg.setVisibility(View.GONE);
        }
    };

    //儲存資料按鈕
    private Consumer<? super Unit> arBtnSaveDataClick = new Consumer<Unit>() {
        // The repair id field marks a finished scan, because only the detection handler fills it
        // and showSaveMessage empties it.
        @Override
        public void accept(Unit unit) throws Exception {
            //有沒有填寫 QR code 內容
            if (arTvRepairId.getText().length() > 0) {
                //取目前日期並寫入報修日期TextView
                getTodayData();
                //顯示：儲存已完成訊息
                showSaveMessage();
            } else {
                //顯示：您尚未填寫 QR code ，請先掃描QR code
                showSaveNotQRCodeMessage();
            }
        }
    };

    //顯示： QR code 儲存已完成訊息
    private void showSaveMessage() {
        // Confirming clears every filled field except the date, which getTodayData has just
        // refreshed, so the next save is refused until another scan sets the repair id. Closing
        // the dialog any other way leaves the fields filled.
        new AlertDialog.Builder(this).setMessage("儲存成功").setPositiveButton(getString(R.string.Determine), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                arTvRepairId.setText("");
                arTvRepairNum.setText("");
                arTvRepairSortNum.setText("");
                arTvRepairName.setText("");
                arTvRepairDepartment.setText("");
                arTvRepairLocation.setText("");

            }
        }).show().getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.button_04a99d));

    }

    //顯示：您尚未填寫 QR code ，請先掃描QR code
    private void showSaveNotQRCodeMessage() {
        new AlertDialog.Builder(this).setMessage("請先掃描QRCord").setPositiveButton(getString(R.string.Determine), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show().getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.button_04a99d));

    }

    //掃描QR code按button
    private Consumer<? super Unit> arBtnScanQRCodeClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // Disabling the button stops the preview from being opened again until a detection or
            // the back image makes it clickable.
            arBtnScanQRCode.setClickable(false);
            scanQRCodeView();
        }
    };

    //xx按button
    private Consumer<? super Unit> arIvRepairBackHomeImgClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            finish();

        }
    };

    //返回是...按文字
    private Consumer<? super Unit> arTvBackTextClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            finish();
        }
    };

    //掃描QR code
    @SuppressLint("MissingPermission")
    public void scanQRCodeView() {

        // Making the SurfaceView visible lets its surface be created, which fires surfaceCreated
        // and starts cameraSource. Setting it GONE later destroys the surface, and
        // surfaceDestroyed then stops the camera.
        arSvSurfaceView.setVisibility(View.VISIBLE);
        arQRViewBackImg.setVisibility(View.VISIBLE);

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {

                // receiveDetections is called on the detector's processing thread, not the UI
                // thread. Only whether the batch is non-empty is checked, and any non-empty batch
                // counts as a completed scan.
                if (detections.getDetectedItems().size() != 0) {

                    // Views may only be changed on the UI thread, so the work is posted to the
                    // button's message queue.
                    arBtnScanQRCode.post(new Runnable() {
                        @Override
                        public void run() {

                            arSvSurfaceView.setVisibility(View.GONE);
                            arQRViewBackImg.setVisibility(View.GONE);

                            // Stops the camera and its frame feed to the detector, so the posted
                            // work is not repeated for later frames once it has run.
                            cameraSource.stop();
                            arBtnScanQRCode.setClickable(true);

                            //維修單編號
                            arTvRepairId.setText(tempIDDate + "U001");
                            //QR code編號
                            arTvRepairNum.setText("lhuF3CWBA");
                            //設備順序
                            arTvRepairSortNum.setText("1");
                            //設備名稱
                            arTvRepairName.setText("面盆");
                            //管理單位
                            arTvRepairDepartment.setText("D21-營繕組");
                            //設置地點
                            arTvRepairLocation.setText("F3CW-F棟3樓西側走廊");

                        }
                    });

                }
            }
        });

    }

    //讓元件可以被用
    private void initComponent() {
        arIvRepairBackHomeImg = findViewById(R.id.arIvRepairBackHomeImg);
        arTvBackText = findViewById(R.id.arTvBackText);
        arBtnScanQRCode = findViewById(R.id.arBtnScanQRCode);
        arBtnSaveData = findViewById(R.id.arBtnSaveData);
        arSvSurfaceView = findViewById(R.id.arSvSurfaceView);

        arQRViewBackImg = findViewById(R.id.arQRViewBackImg);

        arTvRepairId = findViewById(R.id.arTvRepairId);
        arTvRepairDate = findViewById(R.id.arTvRepairDate);
        arTvRepairNum = findViewById(R.id.arTvRepairNum);
        arTvRepairSortNum = findViewById(R.id.arTvRepairSortNum);
        arTvRepairName = findViewById(R.id.arTvRepairName);
        arTvRepairDepartment = findViewById(R.id.arTvRepairDepartment);
        arTvRepairLocation = findViewById(R.id.arTvRepairLocation);

        // Must run before any scan, because the detection handler reads tempIDDate. It also fills
        // the date field shown when the page opens.
        getTodayData();
        //建立條碼偵測器與相機來源
        barcodeDetector = new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.QR_CODE).build();

        // 300x300 is only a requested size; the camera picks a supported preview size close to it.
        cameraSource = new CameraSource.Builder(this, barcodeDetector).setRequestedPreviewSize(300, 300).build();

        arSvSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @SuppressLint("MissingPermission")
            @Override
            public void surfaceCreated(SurfaceHolder holder) {

                // Without camera permission the surface stays blank and no frames reach the
                // detector, so no scan can finish. The check repeats each time the surface is
                // created, so a permission granted later works on the next scan.
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }
                try {

                    // An IOException is only printed. The preview then stays empty and the scan
                    // button stays disabled until the back image is tapped.
                    cameraSource.start(holder);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

                // Covers both cases where the surface goes away: hiding it after a detection or
                // cancel, and the activity leaving the screen.
                cameraSource.stop();
            }
        });
    }


    //取今天你的日期得到資料
    private void getTodayData() {

        //日期
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March comes back as 2 and becomes 3 here.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        //寫入日期TextView
        arTvRepairDate.setText(String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day));

        // Month and day are zero-padded, so month 3 and day 5 add "0305" after the year.
        tempIDDate = String.format(Locale.US, "%d%02d%02d", year, month, day);

    }


    //離開此頁時釋放相機與條碼偵測器
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The only place either object is released. After this, neither can be started again.
        cameraSource.release();
        barcodeDetector.release();
    }

    //按手機返回鍵時停止相機並關閉此頁
    @Override
    public void onBackPressed() {

        cameraSource.stop();
        finish();
    }


}
