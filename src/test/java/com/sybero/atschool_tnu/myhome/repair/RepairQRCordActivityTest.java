/*
 * Robolectric test of the repair QR screen. The preview surface starts hidden, and tapping save
 * before any scan shows a dialog asking for a scan. After that dialog is dismissed, tapping scan
 * must show the preview and its backdrop image and leave the scan button unclickable.
 */
package com.sybero.atschool_tnu.myhome.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.sybero.atschool_tnu.Campus;
import com.sybero.atschool_tnu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RepairQRCordActivityTest {

    @Test
    public void saveAsksForAScanAndScanOpensTheCameraPreview() {
        RepairQRCordActivity activity = Robolectric.buildActivity(RepairQRCordActivity.class).setup().get();
        View preview = activity.findViewById(R.id.arSvSurfaceView);
        View scan = activity.findViewById(R.id.arBtnScanQRCode);
        assertEquals(View.GONE, preview.getVisibility());

        activity.findViewById(R.id.arBtnSaveData).performClick();
        // The dialog is awaited through Campus.waitFor instead of read at once, and must be both
        // present and showing before its message text is checked.
        Campus.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("請先掃描QRCord", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Dismissed so the scan tap below acts on the screen itself rather than on an open dialog.
        dialog.dismiss();

        scan.performClick();
        Campus.waitFor(() -> preview.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.arQRViewBackImg).getVisibility());
        // Once the preview is up, a further tap on scan must not be accepted.
        assertFalse(scan.isClickable());
    }
}
