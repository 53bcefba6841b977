/*
 * Tests RepairPhotoActivity's repair form: picking a category from a dialog list, attaching a
 * photo from the camera or the gallery through a popup and a preview dialog, and sending through a
 * confirm dialog. It also checks that a camera photo survives recreation while the camera is open
 * and that the camera URI is served by the FileProvider. Photos are real JPEG bytes from jpeg(),
 * written either to the file behind the camera's output URI or to a public pictures file. choose
 * and confirmPreview hold the popup and preview steps the tests share. setUp grants permissions
 * before building the activity and gives each test a fresh instance.
 */
package com.sybero.atschool_tnu.myhome.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.Campus;
import com.sybero.atschool_tnu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class RepairPhotoActivityTest {

    private ActivityController<RepairPhotoActivity> controller;
    private RepairPhotoActivity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() throws Exception {
        Campus.usePhoneStorage();
        Application app = RuntimeEnvironment.getApplication();
        // The user has let the app use the camera and storage, not the phone state or the microphone.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Permissions are granted before setup so they are in place when the activity is created
        // and resumed.
        controller = Robolectric.buildActivity(RepairPhotoActivity.class).setup();
        activity = controller.get();
        shadow = shadowOf(activity);
    }

    @Test
    public void picksACategoryTakesAPhotoAndSends() throws Exception {
        TextView category = activity.findViewById(R.id.arpTvRepairCase);
        category.performClick();
        Campus.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog categories = ShadowDialog.getLatestDialog();
        RecyclerView list = categories.findViewById(R.id.arcRvClassView);
        assertEquals(6, list.getAdapter().getItemCount());
        // Row 2 of the six categories carries the expected name; clicking it writes that name into
        // the form and dismisses the dialog.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rciTvClassName).performClick();
        assertEquals("樹木毀損", category.getText().toString());
        assertFalse(categories.isShowing());

        IntentForResult camera = choose(R.id.vspTvSelfie);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Camera requests use code 100 and gallery requests 101; the recreation test delivers its
        // result with 100 by hand.
        assertEquals(100, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The authority is the package name plus ".fileProvider".
        assertEquals(activity.getPackageName() + ".fileProvider", output.getAuthority());
        // The URI's path, resolved under the external storage folder, names the file the test
        // writes the 40x30 photo to.
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), output.getPath()))) {
            out.write(jpeg(40, 30));
        }
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);

        Bitmap photo = confirmPreview();
        // A small photo keeps its exact 40x30 size through preview and onto the screen.
        assertEquals(40, photo.getWidth());
        assertEquals(30, photo.getHeight());

        activity.findViewById(R.id.arpBtnSaveData).performClick();
        Campus.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("確定送出報修單", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // The activity must not finish before the positive button is clicked, so the send click
        // alone does not end the screen.
        assertFalse(activity.isFinishing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPhotoPickedFromTheGalleryIsPreviewedAndShown() throws Exception {
        IntentForResult gallery = choose(R.id.vspTvPhotoUpload);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertEquals("image/jpeg", gallery.intent.getType());
        assertEquals(101, gallery.requestCode);
        File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "broken_lamp.jpg");
        // mkdirs makes sure the public pictures folder exists before the file is written.
        picked.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(picked)) {
            out.write(jpeg(24, 36));
        }
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertNotNull(confirmPreview());
    }

    @Test
    public void aCameraPhotoReachesTheScreenRecreatedMeanwhileScaledToTheScreen() throws Exception {
        Uri output = choose(R.id.vspTvSelfie).intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(Environment.getExternalStorageDirectory(), output.getPath()).toPath(), jpeg(4000, 3000));
        Bundle saved = new Bundle();
        // The old instance is torn down as the system would; the new one gets only the saved
        // bundle and a result with code 100 and no data.
        controller.pause().saveInstanceState(saved).stop().destroy();

        activity = Robolectric.buildActivity(RepairPhotoActivity.class).setup(saved).get();
        shadowOf(activity).callOnActivityResult(100, Activity.RESULT_OK, null);
        Bitmap photo = confirmPreview();
        assertTrue(photo.getWidth() <= activity.getResources().getDisplayMetrics().widthPixels);
        // The camera's own photo, with its 4:3 shape.
        assertEquals(4.0 / 3, (double) photo.getWidth() / photo.getHeight(), 0.01);
    }

    @Test
    public void theCameraUriIsServedByTheManifestsFileProvider() throws Exception {
        // Only this test creates the provider, since only it queries the URI.
        Robolectric.buildContentProvider(FileProvider.class).create();
        IntentForResult camera = choose(R.id.vspTvSelfie);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = jpeg(8, 8);
        Files.write(new File(Environment.getExternalStorageDirectory(), output.getPath()).toPath(), photo);
        // The query must return a row whose display name is the URI's last segment and whose size
        // is the number of bytes written.
        try (Cursor served = activity.getContentResolver().query(output, null, null, null, null)) {
            assertTrue(served.moveToFirst());
            assertEquals(output.getLastPathSegment(), served.getString(served.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length, served.getLong(served.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /** Taps the photo button, then the given entry of the popup; returns the intent it starts. */
    private IntentForResult choose(int entry) {
        activity.findViewById(R.id.arpBtnPhoto).performClick();
        // The latest popup can be null or not yet showing right after the click, so both are
        // waited for.
        Campus.waitFor(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing();
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(entry).performClick();
        // The chosen entry must close the popup and start an activity for result; taking that
        // result off the queue leaves later calls only new intents.
        Campus.waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        assertFalse(popup.isShowing());
        return shadow.getNextStartedActivityForResult();
    }

    /** Confirms the preview dialog and returns the photo the screen then shows. */
    private Bitmap confirmPreview() {
        // Waits until the preview dialog shows and its image view holds a drawable.
        Campus.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.das_AboutMePicUpEdit) != null
                    && ((ImageView) dialog.findViewById(R.id.das_AboutMePicUpEdit)).getDrawable() != null;
        });
        Dialog preview = ShadowDialog.getLatestDialog();
        preview.findViewById(R.id.Picbtn_ok).performClick();
        assertFalse(preview.isShowing());
        // After OK, arpIvPic01 is hidden and arpIvPic02 shows the photo; the bitmap returned is
        // the one on the screen, not the preview's.
        assertEquals(View.GONE, activity.findViewById(R.id.arpIvPic01).getVisibility());
        ImageView shown = activity.findViewById(R.id.arpIvPic02);
        assertEquals(View.VISIBLE, shown.getVisibility());
        return ((BitmapDrawable) shown.getDrawable()).getBitmap();
    }

    /**
     * Encodes a blank RGB image of the given size as JPEG bytes; the tests rely only on its
     * dimensions and byte length.
     */
    private static byte[] jpeg(int width, int height) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", bytes);
        return bytes.toByteArray();
    }
}
