/* Stand-in for the ad SDK's log helper: it writes straight to android.util.Log. */
package com.ads.apis.util;

import android.util.Log;

public final class LogHelper {

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void i(String tag, String message) {
		Log.i(tag, message);
	}
}
