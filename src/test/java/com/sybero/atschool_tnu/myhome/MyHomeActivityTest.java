/*
 * Checks the student home grid. setUp signs in a student, waits for HomeActivity to start its next
 * screen and builds MyHomeActivity from that intent, keeping the screen and its tile list in
 * fields. tap clicks a tile's icon and returns the intent the click started.
 * getNextStartedActivity removes that intent, so each tap reads only its own. The tiles cover
 * screens of the app, a web menu with extras, logout, an outside store page and a dialog holding a
 * web page, and back asks before leaving.
 */
package com.sybero.atschool_tnu.myhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.Campus;
import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.base.atUserMgr;
import com.sybero.atschool_tnu.home.HomeActivity;
import com.sybero.atschool_tnu.home.login_area.LoginChangeActivity;
import com.sybero.atschool_tnu.home.notice.SetNoticeActivity;
import com.sybero.atschool_tnu.myhome.aboutme.AboutMeActivity;
import com.sybero.atschool_tnu.myhome.account.AccountMenuActivity;
import com.sybero.atschool_tnu.myhome.borrow.BorrowMenuActivity;
import com.sybero.atschool_tnu.myhome.calendar.CalendarMenuActivity;
import com.sybero.atschool_tnu.myhome.course.CourseMemuActivity;
import com.sybero.atschool_tnu.myhome.leave.LeaveMenuActivity;
import com.sybero.atschool_tnu.myhome.qrcode.QRCodeActivity;
import com.sybero.atschool_tnu.myhome.repair.RepairMenuActivity;
import com.sybero.atschool_tnu.myhome.setmenu.MySetMenuActivity;
import com.sybero.atschool_tnu.myhome.swipe.SwipeMenuActivity;
import com.sybero.atschool_tnu.webview.WebMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyHomeActivityTest {

    private MyHomeActivity home;
    private RecyclerView tiles;

    @Before
    public void setUp() throws Exception {
        Campus.awaitServer();
        Campus.signIn(Campus.STUDENT, Campus.STUDENT_PASSWORD);
        HomeActivity start = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until HomeActivity has recorded its next activity, whose intent then builds the
        // home under test.
        Campus.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        home = Robolectric.buildActivity(MyHomeActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        tiles = home.findViewById(R.id.amhRvListView);
    }

    @Test
    public void eachTileOpensItsScreenAndBackAsksToLeave() {
        // Tiles 0 to 10 each start one screen of the app, in this order.
        assertEquals(15, tiles.getAdapter().getItemCount());
        assertEquals(SetNoticeActivity.class.getName(), tap(0).getComponent().getClassName());
        assertEquals(BorrowMenuActivity.class.getName(), tap(1).getComponent().getClassName());
        assertEquals(RepairMenuActivity.class.getName(), tap(2).getComponent().getClassName());
        assertEquals(CourseMemuActivity.class.getName(), tap(3).getComponent().getClassName());
        assertEquals(AboutMeActivity.class.getName(), tap(4).getComponent().getClassName());
        assertEquals(QRCodeActivity.class.getName(), tap(5).getComponent().getClassName());
        assertEquals(SwipeMenuActivity.class.getName(), tap(6).getComponent().getClassName());
        assertEquals(LeaveMenuActivity.class.getName(), tap(7).getComponent().getClassName());
        assertEquals(CalendarMenuActivity.class.getName(), tap(8).getComponent().getClassName());
        assertEquals(MySetMenuActivity.class.getName(), tap(9).getComponent().getClassName());
        assertEquals(AccountMenuActivity.class.getName(), tap(10).getComponent().getClassName());

        // Tile 11 opens WebMenuActivity with its own p_up, icon name and homeType 2.
        Intent web = tap(11);
        assertEquals(WebMenuActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("060900", web.getStringExtra("p_up"));
        assertEquals("校園入口網", web.getStringExtra("iconName"));
        assertEquals("2", web.getStringExtra("homeType"));

        // Tile 12 carries the logout name and opens LoginChangeActivity, whose button logs out
        // while a user is signed in.
        assertEquals("會員登出", name(12));
        assertEquals(LoginChangeActivity.class.getName(), tap(12).getComponent().getClassName());

        // Tile 13 fires a plain ACTION_VIEW on a store page URL, so it leaves the app rather than
        // opening one of its screens.
        Intent teams = tap(13);
        assertEquals(Intent.ACTION_VIEW, teams.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.microsoft.teams&hl=zh", teams.getDataString());

        // Tile 14 starts no activity. It shows a dialog whose WebView loads a URL ending in the
        // user's token as the jwt parameter.
        tiles.findViewHolderForAdapterPosition(14).itemView.findViewById(R.id.IconImg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog page = ShadowDialog.getLatestDialog();
        assertEquals("手機交互網頁", ((TextView) page.findViewById(R.id.dwvTvTitle)).getText().toString());
        assertTrue(shadowOf((WebView) page.findViewById(R.id.dwvWvWebView)).getLastLoadedUrl()
                .endsWith("&jwt=" + atUserMgr.getMyToken()));

        // Back on the home screen shows a confirm dialog instead of leaving at once.
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("確定離開APP?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void offlineItWarnsWithOneDialogAtATimeAndStopsOnceClosed() {
        // This is the same offline check as in LoginCheckActivityTest, given a builder for this
        // screen that uses no intent.
        Campus.checkOfflineWarnings(() -> Robolectric.buildActivity(MyHomeActivity.class).setup());
    }

    private String name(int position) {
        return ((TextView) tiles.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iconName)).getText().toString();
    }

    /**
     * Clicks the icon view, not the row. It returns null if the click started nothing.
     */
    private Intent tap(int position) {
        tiles.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.IconImg).performClick();
        return shadowOf(home).getNextStartedActivity();
    }
}
