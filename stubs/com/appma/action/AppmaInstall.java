package com.appma.action;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Appma's install report: the install is logged under "Appma", not sent.
 */
public class AppmaInstall {
	public AppmaInstall(Context context, String appId) {
		Log.i("Appma", "install " + context.getPackageName() + " for " + appId);
	}
}
