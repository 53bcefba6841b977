/*
 * Runs a repair-request page where the user picks a repair category, attaches one photo from the
 * camera or the gallery, and confirms before leaving. The photo button builds a timestamp-based
 * file name and opens a bottom popup with two choices: camera or gallery. Each choice launches
 * another activity, and onActivityResult shows a preview dialog for the result. Confirming the
 * preview swaps the placeholder image for the photo and stores its path in tempFile1Path. The
 * shared field filename must be set by the photo button before the camera choice, and it survives
 * recreation through the saved instance state.
 */
package com.sybero.atschool_tnu.myhome.repair;

import android.Manifest;
import android.app.Dialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import kotlin.Unit;

import pub.devrel.easypermissions.EasyPermissions;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

public class RepairPhotoActivity extends AppCompatActivity {
    private TextView arpTvBackText;
    private ImageView arpIvPic01;
    private ImageView arpIvPic02;
    private Button arpBtnPhoto;
    private Button arpBtnSaveData;
    private EditText arpTvRepairName;
    private EditText arpTvRepairPhone;
    private EditText arpTvRepairAddress;
    private EditText arpTvRepairContent;
    private TextView arpTvRepairCase;
    private TextView arpTvRepairHeadBg;


    /**
     * Holds the path of the photo the user confirmed, from the camera or the gallery. It stays
     * empty until a preview is accepted.
     */
    private String tempFile1Path = "";
    /**
     * Set by the photo button and given ".jpg" by CreateFileProviderUri. onActivityResult reads it
     * back to find the camera's output file.
     */
    private String filename;
    /**
     * Full-size bitmap of the gallery pick. The gallery confirm handler shows it in arpIvPic02.
     */
    private Bitmap BitmapCrop;

    /**
     * Bottom popup built from view_select_picture. vspTvSelfie and vspTvPhotoUpload are views
     * inside it, not in the activity layout.
     */
    private ATPopupWindowMgr selectFileTypeList;
    private TextView vspTvSelfie;
    private TextView vspTvPhotoUpload;
    boolean isCheckInputText = false;
    private int rCode = 100;//照相回傳的Code
    private int rCode2 = 101;//圖庫回傳的Code
    private Uri fileUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_photo);
        // 相機回來前此頁可能被系統關閉重建，檔名由 onSaveInstanceState 保存
        if (savedInstanceState != null) {
            filename = savedInstanceState.getString("filename");
        }
        initComponent();
        initOnClick();
    }

    private void initOnClick() {
        // throttleFirst passes the first click in each one-second window and drops the rest, so a
        // quick double tap opens one dialog or intent, not two.
        RxView.clicks(arpTvBackText)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(arpTvBackTextClick);
        RxView.clicks(arpBtnPhoto)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(arpBtnPhotoClick);
        RxView.clicks(vspTvSelfie)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(vspTvSelfieClick);
        RxView.clicks(vspTvPhotoUpload)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(vspTvPhotoUploadClick);
        RxView.clicks(arpBtnSaveData)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(arpBtnSaveDataClick);
        RxView.clicks(arpTvRepairCase)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(arpTvRepairCaseClick);
    }

    //RxBinding------------------------------------------------------------------------------------
    private Consumer<? super Unit> arpTvRepairCaseClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            ClassItemDialogFragment dialog = new ClassItemDialogFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The dialog fragment is added with an empty tag. commitAllowingStateLoss lets the
            // commit go through even if the state was already saved, instead of throwing.
            ft.add(dialog, "");
            ft.commitAllowingStateLoss();
            // The listener is attached right after the commit. The chosen name replaces the
            // category text each time a choice is made.
            dialog.setClassNameListener(new ClassItemDialogFragment.upClassNameListener() {
                @Override
                public void onClassNameListener(String classNumber, String className) {
                    // Only the chosen name is shown; classNumber is not kept.
                    arpTvRepairCase.setText(className);
                }
            });
        }
    };
    private Consumer<? super Unit> arpBtnSaveDataClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // Saving only asks for confirmation. The positive button then closes the page.
            showSendOKMessage();
        }
    };
    private Consumer<? super Unit> arpBtnPhotoClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            // Day, hour, minute and second form the base name. For example, day 5 at 14:03:09
            // gives "05140309file01", which CreateFileProviderUri turns into "05140309file01.jpg".
            SimpleDateFormat sdf = new SimpleDateFormat("ddHHmmss");
            Date date = new Date(System.currentTimeMillis());
            filename = sdf.format(date) + "file01";
            // These reset the request codes to the values onActivityResult tests as literals, 100
            // for camera and 101 for gallery.
            rCode = 100;
            rCode2 = 101;
            selectFileTypeList.showAtLocation(RepairPhotoActivity.this, R.layout.activity_repair_photo, Gravity.BOTTOM, 0, 0);
        }
    };
    private Consumer<? super Unit> vspTvSelfieClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            selectFileTypeList.dismiss();
            // Only what the camera and its file need: the camera, and writing to external storage.
            String[] mPermission = {Manifest.permission.CAMERA, WRITE_EXTERNAL_STORAGE};
            // Without both permissions, no intent is launched. The broader permission request runs
            // instead.
            if (EasyPermissions.hasPermissions(RepairPhotoActivity.this, mPermission)) {
                // The two branches differ only in FLAG_GRANT_READ_URI_PERMISSION on API 24 and
                // above. Both pass a FileProvider Uri as the output.
                if (Build.VERSION.SDK_INT >= 24) {
                    fileUri = CreateFileProviderUri(filename);//填入影像檔名
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The camera writes the full image to this Uri rather than returning a
                    // thumbnail, so the result intent is not read for the camera case.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(intent, rCode);
                } else {
                    fileUri = CreateFileProviderUri(filename);//填入影像檔名
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(intent, rCode);
                }
            } else {
                checkPermissions();
            }
        }
    };
    private Consumer<? super Unit> vspTvPhotoUploadClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            selectFileTypeList.dismiss();
            // Adds ".jpg" to the current base name. The gallery result handler works from the
            // picked Uri, not from this name.
            filename = filename + ".jpg";
            // Only what reading the picked file needs.
            String[] mPermission = {Manifest.permission.READ_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(RepairPhotoActivity.this, mPermission)) {
                if (Build.VERSION.SDK_INT >= 24) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("image/jpeg");                          //要求開啟的圖片類型
                    // EXTRA_LOCAL_ONLY asks the picker to offer only content already on the
                    // device, so the file path lookup in onActivityResult has a local source.
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    startActivityForResult(intent, rCode2);
                } else {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/jpeg");       //要求開啟的圖片類型
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    startActivityForResult(intent, rCode2);
                }
            } else {
                checkPermissions();
            }
        }
    };
    private Consumer<? super Unit> arpTvBackTextClick = new Consumer<Unit>() {
        @Override
        public void accept(Unit unit) throws Exception {
            finish();
        }
    };

    private void showSendOKMessage() { //alert 視窗
        new AlertDialog.Builder(this)
                .setMessage("確定送出報修單")
                .setPositiveButton(getString(R.string.Determine), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show()
                .getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(RepairPhotoActivity.this, R.color.button_04a99d));
    }

    /**
     * Asks for a wider set of permissions than either photo path checks for. Request code 800 is
     * used when they are already held, and code 900 with a rationale text otherwise.
     */
    private void checkPermissions() {   //權限判斷
        String[] mPermission = {READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE
        };
        if (EasyPermissions.hasPermissions(RepairPhotoActivity.this, mPermission)) {
            ActivityCompat.requestPermissions(RepairPhotoActivity.this, mPermission, 800);
        } else {
            // EasyPermissions shows this rationale, which says the related features can't be used
            // without the permissions.
            EasyPermissions.requestPermissions(this, "如果不允許，您將無法操作相關功能。", 900, mPermission);
        }
    }

    /**
     * Gives the name ".jpg", places it under the ATeoffice folder on external storage, and returns
     * a content Uri that the camera app can write to.
     */
    private Uri CreateFileProviderUri(String file_name) {       //創建圖片
        filename = file_name + ".jpg";
        String fileStorage = Environment.getExternalStorageDirectory() + "/ATeoffice";
        File fileNamepath = new File(fileStorage, filename);
        int permissionCheck = ContextCompat.checkSelfPermission(RepairPhotoActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // If write access is missing, it requests it with code 2 and returns null without
        // preparing the file.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            ActivityCompat.requestPermissions(RepairPhotoActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return null;
        }
        try {
            // 有權限執行動作
            File filePath = new File(fileStorage);
            // Creates the folder on first use so the camera has somewhere to write.
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            // Removes any earlier file with the same name, since names repeat only within the same
            // second of the same day of the month.
            if (fileNamepath.exists()) {
                fileNamepath.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The authority is the package name plus ".fileProvider". It has to match a FileProvider
        // declared for the app, or getUriForFile throws.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", fileNamepath);
    }

    private void initComponent() {
        arpTvBackText = findViewById(R.id.arpTvBackText);
        arpIvPic01 = findViewById(R.id.arpIvPic01);
        arpIvPic02 = findViewById(R.id.arpIvPic02);
        arpBtnPhoto = findViewById(R.id.arpBtnPhoto);
        arpBtnSaveData = findViewById(R.id.arpBtnSaveData);

        arpTvRepairName = findViewById(R.id.arpTvRepairName);
        arpTvRepairPhone = findViewById(R.id.arpTvRepairPhone);
        arpTvRepairAddress = findViewById(R.id.arpTvRepairAddress);
        arpTvRepairContent = findViewById(R.id.arpTvRepairContent);
        arpTvRepairCase = findViewById(R.id.arpTvRepairCase);
        arpTvRepairHeadBg = findViewById(R.id.arpTvRepairHeadBg);

        // The popup must be built before the lookups below, since both views come from its layout.
        selectFileTypeList = new ATPopupWindowMgr.Builder().setContext(RepairPhotoActivity.this).setLayout(R.layout.view_select_picture).build();
        vspTvSelfie = (TextView) selectFileTypeList.findViewById(R.id.vspTvSelfie);
        vspTvPhotoUpload = (TextView) selectFileTypeList.findViewById(R.id.vspTvPhotoUpload);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera file name if the system destroys the page while the camera is open.
        // onCreate restores it.
        outState.putString("filename", filename);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result. Nothing happens when the user cancels, because only RESULT_OK is handled.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {

                // Rebuilds the same path CreateFileProviderUri used, which works only because
                // filename already carries ".jpg". Example: "/ATeoffice/05140309file01.jpg" under
                // external storage.
                final String Path = Environment.getExternalStorageDirectory() + "/ATeoffice/" + filename;
                // FileUtils.decodeScreenSized supplies the bitmap used for both the preview and
                // the page image after confirmation.
                Bitmap camorMap = FileUtils.decodeScreenSized(this, Path);
                final Dialog dialog = new Dialog(RepairPhotoActivity.this, R.style.ATDialogFragment);
                dialog.setContentView(R.layout.dialogfragment_pic_upload);
                ImageView das_AboutMePicUpEdit = dialog.findViewById(R.id.das_AboutMePicUpEdit);
                final Button Picbtn_back = dialog.findViewById(R.id.Picbtn_back);
                final Button Picbtn_ok = dialog.findViewById(R.id.Picbtn_ok);
                das_AboutMePicUpEdit.setImageBitmap(camorMap);
                Picbtn_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Picbtn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Disabling both buttons right away stops a second tap from applying the
                        // photo twice while the dialog closes.
                        Picbtn_ok.setClickable(false);
                        Picbtn_back.setClickable(false);
                        arpTvRepairHeadBg.setBackgroundColor(ContextCompat.getColor(RepairPhotoActivity.this,R.color.black_2d2d2d));
                        arpIvPic01.setVisibility(View.GONE);
                        arpIvPic02.setVisibility(View.VISIBLE);
                        arpIvPic02.setImageBitmap(camorMap);
                        tempFile1Path = Path;
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else if (requestCode == 101) {
            // data is null when the picker returns nothing, for example when it is cancelled. Then
            // no dialog appears.
            if (data != null) {
                Uri selectedImageUri = data.getData();
                // Turns the content Uri into a file path, which Glide loads and which is kept as
                // tempFile1Path on confirmation.
                final String Path = FileUtils.getFilePathByUri(this, selectedImageUri);

                final Dialog dialog = new Dialog(RepairPhotoActivity.this, R.style.ATDialogFragment);
                dialog.setContentView(R.layout.dialogfragment_pic_upload);
                ImageView das_AboutMePicUpEdit = dialog.findViewById(R.id.das_AboutMePicUpEdit);
                final Button Picbtn_back = dialog.findViewById(R.id.Picbtn_back);
                final Button Picbtn_ok = dialog.findViewById(R.id.Picbtn_ok);

                try {
                    // Decodes the full image through the content resolver. A failure here skips
                    // the whole preview.
                    BitmapCrop = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);

                    // The preview is loaded by path and fitted inside the view. The
                    // rounded-corners transform uses a radius and margin of 0.
                    Glide
                            .with(das_AboutMePicUpEdit)//or fragment or AppCompatActivity or activity
                            .load(Path).apply(bitmapTransform(new MultiTransformation<>(new FitCenter(),
                            new RoundedCornersTransformation(0, 0, RoundedCornersTransformation.CornerType.ALL))))
                            .into(das_AboutMePicUpEdit);

                    dialog.show();

                } catch (IOException e) {
                    // The picked image can't be read, so no preview is offered.
                    e.printStackTrace();
                    // Returning here leaves the dialog with no button listeners and unshown,
                    // because show comes after the decode.
                    return;
                }
                Picbtn_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Picbtn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Picbtn_ok.setClickable(false);
                        Picbtn_back.setClickable(false);
                        arpIvPic01.setVisibility(View.GONE);
                        arpTvRepairHeadBg.setBackgroundColor(ContextCompat.getColor(RepairPhotoActivity.this,R.color.black_2d2d2d));
                        arpIvPic02.setVisibility(View.VISIBLE);
                        // Uses the full bitmap decoded above rather than the Glide preview.
                        arpIvPic02.setImageBitmap(BitmapCrop);
                        tempFile1Path = Path;
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

        }
    }
}
