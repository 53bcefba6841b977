/*
 * Robolectric tests of the event sign-in screen at phone size. Sign-in and sign-out are refused
 * with a message until a code is typed and an event is picked; after that, taps add record rows of
 * event name and action. setUp builds a fresh activity for each test and keeps both buttons.
 * pickEvent chooses a row in the event picker, and records reads the list through
 * Campus.signRecords.
 */
package com.sybero.atschool_tnu.myhome.swipe;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybero.atschool_tnu.Campus;
import com.sybero.atschool_tnu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** A phone-sized screen: the record list only gets the height left below the form. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ActivitySwipeActivityTest {
    private ActivitySwipeActivity activity;
    private View signIn, signOut;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ActivitySwipeActivity.class).setup().get();
        signIn = activity.findViewById(R.id.asTvSignInBtn);
        signOut = activity.findViewById(R.id.asTvSignOutBtn);
    }

    @Test
    public void signInNeedsACodeAndAnEventThenListsSignInAndSignOut() throws Exception {
        signIn.performClick();
        // With no code typed, the first check to fail is the code, so the event message cannot
        // appear yet.
        assertEquals("沒有填寫驗證碼", Campus.closeShownMessage());

        ((EditText) activity.findViewById(R.id.asEtCaptcha)).setText("5821");
        Campus.tapAgain(signIn);
        // Sign-out applies the same event check as sign-in.
        assertEquals("沒有選取活動", Campus.closeShownMessage());
        signOut.performClick();
        assertEquals("沒有選取活動", Campus.closeShownMessage());

        pickEvent(1);
        assertEquals("餐廳美食活動", ((TextView) activity.findViewById(R.id.asTvClassName)).getText().toString());
        // Three taps (in, out, in) but only two rows are expected below: the second sign-in adds
        // no record.
        Campus.tapAgain(signIn);
        Campus.tapAgain(signOut);
        Campus.tapAgain(signIn);

        // The empty-list text must be hidden once any row exists.
        assertEquals(View.GONE, activity.findViewById(R.id.asTvNotAnyRecordText).getVisibility());
        assertEquals(Arrays.asList("餐廳美食活動 簽到", "餐廳美食活動 簽退"), records());
    }

    @Test
    public void aRepeatedSignOutIsIgnoredAndAnotherEventIsAdded() throws Exception {
        ((EditText) activity.findViewById(R.id.asEtCaptcha)).setText("5821");
        pickEvent(0);
        signOut.performClick();
        // A second sign-out for the same event must not add a row, leaving one record.
        Campus.tapAgain(signOut);
        assertEquals(Arrays.asList("同學會活動 簽退"), records());

        pickEvent(2);
        Campus.tapAgain(signOut);
        // A different event does add a row, and earlier rows stay first in the list.
        assertEquals(Arrays.asList("同學會活動 簽退", "圖書館閱讀活動 簽退"), records());
    }

    /** The picker lets one tap through per 300 ms. */
    private void pickEvent(int position) throws InterruptedException {
        // 500 ms leaves margin over that 300 ms gap, because picks follow other taps closely.
        Thread.sleep(500);
        Campus.pick(activity.findViewById(R.id.asTvNextClass), R.id.acsRvClassView, position);
    }

    private List<String> records() {
        return Campus.signRecords(activity.findViewById(R.id.asRvListView));
    }
}
