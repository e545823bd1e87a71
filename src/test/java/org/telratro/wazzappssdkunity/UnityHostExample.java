/*
 * Runs the plug-in calls one after another and prints numbered steps along with what each call
 * left behind, without asserting anything. ShadowLog.stream sends Android log output, including
 * the messages logged for the game, to standard output between those steps, so the run reads as a
 * trace.
 */
package org.telratro.wazzappssdkunity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;
import android.os.Looper;

import com.pritaza.localnotifications.LocalNotificationReceiver;
import com.telratro.unitylocationlibrary.GPSManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.telratro.sdk.WazzApplication;

/** Plays the host's part: starts the game's activity and makes the calls that the game's scripts make. */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void playTheGame() throws Exception {
        ShadowLog.stream = System.out;
        System.out.println("1. start");
        TelratroUnitySDKActivity activity = Robolectric.setupActivity(TelratroUnitySDKActivity.class);

        System.out.println("2. ShowNotification");
        // Passes the ticker, title and two bodies, with a 60-second period, signal 1, on the
        // elapsed-realtime clock.
        LocalNotificationReceiver.ShowNotification(new String[]{"Ticker", "Title", "Come back!", "We miss you"}, 60, 1, true);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        System.out.println("alarm type " + alarm.getType() + ", at " + alarm.getTriggerAtMs() + " ms, every " + alarm.getIntervalMs() + " ms");

        System.out.println("3. the alarm fires");
        // Fires the alarm by hand; idling the main looper lets the receiver run and post the
        // notification that is read next.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        System.out.println("notification: ticker " + n.tickerText + ", title " + n.extras.getString(Notification.EXTRA_TITLE)
                + ", text " + n.extras.getString(Notification.EXTRA_TEXT) + ", defaults " + n.defaults + ", icon " + n.icon
                + ", opens " + shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // No provider or permission is set here, so this prints whatever code follows from the
        // shadows' default state.
        System.out.println("4. checkGPSStatus: " + GPSManager.checkGPSStatus());
        GPSManager.askGPSPermission();
        // Prints the request code, which the GPS test expects to be 100.
        System.out.println("5. askGPSPermission: " + shadowOf(activity).getLastRequestedPermission().requestCode);
        GPSManager.goGPSSettings();
        // Each settings call's started intent is taken and printed in turn.
        System.out.println("6. goGPSSettings: " + shadowOf(activity).getNextStartedActivity());
        GPSManager.goWiFiSettings();
        System.out.println("7. goWiFiSettings: " + shadowOf(activity).getNextStartedActivity());
        System.out.println("8. getNetworkState: " + GPSManager.getNetworkState());

        System.out.println("9. LoadButton, RunButtonAction");
        // The button's JSON and the click log appear through the log stream.
        activity.LoadButton();
        activity.RunButtonAction();

        System.out.println("10. LoadAd, isAdReady, ShowAd");
        // Loading makes isAdReady true, and ShowAd then closes the ad at once, sending ad_closed.
        activity.LoadAd(false);
        System.out.println("isAdReady: " + activity.isAdReady());
        activity.ShowAd();

        System.out.println("11. a push");
        // The push's message is forwarded to the game and printed through the log stream.
        Bundle push = new Bundle();
        push.putString("message", "New level unlocked");
        ((WazzApplication) activity.getApplication()).deliverPush(push);
    }
}
