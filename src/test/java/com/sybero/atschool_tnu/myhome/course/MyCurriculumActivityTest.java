/*
 * Walks from CourseMemuActivity into MyCurriculumActivity and checks both pages of its ViewPager.
 * The grid page is a table of 14 period rows by 8 columns: a period label plus seven days. The
 * list page is a RecyclerView of days, each holding a nested RecyclerView of that day's classes.
 * The view buttons switch pages, and the main looper is idled after a switch or scroll so layout
 * settles before views are read.
 */
package com.sybero.atschool_tnu.myhome.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sybero.atschool_tnu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCurriculumActivityTest {

    @Test
    public void theTimetableShowsTheGridOfPeriodsAndTheWeekdayList() {
        CourseMemuActivity menu = Robolectric.buildActivity(CourseMemuActivity.class).setup().get();
        menu.findViewById(R.id.acmBtnBorrow01).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(MyCurriculumActivity.class.getName(), next.getComponent().getClassName());
        // Opening the timetable also finishes the menu.
        assertTrue(menu.isFinishing());

        MyCurriculumActivity timetable = Robolectric.buildActivity(MyCurriculumActivity.class, next).setup().get();
        ViewPager pages = timetable.findViewById(R.id.amcSvpViewPager);
        assertEquals(0, pages.getCurrentItem());
        TableLayout grid = timetable.findViewById(R.id.ftvTlTable);
        assertEquals(14, grid.getChildCount());
        TableRow firstPeriod = (TableRow) grid.getChildAt(0);
        assertEquals(8, firstPeriod.getChildCount());
        // Column 0 holds the period label with its start and end times on separate lines; the last
        // row, index 13, is period 14 ending at 22:00.
        assertEquals("第1節\n08:10\n|\n09:00", text(firstPeriod.getChildAt(0)));
        assertEquals("第14節\n21:10\n|\n22:00", text(((TableRow) grid.getChildAt(13)).getChildAt(0)));
        // The column index matches the weekday: column 2 holds a Tuesday class and column 4 a
        // Thursday one. Row 5, the sixth period, starts at 13:10.
        assertEquals("08:10-09:00(週二)\n統計學\n\n仁305", text(firstPeriod.getChildAt(2)));
        assertEquals("13:10-14:00(週四)\n企業概論\n\n忠205", text(((TableRow) grid.getChildAt(5)).getChildAt(4)));

        timetable.findViewById(R.id.amcBtnLineView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.getCurrentItem());
        RecyclerView days = timetable.findViewById(R.id.flvRvCurriculumLineView);
        // Adapter position 0 is Monday and position 6 is Sunday, so positions 3 and 6 are the
        // empty days.
        View monday = days.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("星期一", text(monday.findViewById(R.id.rliTvWeek)));
        RecyclerView mondayClasses = monday.findViewById(R.id.rliRvItemView);
        // Monday's nested list holds three classes; its first is in period 2, not period 1.
        assertEquals(3, mondayClasses.getAdapter().getItemCount());
        View firstClass = mondayClasses.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("第2節 09:10~10:00", text(firstClass.findViewById(R.id.rlsiTvItem01)));
        assertEquals("光電半導體元件導論", text(firstClass.findViewById(R.id.rlsiTvItem02)));
        assertEquals("忠405", text(firstClass.findViewById(R.id.rlsiTvItem03)));

        // Rows are reused while scrolling: Thursday and Sunday (no classes) show neither a title nor
        // classes, and every other day shows both.
        days.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idle();
        View sunday = days.findViewHolderForAdapterPosition(6).itemView;
        assertEquals(View.GONE, sunday.findViewById(R.id.rliTvWeek).getVisibility());
        assertEquals(View.GONE, sunday.findViewById(R.id.rliRvItemView).getVisibility());
        // Scrolls up 50 pixels at a time until the top and checks every attached row after each
        // step. A row recycled from an empty day into a full one, or the reverse, would show the
        // wrong visibility here.
        while (days.canScrollVertically(-1)) {
            days.scrollBy(0, -50);
            for (int i = 0; i < days.getChildCount(); i++) {
                RecyclerView.ViewHolder day = days.getChildViewHolder(days.getChildAt(i));
                int shown = day.getAdapterPosition() == 3 || day.getAdapterPosition() == 6 ? View.GONE : View.VISIBLE;
                assertEquals(shown, day.itemView.findViewById(R.id.rliTvWeek).getVisibility());
                assertEquals(shown, day.itemView.findViewById(R.id.rliRvItemView).getVisibility());
            }
        }

        // The current page is read right after the click, with no idle in between.
        timetable.findViewById(R.id.amcBtnTableView).performClick();
        assertEquals(0, pages.getCurrentItem());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
