/*
 * Starts process-wide services when the app is created and supplies the crash-reporting base class
 * with its settings. onCreate stores this object in a static field so getInstance can hand it out,
 * then registers the network receiver, sets up the subscription SDK, turns logging on and sets up
 * promotion notifications and tracking. onTerminate unregisters the receiver. getReportEmail and
 * getCrashResources return the report address and a Bundle of localized texts for the crash dialog
 * and email, with the version number read from the package manager.
 */
package com.velrelor.mini.main;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.velrelor.mini.crashreport.CrashReportingApplication;
import com.velrelor.mini.network.NetworkBroadcastReceiver;
import com.velrelor.mini.util.Log;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.mobosquare.sdk.subscription.SubscriptionApplication;
import com.service.promotion.R;
import com.service.promotion.service.PSServicesHelper;
import com.service.promotion.util.tracker.PromotionTrackerHelper;

public class VelrelorMiniApplication extends CrashReportingApplication {
	
	private final static String TAG=VelrelorMiniApplication.class.getSimpleName();

	/**
	 * Set only in onCreate, so getInstance returns null until the application object has been
	 * created.
	 */
	private static VelrelorMiniApplication sInstance;
	private static GoogleAnalyticsTracker 	  sTracker=null ;
	public static final String PREF_KEY_FILTER_SEXUAL = "filter_sexual";
    
    public static VelrelorMiniApplication getInstance(){ return sInstance; }  
    
    @Override  
    protected void finalize() throws Throwable {
        super.finalize();
    }
    
    public void onCreate(){
    	super.onCreate();
    	
    	// Assigned right after super.onCreate, so code run later in this method can already reach
    	// the instance through getInstance.
    	sInstance = this;
    	
        // Paired with the unregister call in onTerminate.
        NetworkBroadcastReceiver.register(this);     
        
        SubscriptionApplication.initSubscriptionSDK(this);
        
        Log.init(true);
        
        PSServicesHelper.setAcrossPromoteNotificationIconResId(R.drawable.icon);
        initPromotionTracker();
    }
    
    
   private  void initPromotionTracker()
    {
    	PromotionTrackerHelper.init(getApplicationContext());
    }
   
    
    public void onTerminate() {
    	
        NetworkBroadcastReceiver.unregister(this);       
        
        super.onTerminate();
    }
    
	/**
	 * Reads the LOG_ENABLE flag from the application meta-data.
	 * 
	 * @return Returns the meta-data value, or true if it cannot be read.
	 */
	protected boolean isLogEnable(Context pContext) {
		boolean enable = true;
		try {
			ApplicationInfo ai = pContext.getPackageManager().getApplicationInfo(pContext.getPackageName(),
					PackageManager.GET_META_DATA);
			// When the manifest declares no meta-data, metaData is null and getBoolean throws a
			// NullPointerException; the catch keeps the default of true.
			enable = ai.metaData.getBoolean(KEY_LOG_ENABLE, true);
		} catch (Exception e) {
			Log.w(TAG,"Could not find custom server url,use default one");
		}	    
	   
	    return enable;
	}
	
	/**
	 * Method checks if the application is started in debug mode.
	 * 
	 * @return Returns true if application is in debug mode, otherwise false.
	 */
	protected boolean isLogEnable() {
	    ApplicationInfo appInfo = getApplicationInfo();
	    // A bit test on the flags: the result is nonzero only when the debuggable flag is set in
	    // the manifest.
	    return ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
	}
	
	protected static final String KEY_LOG_ENABLE = "LOG_ENABLE";
	
	@Override
	public String getReportEmail() {
		return getString(R.string.report_email);
	}
	@Override
	public Bundle getCrashResources() {
		  
		// getVersion returns null when the package lookup fails; the empty string keeps the
		// subject well formed, so it then reads just "v".
		String version = getVersion();
		if(version == null) {
			version = "";
		}
		
		Bundle result = new Bundle();
		
		// The subject format gets two arguments, the app name and "v" plus the version; for
		// example, versionName "1.2" gives "v1.2".
		result.putString("RES_EMAIL_SUBJECT", getString(R.string.crash_report_email_subject, getString(R.string.app_name), "v" + version));
		result.putString("RES_EMAIL_TEXT", getString(R.string.crash_report_email_text));				
        result.putString("RES_DIALOG_TITLE", getString(R.string.crash_report_dialog_title));
        result.putString("RES_DIALOG_TEXT", getString(R.string.crash_report_dialog_text));		
        result.putString("RES_BUTTON_REPORT", getString(R.string.crash_report_btn_report));
        result.putString("RES_BUTTON_CANCEL", getString(R.string.crash_report_btn_exit));
        result.putString("RES_BUTTON_RESTART", "");
        result.putInt("RES_DIALOG_ICON", R.drawable.icon);
		
		return result;		
	}
	
	/**
	 * Returns this package's versionName, or null after logging the stack trace if the package
	 * manager cannot find the package.
	 */
	private String getVersion()
	{
		PackageManager pm  = getPackageManager();
		PackageInfo pi = null;
		try {
			 pi = pm.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return pi.versionName;
	}
}
