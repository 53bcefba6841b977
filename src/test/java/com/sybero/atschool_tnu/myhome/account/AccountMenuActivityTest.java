package com.sybero.atschool_tnu.myhome.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        assertEquals("1,200", text(first.findViewById(R.id.allItem06)));

        pickDate(activity.findViewById(R.id.aamTvStartDateBtn), 2020, 5, 1);
        pickDate(activity.findViewById(R.id.aamTvEndDateBtn), 2020, 5, 30);
        assertEquals("2020-6-1", text(activity.findViewById(R.id.aamTvStartDateText)));
        assertEquals("2020-6-30", text(activity.findViewById(R.id.aamTvEndDateText)));
    }

    private static void pickDate(View button, int year, int month, int day) {
        button.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
