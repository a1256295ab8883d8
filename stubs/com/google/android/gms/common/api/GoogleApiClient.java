package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Google Play services' client, with no Google server: connecting signs in the
 * device's Google account (AccountManager type "com.google") and fails with SIGN_IN_REQUIRED
 * where there is none. Results come on the main thread.
 */
public class GoogleApiClient {
	public static final String ACCOUNT_TYPE = "com.google";

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final GoogleApiClient client;

		public Builder(Context context) {
			client = new GoogleApiClient(context);
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			client.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			client.failedListener = listener;
			return this;
		}

		/**
		 * The API and scope are ignored, and the Play services Builder takes Api and Scope
		 * objects, not strings.
		 */
		public Builder addApi(String api, Object options) {
			return this;
		}

		public Builder addScope(String scope) {
			return this;
		}

		public GoogleApiClient build() {
			return client;
		}
	}

	private final Context context;
	private ConnectionCallbacks callbacks;
	private OnConnectionFailedListener failedListener;
	private boolean connecting;
	/** The signed-in account, null until connected. */
	public Account account;

	GoogleApiClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void connect() {
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				connecting = false;
				Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
				if (accounts.length > 0) {
					account = accounts[0];
					// Unlike Play services, a client built without callbacks or without a failure
					// listener throws NullPointerException here.
					callbacks.onConnected(null);
				} else {
					failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
				}
			}
		});
	}

	public boolean isConnecting() {
		return connecting;
	}
}
