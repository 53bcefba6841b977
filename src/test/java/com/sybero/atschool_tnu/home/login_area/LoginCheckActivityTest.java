/*
 * Tests the login gate in front of a web portal. LoginCheckActivity receives the portal's p_up,
 * icon name and URL and checks the id and password fields one at a time. On a good login it saves
 * the credentials and forwards the same three extras to JumpWebViewActivity. Each test opens the
 * screen through open(), and setUp clears the user id so the screen starts logged out.
 */
package com.sybero.atschool_tnu.home.login_area;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.sybero.atschool_tnu.Campus;
import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.base.atUserMgr;
import com.sybero.atschool_tnu.webview.JumpWebViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginCheckActivityTest {

    private static final String PORTAL = "https://portal.school.example/student/index.php";

    @Before
    public void setUp() {
        Campus.awaitServer();
        atUserMgr.setMyUserID("");
    }

    /**
     * Builds the screen with the extras a portal tile passes. Their values must come back
     * unchanged in the forwarded intent checked below.
     */
    private static ActivityController<LoginCheckActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginCheckActivity.class)
                .putExtra("p_up", "060918")
                .putExtra("iconName", "學生統一入口")
                .putExtra("WebUrl", PORTAL);
        return Robolectric.buildActivity(LoginCheckActivity.class, intent).setup();
    }

    @Test
    public void portalLoginChecksTheFieldsThenOpensThePortal() throws Exception {
        LoginCheckActivity activity = open().get();
        EditText id = activity.findViewById(R.id.dlavEtIdInput);
        EditText password = activity.findViewById(R.id.dlaEtPasswordInput);
        View login = activity.findViewById(R.id.dlaTvLoginButton);

        // Checks run in order: a blank id first, then a blank password, then a wrong password
        // checked by the server. Each tap is expected to show only the message for the first check
        // that fails.
        Campus.tapAgain(login);
        Campus.waitFor(() -> activity.getString(R.string.IDCannotBeBlankMessage).equals(Campus.latestMessage()));

        id.setText(Campus.STUDENT);
        Campus.tapAgain(login);
        Campus.waitFor(() -> activity.getString(R.string.PasswordCannotBeBlankMessage).equals(Campus.latestMessage()));

        password.setText("wrong");
        Campus.tapAgain(login);
        Campus.waitFor(() -> activity.getString(R.string.InputIDOrPasswordErrorMessage).equals(Campus.latestMessage()));

        // The right password leads to JumpWebViewActivity, carrying all three extras unchanged.
        password.setText(Campus.STUDENT_PASSWORD);
        Campus.tapAgain(login);
        ShadowActivity shadow = shadowOf(activity);
        Campus.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent portal = shadow.getNextStartedActivity();
        assertEquals(JumpWebViewActivity.class.getName(), portal.getComponent().getClassName());
        assertEquals("060918", portal.getStringExtra("p_up"));
        assertEquals("學生統一入口", portal.getStringExtra("iconName"));
        assertEquals(PORTAL, portal.getStringExtra("WebUrl"));

        // Login saves the id, the password, the token and the authority app_stu. The saved token
        // is then live on the server, which answers code 0 where a logged-out token gets 1.
        SharedPreferences prefs = activity.getSharedPreferences("atSchool", Context.MODE_PRIVATE);
        assertEquals(Campus.STUDENT, prefs.getString("USERID", ""));
        assertEquals(Campus.STUDENT_PASSWORD, prefs.getString("PASSWORD", ""));
        assertEquals("app_stu", prefs.getString("AUTHORITY", ""));
        JSONObject topics = Campus.call("subscription_item_app.php",
                new JSONObject().put("account", Campus.STUDENT).put("token", prefs.getString("MYJWTTOKEN", "")));
        assertEquals("0", topics.getString("code"));
    }

    @Test
    public void aLoginWithNoConnectionHidesTheLoadingViewAndSaysSo() throws Exception {
        LoginCheckActivity activity = open().get();
        ((EditText) activity.findViewById(R.id.dlavEtIdInput)).setText(Campus.STUDENT);
        ((EditText) activity.findViewById(R.id.dlaEtPasswordInput)).setText(Campus.STUDENT_PASSWORD);

        // The connection is back once the block ends. After the network error, both the loading
        // view and the background view shown with it must be gone, so a failed login leaves
        // nothing covering the form.
        try (AutoCloseable offline = Campus.loseConnection()) {
            Campus.tapAgain(activity.findViewById(R.id.dlaTvLoginButton));
            Campus.waitFor(() -> activity.getString(R.string.NetworkConnectErrorMessage).equals(Campus.latestMessage()));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.dlaZlvloading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.dlaTvNextBackground).getVisibility());
    }

    @Test
    public void offlineItWarnsWithOneDialogAtATimeAndStopsOnceClosed() {
        // This check is shared with MyHomeActivityTest; open is passed as the way to build this
        // screen.
        Campus.checkOfflineWarnings(LoginCheckActivityTest::open);
    }
}
