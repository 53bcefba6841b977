/*
 * Exercises the notice list against the server's messages for a signed-in user: a first page of
 * ten, paging when scrolled to the bottom, pull-to-refresh, hiding rows, and failures of the list
 * and hide calls. Rows are read through title, which scrolls a position into view before reading
 * it. Refreshes go through pullToRefresh, which calls the screen's own refresh listener. Rows
 * arrive from server calls, so most checks wait on the adapter's count. Campus.failCalls names the
 * call that should fail, and Campus.signIn picks whose messages are listed.
 */
package com.sybero.atschool_tnu.home.notice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sybero.atschool_tnu.Campus;
import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.base.atUserMgr;
import com.sybero.atschool_tnu.home.login_area.LoginChangeActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SetNoticeActivityTest {

    @Before
    public void setUp() {
        Campus.awaitServer();
    }

    @Test
    public void pagesOfTenLoadAtTheBottomUntilTheEndAndPullingReloads() throws Exception {
        Campus.signIn(Campus.STUDENT, Campus.STUDENT_PASSWORD);
        SetNoticeActivity activity = Robolectric.buildActivity(SetNoticeActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.asnRvMessageListView);
        TextView hint = activity.findViewById(R.id.asnTvNoDataMessage);
        Campus.checkInserts(rows.getAdapter());
        // The student's list gives a first page of 10 with 停車證申請 on top. The next page adds 3, for
        // 13 in all, and a further scroll finds no more.
        Campus.waitFor(() -> rows.getAdapter().getItemCount() == 10);
        assertEquals("停車證申請", title(rows, 0));

        // A large scroll reaches the bottom, which loads the next page. It returns 3 rows, making
        // 13.
        rows.scrollBy(0, 100000);
        Campus.waitFor(() -> rows.getAdapter().getItemCount() == 13);
        // Scrolling to the bottom again finds no more rows, and the hint under the list turns
        // visible with the end-of-data text.
        rows.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("開學典禮", title(rows, 12));
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("資料已經到底", hint.getText().toString());

        // A pull empties the adapter at once, before the first page is fetched again.
        pullToRefresh(activity);
        assertEquals(0, rows.getAdapter().getItemCount());
        Campus.waitFor(() -> rows.getAdapter().getItemCount() == 10);
        assertEquals("停車證申請", title(rows, 0));
    }

    @Test
    public void aPullWhileTheFirstPageLoadsShowsEachMessageOnce() throws Exception {
        Campus.signIn(Campus.STUDENT, Campus.STUDENT_PASSWORD);
        // The pull is fired after create and before start and resume, so this refresh overlaps the
        // first load of the screen.
        ActivityController<SetNoticeActivity> controller = Robolectric.buildActivity(SetNoticeActivity.class).create();
        pullToRefresh(controller.get());
        RecyclerView rows = controller.start().resume().visible().get().findViewById(R.id.asnRvMessageListView);
        Campus.waitFor(() -> rows.getAdapter().getItemCount() >= 10);
        // This gives a second, overlapping load time to land before the count is checked. A count
        // of 10, not 20, means each message shows once.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, rows.getAdapter().getItemCount());
    }

    @Test
    public void aFailedLoadHidesTheLoadingViewAndSaysTheNetworkFailed() throws Exception {
        Campus.signIn(Campus.STUDENT, Campus.STUDENT_PASSWORD);
        // Only postMsgRecordItem, the list call, fails. The screen must show the network error and
        // hide its loading view.
        try (AutoCloseable failing = Campus.failCalls("postMsgRecordItem")) {
            SetNoticeActivity activity = Robolectric.buildActivity(SetNoticeActivity.class).setup().get();
            Campus.waitFor(() -> activity.getString(R.string.NetworkConnectErrorMessage).equals(Campus.latestMessage()));
            assertEquals(View.GONE, activity.findViewById(R.id.asnZvDemandListLoading).getVisibility());
        }
    }

    @Test
    public void aHideThatFailsBringsTheRowBack() throws Exception {
        Campus.signIn(Campus.STUDENT, Campus.STUDENT_PASSWORD);
        // Only the hide call fails. The row tapped at position 0 must come back, leaving 10 rows
        // with the same first title.
        try (AutoCloseable failing = Campus.failCalls("postMsgRecordDel")) {
            SetNoticeActivity activity = Robolectric.buildActivity(SetNoticeActivity.class).setup().get();
            RecyclerView rows = activity.findViewById(R.id.asnRvMessageListView);
            Campus.waitFor(() -> rows.getAdapter().getItemCount() == 10);

            rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.inTvPostDelBtn).performClick();
            Campus.waitFor(() -> rows.getAdapter().getItemCount() == 10);
            assertEquals("停車證申請", title(rows, 0));
        }
    }

    @Test
    public void withoutLoginAsksToLogIn() {
        // Without a user id, the screen shows a dialog whose confirm button starts
        // LoginChangeActivity.
        atUserMgr.setMyUserID("");
        SetNoticeActivity activity = Robolectric.buildActivity(SetNoticeActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("請先登入才能查看訊息通知", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginChangeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hiddenRowsLeaveTheServerAndTheNextPagesStillShowEveryMessage() throws Exception {
        // The token is kept so the server's own list for HIDER can be read through messages.
        String token = Campus.signIn(Campus.HIDER, Campus.HIDER_PASSWORD);
        SetNoticeActivity activity = Robolectric.buildActivity(SetNoticeActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.asnRvMessageListView);
        Campus.waitFor(() -> rows.getAdapter().getItemCount() == 10);
        // The server's fourth title is read before hiding. It is the one expected on top after
        // three rows are hidden.
        String fourth = messages(token, 0).getJSONObject(3).getString("title");

        // The top row is hidden three times, so 10 rows become 7 and the old fourth row moves to
        // position 0.
        for (int i = 0; i < 3; i++) {
            rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.inTvPostDelBtn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(7, rows.getAdapter().getItemCount());
        assertEquals(fourth, title(rows, 0));
        // The server agrees: a page starting at 10 is empty, and its first message is the old
        // fourth one.
        Campus.waitFor(() -> messages(token, 10).length() == 0 && messages(token, 0).optJSONObject(0).toString().contains(fourth));

        // The next page starts after the seven rows still shown, so none of the server's ten is skipped.
        rows.scrollBy(0, 100000);
        // The rows are compared title by title with the server's current order, not only counted.
        Campus.waitFor(() -> rows.getAdapter().getItemCount() == 10);
        for (int i = 0; i < 10; i++) {
            assertEquals(messages(token, 0).getJSONObject(i).getString("title"), title(rows, i));
        }

        // Exactly ten left: the page after them is empty, which ends the paging and keeps the rows.
        pullToRefresh(activity);
        Campus.waitFor(() -> rows.getAdapter().getItemCount() == 10);
        TextView hint = activity.findViewById(R.id.asnTvNoDataMessage);
        // Each try scrolls up a little and then to the bottom again, so every pass reaches the end
        // afresh and asks for the page after ten, until the end hint appears.
        Campus.waitFor(() -> {
            rows.scrollBy(0, -100);
            rows.scrollBy(0, 100000);
            return hint.getVisibility() == View.VISIBLE && "資料已經到底".equals(hint.getText().toString());
        });
        // An empty next page after rows already shown keeps the list visible and the no-message
        // view gone.
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.asnTvNoAnyMessage).getVisibility());
        assertEquals(10, rows.getAdapter().getItemCount());
    }

    /**
     * Fixes the account to HIDER and rethrows any checked exception as an AssertionError, so the
     * call fits inside the lambdas given to Campus.waitFor.
     */
    private static JSONArray messages(String token, int startNum) {
        try {
            return Campus.messages(Campus.HIDER, token, startNum);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** What a pull on the list does: the screen's refresh listener runs. */
    private static void pullToRefresh(SetNoticeActivity activity) throws Exception {
        // Reads the library's private mListener field by reflection, so this helper depends on
        // that field name inside SwipeRefreshLayout.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.asnSrlNoticeGroup))).onRefresh();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so the list
     * first scrolls to the position and the looper is idled.
     */
    private static String title(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.inTvNoticeTitle)).getText().toString();
    }
}
