/*
 * Reports GPS and network availability to the Unity side as integer codes and opens the matching
 * permission prompt or system settings screen. Every method looks up UnityPlayer.currentActivity
 * at call time, so it must be set before any call. checkGPSStatus also leaves its result in the
 * static authGPS and its location manager in myLocationManager for other callers to read.
 */
package com.telratro.unitylocationlibrary;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.unity3d.player.UnityPlayer;

public class GPSManager
{
	private static final String TAG = GPSManager.class.getSimpleName();
	public static int authGPS=-1; //0 - все прекрасно, есть гпс и разрешено его использовать. 1- нет гпс. 2- гпс не разрешен
	public static LocationManager myLocationManager;


	public static int checkGPSStatus()
	{
		// Reset first so a stale value from an earlier call never survives; the permission check
		// runs after the provider check, so when both fail the result is 2.
		authGPS=0;
		myLocationManager = (LocationManager) UnityPlayer.currentActivity.getSystemService(Context.LOCATION_SERVICE);

		if (!myLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{
			authGPS=1;
		}

		if (ContextCompat.checkSelfPermission(UnityPlayer.currentActivity,
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
			authGPS=2;
		}
		return authGPS;

	}

	public static void askGPSPermission()
	{
		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Request code 100 identifies this request when the result reaches the activity's
				// permission callback; the request is posted to the UI thread.
				ActivityCompat.requestPermissions(UnityPlayer.currentActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 100);
			}
		});
	}

	public static void goGPSSettings()
	{
		Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		UnityPlayer.currentActivity.startActivity(myIntent);

	}

	/**
	 * Tries the data-usage screen of the system Settings app by explicit component; if starting it
	 * throws, for example when no such activity exists, the general settings screen opens instead.
	 */
	public static void goWiFiSettings()
	{
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
			intent.setComponent(cn);
			UnityPlayer.currentActivity.startActivity(intent);
		} catch (Exception ex) {
			UnityPlayer.currentActivity.startActivity(new Intent(Settings.ACTION_SETTINGS));
		}
	}

	public static int getNetworkState()
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) UnityPlayer.currentActivity.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		// на устройствах без модема или без wifi информация о сети может отсутствовать
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean mobile = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
		boolean wifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
		// Result: 1 for Wi-Fi, 2 for mobile only, 0 for none; Wi-Fi wins when both are up, and a
		// connecting network counts as connected.
		int connectionType=0;

		if (!wifi)
		{
			if(mobile)
			{
				connectionType=2;
			}
			else connectionType=0;
		}
		else connectionType=1;
		return connectionType;
	}
}
