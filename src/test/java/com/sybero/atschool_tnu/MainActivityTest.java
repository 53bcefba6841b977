/*
 * Tests MainActivity's first start with no cached data, and a start while offline. Online, the
 * start shows its loading view, fetches the menu, caches it in preferences, in the
 * FirstMenuDbHelper table and in ArrayMgr, then opens HomeActivity as a guest. Offline, it shows
 * the network-error dialog and checks again every five seconds of looper time until a network is
 * present. Each test waits for the started activity with Campus.waitFor.
 */
package com.sybero.atschool_tnu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.api.ArrayMgr;
import com.sybero.atschool_tnu.home.HomeActivity;
import com.sybero.atschool_tnu.sqlitedb.FirstMenuDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Campus.awaitServer();
        Campus.startFirebase();
    }

    @Test
    public void startFetchesTheMenusAndOpensTheGuestHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The loading view shows right after setup, before any server reply.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());

        ShadowActivity shadow = shadowOf(activity);
        Campus.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("atSchool", Context.MODE_PRIVATE);
        // After the fetch, the flag, the row count 4 and version 2 are stored. The table holds the
        // same 4 rows, and the in-memory ArrayMgr menu is loaded too.
        assertEquals("Y", prefs.getString("MENULIST", "N"));
        assertEquals(4, prefs.getInt("MENUCOUNT", 0));
        assertEquals(2, prefs.getInt("MENUVER", 0));
        assertEquals(4, new FirstMenuDbHelper(activity).showAll().size());
        assertEquals("Login2", ArrayMgr.getMenu_Array().get(0).getFilename());

        // Opens home with the exact intent MainActivity sent, so home sees the same extras.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        RecyclerView tiles = home.findViewById(R.id.amhRvListView);
        assertEquals(4, tiles.getAdapter().getItemCount());
        // setup() has laid the list out, so a view holder exists for position 0.
        TextView first = tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iconName);
        assertEquals("登入與系統設定", first.getText().toString());
    }

    @Test
    public void offlineStartWarnsAndRetriesEveryFiveSecondsUntilOnline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the test makes the device offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Campus.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.NetworkConnectErrorMessage), message.getText().toString());

        // Five seconds of looper time pass while still offline, and no screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The next five-second check sees the network, then the test waits for the server calls to
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Campus.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
