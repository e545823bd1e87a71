package org.telratro.wazzappssdkunity;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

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
    static List<String> unityMessages() {
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void startJoinsPlayerAdSdkAndPush() {
        TelratroUnitySDKActivity activity = Robolectric.setupActivity(TelratroUnitySDKActivity.class);
        assertSame(activity, UnityPlayer.currentActivity);
        assertFalse(activity.isAdReady());
        Bundle push = new Bundle();
        push.putString("message", "hello");
        ((WazzApplication) activity.getApplication()).deliverPush(push);
        assertEquals(List.of("UnityTelratroSDKPlugin.PushReceiver(hello)"), unityMessages());
    }
}
