/* Stand-in for the ad SDK's config service: each start runs UpdateConfigRunnable on its own thread, which stops the service when done. */
package com.ads.apis.view;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ads.apis.PreferencesHelper;

import org.json.JSONObject;

public class AdService extends Service {

	static final String TAG = "AdService";

	/** Read by UpdateConfigRunnable; this stand-in never sets it. */
	String lastConfig;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new UpdateConfigRunnable(this), TAG).start();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** The named value as a string, or the default when the name is absent. */
	static String getConfigString(AdService service, JSONObject json, String name, String defaultValue) {
		return json.has(name) ? json.optString(name) : defaultValue;
	}

	/** Stores the config and its key in the "full_service_config" preferences. */
	static void saveFullConfig(AdService service, String config, long key) {
		PreferencesHelper.getPreferences(service, "full_service_config").edit()
				.putString("full_config", config)
				.putLong("full_key", key)
				.commit();
	}
}
