/*
 * Schedules a repeating alarm that broadcasts back to this receiver, which then builds and posts a
 * notification from the data packed into the alarm's intent. ShowNotification writes the ticker,
 * title, up to three body texts and a signal type as extras, and onReceive reads them back under
 * the same keys, so those key strings must match on both sides. Because the request code is fixed,
 * each new ShowNotification call reuses the same pending intent and replaces the earlier alarm
 * rather than adding a second one.
 */
package com.pritaza.localnotifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import com.unity3d.ads.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Random;

public class LocalNotificationReceiver extends BroadcastReceiver {

    private static final int notificationIcon = R.drawable.abc_ab_share_pack_mtrl_alpha;
    private static final int Request_MY_ID = 60320165;
    private static final int Notify_MY_ID = 603201633;



    /**
     * Expects ticker at index 0, title at 1 and body texts from 2 onward; timeNotify is in seconds
     * and serves as both the first delay and the repeat interval, while whatTime picks the clock.
     */
    public static void ShowNotification(String[]arrayOfNotificationsStrings,int timeNotify,int typeSignal,boolean whatTime){

        Activity activity = UnityPlayer.currentActivity;
        AlarmManager alarm = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

        Intent notificationIntent = new Intent(activity, LocalNotificationReceiver.class);
        notificationIntent.putExtra("textTicket", arrayOfNotificationsStrings[0]);
        notificationIntent.putExtra("textContentTitle", arrayOfNotificationsStrings[1]);
        // One slot per body text, at most three.
        String[]contentTexts=new String[Math.min(arrayOfNotificationsStrings.length-2,3)];
        // Example: five entries give slots for indexes 2, 3 and 4; four entries fill two slots;
        // anything past index 4 is dropped.
        contentTexts[0]=arrayOfNotificationsStrings[2];
        if (arrayOfNotificationsStrings.length==4)contentTexts[1]=arrayOfNotificationsStrings[3];
        else if (arrayOfNotificationsStrings.length>4){
            contentTexts[1]=arrayOfNotificationsStrings[3];
            contentTexts[2]=arrayOfNotificationsStrings[4];
        }
        notificationIntent.putExtra("textContentText",contentTexts);
        notificationIntent.putExtra("typeSignal",typeSignal);


        // FLAG_UPDATE_CURRENT swaps the extras of the existing pending intent, so the latest texts
        // and signal type win.
        PendingIntent broadcast = PendingIntent.getBroadcast(activity, Request_MY_ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);




        // True counts time since boot, including deep sleep, so wall-clock changes do not shift
        // it; false follows the wall clock. Example: timeNotify 3600 fires one hour after the call
        // and hourly after that, and the 1000L makes the product a long so large second counts do
        // not overflow int.
        if(whatTime) {
            alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeNotify * 1000L, timeNotify * 1000L, broadcast);
        }else
        {
				alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeNotify * 1000L,	timeNotify * 1000L, broadcast);
        }


    }

    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationManager notificationmanager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder myBuilder = new Notification.Builder(context);

        // A missing extra falls back to 2, the same as the default below.
        int typeSignal=intent.getIntExtra("typeSignal",2);
        // Any other typeSignal keeps both lights and vibration.
        int defaultSignals=Notification.DEFAULT_LIGHTS|Notification.DEFAULT_VIBRATE;
        if (typeSignal==0) defaultSignals=Notification.DEFAULT_LIGHTS;
        else if (typeSignal==1) defaultSignals=Notification.DEFAULT_VIBRATE;
        else if (typeSignal==2) defaultSignals=Notification.DEFAULT_LIGHTS|Notification.DEFAULT_VIBRATE;

        String[]contentTexts=intent.getStringArrayExtra("textContentText");

        // Tapping opens UnityPlayerActivity, and auto-cancel removes the notification at that
        // moment.
        Notification notification = myBuilder.setContentIntent(PendingIntent.getActivity(
                context,
                Request_MY_ID,
                new Intent(context, UnityPlayerActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT)
        )
                .setSmallIcon(notificationIcon)
                .setLargeIcon(BitmapFactory.decodeResource(
                        context.getResources(),
                        notificationIcon))
                .setTicker(intent.getStringExtra("textTicket"))
                .setDefaults(defaultSignals)
                .setAutoCancel(true)
                .setContentTitle(intent.getStringExtra("textContentTitle"))
                .setContentText(contentTexts[new Random().nextInt(contentTexts.length)]).build();

        // The constant ID makes each firing replace the previously shown notification instead of
        // stacking.
        notificationmanager.notify(Notify_MY_ID, notification);

    }
}
