/* Stand-in for the ad SDK's per-install state: a client id made once and kept in the ads preferences, and the "old user" flag. */
package com.ads.apis;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AlpSharedContext {

	private final Context mContext;

	public AlpSharedContext(Context context) {
		mContext = context;
	}

	/** Returns the stored client id, creating and storing a random one the first time. */
	public String getClientGuid() {
		SharedPreferences preferences = PreferencesHelper.getPreferences(mContext);
		String guid = preferences.getString("client_guid", null);
		if (guid == null) {
			guid = UUID.randomUUID().toString();
			preferences.edit().putString("client_guid", guid).commit();
		}
		return guid;
	}

	public static void markAsOldUser(Context context) {
		PreferencesHelper.getPreferences(context).edit().putBoolean("old_user", true).commit();
	}
}
