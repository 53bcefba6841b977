/*
 * Tests the decisions MainActivity makes at start: the update prompt on a version mismatch, where
 * a notification tap leads, the Firebase push token, falling back to a guest when a stored login
 * is refused, refreshing the cached menu, and going on after failed server calls. Every test
 * starts from the Campus server and Firebase set up in setUp. Most tests drive MainActivity
 * through start(), which returns the next screen MainActivity opens. The checks then read the
 * "atSchool" preferences and the FirstMenuDbHelper table that MainActivity has written.
 */
package com.sybero.atschool_tnu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.sybero.atschool_tnu.api.Menu_Response_List;
import com.sybero.atschool_tnu.base.AlarmReceiver;
import com.sybero.atschool_tnu.base.atUserMgr;
import com.sybero.atschool_tnu.home.HomeActivity;
import com.sybero.atschool_tnu.home.login_area.LoginCheckActivity;
import com.sybero.atschool_tnu.sqlitedb.FirstMenuDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preference file the tests seed before a start and read back after it.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("atSchool", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        // Runs before every test, so each start can reach the server and Firebase.
        Campus.awaitServer();
        Campus.startFirebase();
    }

    /** Starts MainActivity and returns the screen it opens. */
    private Intent start(Intent intent) {
        // The tests run MainActivity's work as a background job. So the helper polls until a next
        // screen is queued, then takes it with getNextStartedActivity, which removes it from the
        // queue, where peek leaves it in place.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Campus.waitFor(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void anotherServerVersionAsksForAnUpdate() {
        // Gives the installed app version name "1.0.7", so the version check sees a mismatch.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.7";

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Campus.waitFor(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.GoStoreUpdate), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(app.getString(R.string.GoStore), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // While the update dialog shows, MainActivity opens no next screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theNotificationsTapOpensTheMessagePortal() {
        // One ordinary start runs first, before the notification is posted and tapped.
        start(new Intent(app, MainActivity.class));
        // Calls the receiver directly to post a notification, as AlarmReceiverTest does.
        new AlarmReceiver().onReceive(app, new Intent().putExtra("title", "開學典禮").putExtra("body", "請準時出席"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);

        // Replays the intent stored in the notification's PendingIntent, as a tap would, and
        // starts MainActivity with it.
        Intent next = start(shadowOf(notification.contentIntent).getSavedIntent());

        assertEquals(LoginCheckActivity.class.getName(), next.getComponent().getClassName());
        // The notification tap leads to LoginCheckActivity with p_up "060922" and the iconName
        // checked below, not to HomeActivity.
        assertEquals("060922", next.getStringExtra("p_up"));
        assertEquals("訊息通知", next.getStringExtra("iconName"));
    }

    @Test
    public void startAsksFirebaseForThePushTokenAndGoesOnWithoutOne() {
        Intent next = start(new Intent(app, MainActivity.class));
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // Asks Firebase for the token again to see how the request made at start came out.
        Task<InstanceIdResult> token = FirebaseInstanceId.getInstance().getInstanceId();
        Campus.waitFor(token::isComplete);
        // In this test setup the token task fails, so MainActivity has to go on with no token and
        // store none.
        assertFalse(token.isSuccessful());
        assertNull(prefs.getString("MYPHONETOKEN", null));
    }

    @Test
    public void aRefusedTokenTurnsTheUserBackIntoAGuest() {
        // A first start runs before any login is stored.
        start(new Intent(app, MainActivity.class));
        // Stores a student login with a JWT the server will not accept; commit writes
        // synchronously, so the next start sees it.
        prefs.edit()
                .putString("USERID", Campus.STUDENT)
                .putString("PASSWORD", Campus.STUDENT_PASSWORD)
                .putString("AUTHORITY", "app_stu")
                .putString("MYJWTTOKEN", "not-a-live-token")
                .commit();

        Intent next = start(new Intent(app, MainActivity.class));

        // The refused token clears the user id and sets the authority back to app_guest.
        assertEquals("", atUserMgr.getMyUserID());
        assertEquals("app_guest", atUserMgr.getMyAuthority());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // The guest home opens no other screen, and it shows the same four tiles as a fresh guest
        // start.
        assertNull(shadowOf(home).getNextStartedActivity());
        RecyclerView tiles = home.findViewById(R.id.amhRvListView);
        assertEquals(4, tiles.getAdapter().getItemCount());
        TextView first = tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iconName);
        assertEquals("登入與系統設定", first.getText().toString());
    }

    @Test
    public void aNewerMenuVersionRefreshesTheCachedMenu() {
        FirstMenuDbHelper db = new FirstMenuDbHelper(app);
        // chickTable is called before addData, as every test that seeds the table does.
        db.chickTable();
        // Seeds a stale row for 060900 under an old name, and a second row, 069999, that the new
        // menu leaves out.
        db.addData("060900", "舊入口網", "Web", "old.png", "N", "app");
        db.addData("069999", "已停用", "Gone", "gone.png", "N", "app");
        // Marks a cached menu of 2 rows at version 1, so the start sees a menu version older than
        // the server's.
        prefs.edit().putString("MENULIST", "Y").putInt("MENUCOUNT", 2).putInt("MENUVER", 1).commit();

        start(new Intent(app, MainActivity.class));

        Map<String, String> rows = new HashMap<>();
        for (Menu_Response_List row : db.showAll()) {
            // put returns the earlier value for a repeated ap_no, so assertNull fails if any menu
            // row appears twice.
            assertNull(rows.put(row.getAp_no(), row.getName()));
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("060101", "登入與系統設定");
        expected.put("060900", "校園入口網");
        expected.put("060102", "選單設定");
        expected.put("060103", "學校首頁");
        // Exact equality proves the refresh renamed 060900, dropped 069999 and added the other
        // three rows.
        assertEquals(expected, rows);
        assertEquals(2, prefs.getInt("MENUVER", 0));
    }

    @Test
    public void aFailedVersionCheckGoesOnToTheNetworkCheckAndStarts() throws Exception {
        // Within this block the postAndroidVersion call fails; try-with-resources ends that even
        // if the assertion throws.
        try (AutoCloseable failing = Campus.failCalls("postAndroidVersion")) {
            assertEquals(HomeActivity.class.getName(), start(new Intent(app, MainActivity.class)).getComponent().getClassName());
        }
    }

    @Test
    public void aFailedMenuFetchWarnsKeepsTheOldMenuVersionAndItsRetryAppliesTheNewOne() throws Exception {
        FirstMenuDbHelper db = new FirstMenuDbHelper(app);
        db.chickTable();
        db.addData("060900", "舊入口網", "Web", "old.png", "N", "app");
        // Seeds a one-row cached menu at version 1, so a successful fetch would raise the version
        // to 2.
        prefs.edit().putString("MENULIST", "Y").putInt("MENUCOUNT", 1).putInt("MENUVER", 1).commit();

        MainActivity activity;
        try (AutoCloseable failing = Campus.failCalls("postMenuList")) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Polls until the latest message shown is the network-error text.
            Campus.waitFor(() -> app.getString(R.string.NetworkConnectErrorMessage).equals(Campus.latestMessage()));
        }
        // After the failed fetch, the cached menu version stays at 1 and no screen opens.
        assertEquals(1, prefs.getInt("MENUVER", 0));
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Closing the try block ends the failures, so the retry, run after the clock moves on 5
        // seconds, fetches the menu for real.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Campus.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The retry stores version 2 and renames the cached 060900 row.
        assertEquals(2, prefs.getInt("MENUVER", 0));
        assertEquals("校園入口網", db.showAll().get(0).getName());
    }
}
