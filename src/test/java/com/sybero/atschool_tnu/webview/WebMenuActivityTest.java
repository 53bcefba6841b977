/*
 * Robolectric test of the portal menu screen. Started with parent id 060900, a title and a home
 * type, it shows the title and lists the shared web-array entries under that parent. Tapping an
 * entry's icon starts LoginCheckActivity with that entry's id, name and URL as extras, and the
 * menu screen finishes itself. setUp fills ArrayMgr's web array before each test.
 */
package com.sybero.atschool_tnu.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.api.ArrayMgr;
import com.sybero.atschool_tnu.api.Web_Second_List.Web_list;
import com.sybero.atschool_tnu.home.login_area.LoginCheckActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WebMenuActivityTest {

    @Before
    public void setUp() {
        // Two entries carry 060900 in their last field and match the p_up below. The third carries
        // 060918, so it must be left out, which gives the expected count of 2.
        ArrayMgr.setWeb_Array(Arrays.asList(
                new Web_list("060918", "學生統一入口", "https://portal.school.example/student/index.php", "portal_student.png", "N", "app", "060900"),
                new Web_list("060922", "訊息通知", "https://portal.school.example/message/index.php", "portal_message.png", "N", "app", "060900"),
                new Web_list("06091801", "成績查詢", "https://portal.school.example/student/score.php", "score.png", "N", "web", "060918")));
    }

    @Test
    public void tappingAPortalEntryOpensTheLoginCheck() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebMenuActivity.class)
                .putExtra("p_up", "060900")
                .putExtra("iconName", "校園入口網")
                .putExtra("homeType", "1");
        WebMenuActivity activity = Robolectric.buildActivity(WebMenuActivity.class, start).setup().get();
        assertEquals("校園入口網", ((TextView) activity.findViewById(R.id.awmTvTitle)).getText().toString());

        RecyclerView list = activity.findViewById(R.id.awmRvListView);
        // Idling the main looper lets posted adapter and layout work run before the count and view
        // holders are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("學生統一入口", ((TextView) row.findViewById(R.id.iconName)).getText().toString());
        // The tap goes to the icon image inside the row, not to the row view.
        row.findViewById(R.id.IconImg).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginCheckActivity.class.getName(), next.getComponent().getClassName());
        // The tapped entry's first field, 060918, becomes p_up for the next screen.
        assertEquals("060918", next.getStringExtra("p_up"));
        assertEquals("學生統一入口", next.getStringExtra("iconName"));
        assertEquals("https://portal.school.example/student/index.php", next.getStringExtra("WebUrl"));
        // The menu screen must be finishing after starting the login check.
        assertTrue(activity.isFinishing());
    }
}
