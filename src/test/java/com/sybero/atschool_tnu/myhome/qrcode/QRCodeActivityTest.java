/*
 * Checks that QRCodeActivity shows the student card image and a QR code decoding to 6 to 12
 * digits. A countdown starts near 300 seconds, the change button swaps the code and restarts the
 * countdown, and the code expires when the count runs out. Time moves forward with idleFor on the
 * main looper, so no real waiting happens. decode reads the ImageView's bitmap pixels and runs
 * ZXing's QR reader over them.
 */
package com.sybero.atschool_tnu.myhome.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sybero.atschool_tnu.Campus;
import com.sybero.atschool_tnu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {

    @Test
    public void showsTheCardAndACodeThatChangesAndExpires() throws Exception {
        QRCodeActivity activity = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        ImageView card = activity.findViewById(R.id.aqIvStudentCade);
        ImageView code = activity.findViewById(R.id.aqIvMyQRCode);
        TextView seconds = activity.findViewById(R.id.aqTvItem01);
        TextView state = activity.findViewById(R.id.aqTvItem02);
        Campus.waitFor(() -> card.getDrawable() != null);
        String first = decode(code);
        // The decoded text is passed as the assertion message, so a failure shows what was read.
        assertTrue(first, first.matches("\\d{6,12}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After 5 simulated seconds the counter reads 295, within a delta of 1.
        assertEquals(295, Integer.parseInt(seconds.getText().toString()), 1);

        activity.findViewById(R.id.aqBtnChangeQRCode).performClick();
        Campus.waitFor(() -> !first.equals(decode(code)));
        assertTrue(decode(code).matches("\\d{6,12}"));
        // The restart brings the counter back to 300, within a delta of 1.
        assertEquals(300, Integer.parseInt(seconds.getText().toString()), 1);

        // 298 seconds after the restart the countdown suffix still shows; 3 more, 301 in all, pass
        // 300, and the state switches to the expired text while the seconds label empties.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(298));
        assertEquals("秒後失效", state.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("QRCode已失效", state.getText().toString());
        assertEquals("", seconds.getText().toString());
    }

    private static String decode(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel in row-major order, the layout RGBLuminanceSource expects.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (Exception e) {
            // Turns ZXing's checked exceptions into an AssertionError, so decode can run inside
            // lambdas and fails with a clear message.
            throw new AssertionError("no QR code in the image", e);
        }
    }
}
