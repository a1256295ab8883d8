package com.appsflyer;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppsFlyer attribution SDK: nothing is sent anywhere; each event is logged
 * under the tag "AppsFlyer". Tracking without a dev key is refused, as the SDK does.
 */
public class AppsFlyerLib {
	private static String devKey;

	public static void setAppsFlyerKey(String key) {
		devKey = key;
	}

	public static void sendTracking(Context context) {
		if (devKey == null || devKey.isEmpty())
			Log.w("AppsFlyer", "no dev key: tracking not sent");
		else
			Log.i("AppsFlyer", "tracking sent for " + context.getPackageName() + " with key " + devKey);
	}

	public static void onActivityResume(Context context) {
		Log.i("AppsFlyer", "resume " + context.getClass().getSimpleName());
	}

	public static void onActivityPause(Context context) {
		Log.i("AppsFlyer", "pause " + context.getClass().getSimpleName());
	}
}
