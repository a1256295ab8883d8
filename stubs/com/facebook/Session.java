package com.facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Facebook SDK 3's Session, with no Facebook server: opening signs in the device's
 * Facebook account (AccountManager type "com.facebook.auth.login") and fails where there is none.
 * Callbacks hear of each change on the main thread.
 */
public class Session {
	public static final String ACCOUNT_TYPE = "com.facebook.auth.login";

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final class OpenRequest {
		StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	private static Session activeSession;
	final Context context;
	String user;
	private SessionState state = SessionState.CREATED;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	public Session(Context context) {
		this.context = context.getApplicationContext();
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * allowLoginUI is ignored and a session is always opened. Facebook's version returns null
	 * without opening when login UI isn't allowed and no token is cached.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		if (session != null)
			bundle.putSerializable("com.facebook.sdk.Session.state", session.state);
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	/**
	 * There is no state check: Facebook's Session throws UnsupportedOperationException when opened
	 * a second time, while this one opens again.
	 */
	public void openForRead(OpenRequest request) {
		if (request.callback != null)
			addCallback(request.callback);
		Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
		if (accounts.length > 0) {
			user = accounts[0].name;
			change(SessionState.OPENED, null);
		} else {
			change(SessionState.CLOSED_LOGIN_FAILED, new Exception("no Facebook account on this device"));
		}
	}

	private void change(final SessionState newState, final Exception exception) {
		state = newState;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks))
					callback.call(Session.this, newState, exception);
			}
		});
	}

	public void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback))
			callbacks.add(callback);
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	/** The stand-in shows no login screen, so no activity result is its own. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
