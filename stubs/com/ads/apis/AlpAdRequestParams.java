/* Stand-in for the ad SDK's request parameters: a URL-encoded query of the device id, package, version and client id. */
package com.ads.apis;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class AlpAdRequestParams {

	private final AlpDeviceContext mDevice;
	private final AlpAppContext mApp;
	private final AlpSharedContext mShared;

	public AlpAdRequestParams(AlpDeviceContext device, AlpAppContext app, AlpSharedContext shared) {
		mDevice = device;
		mApp = app;
		mShared = shared;
	}

	/** For example "device_id=a1b2&package=com.example&version=1.0&client_guid=...". A missing value is left empty. */
	public String getQueryString() {
		return "device_id=" + encode(mDevice.getDeviceId())
				+ "&package=" + encode(mApp.getPackageName())
				+ "&version=" + encode(mApp.getVersionName())
				+ "&client_guid=" + encode(mShared.getClientGuid());
	}

	private static String encode(String value) {
		return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
}
