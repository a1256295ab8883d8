package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view: it renders nothing. Creating it makes its activity
 * the current one, and each message to a game object is logged under the tag "Unity" as
 * "object.method(message)".
 */
public class UnityPlayer extends FrameLayout {
	public static Activity currentActivity;

	public UnityPlayer(Context context) {
		super(context);
		// This cast throws for a context that isn't an Activity, while Unity's player records only
		// Activity contexts.
		currentActivity = (Activity) context;
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
