/*
 * Two kinds of settings help sit together. Static methods read and write values in the default
 * SharedPreferences: a first-run flag, a family-filter switch with a separate changed marker, and
 * a grid column count, each falling back to a constant default when unset. An instance wraps a
 * Context and launches intents for rating, sharing, email, a feedback form, a web page and in-app
 * screens. Clearing the cache goes from clearCache to a confirmation dialog, then to an AsyncTask
 * that broadcasts a request in the background and posts a message to mHandler, which shows the
 * result toast.
 */
package com.velrelor.mini.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;

import com.velrelor.mini.activities.AboutUs;
import com.velrelor.mini.activities.MoreApps;
import com.service.promotion.R;

/**
 * a class that help on some setting action.
 * 
 *
 */
public class SettingUtil {
    
    private static final String IS_FIRST_TIME_RUN = "is_first_time_run";
    private static final String KEY_FAMILY_FILTER_CHANGED = "familyFilterChanged";
    
    public static final String KEY_ENABLE_FAMILY_FILTER = "keyEnableFamilyFilter";
    public static final String MOBILE_SITE_URL = "http://m.mobile-site.example";
    private static final String KEY_DISPLAY_COLUMN = "keyDisplayColumn";

    public static final int DISPLAY_COLUMN_2_NUM = 2;
    public static final int DISPLAY_COLUMN_3_NUM = 3;
    /**
     * Used when no column count is stored; saveDisplayColumnNum accepts any int, not only 2 or 3.
     */
    private static final int DEFAULT_DISPLAY_COLUMN = DISPLAY_COLUMN_2_NUM;
    
    public static final boolean DEFAULT_ENABLE_FAMILY_FILTER = true;
    private static final boolean DEFAULT_FAMILY_FILTER_CHANGED = false;
    
    /**
     * reads the stored run flag, which saveIsFirstRunAppState sets to true.
     * @param context
     * @return the stored flag, false if it was never saved.
     */
    public static boolean isFirstTimeRunApp(Context context) {
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        return prefs.getBoolean(IS_FIRST_TIME_RUN, false);
    }
    
    
    /**
     * stores the run flag as true in the default shared preferences.
     * @param context
     */
    public static void saveIsFirstRunAppState(Context context){
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // commit writes synchronously; its success result is ignored here and in the other
        // setters.
        prefs.edit().putBoolean(IS_FIRST_TIME_RUN, true).commit();
    }
    
    
    /**
     * The changed marker is kept apart from the filter value; it defaults to false and within this
     * class is set only through setFamilyFilterChanged.
     */
    public static boolean isFamilyFilterChanged(Context context) {
        final SharedPreferences prefs = PreferenceManager
        .getDefaultSharedPreferences(context);
        return prefs.getBoolean(KEY_FAMILY_FILTER_CHANGED, DEFAULT_FAMILY_FILTER_CHANGED);
    }
    
    public static void setFamilyFilterChanged(Context context, boolean familyFliterChanged) {
        final SharedPreferences prefs = PreferenceManager
        .getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(KEY_FAMILY_FILTER_CHANGED, familyFliterChanged).commit();
    }
    
    public static int getDisplayColumnNum(Context context) {
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        return prefs.getInt(KEY_DISPLAY_COLUMN, DEFAULT_DISPLAY_COLUMN);
    }
    
    public static void saveDisplayColumnNum(Context context,int num){
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        prefs.edit().putInt(KEY_DISPLAY_COLUMN, num).commit();
    }
    
    public static boolean getEnableFamilyFilter(Context context) {
        final SharedPreferences prefs = PreferenceManager
        .getDefaultSharedPreferences(context);
        // Defaults to enabled when nothing is stored.
        return prefs.getBoolean(KEY_ENABLE_FAMILY_FILTER, DEFAULT_ENABLE_FAMILY_FILTER);
    }
    
    public static void setEnableFamilyFilter(Context context, boolean enable) {
        final SharedPreferences prefs = PreferenceManager
        .getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(KEY_ENABLE_FAMILY_FILTER, enable).commit();
    }
    
    
    /**
     * Message codes passed from the cache task to mHandler; each one selects a toast text.
     */
    private static final int MSG_CLEAR_CACHE_SUCCESSFULLY = 20;
    private static final int MSG_CLEAR_CACHE_FAILED = 21;
    
    private static final String TAG = SettingUtil.class.getSimpleName();
    
    /**
     * Starts every activity launched by the instance methods and builds the cache dialogs and
     * toasts.
     */
    private final Context mContext;
    
    public SettingUtil(Context context) {
        mContext = context;
    }
    
    public void subscription(){}
    
    
    public void rateUs(){
        Intent it = new Intent(Intent.ACTION_VIEW);
        // Opens the store page for this app's package; if no activity handles the market: link,
        // the exception is swallowed and nothing is shown.
        it.setData(Uri.parse("market://details?id="+mContext.getPackageName()));
        try {
            mContext.startActivity(it);
        } catch (Exception e) {
        }
    }
    
    public void share(){
        
        Intent it = new Intent(android.content.Intent.ACTION_SEND);
        // Single empty entries leave the recipient and copy fields blank for the user to fill.
        String[] tos = { "" };
        String[] ccs = { "" };
        it.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
        it.putExtra(android.content.Intent.EXTRA_CC, ccs);
        it.putExtra(android.content.Intent.EXTRA_TEXT, "Free download app, maybe the best one on market, man, get it as soon as possible.\n" +
        		""
                + "market://details?id="+mContext.getPackageName());
        it.putExtra(android.content.Intent.EXTRA_SUBJECT, "Mongo Ringtone, your last Ringtone!");
        // The message/rfc822 type narrows the chooser to apps that accept email.
        it.setType("message/rfc822");
        mContext.startActivity(Intent.createChooser(it, "Choose Email Client"));
        
    }
    
    public void sharePicture(Context context, String uri, String title){
          final Intent intent = new Intent();
          intent.setAction(android.content.Intent.ACTION_SEND);

          // Puts an HTML anchor after the title; for title Sunset and uri u the result is "Sunset
          // :  <a href='u'>u</a>", with two spaces after the colon.
          final String s = String.format("%s : %s", 
                  title, " <a href='" + uri + "'>" + uri + "</a>");

          final String share_body_footer =
              "-- Sent by " + context.getString(R.string.app_name) + " for Android"
                  + " (download it via market://details?id="
                  + context.getPackageName() + ")";
          // Html.fromHtml turns the anchor and line breaks into a Spanned, so the link and footer
          // reach the receiving app as styled text.
          final Spanned finalText = Html.fromHtml(s + "<br></br>" + "<br></br>"
              + share_body_footer);
          String[] tos = {""};
          String[] ccs = {""};
          intent.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
          intent.putExtra(android.content.Intent.EXTRA_CC, ccs);
          intent.putExtra(android.content.Intent.EXTRA_TEXT, finalText);
          intent.putExtra(android.content.Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name));
          intent.setType("text/plain");
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          mContext.startActivity(Intent.createChooser(intent, "Choose Email Client"));
    }
    
    
    public void contactUs(){
        Intent it = new Intent(android.content.Intent.ACTION_SEND);
        // The recipient comes from the report_email string resource, and the subject is the app
        // name.
        String[] tos = { mContext.getString(R.string.report_email) };
        String[] ccs = { "" };
        it.putExtra(android.content.Intent.EXTRA_EMAIL, tos);
        it.putExtra(android.content.Intent.EXTRA_CC, ccs);
        it.putExtra(android.content.Intent.EXTRA_TEXT, "");
        it.putExtra(android.content.Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name));
        it.setType("message/rfc822");
        mContext.startActivity(Intent.createChooser(it, "Choose Email Client"));
        
    }
    
    public void feedBack(){
        // Opens the form in whatever app handles the web URI.
        Uri uri = Uri.parse("http://spreadsheets0.google.com/viewform?formkey=FORM_KEY_PLACEHOLDER");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(it);
    }
    
    public void gotoMobleSite(){
        Uri uri = Uri.parse(MOBILE_SITE_URL);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(it);
    }
    
    public void gotoMoreAPP(Context context){
        // The passed context only resolves the target class; mContext starts the activity.
        Intent it = new Intent(context, MoreApps.class);
        mContext.startActivity(it);
    }
    
    public void gotoAboutUs(Context context){
        Intent it = new Intent(context, AboutUs.class);
        mContext.startActivity(it);
    }
    
    // asks the user for confirmation before clearing the cache.
    public void clearCache(){
        // Nothing is cleared here; only the confirm button of the warning dialog leads on to
        // doCacheClear.
        showClearCacheWarningDialog(mContext);
    }
    
    /**
     * The positive button clears the cache through doCacheClear, which shows a progress dialog
     * and then a result toast. The negative button only closes the dialog.
     */
    private void showClearCacheWarningDialog(final Context aContext){
        
         final Resources aResources = aContext.getResources();
                
                new AlertDialog.Builder(aContext)
                .setTitle(aResources.getString(R.string.clear_cache_warning))
                .setMessage(aResources.getString(R.string.clear_cache_message))
                .setPositiveButton(aResources.getString(R.string.clear_cache_confirm), new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //clear the cache
                        doCacheClear();
                    }
                })
                .setNegativeButton(aResources.getString(R.string.clear_cache_cancel), new DialogInterface.OnClickListener() {
                    
                    // An empty listener still closes the dialog, since AlertDialog buttons dismiss
                    // it after their listener runs.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        
                    }
                })
                .show();
    }
    
    
private void doCacheClear(){
        

        
        // onPreExecute and onPostExecute run on the main thread around doInBackground, so the
        // progress dialog is shown before the broadcast and dismissed after it.
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            
            // Held by the task so onPostExecute can dismiss the same dialog that onPreExecute
            // showed.
            ProgressDialog mProgressDialog;
            
            @Override
            protected void onPreExecute() {
                mProgressDialog = new ProgressDialog(mContext);
                // Non-cancelable, so the user cannot back out of the dialog while the background
                // step runs.
                mProgressDialog.setCancelable(false);
                mProgressDialog.setMessage(mContext.getText(R.string.clearing_cache));
                mProgressDialog.show();
                super.onPreExecute();
            }
            
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                
                if (null != mProgressDialog){
                    // Any exception from dismiss is dropped so the result message is still sent.
                    try {
                        mProgressDialog.dismiss();
                    }  catch (Exception e) {
                    }
                }
                // The success message is sent as soon as the background step returns, whatever the
                // receivers of the broadcast did.
                mHandler.sendEmptyMessage(MSG_CLEAR_CACHE_SUCCESSFULLY);
            }

            @Override
            protected Void doInBackground(Void... params) {
                cleanCache();
                return null;
            }
        };
    
        task.execute();
    
    }

    
    /**
     * Created at field initialization with no Looper argument, so it binds to the Looper of the
     * thread that constructs SettingUtil, which must have one.
     */
    private final Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            // Unknown codes reach the default case and show nothing.
            switch(msg.what){
                case MSG_CLEAR_CACHE_SUCCESSFULLY:
                    final String message1 = mContext.getString(R.string.clear_cache_successfully);
                    AnyToast.shortToast(mContext, message1);
                    break;
                    
                case MSG_CLEAR_CACHE_FAILED:
                    final String message2 = mContext.getString(R.string.clear_cache_failed);
                    AnyToast.shortToast(mContext, message2);
                    break;
                    
                default:
                    break;
            }
        
        }
    };
    
    
    /**
     * broadcasts a request to clear the cache.
     */
    private void cleanCache() {
        // The broadcast returns without waiting for any receiver, so what clearing means is left
        // to whichever receivers are registered for that action.
        mContext.sendBroadcast(new Intent("clearCache"));
    }
    
    
    /**
     * Density is read once from the system resources when the class loads.
     */
    public static float scale = Resources.getSystem().getDisplayMetrics().density;
    public static int dipToPixel(int dip){
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values: with density
        // 1.5, 3 dip gives 4.5 + 0.5 = 5.0, so 5 px.
        return (int)((dip * scale) + 0.5f); 
    }

}
