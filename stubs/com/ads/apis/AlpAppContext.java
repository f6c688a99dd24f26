/* Stand-in for the ad SDK's app info: the package name and version name of the running app. */
package com.ads.apis;

import android.content.Context;
import android.content.pm.PackageManager;

public class AlpAppContext {

	private final Context mContext;

	public AlpAppContext(Context context) {
		mContext = context;
	}

	public String getPackageName() {
		return mContext.getPackageName();
	}

	/** Returns the version name, or null when the package manager does not know this package. */
	public String getVersionName() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
