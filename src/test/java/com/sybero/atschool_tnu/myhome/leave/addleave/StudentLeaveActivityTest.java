/*
 * Exercises StudentLeaveActivity's leave form. Date, hour and leave-type pickers fill their
 * labels. Two upload slots each take a photo, one from the camera and one from the gallery,
 * through a choice popup and a preview dialog. Sending through a confirm dialog finishes the
 * activity. Real JPEG bytes are written with ImageIO and handed back as activity results, so the
 * activity decodes actual images. The second test recreates the activity between starting the
 * camera and getting its result, and checks that a large photo is scaled to the screen width.
 */
package com.sybero.atschool_tnu.myhome.leave.addleave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.sybero.atschool_tnu.Campus;
import com.sybero.atschool_tnu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class StudentLeaveActivityTest {
    private ActivityController<StudentLeaveActivity> controller;
    private StudentLeaveActivity activity;

    @Before
    public void setUp() throws Exception {
        // The FileProvider is created before the activity so the camera's output URI can later be
        // opened for writing through the content resolver.
        Campus.usePhoneStorage();
        Robolectric.buildContentProvider(FileProvider.class).create();
        controller = Robolectric.buildActivity(StudentLeaveActivity.class).setup();
        activity = controller.get();
        // The user has let the app use the camera and storage, not the phone state or the microphone.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void eachPickerFillsItsFieldPhotosAreAttachedAndSendFinishes() throws Exception {
        // Months are zero-based, so 2020, 4, 5 shows as "2020-5-5". Hour row 1 gives 09:00, hour
        // row 3 gives 11:00, and leave row 1 gives the first expected leave type.
        pickDate(R.id.dslTvStartDateBtn, 2020, 4, 5);
        pickDate(R.id.dslTvEndDateBtn, 2020, 4, 6);
        pick(R.id.dslTvStartHourBtn, R.id.dshRvClassView, 1);
        pick(R.id.dslTvEndHourBtn, R.id.dshRvClassView, 3);
        pick(R.id.dslTvLeaveBtn, R.id.dslRvLeaveView, 1);
        assertEquals("2020-5-5", text(R.id.dslTvStartDateText));
        assertEquals("2020-5-6", text(R.id.dslTvEndDateText));
        assertEquals("上午 09:00", text(R.id.dslTvStartHourText));
        assertEquals("上午 11:00", text(R.id.dslTvEndHourText));
        assertEquals("病假", text(R.id.dslTvLeaveTypeText));

        choose(R.id.dslTvUpLoad01, R.id.vspTvSelfie);
        // The camera intent names its output URI in EXTRA_OUTPUT. The test writes a 40x30 JPEG
        // there itself and then returns RESULT_OK with no data, as a camera app that saved the
        // file would.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The preview shows the photo at its own width of 40. After OK, the slot image turns
        // visible with the same bitmap width and the upload label switches to the cancel text.
        Dialog preview = shownPreview();
        assertEquals(40, bitmapOf(preview.findViewById(R.id.das_AboutMePicUpEdit)).getWidth());
        preview.findViewById(R.id.Picbtn_ok).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dslIvFileImg01).getVisibility());
        assertEquals(40, bitmapOf(activity.findViewById(R.id.dslIvFileImg01)).getWidth());
        assertEquals("取消上傳", text(R.id.dslTvUpLoad01));

        choose(R.id.dslTvUpLoad02, R.id.vspTvPhotoUpload);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // Unlike the camera, the gallery result carries the picked file's URI in its data intent;
        // a 50x20 JPEG in the cache folder is the picked image.
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        ImageIO.write(new BufferedImage(50, 20, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shownPreview().findViewById(R.id.Picbtn_ok).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dslIvFileImg02).getVisibility());
        // Only the presence of the gallery bitmap is checked, not its size.
        assertNotNull(bitmapOf(activity.findViewById(R.id.dslIvFileImg02)));
        assertEquals("取消上傳", text(R.id.dslTvUpLoad02));

        activity.findViewById(R.id.dslBtnSendOk).performClick();
        // The send button opens an AlertDialog; its positive button, once the looper is idled,
        // leads to the activity finishing.
        Dialog send = ShadowDialog.getLatestDialog();
        assertEquals("確定送出假單", ((TextView) send.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) send).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCameraPhotoReachesTheFormRecreatedMeanwhileScaledToTheScreen() throws Exception {
        choose(R.id.dslTvUpLoad01, R.id.vspTvSelfie);
        Uri output = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        Bundle saved = new Bundle();
        // Pause, save state, stop and destroy run in the order the system uses when it tears down
        // a backgrounded activity; the bundle is all the new instance gets.
        controller.pause().saveInstanceState(saved).stop().destroy();

        activity = Robolectric.buildActivity(StudentLeaveActivity.class).setup(saved).get();
        // The result reaches the new instance with request code 100 and no data, so the photo can
        // only be found through the restored state.
        shadowOf(activity).callOnActivityResult(100, Activity.RESULT_OK, null);
        Bitmap photo = bitmapOf(shownPreview().findViewById(R.id.das_AboutMePicUpEdit));
        // A 4000x3000 source must come back no wider than the display.
        assertTrue(photo.getWidth() <= activity.getResources().getDisplayMetrics().widthPixels);
        // The camera's own photo, with its 4:3 shape.
        assertEquals(4.0 / 3, (double) photo.getWidth() / photo.getHeight(), 0.01);
    }

    /**
     * Clicks an upload slot, then clicks the given entry in the popup that click shows.
     */
    private void choose(int uploadId, int choiceId) {
        activity.findViewById(uploadId).performClick();
        PopupWindow choices = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(choices.isShowing());
        choices.getContentView().findViewById(choiceId).performClick();
    }

    /**
     * Idles the main looper first so work queued by the result handling runs before the latest
     * dialog is read.
     */
    private static Dialog shownPreview() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        return preview;
    }

    private void pickDate(int buttonId, int year, int month, int day) {
        Campus.pickDate(activity.findViewById(buttonId), year, month, day);
    }

    /**
     * Passes the picker button, the id of the list it opens and the row position on to
     * Campus.pick.
     */
    private void pick(int buttonId, int listId, int position) {
        Campus.pick(activity.findViewById(buttonId), listId, position);
    }

    /**
     * Expects the ImageView to hold a BitmapDrawable; any other drawable type throws
     * ClassCastException.
     */
    private static Bitmap bitmapOf(View image) {
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
