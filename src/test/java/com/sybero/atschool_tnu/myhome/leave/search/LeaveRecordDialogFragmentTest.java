/*
 * Opens LeaveRecordDialogFragment from LeaveMenuActivity and tests its search. With no criteria
 * all eight records show; year, term, leave type, start date and end date each narrow the list;
 * clear resets every label to its prompt. setUp opens the dialog and taps the search button, so
 * both tests start with the search bar visible. rows() reads the list by scrolling to each
 * position, since only rows laid out on screen have view holders.
 */
package com.sybero.atschool_tnu.myhome.leave.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.Campus;
import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.myhome.leave.LeaveMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LeaveRecordDialogFragmentTest {
    private Dialog records;

    @Before
    public void setUp() {
        LeaveMenuActivity menu = Robolectric.buildActivity(LeaveMenuActivity.class).setup().get();
        // Idling lets the fragment and its dialog be created before the first fragment is fetched.
        menu.findViewById(R.id.almBtnLeave02).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        records = ((LeaveRecordDialogFragment) menu.getSupportFragmentManager().getFragments().get(0)).getDialog();
        tap(R.id.dleTvSearchBtn);
    }

    @Test
    public void searchShowsOnlyTheMatchingRecordsAndClearBringsBackThePrompts() {
        assertEquals(8, rows().size());
        assertEquals("108學年第1學期 2019/04/05 病假", rows().get(0));
        assertEquals(View.VISIBLE, records.findViewById(R.id.dlrClSearchBar).getVisibility());

        // Year row 0 is 109, term row 1 is term 1 and leave row 3 is the third expected type.
        // 2020, 0, 1 shows as "2020-1-1", because months are zero-based.
        pick(R.id.dlrTvYearBtn, R.id.dyvRvYearsView, 0);
        pick(R.id.dlrTvTermBtn, R.id.diaRvTermView, 1);
        pick(R.id.dlrTvLeaveBtn, R.id.dslRvLeaveView, 3);
        pickDate(R.id.dlrTvStartDateBtn, 2020, 0, 1);
        pickDate(R.id.dlrTvEndDateBtn, 2020, 11, 31);
        assertEquals(Arrays.asList("109", "1", "公假", "2020-1-1", "2020-12-31"), criteria());
        tap(R.id.dlrBtnSendOk);
        // All five criteria together leave one record: year 109, term 1, 2020/05/05, inside the
        // 2020-1-1 to 2020-12-31 range.
        assertEquals(Arrays.asList("109學年第1學期 2020/05/05 公假"), rows());

        tap(R.id.dlrBtnSendClear);
        // Both date labels share the same prompt text.
        assertEquals(Arrays.asList("請選擇年度", "請選擇學期", "請選擇假別", "請選取日期", "請選取日期"), criteria());
    }

    @Test
    public void promptsAndTermAllFilterNothingAndTheDatesBoundTheRange() {
        // Sending while every label still shows its prompt filters nothing.
        tap(R.id.dlrBtnSendOk);
        assertEquals(8, rows().size());

        pickDate(R.id.dlrTvStartDateBtn, 2019, 5, 15);
        pickDate(R.id.dlrTvEndDateBtn, 2019, 9, 7);
        // Term row 0 acts as "all terms". With dates 2019-6-15 to 2019-10-7, records from both
        // terms and both years remain, including one on each end date, so both bounds are
        // inclusive.
        pick(R.id.dlrTvTermBtn, R.id.diaRvTermView, 0);
        tap(R.id.dlrBtnSendOk);
        assertEquals(Arrays.asList("108學年第1學期 2019/06/15 病假", "108學年第2學期 2019/09/21 病假",
                "109學年第2學期 2019/10/07 公假"), rows());

        // Year row 6 together with those dates matches nothing, and the no-data view then shows.
        pick(R.id.dlrTvYearBtn, R.id.dyvRvYearsView, 6);
        tap(R.id.dlrBtnSendOk);
        assertEquals(0, rows().size());
        assertEquals(View.VISIBLE, records.findViewById(R.id.dlrTvSearchNoAnyData).getVisibility());
    }

    private void tap(int id) {
        records.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pick(int buttonId, int listId, int position) {
        Campus.pick(records.findViewById(buttonId), listId, position);
    }

    private void pickDate(int buttonId, int year, int month, int day) {
        Campus.pickDate(records.findViewById(buttonId), year, month, day);
    }

    private List<String> criteria() {
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.dlrTvYearText, R.id.dlrTvTermText, R.id.dlrTvLeaveText,
                R.id.dlrTvStartDateText, R.id.dlrTvEndDateText}) {
            texts.add(((TextView) records.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private List<String> rows() {
        RecyclerView list = records.findViewById(R.id.dlrRvRecordListView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scroll and idle first, because findViewHolderForAdapterPosition returns null for a
            // row that has not been laid out.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Each row is reduced to its term label, date and leave type, joined by single spaces.
            texts.add(((TextView) row.findViewById(R.id.rlriTvItem01)).getText() + " "
                    + ((TextView) row.findViewById(R.id.rlriTvItem02)).getText() + " "
                    + ((TextView) row.findViewById(R.id.rlriTvItem07)).getText());
        }
        return texts;
    }
}
