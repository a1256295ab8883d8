package com.freemycard;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the FreeMyCard mission SDK: no server. A mission is reported complete only after
 * Initialize, with a mission key and security, while the device is online; otherwise the
 * notifier hears of a failure. Answers come on the main thread.
 */
public class FreeMyCard {
	static boolean initialized, debugLog;

	public static void Initialize(Activity activity, boolean debug, boolean testServer) {
		initialized = activity != null;
		debugLog = debug;
	}

	public static class Connect {
		public static void SubmitMissionComplete(Activity activity, String missionKey, String security,
				final FreeMyCardNotifier notifier) {
			NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			final boolean ok = initialized && missionKey != null && !missionKey.isEmpty() && security != null
					&& !security.isEmpty() && network != null && network.isConnected();
			if (debugLog)
				Log.d("FreeMyCard", "mission " + missionKey + (ok ? " complete" : " failed"));
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					if (ok)
						notifier.connectSuccess();
					else
						notifier.connectFailure();
				}
			});
		}
	}
}
