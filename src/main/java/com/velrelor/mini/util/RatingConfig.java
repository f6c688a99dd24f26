/*
 * Decides when to ask the user to rate the app and shows that request, keeping a rated flag, a
 * launch counter and a last-shown time in a private preferences file. checkShowRateDiaog creates
 * the singleton, stops once the rated flag is set, and otherwise lets the launch counter decide
 * whether to record the time and show the dialog. Accepting the dialog sets the flag and opens the
 * store page for the app's own package.
 */
package com.velrelor.mini.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.service.promotion.R;

/**
 * we may need to get user to rate our application,
 * so this class decides whether to show the rating dialog.
 */
public class RatingConfig {
    private static final long MIN_TIME_INTERVAL = 86400000L;
    private static final int MIN_LAUNCH_COUNT = 4;
    
    private static final String RATE_PRE_FILE = "rate_app_file";
    private static final String KEY_RATE_APP = "rate_app";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_LAST_LAUNCH_TIME = "last_launch_time";

    private static RatingConfig sInstance;
    /**
     * Stores the application context, and later calls keep the first instance.
     */
    public static void init (Context c){
	if(null == sInstance)
	    sInstance = new RatingConfig(c.getApplicationContext());
    }
    
    /**
     * Throws until init has run once.
     */
    public static RatingConfig getInstance(){
	if(null == sInstance)
	    throw new RuntimeException("please first call init(c)");
	return sInstance;
    }
    
    private Context mContext;
    private SharedPreferences mPreferences;
    
    private RatingConfig(Context context){
	mContext = context;
	mPreferences = mContext.getSharedPreferences(
            RATE_PRE_FILE, Context.MODE_PRIVATE);
    }


    
    public boolean isRate(){
	return mPreferences.getBoolean(KEY_RATE_APP, false);
    }
    
    /**
     * Compares the milliseconds elapsed since the time saved by saveLastLaunchTime with
     * MIN_TIME_INTERVAL.
     */
    public boolean isShowByTime(){
	// A missing time reads as 0, so the check passes before any time has been saved.
	long time = mPreferences.getLong(KEY_LAST_LAUNCH_TIME, 0);
	long now = System.currentTimeMillis();
	long intervalTime = now - time;
	
	return ( intervalTime > MIN_TIME_INTERVAL);
    }
    
    public void saveLastLaunchTime(long time){
	mPreferences.edit().putLong(KEY_LAST_LAUNCH_TIME, time).commit();
    }
    
    
    public void saveIsRate(boolean israte){
	mPreferences.edit().putBoolean(KEY_RATE_APP, israte).commit();
    }
    
    public boolean isShowByLaunchCount(){
	// The counter starts at 1 and grows on every call, so every fifth call returns true: count 1
	// gives 1 % 5 = 1, while count 5 gives 0.
	long count = mPreferences.getLong(KEY_LAUNCH_COUNT, 1);
	long y = count % (MIN_LAUNCH_COUNT+1);
	Log.v("rating", "____count:"+y);
	mPreferences.edit().putLong(KEY_LAUNCH_COUNT, count+1).commit();
	return ( 0l == y);
    }
    
    
    public static void checkShowRateDiaog(final Activity activity){
        RatingConfig.init(activity.getApplicationContext());
        RatingConfig config = RatingConfig.getInstance();
        // Once the app is rated, the counter is no longer advanced.
        if (false == config.isRate()){
            if(config.isShowByLaunchCount()){
                config.saveLastLaunchTime(System.currentTimeMillis());
                showRateDialog(activity);
            }
        }
    }
    
    
    private static void showRateDialog(final Activity activity){
	new AlertDialog.Builder(activity)
	.setTitle(activity.getText(R.string.rate_dialog_title))
	.setMessage(activity.getText(R.string.rate_dialog_message))
	.setPositiveButton(activity.getText(R.string.rate_dialog_btn_ok), new DialogInterface.OnClickListener() {
	    
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
		// The flag is set before the store is opened, so the dialog stays away even if no store
		// app exists.
		RatingConfig.getInstance().saveIsRate(true);
		doRating(activity, activity.getPackageName());
	    }
	})
	.setNegativeButton(activity.getText(R.string.rate_dialog_btn_cancel), null)
	.create().show();
    }
    
    
    
    
    private static void doRating(Context context, String pkg){
	Uri uri = Uri.parse("market://details?id="+pkg);
	Intent it = new Intent(Intent.ACTION_VIEW, uri);
	it.addCategory(Intent.CATEGORY_BROWSABLE);
	// Without an app that handles market: links, a toast reports it instead.
	try{
	    context.startActivity(it);
	}catch(ActivityNotFoundException e){
	    Toast.makeText(context, context.getText(R.string.rate_no_market), Toast.LENGTH_SHORT).show();
	}
    }
    
}
