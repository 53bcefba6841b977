/*
 * For each building button of BorrowMenuActivity, clicks it and checks that the started intent
 * targets BorrowActivity. It then launches BorrowActivity with that same intent and checks that
 * its title names the matching building. A fresh menu is built on every pass, so the
 * started-activity queue holds only that click's intent.
 */
package com.sybero.atschool_tnu.myhome.borrow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sybero.atschool_tnu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BorrowMenuActivityTest {

    @Test
    public void eachBuildingOpensTheBorrowScreenShowingIt() {
        // buttons and buildings are parallel arrays: entry i of one pairs with entry i of the
        // other.
        int[] buttons = {R.id.abmBtnBorrow01, R.id.abmBtnBorrow02};
        String[] buildings = {"忠孝樓", "仁愛樓"};
        for (int i = 0; i < buttons.length; i++) {
            BorrowMenuActivity menu = Robolectric.buildActivity(BorrowMenuActivity.class).setup().get();
            menu.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(BorrowActivity.class.getName(), next.getComponent().getClassName());

            BorrowActivity borrow = Robolectric.buildActivity(BorrowActivity.class, next).setup().get();
            assertEquals(buildings[i], ((TextView) borrow.findViewById(R.id.abTvTitle)).getText().toString());
        }
    }
}
