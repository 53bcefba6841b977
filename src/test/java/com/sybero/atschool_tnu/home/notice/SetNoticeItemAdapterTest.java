/*
 * Checks SetNoticeItemAdapter on its own, with no server: a plain AppCompatActivity hosts a
 * RecyclerView with the adapter, and two Msg_Record_List items are added. Tapping the second row's
 * next button must start ShowMessageActivity. Built from that intent, ShowMessageActivity shows
 * the title, the time and unit joined by two spaces, and the body, so the intent must carry those
 * fields from the item.
 */
package com.sybero.atschool_tnu.home.notice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybero.atschool_tnu.R;
import com.sybero.atschool_tnu.api.Msg_Record_List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetNoticeItemAdapterTest {

    @Test
    public void tappingARowShowsTheMessage() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        SetNoticeItemAdapter adapter = new SetNoticeItemAdapter(host);
        list.setAdapter(adapter);
        // The list is set as the content view so it gets laid out and view holders exist for the
        // rows.
        host.setContentView(list);
        adapter.add(new Msg_Record_List("1001", "秘書室", "王秘書", "開學典禮",
                "9月2日上午9點於大禮堂舉行開學典禮，請全體同學準時出席。", "2024-08-28 09:00:00"));
        adapter.add(new Msg_Record_List("1002", "教務處", "李組長", "加退選開始",
                "第一學期加退選自9月2日起至9月13日止，請上選課系統辦理。", "2024-08-30 10:15:00"));
        // Idling runs the layout pass that the two adds trigger, so both rows get view holders.
        shadowOf(Looper.getMainLooper()).idle();

        // Position 1 is read so the checks below tie the started screen to the second item and not
        // the first.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("加退選開始", ((TextView) row.findViewById(R.id.inTvNoticeTitle)).getText().toString());
        row.findViewById(R.id.inTvNextMessage).performClick();

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ShowMessageActivity.class.getName(), next.getComponent().getClassName());
        ShowMessageActivity message = Robolectric.buildActivity(ShowMessageActivity.class, next).setup().get();
        assertEquals("加退選開始", ((TextView) message.findViewById(R.id.asmTvTitleTxt)).getText().toString());
        // The time comes first, then two spaces, then the unit.
        assertEquals("2024-08-30 10:15:00  教務處", ((TextView) message.findViewById(R.id.asmTvSendTime)).getText().toString());
        assertEquals("第一學期加退選自9月2日起至9月13日止，請上選課系統辦理。",
                ((TextView) message.findViewById(R.id.asmTvMessageTxt)).getText().toString());
    }
}
