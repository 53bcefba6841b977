/*
 * Drives the login/logout screen under Robolectric against the server that Campus.awaitServer
 * waits for, covering a student login that ends on the home tile grid, a logout whose old token
 * the server then rejects, and both actions with the connection cut. Each test builds
 * LoginChangeActivity fresh. The same button logs in or out depending on whether a user id is set
 * when the activity is built, so each test clears the id or signs in through Campus before
 * building it. Results are read from Campus.latestMessage, the latest dialog and the intents
 * recorded by the shadow activities.
 */
package com.sybero.atschool_tnu.home.login_area;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.Campus;
import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.base.atUserMgr;
import com.sybero.atschool_tnu.home.HomeActivity;
import com.sybero.atschool_tnu.myhome.MyHomeActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginChangeActivityTest {

    @Before
    public void setUp() {
        Campus.awaitServer();
    }

    /**
     * Returns the next activity started from the given activity. HomeActivity's forward to
     * MyHomeActivity is not recorded at once, so the intent is waited for rather than read right
     * away, when it could still be null.
     */
    private static Intent nextStarted(ShadowActivity shadow) {
        Campus.waitFor(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    @Test
    public void aStudentLogsInAndLandsOnTheStudentHome() {
        // An empty user id puts the screen in its login state before it is built.
        atUserMgr.setMyUserID("");
        LoginChangeActivity activity = Robolectric.buildActivity(LoginChangeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.alcvEtIdInput)).setText(Campus.STUDENT);
        ((EditText) activity.findViewById(R.id.alcEtPasswordInput)).setText(Campus.STUDENT_PASSWORD);

        // The click sends the login. Once the success text is the latest message, its dialog is
        // confirmed, and idling the main looper runs the work that confirmation posts, which
        // starts HomeActivity.
        activity.findViewById(R.id.alcTvLoginButton).performClick();
        Campus.waitFor(() -> activity.getString(R.string.LoginSuccessMessage).equals(Campus.latestMessage()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Unlike peekNextStartedActivity, getNextStartedActivity removes the intent it returns, so
        // each started screen is read once.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // HomeActivity is built from the recorded intent, so it gets the same extras. For a
        // signed-in student it then starts MyHomeActivity.
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        Intent myHome = nextStarted(shadowOf(homeActivity));
        assertEquals(MyHomeActivity.class.getName(), myHome.getComponent().getClassName());

        MyHomeActivity myHomeActivity = Robolectric.buildActivity(MyHomeActivity.class, myHome).setup().get();
        RecyclerView tiles = myHomeActivity.findViewById(R.id.amhRvListView);
        // A student sees 15 tiles with 推播通知 first. MyHomeActivityTest checks what each tile opens.
        assertEquals(15, tiles.getAdapter().getItemCount());
        TextView first = tiles.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iconName);
        assertEquals("推播通知", first.getText().toString());
    }

    @Test
    public void loggingOutEndsTheSessionOnTheServerAndTheButtonThenLogsIn() throws Exception {
        // The token from sign-in is kept so the server can be asked about it after the logout.
        String token = Campus.signIn(Campus.STUDENT, Campus.STUDENT_PASSWORD);
        LoginChangeActivity activity = Robolectric.buildActivity(LoginChangeActivity.class).setup().get();
        View button = activity.findViewById(R.id.alcTvLoginButton);

        // With a user signed in when the screen was built, this click logs out.
        button.performClick();
        Campus.waitFor(() -> "登出成功".equals(Campus.latestMessage()));

        // Logout stores empty strings rather than removing the keys, since a removed key would
        // read back as the null default here. Authority falls back to app_guest, both in the prefs
        // and in atUserMgr.
        SharedPreferences prefs = activity.getSharedPreferences("atSchool", Context.MODE_PRIVATE);
        assertEquals("", prefs.getString("USERID", null));
        assertEquals("", prefs.getString("PASSWORD", null));
        assertEquals("", prefs.getString("MYJWTTOKEN", null));
        assertEquals("app_guest", prefs.getString("AUTHORITY", null));
        assertEquals("", atUserMgr.getMyToken());
        assertEquals("app_guest", atUserMgr.getMyAuthority());
        // The old token, sent straight to subscription_item_app.php, now gets code 1 where a live
        // token gets 0 (see LoginCheckActivityTest). This shows the session ended on the server
        // and not only on the device.
        JSONObject topics = Campus.call("subscription_item_app.php",
                new JSONObject().put("account", Campus.STUDENT).put("token", token));
        assertEquals("1", topics.getString("code"));

        // The logout dialog is cancelled before the fields are filled for the login that follows
        // on the same button.
        ShadowDialog.getLatestDialog().cancel();
        ((EditText) activity.findViewById(R.id.alcvEtIdInput)).setText(Campus.STUDENT);
        ((EditText) activity.findViewById(R.id.alcEtPasswordInput)).setText(Campus.STUDENT_PASSWORD);
        Campus.tapAgain(button);
        Campus.waitFor(() -> activity.getString(R.string.LoginSuccessMessage).equals(Campus.latestMessage()));
    }

    @Test
    public void withNoConnectionLoginAndLogoutSayTheNetworkFailed() throws Exception {
        // One screen is built signed in and one after clearing the id, so the same button covers
        // logout and login.
        Campus.signIn(Campus.STUDENT, Campus.STUDENT_PASSWORD);
        LoginChangeActivity loggedIn = Robolectric.buildActivity(LoginChangeActivity.class).setup().get();
        atUserMgr.setMyUserID("");
        LoginChangeActivity loggedOut = Robolectric.buildActivity(LoginChangeActivity.class).setup().get();
        ((EditText) loggedOut.findViewById(R.id.alcvEtIdInput)).setText(Campus.STUDENT);
        ((EditText) loggedOut.findViewById(R.id.alcEtPasswordInput)).setText(Campus.STUDENT_PASSWORD);
        String networkError = loggedIn.getString(R.string.NetworkConnectErrorMessage);

        // loseConnection returns an AutoCloseable, so try-with-resources restores the connection
        // even when a wait fails.
        try (AutoCloseable offline = Campus.loseConnection()) {
            loggedIn.findViewById(R.id.alcTvLoginButton).performClick();
            Campus.waitFor(() -> networkError.equals(Campus.latestMessage()));
            // The logout's error dialog is kept so the second wait needs a newer dialog. The
            // message text alone would already match from the first error.
            Dialog logoutError = ShadowDialog.getLatestDialog();
            loggedOut.findViewById(R.id.alcTvLoginButton).performClick();
            Campus.waitFor(() -> ShadowDialog.getLatestDialog() != logoutError && networkError.equals(Campus.latestMessage()));
        }
    }
}
