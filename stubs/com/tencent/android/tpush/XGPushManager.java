/*
 * The token is made on the device and the callback runs before registerPush returns, unlike XG
 * push, which registers the device with its server; tags likewise stay in local preferences.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the XG push service: no server. The device gets a token once, kept with the
 * registered account and the tags in the app's preferences "XGPush".
 */
public class XGPushManager {
	static SharedPreferences store(Context context) {
		return context.getSharedPreferences("XGPush", Context.MODE_PRIVATE);
	}

	public static void registerPush(Context context, XGIOperateCallback callback) {
		registerPush(context, null, callback);
	}

	public static void registerPush(Context context, String account, XGIOperateCallback callback) {
		if (context == null) {
			callback.onFail(null, -1, "no context");
			return;
		}
		SharedPreferences store = store(context);
		String token = store.getString("token", UUID.randomUUID().toString().replace("-", ""));
		SharedPreferences.Editor editor = store.edit().putString("token", token);
		if (account != null)
			editor.putString("account", account);
		editor.commit();
		if (XGPushConfig.debug)
			Log.d("XGPush", "registered " + token);
		callback.onSuccess(token, 0);
	}

	public static void setTag(Context context, String tag) {
		Set<String> tags = tags(context);
		tags.add(tag);
		store(context).edit().putStringSet("tags", tags).commit();
	}

	public static void deleteTag(Context context, String tag) {
		Set<String> tags = tags(context);
		tags.remove(tag);
		store(context).edit().putStringSet("tags", tags).commit();
	}

	private static Set<String> tags(Context context) {
		return new HashSet<String>(store(context).getStringSet("tags", new HashSet<String>()));
	}

	public static void onActivityStarted(Activity activity) {
		Log.d("XGPush", "started " + activity.getClass().getSimpleName());
	}

	public static void onActivityStoped(Activity activity) {
		Log.d("XGPush", "stopped " + activity.getClass().getSimpleName());
	}
}
