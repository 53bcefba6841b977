/*
 * Taps each tile on the guest home and checks what opens. The test first runs a real MainActivity
 * start to get the intent for HomeActivity. Each tile is tapped on a freshly built HomeActivity,
 * and the test reads the screen started from it. The webpage tile opens no screen; it shows an
 * atMyWebView dialog fragment.
 */
package com.sybero.atschool_tnu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.Campus;
import com.sybero.atschool_tnu.MainActivity;
import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.home.login_area.LoginChangeActivity;
import com.sybero.atschool_tnu.home.setmenu.SetMenuActivity;
import com.sybero.atschool_tnu.webview.WebMenuActivity;
import com.sybero.atschool_tnu.webview.atMyWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Set inside the test from MainActivity's started intent; openHome needs it set first.
     */
    private Intent homeIntent;

    private HomeActivity openHome() {
        return Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
    }

    /**
     * Looks only at tiles the list has laid out as children, so a tile scrolled out of view is
     * reported as missing. The click goes to the tile's IconImg, not the whole row.
     */
    private static void tapTile(HomeActivity home, String name) {
        RecyclerView tiles = home.findViewById(R.id.amhRvListView);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            if (name.equals(((TextView) tile.findViewById(R.id.iconName)).getText().toString())) {
                tile.findViewById(R.id.IconImg).performClick();
                return;
            }
        }
        throw new AssertionError("no tile " + name);
    }

    /**
     * Each call builds a new HomeActivity, so each tap's started intent is read from its own
     * queue.
     */
    private Intent tapTile(String name) {
        HomeActivity home = openHome();
        tapTile(home, name);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void guestTilesOpenTheirScreens() {
        Campus.awaitServer();
        Campus.startFirebase();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadowMain = shadowOf(main);
        Campus.waitFor(() -> shadowMain.peekNextStartedActivity() != null);
        homeIntent = shadowMain.getNextStartedActivity();

        assertEquals(LoginChangeActivity.class.getName(), tapTile("登入與系統設定").getComponent().getClassName());

        Intent web = tapTile("校園入口網");
        assertEquals(WebMenuActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("060900", web.getStringExtra("p_up"));
        assertEquals("校園入口網", web.getStringExtra("iconName"));
        // The webpage-menu tile passes p_up "060900", its own name and homeType "1".
        assertEquals("1", web.getStringExtra("homeType"));

        assertEquals(SetMenuActivity.class.getName(), tapTile("選單設定").getComponent().getClassName());

        // The home-page tile opens a dialog fragment instead of an activity, so this tap is
        // checked on the fragment.
        HomeActivity home = openHome();
        tapTile(home, "學校首頁");
        // Idling commits the fragment transaction so the fragment can be found.
        shadowOf(Looper.getMainLooper()).idle();
        // get() throws if no atMyWebView fragment was added.
        atMyWebView page = (atMyWebView) home.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof atMyWebView).findFirst().get();
        assertTrue(page.getDialog().isShowing());
        assertEquals("學校首頁", ((TextView) page.getDialog().findViewById(R.id.dwvTvTitle)).getText().toString());
        WebView webView = page.getDialog().findViewById(R.id.dwvWvWebView);
        // The dialog's WebView has loaded the school's home page address.
        assertEquals("https://portal.school.example/index.html", shadowOf(webView).getLastLoadedUrl());
    }
}
