/*
 * Drives the password change of AboutMeActivity end to end against the campus server. The test
 * signs in the account reserved for password changes, opens the edit dialog, and submits four
 * invalid combinations before a valid one. Each invalid attempt is judged by the message Campus
 * reports last. The valid one is judged by the dialog's save message, the stored preference and
 * two fresh logins. The save helper refills all three fields before every click, so no attempt
 * depends on what the previous one left.
 */
package com.sybero.atschool_tnu.myhome.aboutme;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybero.atschool_tnu.Campus;
import com.sybero.atschool_tnu.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutMeActivityTest {

    /**
     * OLD is the password the account signs in with; NEW differs from it, so the final save does
     * not hit the same-password rule.
     */
    private static final String OLD = Campus.PASSWORD_CHANGER_PASSWORD, NEW = "new7654";

    private static void save(Dialog form, String oldPassword, String newPassword, String confirmation) {
        ((EditText) form.findViewById(R.id.dpeEtOldPasswordInput)).setText(oldPassword);
        ((EditText) form.findViewById(R.id.dpeEtNewPasswordInput)).setText(newPassword);
        ((EditText) form.findViewById(R.id.dpeEtCheckNewPasswordInput)).setText(confirmation);
        form.findViewById(R.id.depTvSaveBtn).performClick();
    }

    /**
     * Logs in again and returns the server's code: "0" for NEW and "1" for OLD together prove the
     * change took effect and the old password no longer works.
     */
    private static String loginCode(String password) throws Exception {
        return Campus.call("login_app.php", new JSONObject().put("account", Campus.PASSWORD_CHANGER).put("password", password))
                .getString("code");
    }

    @Test
    public void changingThePasswordChecksTheFieldsThenSavesItOnTheServer() throws Exception {
        Campus.awaitServer();
        Campus.signIn(Campus.PASSWORD_CHANGER, OLD);
        AboutMeActivity activity = Robolectric.buildActivity(AboutMeActivity.class).setup().get();

        // Clicking aamTvMyBloodType adds the dialog fragment, which does not appear at once, so
        // the test waits before taking the first fragment.
        activity.findViewById(R.id.aamTvMyBloodType).performClick();
        Campus.waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        Dialog form = ((EditPasswordDialogFragment) activity.getSupportFragmentManager().getFragments().get(0)).getDialog();

        // Checks run in order: empty old password, mismatched confirmation, new equal to old,
        // wrong old password; each expects its own error string.
        save(form, "", NEW, NEW);
        assertEquals(activity.getString(R.string.ShowError1), Campus.latestMessage());
        save(form, OLD, NEW, NEW + "x");
        assertEquals(activity.getString(R.string.ShowError2), Campus.latestMessage());
        save(form, OLD, OLD, OLD);
        assertEquals(activity.getString(R.string.ShowError3), Campus.latestMessage());
        save(form, "wrong", NEW, NEW);
        assertEquals(activity.getString(R.string.ShowError4), Campus.latestMessage());

        save(form, OLD, NEW, NEW);
        TextView saveMessage = form.findViewById(R.id.depTvSaveMessage);
        Campus.waitFor(() -> saveMessage.getVisibility() == View.VISIBLE);
        assertEquals("儲存成功", saveMessage.getText().toString());
        // The new password must also be stored under "PASSWORD" in the "atSchool" preferences.
        assertEquals(NEW, activity.getSharedPreferences("atSchool", Context.MODE_PRIVATE).getString("PASSWORD", ""));
        assertEquals("0", loginCode(NEW));
        assertEquals("1", loginCode(OLD));
    }
}
