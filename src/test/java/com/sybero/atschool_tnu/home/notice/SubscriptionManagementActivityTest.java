/*
 * Tests the topic subscription screen, which lists four topics, each with a check image. Tapping a
 * row flips its check, and the save button sends the choices to the server and shows a result
 * line. rows() renders each topic as its name plus Y or N, read from the drawable resource its
 * check image was created from, so a whole list compares in one assertion. One test shows a saved
 * choice persists and filters the account's messages. The other shows a failed save reports
 * failure and leaves the button usable for a later save that succeeds.
 */
package com.sybero.atschool_tnu.home.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.Campus;
import com.sybero.atschool_tnu.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionManagementActivityTest {

    @Before
    public void setUp() {
        Campus.awaitServer();
    }

    @Test
    public void savingAnUncheckedTopicStopsItsMessages() throws Exception {
        // The token is kept to read SUBSCRIBER's message list from the server at the end.
        String token = Campus.signIn(Campus.SUBSCRIBER, Campus.SUBSCRIBER_PASSWORD);
        SubscriptionManagementActivity activity = Robolectric.buildActivity(SubscriptionManagementActivity.class).setup().get();
        RecyclerView topics = activity.findViewById(R.id.asmRvClassView);
        Campus.waitFor(() -> topics.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("校務公告 Y", "教務訊息 Y", "學務訊息 Y", "圖書館通知 Y"), rows(topics));

        // Tapping the first row's background flips 校務公告 from Y to N.
        topics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rsiTvItemBg01).performClick();
        Campus.waitFor(() -> rows(topics).get(0).equals("校務公告 N"));
        activity.findViewById(R.id.asmTvSaveBtn).performClick();
        TextView saved = activity.findViewById(R.id.asmTvSaveMessage);
        Campus.waitFor(() -> saved.getVisibility() == View.VISIBLE);
        assertEquals("儲存成功", saved.getText().toString());

        // A newly built screen reads the choices back, so N on the first topic shows the save was
        // stored.
        RecyclerView reloaded = Robolectric.buildActivity(SubscriptionManagementActivity.class).setup().get().findViewById(R.id.asmRvClassView);
        Campus.waitFor(() -> reloaded.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("校務公告 N", "教務訊息 Y", "學務訊息 Y", "圖書館通知 Y"), rows(reloaded));

        // With the first topic off, the account gets 9 messages and none has the unit 秘書室.
        JSONArray messages = Campus.messages(Campus.SUBSCRIBER, token, 0);
        List<String> units = new ArrayList<>();
        for (int i = 0; i < messages.length(); i++) {
            units.add(messages.getJSONObject(i).getString("unit"));
        }
        assertEquals(9, units.size());
        assertFalse(units.contains("秘書室"));
    }

    @Test
    public void aFailedSaveSaysSoAndFreesTheButtonAndALaterSaveSaysSaved() throws Exception {
        Campus.signIn(Campus.STUDENT, Campus.STUDENT_PASSWORD);
        // checkInserts is attached to the adapter between create and start, before the topics
        // arrive.
        ActivityController<SubscriptionManagementActivity> controller = Robolectric.buildActivity(SubscriptionManagementActivity.class).create();
        RecyclerView topics = controller.get().findViewById(R.id.asmRvClassView);
        Campus.checkInserts(topics.getAdapter());
        SubscriptionManagementActivity activity = controller.start().resume().visible().get();
        Campus.waitFor(() -> topics.getAdapter().getItemCount() == 4);
        View save = activity.findViewById(R.id.asmTvSaveBtn);
        TextView message = activity.findViewById(R.id.asmTvSaveMessage);

        // Only postSubSaveItem fails, and only inside this block, so the retry below reaches the
        // server normally.
        try (AutoCloseable failing = Campus.failCalls("postSubSaveItem")) {
            save.performClick();
            Campus.waitFor(() -> message.getVisibility() == View.VISIBLE);
        }
        assertEquals("儲存失敗", message.getText().toString());
        // The clock is advanced two seconds so any delayed work after the failed save runs. The
        // button must then still take clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(save.isClickable());

        Campus.tapAgain(save);
        Campus.waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("儲存成功", message.getText().toString());
    }

    private static List<String> rows(RecyclerView topics) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < topics.getAdapter().getItemCount(); i++) {
            View row = topics.findViewHolderForAdapterPosition(i).itemView;
            ImageView check = row.findViewById(R.id.rsiIvCheck01);
            rows.add(((TextView) row.findViewById(R.id.rsiTvItemName01)).getText() + " "
                    + (shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.icon_yes ? "Y" : "N"));
        }
        return rows;
    }
}
