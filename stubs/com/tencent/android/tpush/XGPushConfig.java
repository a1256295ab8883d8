package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for XG push's settings: debug logging only.
 */
public class XGPushConfig {
	static boolean debug;

	public static void enableDebug(Context context, boolean enabled) {
		debug = enabled;
	}
}
