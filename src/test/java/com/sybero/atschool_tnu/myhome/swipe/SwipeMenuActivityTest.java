/*
 * Robolectric test that each of four menu buttons starts the right sign-in screen: the first two
 * open ClassSwipeActivity and the last two open ActivitySwipeActivity.
 */
package com.sybero.atschool_tnu.myhome.swipe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.sybero.atschool_tnu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuActivityTest {

    @Test
    public void eachButtonOpensItsSignInScreen() {
        SwipeMenuActivity menu = Robolectric.buildActivity(SwipeMenuActivity.class).setup().get();
        // buttons and screens are parallel arrays matched by index.
        int[] buttons = {R.id.awmBtn01, R.id.asmBtnSwipe01, R.id.awmBtn02, R.id.asmBtnSwipe02};
        Class<?>[] screens = {ClassSwipeActivity.class, ClassSwipeActivity.class,
                ActivitySwipeActivity.class, ActivitySwipeActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // start caused by that one click.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
