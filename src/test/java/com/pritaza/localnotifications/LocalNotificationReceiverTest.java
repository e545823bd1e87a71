/*
 * Tests LocalNotificationReceiver.ShowNotification with Robolectric shadows: each test schedules a
 * notification, reads the alarm left with the shadow AlarmManager and, where needed, fires it so a
 * Notification is posted. The arguments are the ticker, title and bodies, a period in seconds, a
 * signal code and a flag that picks the alarm clock.
 */
package com.pritaza.localnotifications;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.unity3d.ads.R;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.telratro.wazzappssdkunity.TelratroUnitySDKActivity;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationReceiverTest {
    private TelratroUnitySDKActivity activity;
    private ShadowAlarmManager alarms;

    @Before
    public void startGame() {
        activity = Robolectric.setupActivity(TelratroUnitySDKActivity.class);
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
    }

    /**
     * Sends the pending alarm's PendingIntent and idles the main looper, so the queued broadcast
     * is handled before the posted notification is read.
     */
    private Notification fire() throws Exception {
        alarms.peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
    }

    /**
     * Reads the extras that ShowNotification stored, without firing the alarm.
     */
    private Intent scheduled() {
        return shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
    }

    @Test
    public void showNotificationSchedulesAndAlarmPostsIt() throws Exception {
        // Period 60 with flag true expects an elapsed-realtime alarm that repeats every 60000 ms
        // and is due 60000 ms from now, within 1000 ms, since the clock is read after scheduling.
        LocalNotificationReceiver.ShowNotification(new String[]{"tick", "title", "a", "b"}, 60, 1, true);
        var alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(60000, alarm.getIntervalMs());
        assertEquals(SystemClock.elapsedRealtime() + 60000, alarm.getTriggerAtMs(), 1000);
        Notification n = fire();
        assertEquals("tick", n.tickerText.toString());
        assertEquals("title", n.extras.getString(Notification.EXTRA_TITLE));
        // The body is one of a or b, so either passes.
        assertTrue("ab".contains(n.extras.getString(Notification.EXTRA_TEXT)));
        assertEquals(Notification.DEFAULT_VIBRATE, n.defaults);
        assertEquals(R.drawable.abc_ab_share_pack_mtrl_alpha, n.getSmallIcon().getResId());
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void wallClockAndSignalDefaults() throws Exception {
        // With flag false, signal 0 expects 4 (DEFAULT_LIGHTS), and signals 2 and 7 both expect 6
        // (vibrate plus lights).
        int[][] signalToDefaults = {{0, 4}, {2, 6}, {7, 6}};
        for (int[] c : signalToDefaults) {
            LocalNotificationReceiver.ShowNotification(new String[]{"t", "T", "a"}, 5, c[0], false);
            // Each pass reads the newest alarm, since a later call replaces the earlier one.
            assertEquals(AlarmManager.RTC_WAKEUP, alarms.peekNextScheduledAlarm().getType());
            assertEquals(c[1], fire().defaults);
        }
    }

    @Test
    public void atMostThreeBodiesAndNoNull() throws Exception {
        LocalNotificationReceiver.ShowNotification(new String[]{"t", "T", "a"}, 5, 1, true);
        // One body is stored as a one-element array, without null padding.
        assertArrayEquals(new String[]{"a"}, scheduled().getStringArrayExtra("textContentText"));
        assertEquals("a", fire().extras.getString(Notification.EXTRA_TEXT));
        LocalNotificationReceiver.ShowNotification(new String[]{"t", "T", "a", "b", "c", "d"}, 5, 1, true);
        // Only the first three bodies are kept.
        assertArrayEquals(new String[]{"a", "b", "c"}, scheduled().getStringArrayExtra("textContentText"));
    }

    @Test
    public void secondCallLeavesOneAlarmWithItsTexts() {
        LocalNotificationReceiver.ShowNotification(new String[]{"first", "T", "a"}, 5, 1, true);
        LocalNotificationReceiver.ShowNotification(new String[]{"second", "T", "a"}, 5, 1, true);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals("second", scheduled().getStringExtra("textTicket"));
    }
}
