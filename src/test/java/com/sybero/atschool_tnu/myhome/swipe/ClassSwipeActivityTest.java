/*
 * Robolectric tests of the class sign-in screen at phone size. Sign-in is refused with a message
 * until a code is typed and a class is picked; after that, taps add record rows of class name and
 * action. setUp builds a fresh activity for each test, keeps both buttons and passes the record
 * list's adapter to Campus.checkInserts. pickClass chooses a row in the class picker, and records
 * reads the list through Campus.signRecords.
 */
package com.sybero.atschool_tnu.myhome.swipe;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
public class ClassSwipeActivityTest {
    private ClassSwipeActivity activity;
    private View signIn, signOut;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ClassSwipeActivity.class).setup().get();
        signIn = activity.findViewById(R.id.acsTvSignInBtn);
        signOut = activity.findViewById(R.id.acsTvSignOutBtn);
        // Registered in setUp so that every record the tests add goes through Campus.checkInserts
        // from the first one.
        Campus.checkInserts(((RecyclerView) activity.findViewById(R.id.acsRvListView)).getAdapter());
    }

    @Test
    public void signInNeedsACodeAndAClassThenListsSignInAndSignOut() throws Exception {
        signIn.performClick();
        // With no code typed, the code check fails before the class check is reached.
        assertEquals("沒有填寫驗證碼", Campus.closeShownMessage());

        ((EditText) activity.findViewById(R.id.acsEtCaptcha)).setText("5821");
        Campus.tapAgain(signIn);
        assertEquals("沒有選取課堂", Campus.closeShownMessage());

        pickClass(1);
        assertEquals("統計學", ((TextView) activity.findViewById(R.id.acsTvClassName)).getText().toString());
        // The in, out, in sequence yields only two rows below: the repeated sign-in is not listed.
        Campus.tapAgain(signIn);
        signOut.performClick();
        Campus.tapAgain(signIn);

        // The empty-list text must be hidden once any row exists.
        assertEquals(View.GONE, activity.findViewById(R.id.acsTvNotAnyRecordText).getVisibility());
        assertEquals(Arrays.asList("統計學 簽到", "統計學 簽退"), records());
    }

    @Test
    public void aRepeatedSignOutIsIgnoredAndAnotherClassIsAdded() throws Exception {
        ((EditText) activity.findViewById(R.id.acsEtCaptcha)).setText("5821");
        pickClass(0);
        signOut.performClick();
        // A second sign-out for the same class must not add a row, leaving one record.
        Campus.tapAgain(signOut);
        assertEquals(Arrays.asList("光電半導體元件導論 簽退"), records());

        pickClass(2);
        Campus.tapAgain(signOut);
        // A different class does add a row, appended after the earlier one.
        assertEquals(Arrays.asList("光電半導體元件導論 簽退", "程式設計 簽退"), records());
    }

    /** The picker lets one tap through per 300 ms. */
    private void pickClass(int position) throws InterruptedException {
        // 500 ms leaves margin over that 300 ms gap, because picks follow other taps closely.
        Thread.sleep(500);
        Campus.pick(activity.findViewById(R.id.acsTvNextClass), R.id.acsRvClassView, position);
    }

    private List<String> records() {
        return Campus.signRecords(activity.findViewById(R.id.acsRvListView));
    }
}
