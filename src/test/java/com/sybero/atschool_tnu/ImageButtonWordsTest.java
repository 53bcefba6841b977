/*
 * Checks, for image buttons on eight layouts, that a text label sits exactly over each button,
 * reads the button's content description, and lets a tap in the button's centre reach the button.
 * Each layout is inflated into a bare Activity, and layout is run by idling the main looper. The
 * label is found with word(), as the button's next sibling in the same parent.
 */
package com.sybero.atschool_tnu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageButtonWordsTest {

    @Test
    public void everyImageButtonShowsItsWordOnItAndStillTakesTheTap() {
        // Each row holds one layout first and then the view ids of the buttons to check on it, so
        // the inner loop starts at index 1.
        int[][] buttons = {
                {R.layout.activity_login_change, R.id.alcIvEditMenu, R.id.alcIvEditPassword},
                {R.layout.activity_login_check, R.id.dlaIvEditMenu, R.id.dlaIvEditPassword},
                {R.layout.activity_my_set_menu, R.id.amsmIvBackImg},
                {R.layout.activity_set_menu, R.id.asmIvBackImg},
                {R.layout.activity_set_notice, R.id.asnIvBackImg, R.id.asnIvBackHomeImg, R.id.asnIvTop},
                {R.layout.activity_show_message, R.id.asmIvMessageBackHome},
                {R.layout.activity_subscription_management, R.id.asmIvBackHomeImg},
                {R.layout.activity_repair, R.id.arIvRepairBackHomeImg, R.id.arQRViewBackImg}};
        for (int[] screen : buttons) {
            // A new bare Activity for each layout keeps views from one screen out of the next.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            activity.setContentView(screen[0]);
            for (int i = 1; i < screen.length; i++) {
                View button = activity.findViewById(screen[i]);
                if (button.getVisibility() == View.GONE) {
                    // The scanner's close button shows only while scanning, and its word with it.
                    shadowOf(Looper.getMainLooper()).idle();
                    // Idling first lays the screen out, so a width of 0 shows the label is hidden
                    // along with its button.
                    assertEquals(0, word(button).getWidth());
                    button.setVisibility(View.VISIBLE);
                }
                // Widths and positions stay 0 until a layout pass runs, so the main looper must be
                // idled before any size is read.
                shadowOf(Looper.getMainLooper()).idle();
                TextView word = word(button);
                assertEquals(button.getContentDescription().toString(), word.getText().toString());
                assertTrue(word.getWidth() > 0);
                // Joining left, top, width and height into one string compares all four at once
                // and shows every number when the check fails.
                assertEquals(button.getLeft() + " " + button.getTop() + " " + button.getWidth() + " " + button.getHeight(),
                        word.getLeft() + " " + word.getTop() + " " + word.getWidth() + " " + word.getHeight());

                // A one-element array lets the lambda set the flag, since a lambda can only
                // capture effectively final locals.
                boolean[] tapped = {false};
                button.setOnClickListener(v -> tapped[0] = true);
                // The touch goes through the parent's normal dispatch, which offers it to the
                // topmost child first; the label is drawn later and so on top, so the tap reaches
                // the button only if the label passes it on.
                ViewGroup frame = (ViewGroup) button.getParent();
                // getLeft and getTop are relative to the parent, which matches the coordinates
                // frame.dispatchTouchEvent expects; a button at left 10 and width 40 is tapped at
                // x = 30.
                float x = button.getLeft() + button.getWidth() / 2f, y = button.getTop() + button.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                // A View runs its click from a posted runnable after ACTION_UP, so the looper must
                // be idled before the flag is read.
                shadowOf(Looper.getMainLooper()).idle();
                // The label text is the failure message, so a failure names the button.
                assertTrue(word.getText().toString(), tapped[0]);
            }
        }
    }

    /** The text drawn over the button: the child after it in the same parent. */
    private static TextView word(View button) {
        // Assumes the button's parent is a ViewGroup and the child right after the button is a
        // TextView; a button that is the last child makes getChildAt return null.
        ViewGroup frame = (ViewGroup) button.getParent();
        return (TextView) frame.getChildAt(frame.indexOfChild(button) + 1);
    }
}
