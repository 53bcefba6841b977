/*
 * Clicks each of RepairMenuActivity's two buttons and checks that the started activity is
 * RepairQRCordActivity, then RepairPhotoActivity. peekNextStartedActivity waits for the intent
 * without taking it. getNextStartedActivity then removes it, so the second check sees only the
 * second click's intent.
 */
package com.sybero.atschool_tnu.myhome.repair;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.sybero.atschool_tnu.Campus;
import com.sybero.atschool_tnu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class RepairMenuActivityTest {

    @Test
    public void eachButtonOpensItsRepairScreen() {
        RepairMenuActivity activity = Robolectric.buildActivity(RepairMenuActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.armBtnQRCord).performClick();
        Campus.waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(RepairQRCordActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.armBtnPicRepair).performClick();
        Campus.waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(RepairPhotoActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
