/*
 * Preference screen built from R.xml.settings: click preferences hand off to SettingUtil actions
 * or other screens, and change preferences store the family filter, grid column count and daily
 * wallpaper switch through SettingUtil and DailyWallpaperConfig. The family filter value is
 * captured at the end of onCreate; finish compares it with the stored value and, only if it
 * differs, sends a "familyFilterChanged" broadcast after a short delay on a timer thread.
 */
package com.velrelor.mini.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.belugaboost.HotApps;
import com.velrelor.mini.dailywallpaper.DailyWallpaperConfig;
import com.velrelor.mini.util.Log;
import com.velrelor.mini.util.SettingUtil;
import com.service.promotion.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Settings activity
 * 
 */
public class SettingActivity extends PreferenceActivity implements
		Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

	/**
	 * Delay in milliseconds, passed to Timer.schedule, between finish and the broadcast.
	 */
	private static final long BROADCAST_DELAY = 200;

	private static final String TAG = SettingActivity.class.getSimpleName();
	public static final String RATE_US = "Rate us";
	public static final String CONTACT_US = "Contact us";
	public static final String FEEDBACK = "Feedback";
	// preference key
	private static final String KEY_MORE_APP = "key_more_apps";
	private static final String KEY_CLEAR_CACHE = "key_clear_cache";
	private static final String KEY_FILTER_SEXUAL = "filter_sexual";
	private static final String KEY_CONTACT_US = "key_contact_us";

	// grid column number
	private static final String KEY_GRID_COLUMN_NUM = "list_preference_grid_column_num";
	private static final String KEY_ABOUT_US = "about_us";
	private static final String KEY_FEEDBACK = "key_feedback";
	private static final String KEY_RATE_US = "key_rate_us";
	private static final String KEY_DAILY_WALLPAPER = "key_daily_wallpaper";
	// preference
	private Preference prefRateUS, prefContactUS, prefFeedBack, prefClearCache,
			preferenceMoreApp, preferenceAboutUs;

	private SettingUtil mSettingUtil;
	// family filter
	private CheckBoxPreference checkBoxPreferenceFamilyFilter;
	// save status of the family filter
	private boolean mFamilyFilter;

	// grid column number
	private ListPreference listPreferenceGridColumnNum;
	private CheckBoxPreference checkBoxPreferenceEnaleDailyWallpaper;

	/**
	 * Each init method looks up its preference by key, so a key missing from R.xml.settings gives
	 * a NullPointerException here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v(TAG, "[onCreate]");
		super.onCreate(savedInstanceState);

		mSettingUtil = new SettingUtil(this);

		addPreferencesFromResource(R.xml.settings);
		initrateUS();
		initContactsUS();
		initClearCache();
		initEnableFamilyFilter();
		initMoreApp();
		initAboutUs();
		initEnableDailyWallpaper();

		// The baseline is taken after the checkbox is set up; finish compares against it.
		mFamilyFilter = SettingUtil.getEnableFamilyFilter(this);
	}

	/**
	 * rate us
	 */
	private void initrateUS() {
		prefRateUS = this.findPreference(KEY_RATE_US);
		prefRateUS.setOnPreferenceClickListener(this);

	}

	/**
	 * Contact us
	 */
	private void initContactsUS() {
		prefContactUS = this.findPreference(KEY_CONTACT_US);
		prefContactUS.setOnPreferenceClickListener(this);
	}

	/**
	 * init feedback
	 */
	private void initFeedback() {
		prefFeedBack = this.findPreference(KEY_FEEDBACK);
		prefFeedBack.setOnPreferenceClickListener(this);

	}

	/**
	 * init clear cache
	 */
	private void initClearCache() {
		prefClearCache = this.findPreference(KEY_CLEAR_CACHE);
		prefClearCache.setOnPreferenceClickListener(this);
	}

	/**
	 * init more app
	 */
	private void initMoreApp() {
		preferenceMoreApp = this.findPreference(KEY_MORE_APP);
		preferenceMoreApp.setOnPreferenceClickListener(this);
	}

	/**
	 * init about us
	 */
	private void initAboutUs() {
		preferenceAboutUs = this.findPreference(KEY_ABOUT_US);
		preferenceAboutUs.setOnPreferenceClickListener(this);
	}

	/**
	 * init enable family filter check box
	 */
	private void initEnableFamilyFilter() {
		checkBoxPreferenceFamilyFilter = (CheckBoxPreference) findPreference(KEY_FILTER_SEXUAL);
		// The checkbox is set from the value stored by SettingUtil instead of relying on its own
		// saved state.
		checkBoxPreferenceFamilyFilter.setChecked(SettingUtil
				.getEnableFamilyFilter(this));
		checkBoxPreferenceFamilyFilter.setOnPreferenceChangeListener(this);
	}

	/**
	 * init enable daily wallpapers
	 */
	private void initEnableDailyWallpaper() {
		checkBoxPreferenceEnaleDailyWallpaper = (CheckBoxPreference) findPreference(KEY_DAILY_WALLPAPER);
		// Only a listener is attached; the checked state is left to the preference itself.
		checkBoxPreferenceEnaleDailyWallpaper.setOnPreferenceChangeListener(this);
	}

	/**
	 * show the activity
	 * 
	 * @param context
	 */
	public static final void show(Context context) {
		// A null context fails at once instead of failing inside startActivity.
		if (context == null) {
			throw new IllegalArgumentException("context may not be null.");
		}
		Intent intent = new Intent(context, SettingActivity.class);
		context.startActivity(intent);

	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Rate us
		String key = preference.getKey();
		if (KEY_RATE_US.equals(key)) {

			mSettingUtil.rateUs();

			// Contact us
		} else if (KEY_CONTACT_US.equals(key)) {
			mSettingUtil.contactUs();
		} else if (KEY_FEEDBACK.equals(key)) {
			mSettingUtil.gotoMobleSite();
		} else if (KEY_CLEAR_CACHE.equals(key)) {
			mSettingUtil.clearCache();
		} else if (KEY_MORE_APP.equals(key)) {
			new HotApps(this).show(1);
		} else if (KEY_ABOUT_US.equals(key)) {
			mSettingUtil.gotoAboutUs(this);
		}
		// Returning false leaves the click unhandled, so the preference's own default action, such
		// as an attached intent, may still run.
		return false;
	}

	/**
	 * for the changed of the family filter, we need to send a broadcast to
	 * notify the change of the status of family filter
	 */

	private void sendBroadcast() {
		// A one-shot Timer whose task cancels the timer after sending, so its thread ends after
		// this single broadcast.
		final Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				final String MSG_FAMILY_FILTER_CHANGED = "familyFilterChanged";
				Intent intent = new Intent(MSG_FAMILY_FILTER_CHANGED);
				SettingActivity.this.sendBroadcast(intent);
				timer.cancel();

			}
		};

		timer.schedule(task, BROADCAST_DELAY);
	}

	@Override
	public void finish() {
		Log.v(TAG, "[finish]");

		// Only the net change counts: turning the filter on and then off again before leaving
		// sends nothing.
		if (mFamilyFilter != SettingUtil.getEnableFamilyFilter(this)) {
			// send the broadcast
			sendBroadcast();
		}

		overridePendingTransition(R.anim.push_left_out, R.anim.push_left_out);
		super.finish();
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = preference.getKey();
		if (key.equals(KEY_FILTER_SEXUAL)) {
			boolean filterSexual = (Boolean) newValue;
			boolean preValue = SettingUtil.getEnableFamilyFilter(this);
			// The value is stored on every change, but the changed flag is set only when it
			// differs, e.g. true to true leaves the flag alone.
			SettingUtil.setEnableFamilyFilter(this, filterSexual);
			if (preValue != filterSexual) {
				SettingUtil.setFamilyFilterChanged(this, true);
			}
		} else if (key.equals(KEY_GRID_COLUMN_NUM)) {
			// List entries arrive as strings, e.g. "3" is stored as 3; an entry that is not
			// numeric throws NumberFormatException.
			SettingUtil.saveDisplayColumnNum(this,
					Integer.parseInt((String) newValue));
		} else if (key.equals(KEY_DAILY_WALLPAPER)) {
			boolean isEnable = (Boolean) newValue;
			DailyWallpaperConfig.saveDailyWallpapersStatet(this, isEnable);
		}
		// Returning true lets the preference keep the new value and update its shown state.
		return true;
	}

}
