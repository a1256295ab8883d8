package it.partytrack.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Partytrack's tracking: the start is logged under "Partytrack", not sent.
 */
public class Track {
	public static void start(Context context, int appId, String appKey) {
		Log.i("Partytrack", "start " + appId);
	}
}
