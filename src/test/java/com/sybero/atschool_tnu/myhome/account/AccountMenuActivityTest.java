/*
 * Checks that AccountMenuActivity lists three account rows, that the first row shows a date, an
 * account number and an amount, and that the two date pickers write their dates into the start and
 * end labels.
 */
package com.sybero.atschool_tnu.myhome.account;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.Campus;
import com.sybero.atschool_tnu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountMenuActivityTest {

    @Test
    public void showsThreeRowsAndThePickedDates() {
        AccountMenuActivity activity = Robolectric.buildActivity(AccountMenuActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.aamRvAccountView);
        assertEquals(3, rows.getAdapter().getItemCount());
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("2020/05/03", text(first.findViewById(R.id.allItem02)));
        assertEquals("5432156789112233", text(first.findViewById(R.id.allItem04)));
        // The amount is expected with a thousands separator.
        assertEquals("1,200", text(first.findViewById(R.id.allItem06)));

        // Months are zero-based: passing 5 shows as 6, so 2020, 5, 1 reads "2020-6-1" and 2020, 5,
        // 30 reads "2020-6-30", with no zero padding.
        Campus.pickDate(activity.findViewById(R.id.aamTvStartDateBtn), 2020, 5, 1);
        Campus.pickDate(activity.findViewById(R.id.aamTvEndDateBtn), 2020, 5, 30);
        assertEquals("2020-6-1", text(activity.findViewById(R.id.aamTvStartDateText)));
        assertEquals("2020-6-30", text(activity.findViewById(R.id.aamTvEndDateText)));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
