/*
 * Calls AlarmReceiver directly with title and body extras and checks that it posts exactly one
 * notification showing that text. The notification's tap intent opens MainActivity with page set
 * to "msg", which MainActivityStartTest replays as a tap.
 */
package com.sybero.atschool_tnu.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sybero.atschool_tnu.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void theAlarmPostsANotificationThatOpensTheMessages() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent names the receiver, but onReceive is called directly, so no broadcast is
        // sent.
        Intent alarm = new Intent(app, AlarmReceiver.class)
                .putExtra("title", "颱風停課通知")
                .putExtra("body", "因颱風來襲，9月9日全日停課。");
        new AlarmReceiver().onReceive(app, alarm);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("颱風停課通知", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("因颱風來襲，9月9日全日停課。", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        ShadowPendingIntent tap = shadowOf(notification.contentIntent);
        // The tap starts an activity, not a broadcast or service.
        assertTrue(tap.isActivityIntent());
        assertEquals(MainActivity.class.getName(), tap.getSavedIntent().getComponent().getClassName());
        assertEquals("msg", tap.getSavedIntent().getStringExtra("page"));
    }
}
