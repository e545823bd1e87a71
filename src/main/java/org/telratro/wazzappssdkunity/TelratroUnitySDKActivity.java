/*
 * Unity player activity that bridges an advertising and push SDK to the game, turning SDK
 * callbacks into UnitySendMessage calls on one scene object. Unity calls LoadButton, LoadAd,
 * isAdReady, ShowAd and RunButtonAction, all of which use the advertising object that onCreate
 * creates on the UI thread. onSeeAlsoReceived stores the click action that RunButtonAction later
 * runs, so the button must be received before its action is triggered.
 */
package org.telratro.wazzappssdkunity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;
import org.telratro.sdk.WazzAdvertising;
import org.telratro.sdk.WazzApplication;
import org.telratro.sdk.WazzTrackedActivity;
import org.telratro.sdk.advertising.AdCloseDelegate;
import org.telratro.sdk.advertising.SeeAlsoReceiver;
import org.telratro.sdk.push.PushReceiver;

public class TelratroUnitySDKActivity extends UnityPlayerActivity implements WazzTrackedActivity,AdCloseDelegate, SeeAlsoReceiver, PushReceiver{
		private WazzAdvertising wazzAdvertising;

		/**
		 * Name of the Unity scene object that receives every message sent from here.
		 */
		private String GameObject="UnityTelratroSDKPlugin";

		 private Runnable seeAlsoAction = null;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			//инициализируем SDK
			Activity unityActivity=UnityPlayer.currentActivity;
			unityActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					wazzAdvertising=new WazzAdvertising(TelratroUnitySDKActivity.this);
					((WazzApplication)getApplication()).registerPushReceiver(TelratroUnitySDKActivity.this);
				}
			});

			Point screenSize = new Point();
			// Used only for the log line below.
			unityActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);
			Log.i("SDK_MAIN_ACTIVITY","Screen size. Width = "+screenSize.x+"Height = "+screenSize.y);
		}

		@Override
		public Context getContext() {
			return this;
		}

		 @Override
		 public void onSeeAlsoReceived(String promoText, Bitmap image, Runnable clickAction) {

		 		ByteArrayOutputStream byteImage = new ByteArrayOutputStream();
				// Encoded as PNG, which ignores the quality argument, then Base64 with DEFAULT
				// flags so Unity gets the image as text.
				image.compress(Bitmap.CompressFormat.PNG, 100, byteImage);
			 	String byteImageString=Base64.encodeToString(byteImage.toByteArray(),Base64.DEFAULT);
			 	JSONObject buttonInfo=new JSONObject();
			 // Each put has its own try so a failure on one field still leaves the other in the
			 // JSON.
			 try
			 {
				 buttonInfo.put("text",promoText);
			 }
			 catch (JSONException e)
			 {
				 e.printStackTrace();
			 }

			 try
			 {
				 buttonInfo.put("image",byteImageString);
			 }
			 catch (JSONException e)
			 {
				 e.printStackTrace();
			 }
			 // Stays as this marker when serialization throws, so Unity still gets a message.
			 String jsString="jsonError";

			 try
			 {
				 jsString=buttonInfo.toString(0);
			 }
			 catch (JSONException e)
			 {
				 e.printStackTrace();
			 }
			 UnityPlayer.UnitySendMessage(GameObject,"ButtonReceiver",jsString);

			 // Сохраняем слушатель нажатия на кнопку для RunButtonAction
			 seeAlsoAction = clickAction;
			 Log.i("SDK_MAIN_ACTIVITY", "SeeAlso received: " + clickAction.toString());
		 }

		/**
		 * Runs the last stored click action on the UI thread; it relies on onSeeAlsoReceived
		 * having stored one first.
		 */
		public void RunButtonAction() {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					seeAlsoAction.run();
				}
			});

		}


		@Override
		public void onPushReceived(Bundle data) {
			Log.i("SDK_MAIN_ACTIVITY", "Activity received push: " + data.getString("message"));
			// Forwards only the "message" string of the push payload.
			UnityPlayer.UnitySendMessage(GameObject,"PushReceiver",data.getString("message"));
		}

		@Override
		public void onAdClosed() {
			// Сообщаем Unity о закрытии рекламы
			UnityPlayer.UnitySendMessage(GameObject,"MessageHandler","ad_closed");

		}

		@Override
		public String getActivityName() {
			return "UnityPlayer";
		}

		/**
		 * The SDK answers through onSeeAlsoReceived on this activity.
		 */
		public void LoadButton() {
				wazzAdvertising.loadSeeAlso(this);
		}

	public boolean isAdReady() {
		return wazzAdvertising.isAdReady();
	}

	public void LoadAd(boolean locked)
	{
		wazzAdvertising.loadAd(locked);
	}

		/**
		 * Readiness is checked again on the UI thread, so a call with no loaded ad does nothing.
		 */
		public void ShowAd(){

			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(wazzAdvertising.isAdReady()){
						wazzAdvertising.showAd(TelratroUnitySDKActivity.this);
					}
				}
			});


		}
}
