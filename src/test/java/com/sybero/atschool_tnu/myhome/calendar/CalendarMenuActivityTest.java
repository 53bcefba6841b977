/*
 * Clicks each calendar button of CalendarMenuActivity in turn. It checks that the dialog fragment
 * each click adds shows the expected title and loads a URL ending in the expected PDF name. The
 * fragments pile up rather than replace each other. After the i-th click the test waits for i+1
 * fragments and takes the newest one from the end of the list.
 */
package com.sybero.atschool_tnu.myhome.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sybero.atschool_tnu.Campus;
import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.webview.atCalendarWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarMenuActivityTest {

    @Test
    public void eachButtonShowsItsCalendarPdf() {
        CalendarMenuActivity menu = Robolectric.buildActivity(CalendarMenuActivity.class).setup().get();
        FragmentManager fragments = menu.getSupportFragmentManager();
        int[] buttons = {R.id.acmBtn01, R.id.acmBtn02, R.id.acmBtn03};
        // titles and files are indexed like buttons, so index i names the title and PDF expected
        // for button i.
        String[] titles = {"109學年第1學期行事曆", "109學年第2學期行事曆", "109年度暑假行事曆"};
        String[] files = {"02-109學年度第1學期行事曆109.03.31.pdf", "04-109學年度第2學期行事曆109.03.31.pdf",
                "109年度暑假行事曆109.03.31.pdf"};
        for (int i = 0; i < buttons.length; i++) {
            // An effectively final copy of the expected count, so the lambda can read it.
            int shown = i + 1;
            menu.findViewById(buttons[i]).performClick();
            Campus.waitFor(() -> fragments.getFragments().size() == shown);

            List<Fragment> list = fragments.getFragments();
            atCalendarWebView calendar = (atCalendarWebView) list.get(list.size() - 1);
            Dialog dialog = calendar.getDialog();
            assertEquals(titles[i], ((TextView) dialog.findViewById(R.id.dwvTvTitle)).getText().toString());
            WebView page = dialog.findViewById(R.id.dwvWvWebView);
            // Only the URL's ending is compared, so the host and folder it comes from are left
            // open.
            assertTrue(shadowOf(page).getLastLoadedUrl().endsWith(files[i]));
        }
    }
}
