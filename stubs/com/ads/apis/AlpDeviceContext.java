/* Stand-in for the ad SDK's device info: the device id is Settings.Secure.ANDROID_ID (null when the device has none). */
package com.ads.apis;

import android.content.Context;
import android.provider.Settings;

public class AlpDeviceContext {

	private final Context mContext;

	public AlpDeviceContext(Context context) {
		mContext = context;
	}

	public String getDeviceId() {
		return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
