package com.facebook;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Facebook SDK 3's Graph API request, answered here: "/me/ids_for_business" gives the
 * signed-in user's id for the app id in the manifest (com.facebook.sdk.ApplicationId); any other
 * path, or a session that isn't open, gives a Graph error.
 */
public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Callback callback;

	/**
	 * Unlike Facebook's Request, this one drops parameters and httpMethod, and executeAsync
	 * returns nothing instead of a RequestAsyncTask.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public void executeAsync() {
		final String answer = answer();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onCompleted(new Response(answer));
			}
		});
	}

	private String answer() {
		try {
			if (!session.isOpened() || !"/me/ids_for_business".equals(graphPath))
				return new JSONObject().put("error", new JSONObject().put("message", "unsupported request")).toString();
			ApplicationInfo info = session.context.getPackageManager()
					.getApplicationInfo(session.context.getPackageName(), PackageManager.GET_META_DATA);
			String appId = info.metaData.get("com.facebook.sdk.ApplicationId").toString();
			String id = String.valueOf((session.user + "/" + appId).hashCode() & 0x7fffffff);
			JSONObject entry = new JSONObject().put("id", id).put("app", new JSONObject().put("id", appId));
			return new JSONObject().put("data", new JSONArray().put(entry)).toString();
		} catch (JSONException | PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
