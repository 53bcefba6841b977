/*
 * Checks that a Firebase data message with title and body makes MyFirebaseMessagingService
 * schedule an alarm a few seconds ahead. The alarm broadcasts to AlarmReceiver with the same title
 * and body, which AlarmReceiverTest shows become the notification.
 */
package com.sybero.atschool_tnu.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void aDataMessageSchedulesTheNotificationAlarm() {
        // Built through Robolectric, so the service's onCreate runs before the message.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        RemoteMessage message = new RemoteMessage.Builder("123456789@gcm.googleapis.com")
                .addData("title", "颱風停課通知")
                .addData("body", "因颱風來襲，9月9日全日停課。")
                .build();
        // Timestamps taken before and after the call bound when the alarm was set.
        long before = System.currentTimeMillis();
        service.onMessageReceived(message);
        long after = System.currentTimeMillis();

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The trigger time must be more than 4 s after the call began and at most 9 s after it
        // ended; for before = 1000 and after = 1010, it must lie in (5000, 10010].
        assertTrue(alarm.triggerAtTime > before + 4000 && alarm.triggerAtTime <= after + 9000);
        ShadowPendingIntent pending = shadowOf(alarm.operation);
        // The alarm fires a broadcast, not an activity, and that broadcast is aimed at
        // AlarmReceiver.
        assertTrue(pending.isBroadcastIntent());
        Intent fired = pending.getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("颱風停課通知", fired.getStringExtra("title"));
        assertEquals("因颱風來襲，9月9日全日停課。", fired.getStringExtra("body"));
    }
}
