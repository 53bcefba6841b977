/*
 * Checks menu reordering. setUp starts Firebase, then builds MainActivity and waits until it
 * starts its next screen, after which ArrayMgr holds the four-entry menu checked at the start of
 * the test. The test drags the first row to position 2 and confirms the save dialog. It then
 * expects the new order both in the table read through FirstMenuDbHelper and in ArrayMgr's
 * in-memory list.
 */
package com.sybero.atschool_tnu.home.setmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.Campus;
import com.sybero.atschool_tnu.MainActivity;
import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.api.ArrayMgr;
import com.sybero.atschool_tnu.api.Menu_Response_List;
import com.sybero.atschool_tnu.sqlitedb.FirstMenuDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SetMenuActivityTest {

    @Before
    public void setUp() {
        Campus.awaitServer();
        Campus.startFirebase();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);
        // Only the start of MainActivity's next screen is waited for; that screen is not built or
        // followed.
        Campus.waitFor(() -> shadow.peekNextStartedActivity() != null);
    }

    @Test
    public void draggingARowAndSavingStoresTheNewOrder() throws Exception {
        SetMenuActivity activity = Robolectric.buildActivity(SetMenuActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.asmRvMenuListView);
        assertEquals(Arrays.asList("Login2", "Web", "MenuSet", "https://portal.school.example/index.html"),
                filenames(ArrayMgr.getMenu_Array()));

        // Moving row 0 to position 2 shifts the two rows after it up, so Login2, Web, MenuSet
        // becomes Web, MenuSet, Login2. The fourth entry stays in place.
        Campus.drag(rows, 0, 2);
        activity.findViewById(R.id.asmTvSave).performClick();
        Campus.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("確定儲存選單順序？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The order is saved only after the confirm button is clicked. Idling runs the work the
        // click posts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> expected = Arrays.asList("Web", "MenuSet", "Login2", "https://portal.school.example/index.html");
        // The stored order is read straight from the database, apart from the in-memory list
        // checked next.
        assertEquals(expected, filenames(new FirstMenuDbHelper(activity).showAll()));
        assertEquals(expected, filenames(ArrayMgr.getMenu_Array()));
    }

    /**
     * Maps menu entries to their filenames so whole orders compare as lists.
     */
    private static List<String> filenames(List<Menu_Response_List> menu) {
        List<String> names = new ArrayList<>();
        for (Menu_Response_List item : menu) {
            names.add(item.getFilename());
        }
        return names;
    }
}
