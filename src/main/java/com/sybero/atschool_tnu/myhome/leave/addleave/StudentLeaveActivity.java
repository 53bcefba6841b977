/*
 * Runs a student leave-request form in which the user picks start and end dates and hours and a
 * leave type, types a reason, ticks a checkbox, and attaches up to two images, each taken with the
 * camera or picked from storage. Every view is wired to a throttled RxView click consumer in
 * initOnClick; pickers and dialogs write their choice straight back into the form's TextViews. The
 * upload buttons set the shared filename and the request codes rCode/rCode2 before the source
 * popup opens, and onActivityResult uses those codes to route the result back to slot one or slot
 * two. Each slot's state lives in an isCheckFileNUp flag, a tempFileNPath string and a thumbnail
 * ImageView, and these change together in the confirm, cancel and clear paths. Sending only asks
 * for confirmation and then closes the activity.
 */
package com.sybero.atschool_tnu.myhome.leave.addleave;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.base.ATPopupWindowMgr;
import com.sybero.atschool_tnu.base.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import kotlin.Unit;

import pub.devrel.easypermissions.EasyPermissions;

public class StudentLeaveActivity extends AppCompatActivity {

    /** Class Menber Star**/
    private TextView dslTvBackText;
    private ImageView dslIvFileImg01;
    private ImageView dslIvFileImg02;
    private TextView dslTvStartDateText;
    private TextView dslTvStartHourText;
    private TextView dslTvEndDateText;
    private TextView dslTvEndHourText;
    private TextView dslTvLeaveTypeText;
    private EditText dslEtLeaveReason;
    private ImageView dslIvCheck;
    private TextView dslTvCheck;
    private TextView dslTvStartDateBtn;
    private TextView dslTvEndDateBtn;
    private TextView clickAllBg;
    private Button dslTvUpLoad01;
    private Button dslTvUpLoad02;
    private Button dslBtnSendOk;
    private Button dslBtnSendClear;
    private TextView dslTvStartHourBtn;
    private TextView dslTvEndHourBtn;
    private TextView dslTvLeaveBtn;
    /**
     * Checkbox state. It is flipped by dslTvCheckClick, reset by the clear button, and mirrored by
     * the icon_yes/icon_no drawable in dslIvCheck.
     */
    private Boolean isCheck=false;
    private ATPopupWindowMgr selectFileTypeList;
    /**
     * Bitmap decoded from the last picked gallery image. It is shared by the 101 and 201 result
     * cases and read when the preview's OK is tapped, so it always holds the latest pick.
     */
    private Bitmap BitmapCrop;
    private TextView vspTvSelfie;
    private TextView vspTvPhotoUpload;
    /**
     * Content URI from CreateFileProviderUri that the camera writes into. It is null when write
     * permission was missing at creation time.
     */
    private Uri fileUri;
    /**
     * Request code for camera capture: 100 for slot one, or 200 once the slot-two upload button
     * sets it. onActivityResult matches these literal values to decide which thumbnail and path a
     * capture fills.
     */
    private int rCode=100;
    /**
     * Request code for gallery picking: 101 for slot one, 201 for slot two, and set together with
     * rCode.
     */
    private int rCode2=101;
    /**
     * Name of the camera image file under the ATeoffice folder. The upload buttons set it to a
     * timestamp plus a slot suffix, CreateFileProviderUri appends ".jpg", and the camera result
     * rebuilds the full path from it. Because of that it is saved across recreation.
     */
    private String filename;
    /**
     * True while slot one holds an accepted image. Tapping the upload button then offers to cancel
     * the image instead of adding another.
     */
    private Boolean isCheckFile1Up=false;
    private Boolean isCheckFile2Up=false;
    /**
     * Path of slot one's accepted image, used by the full-size viewer. An empty string means no
     * image.
     */
    private String tempFile1Path="";
    private String tempFile2Path="";

    /**
     * Becomes true the first time the reason field gains focus and is never reset. From then on,
     * background taps hide the keyboard.
     */
    boolean isCheckInputText=false;

    /** Class Menber End **/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_leave);
        // 相機回來前此頁可能被系統關閉重建，檔名由 onSaveInstanceState 保存
        if (savedInstanceState != null) {
            filename = savedInstanceState.getString("filename");
        }
        
        // Views must be looked up before initOnClick subscribes to them. Otherwise RxView.clicks
        // would get null views.
        initComponent();
        initOnClick();
    }

    /** Class Function Star**/
    private void initOnClick() {
        // throttleFirst passes the first tap and drops any others within the window. Taps that
        // open screens or dialogs use 1000 ms so a double tap cannot stack two of them.
        RxView.clicks(dslTvBackText)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(dslTvBackTextClick);

        RxView.clicks(dslTvUpLoad01)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(dslTvUpLoad01Click);

        RxView.clicks(dslTvUpLoad02)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(dslTvUpLoad02Click);

        RxView.clicks(dslIvFileImg01)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(dslIvFileImg01Click);

        RxView.clicks(dslIvFileImg02)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(dslIvFileImg02Click);

        RxView.clicks(vspTvSelfie)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(vspTvSelfieClick);

        RxView.clicks(vspTvPhotoUpload)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(vspTvPhotoUploadClick);

        RxView.clicks(dslBtnSendOk)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(dslBtnSendOkClick);

        RxView.clicks(dslBtnSendClear)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(dslBtnSendClearClick);

        // The form pickers and the checkbox use a shorter 300 ms window, so a quick re-tap is
        // still accepted.
        RxView.clicks(dslTvCheck)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(dslTvCheckClick);

        RxView.clicks(dslTvStartDateBtn)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(dslTvStartDateBtnClick);

        RxView.clicks(dslTvEndDateBtn)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(dslTvEndDateBtnClick);

        RxView.clicks(clickAllBg)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(clickAllBgClick);

        RxView.clicks(dslTvStartHourBtn)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(dslTvStartHourBtnClick);

        RxView.clicks(dslTvEndHourBtn)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(dslTvEndHourBtnClick);

        RxView.clicks(dslTvLeaveBtn)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(dslTvLeaveBtnClick);
    }

    /**
     * Opens the hour picker as a fragment added with an empty tag and no container. Its listener
     * then copies only the chosen hour's display name into the start-hour text, and the hour code
     * is not kept.
     */
    private Consumer<? super Unit> dslTvStartHourBtnClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {

            HourItemDialogFragment mHourItemDialogFragment = new HourItemDialogFragment();
            FragmentTransaction mBottomSheetTransaction = getSupportFragmentManager().beginTransaction();
            mBottomSheetTransaction.add(mHourItemDialogFragment,"");
            // commitAllowingStateLoss lets the transaction go through even if the state has
            // already been saved, and it schedules the add instead of running it at once. The
            // listener is set on the same instance right after.
            mBottomSheetTransaction.commitAllowingStateLoss();

            mHourItemDialogFragment.setHourNameListener(new HourItemDialogFragment.upHourNameListener() {
                @Override
                public void onHourNameListener(String hourCode, String hourNmae) {
                    dslTvStartHourText.setText(hourNmae);
                }
            });
        }
    };

    /**
     * Same flow as the start-hour picker, but the chosen hour name goes into the end-hour text.
     */
    private Consumer<? super Unit> dslTvEndHourBtnClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {

            HourItemDialogFragment mHourItemDialogFragment = new HourItemDialogFragment();
            FragmentTransaction mBottomSheetTransaction = getSupportFragmentManager().beginTransaction();
            mBottomSheetTransaction.add(mHourItemDialogFragment,"");
            mBottomSheetTransaction.commitAllowingStateLoss();

            mHourItemDialogFragment.setHourNameListener(new HourItemDialogFragment.upHourNameListener() {
                @Override
                public void onHourNameListener(String hourCode, String hourNmae) {
                    dslTvEndHourText.setText(hourNmae);
                }
            });
        }
    };

    /**
     * Tapping the background hides the soft keyboard from the currently focused window, but only
     * after the reason field has been focused at least once.
     */
    private Consumer<? super Unit> clickAllBgClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            if (isCheckInputText){
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(StudentLeaveActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    };

    /**
     * Opens the leave-type picker fragment and shows the chosen type's name. The leaveCode
     * argument is not stored.
     */
    private Consumer<? super Unit> dslTvLeaveBtnClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {

            LeaveItemDialogFragment mLeaveItemDialogFragment = new LeaveItemDialogFragment();
            FragmentTransaction mBottomSheetTransaction = getSupportFragmentManager().beginTransaction();
            mBottomSheetTransaction.add(mLeaveItemDialogFragment,"");
            mBottomSheetTransaction.commitAllowingStateLoss();

            mLeaveItemDialogFragment.setLeaveNameListener(new LeaveItemDialogFragment.upLeaveNameListener() {
                @Override
                public void onLeaveNameListener(String leaveCode, String leaveNmae) {
                    dslTvLeaveTypeText.setText(leaveNmae);

                }
            });
        }
    };

    /**
     * Shows a dark Holo date picker that starts at today's date. On confirmation it writes the
     * date as year-month-day without zero padding.
     */
    private Consumer<? super Unit> dslTvStartDateBtnClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {

            int mYear;
            int mMonth;
            int mDay;

            Calendar calendar = Calendar.getInstance();
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDay = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(StudentLeaveActivity.this,
                    DatePickerDialog.THEME_HOLO_DARK,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, month);
                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            // Calendar months start at 0, hence month+1. A pick in January on the
                            // 5th arrives as month 0 and is shown as "<year>-1-5".
                            String setDate = String.valueOf(year) + "-" + String.valueOf(month+1) + "-" + String.valueOf(dayOfMonth);
                            dslTvStartDateText.setText(setDate);
                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();

        }
    };


    /**
     * Same as the start-date picker, but fills the end-date text.
     */
    private Consumer<? super Unit> dslTvEndDateBtnClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            int mYear;
            int mMonth;
            int mDay;

            Calendar calendar = Calendar.getInstance();
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDay = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(StudentLeaveActivity.this,
                    DatePickerDialog.THEME_HOLO_DARK,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, month);
                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            String setDate = String.valueOf(year) + "-" + String.valueOf(month+1) + "-" + String.valueOf(dayOfMonth);
                            dslTvEndDateText.setText(setDate);
                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        }
    };

    /**
     * Flips isCheck and swaps the check icon so the two always agree.
     */
    private Consumer<? super Unit> dslTvCheckClick=new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {

            if(isCheck){
                dslIvCheck.setImageResource(R.drawable.icon_no);
                isCheck=false;
            }else {
                dslIvCheck.setImageResource(R.drawable.icon_yes);
                isCheck=true;
            }
        }
    };

    /**
     * Shows slot one's image full size in a dialog loaded from tempFile1Path, and tapping the
     * image closes it. The thumbnail is only visible while an image is attached.
     */
    private Consumer<? super Unit> dslIvFileImg01Click = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            final Dialog dialog = new Dialog(StudentLeaveActivity.this, R.style.ATDialogFragment);
            dialog.setContentView(R.layout.dialogfragment_upfile_view);

            ImageView imageView = dialog.findViewById(R.id.duvIvUpFileImg);
            // FitCenter scales the whole image inside the view. The rounded-corner transform has a
            // radius of 0, so the corners stay square.
            Glide.with(imageView)
                    .load(tempFile1Path)
                    .apply(RequestOptions.bitmapTransform(
                            new MultiTransformation<>(new FitCenter(),
                                    new RoundedCornersTransformation(0,0, RoundedCornersTransformation.CornerType.ALL))
                    ))
                    .into(imageView);

            dialog.show();

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    };

    /**
     * Slot-two version of the full-size viewer, reading tempFile2Path.
     */
    private Consumer<? super Unit> dslIvFileImg02Click = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            final Dialog dialog = new Dialog(StudentLeaveActivity.this, R.style.ATDialogFragment);
            dialog.setContentView(R.layout.dialogfragment_upfile_view);

            ImageView imageView = dialog.findViewById(R.id.duvIvUpFileImg);
            Glide.with(imageView)
                    .load(tempFile2Path)
                    .apply(RequestOptions.bitmapTransform(
                            new MultiTransformation<>(new FitCenter(),
                                    new RoundedCornersTransformation(0,0, RoundedCornersTransformation.CornerType.ALL))
                    ))
                    .into(imageView);

            dialog.show();

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        }
    };

    /**
     * Send only opens the confirmation dialog, and showSendOKMessage decides what happens next.
     */
    private Consumer<? super Unit> dslBtnSendOkClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {

            showSendOKMessage();
        }
    };

    /**
     * Resets the form to its start state: the placeholder texts, an empty reason, both slots
     * emptied (button label, hidden thumbnail, flag false, path "") and the checkbox unticked.
     */
    private Consumer<? super Unit> dslBtnSendClearClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {

            dslTvStartDateText.setText("請選取日期");
            dslTvStartHourText.setText("請選取時間");

            dslTvEndDateText.setText("請選取日期");
            dslTvEndHourText.setText("請選取時間");

            dslTvLeaveTypeText.setText("請選擇假別");
            dslEtLeaveReason.setText("");

            dslTvUpLoad01.setText("點擊上傳");
            dslIvFileImg01.setImageResource(0);
            dslIvFileImg01.setVisibility(View.GONE);
            isCheckFile1Up=false;
            tempFile1Path="";

            dslTvUpLoad02.setText("點擊上傳");
            dslIvFileImg02.setImageResource(0);
            dslIvFileImg02.setVisibility(View.GONE);
            isCheckFile2Up=false;
            tempFile2Path="";

            dslIvCheck.setImageResource(R.drawable.icon_no);
            isCheck=false;
        }
    };

    /**
     * Camera choice from the source popup. It closes the popup first, then starts capture into a
     * FileProvider file named after the current filename.
     */
    private Consumer<? super Unit> vspTvSelfieClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            selectFileTypeList.dismiss();

            // Only what the camera and its file need: the camera, and writing to external storage.
            String[] perms = {
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

            // Both must be held. Otherwise checkPermissions asks for them and the capture does not
            // start, so the user taps again after granting.
            if (EasyPermissions.hasPermissions(StudentLeaveActivity.this, perms)){
                if (Build.VERSION.SDK_INT >= 24) {

                    // The URI is created before the intent, and the call also appends ".jpg" to
                    // filename, which the 100/200 result cases rely on to rebuild the path.
                    fileUri = CreateFileProviderUri(filename);
                    Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // On API 24 and up, the camera app is given a read grant on the content URI.
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(cameraIntent, rCode);
                } else {
                    fileUri = CreateFileProviderUri(filename);
                    Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");

                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(cameraIntent, rCode);
                }
            }else {
                checkPermissions();
            }
        }
    };

    /**
     * Gallery choice from the source popup. It starts an image/jpeg picker limited to local
     * content, and the result comes back under rCode2.
     */
    private Consumer<? super Unit> vspTvPhotoUploadClick=new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            selectFileTypeList.dismiss();

            // Appends ".jpg" to the timestamp name, as CreateFileProviderUri does for the camera.
            // The 101/201 result cases use the picked URI's own path instead.
            filename=filename+".jpg";

            // Only what reading the picked file needs.
            String[] perms = {
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };

            if (EasyPermissions.hasPermissions(StudentLeaveActivity.this, perms)){
                if (Build.VERSION.SDK_INT >= 24){

                    Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    photoPickerIntent.setType("image/jpeg");
                    // EXTRA_LOCAL_ONLY asks the picker to offer only images already on the device.
                    photoPickerIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    startActivityForResult(photoPickerIntent,rCode2);
                }else {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    photoPickerIntent.setType("image/jpeg");
                    photoPickerIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    startActivityForResult(photoPickerIntent,rCode2);
                }
            }else {
                checkPermissions();
            }
        }
    };
    
    /**
     * Slot-one upload button. If an image is already attached, it asks whether to remove it.
     * Otherwise it prepares a new name and the slot-one request codes, then shows the
     * camera/gallery popup.
     */
    private Consumer<? super Unit> dslTvUpLoad01Click = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            if(isCheckFile1Up){
                showNotUpload01Message();
            }else {
                // The "ddHHmmss" pattern plus a suffix forms the name. On the 7th at 09:05:03 this
                // gives "07090503file01", and the camera path later turns it into
                // "07090503file01.jpg".
                SimpleDateFormat formatter = new SimpleDateFormat("ddHHmmss");
                Date curDate = new Date(System.currentTimeMillis());
                filename=formatter.format(curDate)+"file01";
                // These must be set before the popup opens, because the selfie and photo handlers
                // read rCode/rCode2 when they start the activity.
                rCode=100;
                rCode2=101;
                    // The popup appears anchored to the bottom of this activity's layout.
                    selectFileTypeList.showAtLocation(StudentLeaveActivity.this,
                            R.layout.activity_student_leave,
                            Gravity.BOTTOM, 0, 0);
            }
        }
    };

    /**
     * Slot-two upload button. It works the same way as slot one, but uses the "file02" suffix and
     * request codes 200/201.
     */
    private Consumer<? super Unit> dslTvUpLoad02Click=new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            if(isCheckFile2Up){
                showNotUpload02Message();
            }else {
                SimpleDateFormat formatter = new SimpleDateFormat("ddHHmmss");
                Date curDate = new Date(System.currentTimeMillis());
                filename=formatter.format(curDate)+"file02";
                rCode=200;
                rCode2=201;
                    selectFileTypeList.showAtLocation(StudentLeaveActivity.this,
                            R.layout.activity_student_leave,
                            Gravity.BOTTOM, 0, 0);

            }
        }
    };

    /**
     * Back closes the activity without keeping the form.
     */
    private Consumer<? super Unit> dslTvBackTextClick=new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            finish();
        }
    };

    /**
     * Confirmation dialog for sending. Its positive button finishes the activity, and the button
     * text is recoloured after show(), since the button only exists once the dialog is shown.
     */
    private void showSendOKMessage() {
        new AlertDialog.Builder(this)
                .setMessage("確定送出假單")
                .setPositiveButton(getString(R.string.Determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show().getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(this, R.color.button_04a99d));
    }

    /**
     * Lists six permissions (phone state, camera, audio, storage read/write, calling) and requests
     * them. The capture or pick that led here does not resume after a grant.
     */
    private void checkPermissions() {
        String[] perms = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE
        };

        if (EasyPermissions.hasPermissions(this, perms)) {
            ActivityCompat.requestPermissions(this, perms, 800);
        } else {
            // Through EasyPermissions, request code 900 shows the rationale message when the
            // system calls for one.
            EasyPermissions.requestPermissions(this,
                    "如果不允許，您將無法操作相關功能。",
                    900, perms);
        }
    }

    /**
     * Builds the camera's target: the file <external storage>/ATeoffice/<fileName>.jpg, shared
     * through the app's ".fileProvider" authority. As a side effect it sets filename to include
     * ".jpg".
     */
    private Uri CreateFileProviderUri(String fileName) {
        // 透過Fileprovider建立共享資料來源提供給外部存取資料
        // 此處產生資料，事先給予存入路徑及檔名
        filename=fileName+".jpg";
        String myfilepath = Environment.getExternalStorageDirectory() + "/ATeoffice";
        File mFile = new File(myfilepath, filename);

        // If write permission is missing, it requests the permission with code 2 and returns null.
        // The folder is not prepared and no URI is made.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            //未獲得權限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            //申請WRITE_EXTERNAL_STORAGE權限
            return null;
        } else {
            try {
                File path = new File(myfilepath);

                // The folder is created if absent, so the camera has a directory to write into.
                if (!path.exists()) {
                    path.mkdirs();
                }

                // Any old file with the same name is deleted first so the capture writes a fresh
                // file. Failures here are only logged.
                if (mFile.exists()) {//如果檔案存在，刪除它
                    mFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // getUriForFile only succeeds if the ATeoffice path falls inside a path declared for this
        // authority.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", mFile);
    }

    /**
     * Asks before removing slot one's image. On confirm it restores the upload label, clears and
     * hides the thumbnail, and resets the flag and path together.
     */
    private void showNotUpload01Message() {
        new AlertDialog.Builder(this)
                .setMessage("確定取消文件一上傳")
                .setPositiveButton(getString(R.string.Determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dslTvUpLoad01.setText("點擊上傳");
                        dslIvFileImg01.setImageResource(0);
                        dslIvFileImg01.setVisibility(View.GONE);
                        isCheckFile1Up=false;
                        tempFile1Path="";
                    }
                })
                .show().getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(
                        StudentLeaveActivity.this, R.color.button_04a99d));

    }

    /**
     * Slot-two counterpart of the removal prompt, resetting slot two's label, thumbnail, flag and
     * path.
     */
    private void showNotUpload02Message() {
        new AlertDialog.Builder(this)
                .setMessage("確定取消文件二上傳")
                .setPositiveButton(getString(R.string.Determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dslTvUpLoad02.setText("點擊上傳");
                        dslIvFileImg02.setImageResource(0);
                        dslIvFileImg02.setVisibility(View.GONE);
                        isCheckFile2Up=false;
                        tempFile2Path="";
                    }
                })
                .show().getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(
                        StudentLeaveActivity.this, R.color.button_04a99d));
    }


    /** Class Function End **/

    /** Class Component Star**/
    private void initComponent() {
        dslTvBackText=findViewById(R.id.dslTvBackText);
        dslIvFileImg01=findViewById(R.id.dslIvFileImg01);
        dslIvFileImg02=findViewById(R.id.dslIvFileImg02);
        dslTvStartDateText=findViewById(R.id.dslTvStartDateText);
        dslTvStartHourText=findViewById(R.id.dslTvStartHourText);
        dslTvEndDateText=findViewById(R.id.dslTvEndDateText);
        dslTvEndHourText=findViewById(R.id.dslTvEndHourText);
        dslTvLeaveTypeText=findViewById(R.id.dslTvLeaveTypeText);
        dslEtLeaveReason=findViewById(R.id.dslEtLeaveReason);
        dslIvCheck=findViewById(R.id.dslIvCheck);
        dslTvCheck=findViewById(R.id.dslTvCheck);
        dslTvStartDateBtn=findViewById(R.id.dslTvStartDateBtn);
        dslTvEndDateBtn=findViewById(R.id.dslTvEndDateBtn);
        clickAllBg=findViewById(R.id.clickAllBg);
        dslTvUpLoad01=findViewById(R.id.dslTvUpLoad01);
        dslTvUpLoad02=findViewById(R.id.dslTvUpLoad02);
        dslBtnSendOk=findViewById(R.id.dslBtnSendOk);
        dslBtnSendClear=findViewById(R.id.dslBtnSendClear);
        dslTvStartHourBtn=findViewById(R.id.dslTvStartHourBtn);
        dslTvEndHourBtn=findViewById(R.id.dslTvEndHourBtn);
        dslTvLeaveBtn=findViewById(R.id.dslTvLeaveBtn);
        dslEtLeaveReason.setOnFocusChangeListener(onFocusChangeListener);

        // The image-source popup is built once here and reused by both slots. Only rCode/rCode2
        // and filename say which slot it serves.
        selectFileTypeList= new ATPopupWindowMgr.Builder()
                .setContext(this)
                .setLayout(R.layout.view_select_picture)
                .build();

        // The camera and gallery options live inside the popup's layout, so they are found through
        // the popup, not the activity.
        vspTvSelfie=(TextView) selectFileTypeList.findViewById(R.id.vspTvSelfie);
        vspTvPhotoUpload=(TextView) selectFileTypeList.findViewById(R.id.vspTvPhotoUpload);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the name last built, which by then includes ".jpg" if a capture was started.
        // onCreate restores it, so the result handler can find the file after the activity is
        // recreated.
        outState.putString("filename", filename);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 100/200 are camera captures for slots one/two, and 101/201 are gallery picks. Any
        // other code, such as a permission request, falls through with no action.
        switch (requestCode) {
            case 100:
                // 判斷指定的值是否等於Button的返回值,
                // RESULT_OK表示重新拍下或保留, RESULT_CANCELED表示使用者取消
                if (resultCode == Activity.RESULT_OK) {
                    // The path is rebuilt from the same folder and filename that
                    // CreateFileProviderUri used, so it points at the file the camera just wrote.
                    String myfilePath = Environment.getExternalStorageDirectory() +"/ATeoffice/"+filename;

                    // decodeScreenSized returns null if the file cannot be decoded, and the preview then
                    // stays empty.
                    Bitmap camorMap = FileUtils.decodeScreenSized(this, myfilePath);
                    final Dialog dialog = new Dialog(StudentLeaveActivity.this, R.style.ATDialogFragment);
                    dialog.setContentView(R.layout.dialogfragment_pic_upload);

                    ImageView ivAboutMePicUpEdit = dialog.findViewById(R.id.das_AboutMePicUpEdit);
                    Button Picbtn_back = dialog.findViewById(R.id.Picbtn_back);
                    Button Picbtn_ok = dialog.findViewById(R.id.Picbtn_ok);

                    ivAboutMePicUpEdit.setImageBitmap(camorMap);

                    Picbtn_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // Confirming the preview attaches the capture to slot one: it shows the
                    // thumbnail, stores the path, relabels the button to "cancel upload" and sets
                    // the flag, which switches the upload button into removal mode.
                    Picbtn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both dialog buttons are disabled at once so a second tap cannot run
                            // the attach step twice before dismissal.
                            Picbtn_ok.setClickable(false);
                            Picbtn_back.setClickable(false);

                            dslIvFileImg01.setVisibility(View.VISIBLE);

                            dslIvFileImg01.setImageBitmap(camorMap);
                            tempFile1Path=myfilePath;
                            dialog.dismiss();
                            dslTvUpLoad01.setText("取消上傳");
                            isCheckFile1Up=true;
                        }
                    });
                    dialog.show();
                }
                break;

            // Slot-two camera result. It works as in case 100, but fills dslIvFileImg02,
            // tempFile2Path and isCheckFile2Up.
            case 200:
                if (resultCode == Activity.RESULT_OK) {
                    String myfilePath = Environment.getExternalStorageDirectory() +"/ATeoffice/"+filename;

                    Bitmap camorMap = FileUtils.decodeScreenSized(this, myfilePath);

                    final Dialog dialog = new Dialog(StudentLeaveActivity.this, R.style.ATDialogFragment);
                    dialog.setContentView(R.layout.dialogfragment_pic_upload);

                    ImageView ivAboutMePicUpEdit = dialog.findViewById(R.id.das_AboutMePicUpEdit);
                    Button Picbtn_back = dialog.findViewById(R.id.Picbtn_back);
                    Button Picbtn_ok = dialog.findViewById(R.id.Picbtn_ok);

                    ivAboutMePicUpEdit.setImageBitmap(camorMap);

                    Picbtn_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    Picbtn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Picbtn_ok.setClickable(false);
                            Picbtn_back.setClickable(false);

                            dslIvFileImg02.setVisibility(View.VISIBLE);

                            dslIvFileImg02.setImageBitmap(camorMap);
                            tempFile2Path=myfilePath;
                            dialog.dismiss();
                            dslTvUpLoad02.setText("取消上傳");
                            isCheckFile2Up=true;
                        }
                    });

                    dialog.show();
                }
                break;

            // Slot-one gallery result. A cancelled pick normally returns null data, and then
            // nothing happens.
            case 101:
                if (data != null) {
                    Uri imageUri = data.getData();
                    // The file path is kept for the full-size viewer and for Glide, while the
                    // preview bitmap is decoded from the content URI itself.
                    String imageFile = FileUtils.getFilePathByUri(StudentLeaveActivity.this, imageUri);

                    final Dialog dialog = new Dialog(StudentLeaveActivity.this, R.style.ATDialogFragment);
                    dialog.setContentView(R.layout.dialogfragment_pic_upload);

                    ImageView ivAboutMePicUpEdit = dialog.findViewById(R.id.das_AboutMePicUpEdit);
                    Button Picbtn_back = dialog.findViewById(R.id.Picbtn_back);
                    Button Picbtn_ok = dialog.findViewById(R.id.Picbtn_ok);

                    try {
                        //將Uri轉為BitmapCrop
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

                        // Stored in the field so the OK listener, which runs later, can put the
                        // same bitmap on the thumbnail.
                        BitmapCrop=bitmap;

                        Glide.with(ivAboutMePicUpEdit)
                                .load(imageFile)
                                .apply(RequestOptions.bitmapTransform(
                                        new MultiTransformation<>(new FitCenter(),
                                                new RoundedCornersTransformation(0,0, RoundedCornersTransformation.CornerType.ALL))
                                ))
                                .into(ivAboutMePicUpEdit);

                        dialog.show();
                    } catch (IOException e) {
                        // The picked image can't be read, so no preview is offered.
                        e.printStackTrace();
                        break;
                    }

                    Picbtn_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    Picbtn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Picbtn_ok.setClickable(false);
                            Picbtn_back.setClickable(false);

                            // Attaches the picked image to slot one the same way the camera flow
                            // does, but the stored path is the picked file's own path, not the
                            // ATeoffice file.
                            dslIvFileImg01.setVisibility(View.VISIBLE);

                            dslIvFileImg01.setImageBitmap(BitmapCrop);
                            tempFile1Path=imageFile;
                            dialog.dismiss();
                            dslTvUpLoad01.setText("取消上傳");
                            isCheckFile1Up=true;
                        }
                    });
                    dialog.show();
                }
                break;

            // Slot-two gallery result, mirroring case 101 with the slot-two views, path and flag.
            case 201:
                if (data != null) {
                    Uri imageUri = data.getData();
                    String imageFile = FileUtils.getFilePathByUri(StudentLeaveActivity.this, imageUri);

                    final Dialog dialog = new Dialog(StudentLeaveActivity.this, R.style.ATDialogFragment);
                    dialog.setContentView(R.layout.dialogfragment_pic_upload);

                    ImageView ivAboutMePicUpEdit = dialog.findViewById(R.id.das_AboutMePicUpEdit);
                    Button Picbtn_back = dialog.findViewById(R.id.Picbtn_back);
                    Button Picbtn_ok = dialog.findViewById(R.id.Picbtn_ok);

                    try {
                        //將Uri轉為BitmapCrop
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

                        BitmapCrop=bitmap;

                        Glide.with(ivAboutMePicUpEdit)
                                .load(imageFile)
                                .apply(RequestOptions.bitmapTransform(
                                        new MultiTransformation<>(new FitCenter(),
                                                new RoundedCornersTransformation(0,0, RoundedCornersTransformation.CornerType.ALL))
                                ))
                                .into(ivAboutMePicUpEdit);

                        dialog.show();
                    } catch (IOException e) {
                        // The picked image can't be read, so no preview is offered.
                        e.printStackTrace();
                        break;
                    }

                    Picbtn_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    Picbtn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Picbtn_ok.setClickable(false);
                            Picbtn_back.setClickable(false);
                            dslIvFileImg02.setVisibility(View.VISIBLE);

                            dslIvFileImg02.setImageBitmap(BitmapCrop);
                            tempFile2Path=imageFile;
                            dialog.dismiss();
                            dslTvUpLoad02.setText("取消上傳");
                            isCheckFile2Up=true;
                        }
                    });
                    dialog.show();
                }
                break;
        }
    }

    /**
     * Turns on keyboard hiding for background taps once the reason field has been focused. Losing
     * focus does not turn it off.
     */
    private View.OnFocusChangeListener onFocusChangeListener=new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // 获得焦点
                isCheckInputText=true;
            }
        }
    };


    /** Class Component End **/

}
