package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Facebook SDK 3's app events: activation is logged under "Facebook", not sent.
 */
public class AppEventsLogger {
	public static void activateApp(Context context) {
		Log.i("Facebook", "activate " + context.getClass().getSimpleName());
	}
}
