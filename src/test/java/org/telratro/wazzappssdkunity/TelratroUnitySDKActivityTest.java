package org.telratro.wazzappssdkunity;

import static org.junit.Assert.*;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.telratro.sdk.WazzApplication;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TelratroUnitySDKActivityTest {
    private TelratroUnitySDKActivity activity;

    @Before
    public void startGame() {
        activity = Robolectric.setupActivity(TelratroUnitySDKActivity.class);
    }

    private static List<String> unityMessages() {
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void startJoinsPlayerAdSdkAndPush() {
        // Starting the activity makes it the player's current activity, and no ad is ready until
        // one is loaded.
        assertSame(activity, UnityPlayer.currentActivity);
        assertFalse(activity.isAdReady());
        Bundle push = new Bundle();
        push.putString("message", "hello");
        ((WazzApplication) activity.getApplication()).deliverPush(push);
        assertEquals(List.of("UnityTelratroSDKPlugin.PushReceiver(hello)"), unityMessages());
    }

    @Test
    public void seeAlsoButtonSendsJsonAndRunsAction() throws Exception {
        activity.LoadButton();
        // The message is ButtonReceiver(json); dropping the prefix and the closing bracket leaves
        // JSON with the promo text and the image encoded as Base64.
        String call = "UnityTelratroSDKPlugin.ButtonReceiver(", message = unityMessages().get(0);
        assertTrue(message.startsWith(call));
        JSONObject json = new JSONObject(message.substring(call.length(), message.length() - 1));
        assertEquals("See also our other game", json.getString("text"));
        byte[] png = Base64.decode(json.getString("image"), Base64.DEFAULT);
        assertEquals(8, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        activity.RunButtonAction();
        // The button action runs the promo's click action, which logs once under tag
        // WazzAdvertising.
        assertEquals(1, ShadowLog.getLogsForTag("WazzAdvertising").size());
    }

    @Test
    public void adShownOnlyWhenReadyAndCloseReachesGame() {
        activity.ShowAd();
        assertTrue(unityMessages().isEmpty());
        activity.LoadAd(false);
        assertTrue(activity.isAdReady());
        activity.ShowAd();
        assertEquals(List.of("UnityTelratroSDKPlugin.MessageHandler(ad_closed)"), unityMessages());
    }
}
