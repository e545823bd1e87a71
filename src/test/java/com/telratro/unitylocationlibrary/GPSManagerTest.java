/*
 * Tests GPSManager's static calls against the game's activity, which each test starts first and
 * which the argument-less calls act on. The status and network calls return small integer codes
 * taken from the shadowed LocationManager, permission and ConnectivityManager state. The other
 * calls are checked by the permission request or the started intent they leave on the shadow
 * activity.
 */
package com.telratro.unitylocationlibrary;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.telratro.wazzappssdkunity.TelratroUnitySDKActivity;

@RunWith(RobolectricTestRunner.class)
public class GPSManagerTest {
    private TelratroUnitySDKActivity activity;
    private ShadowActivity shadowActivity;

    @Before
    public void startGame() {
        activity = Robolectric.setupActivity(TelratroUnitySDKActivity.class);
        shadowActivity = shadowOf(activity);
    }

    @Test
    public void checkGPSStatusCodes() {
        var location = shadowOf(activity.getSystemService(LocationManager.class));
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The codes are 0 with the GPS provider on and fine location granted, 1 with the provider
        // off, and 2 once the permission is denied while the provider is still off.
        assertEquals(0, GPSManager.checkGPSStatus());
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals(1, GPSManager.checkGPSStatus());
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(2, GPSManager.checkGPSStatus());
    }

    @Test
    public void askGPSPermissionRequestsFineLocation() {
        GPSManager.askGPSPermission();
        var request = shadowActivity.getLastRequestedPermission();
        // The request uses code 100 and names fine location alone.
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
    }

    @Test
    public void goGPSSettingsOpensLocationSource() {
        GPSManager.goGPSSettings();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowActivity.getNextStartedActivity().getAction());
    }

    @Test
    public void goWiFiSettingsOpensDataUsageElseGeneralSettings() {
        // By default Robolectric does not check that a started activity resolves, so the explicit
        // data-usage component is recorded as started.
        GPSManager.goWiFiSettings();
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity",
                shadowActivity.getNextStartedActivity().getComponent().getClassName());

        // With resolution checked, the data-usage component no longer resolves. The call is then
        // expected to fall back to the general settings action, which this ResolveInfo makes
        // resolvable.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.Settings";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_SETTINGS), settings);
        GPSManager.goWiFiSettings();
        assertEquals(Settings.ACTION_SETTINGS, shadowActivity.getNextStartedActivity().getAction());
    }

    @Test
    public void networkStateCodes() {
        var network = shadowOf(activity.getSystemService(ConnectivityManager.class));
        // Wi-Fi and mobile both connected gives 1, so Wi-Fi is reported first.
        network.setNetworkInfo(TYPE_WIFI, info(TYPE_WIFI, State.CONNECTED));
        network.setNetworkInfo(TYPE_MOBILE, info(TYPE_MOBILE, State.CONNECTED));
        assertEquals(1, GPSManager.getNetworkState());
        network.setNetworkInfo(TYPE_WIFI, info(TYPE_WIFI, State.DISCONNECTED));
        // Mobile alone, still connecting, gives 2, so connecting counts as connected.
        network.setNetworkInfo(TYPE_MOBILE, info(TYPE_MOBILE, State.CONNECTING));
        assertEquals(2, GPSManager.getNetworkState());
        // No mobile info and Wi-Fi disconnected gives 0; a connecting Wi-Fi then gives 1.
        network.setNetworkInfo(TYPE_MOBILE, null);
        assertEquals(0, GPSManager.getNetworkState());
        network.setNetworkInfo(TYPE_WIFI, info(TYPE_WIFI, State.CONNECTING));
        assertEquals(1, GPSManager.getNetworkState());
    }

    /**
     * Builds a NetworkInfo whose detailed state has the same name as its state, with subtype 0,
     * marked available. State.UNKNOWN has no DetailedState of that name, so valueOf would throw
     * IllegalArgumentException for it.
     */
    private static NetworkInfo info(int type, State state) {
        return ShadowNetworkInfo.newInstance(DetailedState.valueOf(state.name()), type, 0, true, state);
    }
}
