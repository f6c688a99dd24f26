/*
 * Stand-in for the ad SDK's ad slot: picks AdMob, InMobi or the default ad from the stored main
 * config and shows it through the first commit's runnables and AdsViewHandler. With no stored
 * config it goes the default-ad path and starts AdService to fetch one.
 */
package com.ads.apis.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ads.apis.AlpDeviceContext;
import com.ads.apis.AlpSecurityUtil;
import com.ads.apis.PreferencesHelper;
import com.ads.apis.entity.MainConfigSpec;
import com.ads.apis.util.LogHelper;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.inmobi.androidsdk.IMAdView;

import java.lang.ref.WeakReference;
import java.util.Timer;

import org.json.JSONException;

public class AdsView extends FrameLayout {

	static final String AD_ADMOB = "admob";
	static final String AD_INMOBI = "inmobi";
	static final String AD_DEFAULT = "default";

	private static final String TAG = "AdsView";
	/** RequestIntervalTask first runs after this delay and then repeats at the same interval. */
	private static final long REQUEST_INTERVAL_MS = 60 * 1000L;

	Context mContext;
	WeakReference<AdsView> mSelfRef;
	Handler mUiHandler;
	AdsViewHandler mMessageHandler;
	DefaultAdRunnable mDefaultAdRunnable;
	/** Written on the UI thread, read by showAd on the Timer thread. */
	volatile MainConfigSpec mAdDetail;
	AdView mAdMobView;
	LinearLayout mInMobiLayout;
	IMAdView mInmobiAdView;

	private Timer mTimer;
	private ShowAdTask mShowAdTask;

	public AdsView(Context context) {
		this(context, null);
	}

	public AdsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mSelfRef = new WeakReference<AdsView>(this);
		mUiHandler = new Handler(Looper.getMainLooper());
		mMessageHandler = new AdsViewHandler(this);
		mDefaultAdRunnable = new DefaultAdRunnable(this);
		loadStoredConfig(context);
		mTimer = new Timer(TAG, true);
		mTimer.schedule(new RequestIntervalTask(this), REQUEST_INTERVAL_MS, REQUEST_INTERVAL_MS);
	}

	/**
	 * Applies the config stored by UpdateConfigRunnable (message 8), or goes the default-ad path
	 * when none can be read; starts AdService when none is stored or it has expired.
	 */
	private void loadStoredConfig(Context context) {
		SharedPreferences preferences = PreferencesHelper.getPreferences(context);
		String mainConfig = preferences.getString("main_config", null);
		MainConfigSpec spec = null;
		if (!TextUtils.isEmpty(mainConfig)) {
			try {
				String json = AlpSecurityUtil.decrypt(mainConfig, preferences.getLong("key", 0),
						new AlpDeviceContext(context).getDeviceId());
				spec = new MainConfigSpec().parseMainConfig(json);
			} catch (JSONException | IllegalArgumentException e) {
				LogHelper.i(TAG, "stored config unreadable: " + e);
			}
		}
		if (spec == null || preferences.getLong("expired", 0) <= System.currentTimeMillis()) {
			context.startService(new Intent(context, AdService.class));
		}
		if (spec != null) {
			mMessageHandler.obtainMessage(8, spec).sendToTarget();
		} else {
			showAd();
		}
	}

	void applyMainConfig(MainConfigSpec spec) {
		mAdDetail = spec;
		showAd();
	}

	/** Names the network for the current config and sends it as message 10. Runs on any thread. */
	void showAd() {
		MainConfigSpec spec = mAdDetail;
		String name;
		if (spec != null && !TextUtils.isEmpty(spec.getAdMobPublisherId())) {
			name = AD_ADMOB;
		} else if (spec != null && spec.getInMobiRate() > 0) {
			name = AD_INMOBI;
		} else {
			name = AD_DEFAULT;
		}
		mMessageHandler.obtainMessage(10, name).sendToTarget();
	}

	void showAdView(String name) {
		if (AD_ADMOB.equals(name)) {
			mUiHandler.post(new AdMobRunnable(this));
		} else if (AD_INMOBI.equals(name)) {
			mUiHandler.post(new InMobiRunnable(this));
		} else {
			mUiHandler.post(mDefaultAdRunnable);
		}
	}

	void showAdMobAd() {
		if (mAdMobView != null) {
			mAdMobView.setVisibility(VISIBLE);
			mAdMobView.loadAd(new AdRequest());
		}
	}

	void showInMobiAd() {
		if (mInmobiAdView != null) {
			mInmobiAdView.setVisibility(VISIBLE);
			mInmobiAdView.loadNewAd();
		}
	}

	/** Shows the stored default ad text, or hides the slot when there is none or it is switched off. */
	void setDefaultAdView() {
		SharedPreferences preferences = PreferencesHelper.getPreferences(mContext);
		String content = preferences.getString("defaultAdContent", null);
		if (TextUtils.isEmpty(content) || !preferences.getBoolean("isShowDefaultAd", true)) {
			hideAdView();
			return;
		}
		TextView text = new TextView(mContext);
		text.setText(content);
		new ViewAdRunnable(this, text).run();
	}

	void hideAdView() {
		setVisibility(GONE);
	}

	/** Replaces any pending ShowAdTask with a new one that runs once on the timer. */
	synchronized void manageRequestIntervalTimer() {
		if (mTimer == null) {
			return;
		}
		if (mShowAdTask != null) {
			mShowAdTask.cancel();
		}
		mShowAdTask = new ShowAdTask(this);
		mTimer.schedule(mShowAdTask, 0);
	}

	/** Stops the timer; called from the Activity's onDestroy. */
	public synchronized void release() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/** Puts the given view into the slot in place of the current children and makes the slot visible. */
	static final class ViewAdRunnable implements Runnable {

		private final AdsView adsView;
		private final View view;

		ViewAdRunnable(AdsView adsView, View view) {
			this.adsView = adsView;
			this.view = view;
		}

		public void run() {
			adsView.removeAllViews();
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			adsView.addView(view);
			adsView.setVisibility(VISIBLE);
		}
	}
}
