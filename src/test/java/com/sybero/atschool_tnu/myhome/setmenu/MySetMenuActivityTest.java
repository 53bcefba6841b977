/*
 * Robolectric test that reordering the student's home menu in the settings screen persists. After
 * a drag and a confirmed save, the first three tiles must show the new order in three places: the
 * local menu database, the home screen reached by going back, and a home screen rebuilt after the
 * static menu and user state are cleared and MainActivity starts again. Before each test, setUp
 * waits on the server, starts Firebase and signs in the student account. openStudentHome follows
 * the intent that HomeActivity starts to MyHomeActivity, tiles reads the grid's labels and names
 * reads stored menu rows.
 */
package com.sybero.atschool_tnu.myhome.setmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.Campus;
import com.sybero.atschool_tnu.MainActivity;
import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.api.ArrayMgr;
import com.sybero.atschool_tnu.api.Menu_Response_List;
import com.sybero.atschool_tnu.base.atUserMgr;
import com.sybero.atschool_tnu.home.HomeActivity;
import com.sybero.atschool_tnu.myhome.MyHomeActivity;
import com.sybero.atschool_tnu.sqlitedb.MyMenuDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MySetMenuActivityTest {

    @Before
    public void setUp() throws Exception {
        Campus.awaitServer();
        Campus.startFirebase();
        Campus.signIn(Campus.STUDENT, Campus.STUDENT_PASSWORD);
    }

    @Test
    public void draggingAndSavingReordersTheStudentHomeAlsoAfterARestart() throws Exception {
        MyHomeActivity home = openStudentHome(Robolectric.buildActivity(HomeActivity.class).setup().get());
        // Baseline order, so a passing result below can only come from the drag. Moving position 0
        // to 2 puts "推播通知" third and shifts the other two up one place.
        assertEquals(Arrays.asList("推播通知", "場地借用", "報修服務"), tiles(home).subList(0, 3));
        List<String> expected = Arrays.asList("場地借用", "報修服務", "推播通知");

        MySetMenuActivity activity = Robolectric.buildActivity(MySetMenuActivity.class).setup().get();
        Campus.drag(activity.findViewById(R.id.amsmRvMenuListView), 0, 2);
        activity.findViewById(R.id.amsmTvSave).performClick();
        // Save opens a confirmation AlertDialog, and nothing is stored until its positive button
        // is clicked.
        Campus.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the confirm click before the database is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(expected, names(new MyMenuDbHelper(activity).showAll()).subList(0, 3));
        activity.onBackPressed();
        // Going back must start a new home screen, whose intent is replayed to build it.
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected, tiles(Robolectric.buildActivity(MyHomeActivity.class, back).setup().get()).subList(0, 3));

        // Clearing the static menu array, its count and the user id and authority makes the
        // restart begin without the in-memory login or menu, so the order must come from what was
        // saved.
        ArrayMgr.setMenu_Login_Array(null);
        ArrayMgr.setMenu_Login_Array_Count(0);
        atUserMgr.setMyUserID(null);
        atUserMgr.setMyAuthority(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity may start its next screen only after setup returns, so the test waits until
        // an intent is recorded.
        Campus.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(expected, tiles(openStudentHome(Robolectric.buildActivity(HomeActivity.class, next).setup().get())).subList(0, 3));
    }

    /**
     * Waits for HomeActivity to start its next screen, checks that it is MyHomeActivity and builds
     * it from that same intent.
     */
    private static MyHomeActivity openStudentHome(HomeActivity home) {
        Campus.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MyHomeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MyHomeActivity.class, next).setup().get();
    }

    /**
     * findViewHolderForAdapterPosition gives null for rows that are not laid out, so this needs
     * every tile to be on screen.
     */
    private static List<String> tiles(Activity home) {
        RecyclerView grid = home.findViewById(R.id.amhRvListView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(((TextView) grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iconName)).getText().toString());
        }
        return names;
    }

    /**
     * Names of the rows returned by MyMenuDbHelper.showAll, in stored order.
     */
    private static List<String> names(List<Menu_Response_List> menu) {
        List<String> names = new ArrayList<>();
        for (Menu_Response_List item : menu) {
            names.add(item.getName());
        }
        return names;
    }

}
