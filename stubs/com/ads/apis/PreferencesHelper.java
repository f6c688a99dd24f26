/* Stand-in for the ad SDK's preferences helper: private SharedPreferences, "ads_config" unless another name is given. */
package com.ads.apis;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferencesHelper {

	public static SharedPreferences getPreferences(Context context) {
		return getPreferences(context, "ads_config");
	}

	public static SharedPreferences getPreferences(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
