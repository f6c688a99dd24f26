/*
 * Shows one wallpaper page in a WebView and lets the user save it, set it as the device wallpaper,
 * or share it. When a page finishes loading, a posted runnable runs two JavaScript calls whose
 * answers come back through JavaScriptInterface and fill mImageName, mPicNumber and mImageURL;
 * onPageStarted clears mImageURL again, and the buttons refuse to act while it is null. Saving and
 * setting run off the UI thread in DealWithPicturesAys, whose result code onPostExecute maps to a
 * message for mHandler, where the toasts and text updates happen. Every load goes through
 * loadAnyUrl, which swaps in the network error page when there is no connection.
 */
package com.velrelor.mini.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.apis.view.AdsView;
import com.velrelor.mini.manager.MiniCacheManager;
import com.velrelor.mini.network.NetworkBroadcastReceiver;
import com.velrelor.mini.service.SaveWallpaperService;
import com.velrelor.mini.util.AnyToast;
import com.velrelor.mini.util.Log;
import com.velrelor.mini.util.SettingUtil;
import com.mobosquare.sdk.subscription.util.StringUtil;
import com.service.promotion.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PlayActivity extends BaseAnimActivity implements View.OnClickListener {

    // main code
    private static final String TAG = PlayActivity.class.getSimpleName();

    /**
     * Intent extra holding the first URL to load; onCreate reads it through getExtras() with no
     * null check, so callers must always pass extras.
     */
    public static final String PLAY_URL = "play_url";

    public static final String KEY_IS_FROM_DAILY_THUMBNAIL_LIST = "keyIsFromDailyThumbnailList";
    public static final String KEY_IS_FROM_SEARCH_THUMBNAIL_LIST = "keyIsFromSearchThumbnailList";
    // 0 - save, 1 - setas
    private static final int MODE_SAVE_WALLPAPER = 0;
    /**
     * Passed to DealWithPicturesAys.setDealMode; any value other than MODE_SAVE_WALLPAPER takes
     * the set-wallpaper branch in doInBackground and the "setting" text in onPreExecute.
     */
    private static final int MODE_SET_AS_WALLPAPER = 1;

    // message
    private static final int MSG_SET_TEXT = 1000;
    /**
     * Kept apart from the result messages below so that one switch in mHandler can tell them all
     * apart.
     */
    private static final int MSG_SDCARD_NONE = 2000;
    /**
     * Appended to mImageName to form the saved file name, e.g. name "sunset" becomes "sunset.png"
     * inside the save folder.
     */
    public static final String FILE_SUFFIX = ".png";
    /**
     * Messages sent to mHandler; DealWithPicturesAys.onPostExecute maps each task result code to
     * one of them.
     */
    private static final int MSG_SAVE_SUCCESSFULLY = 20;
    private static final int MSG_SAVE_FAILED = 21;
    private static final int MSG_ALREADY_SAVED = 22;
    private static final int MSG_SET_WALLPAPER_SUCCESSFULLY = 23;
    private static final int MSG_SET_WALLPAPER_FAILED = 24;
    private static final int MSG_LOADING_WALLPAPERS = 25;

    // tool message
    private SettingUtil mSettingUtil;

    // View
    private WebView mWebView;
    /**
     * Shows mImageName once MSG_SET_TEXT arrives.
     */
    private TextView txtWallpaperNumber;
    private Button btnSave, btnSetAsWallpaper, btnShare;
    private RelativeLayout rllHome;

    /**
     * Set in onCreate from getCacheDir(); it stays null if that returns null, and doInBackground
     * then never tries the cache copy. Being static, it is shared by every instance.
     */
    private static String CACHE_DIR = null;
    /**
     * Joined to CACHE_DIR to form the folder searched for cached images, e.g. "/data/app/cache"
     * gives "/data/app/cache/webviewCache/".
     */
    private static String CACHE_PACKAGE = "/webviewCache/";
    /**
     * The name initWebView binds the bridge object under; the two scripts below call it by this
     * name, so both must change together.
     */
    private static final String JAVA_INTERFACE = "JavaScriptInterface";
    private static final String JAVASCRIPT = "javascript:";
    /**
     * Asks the page's getPicInfo() for a string and hands it to setPageText, which splits it as
     * "number/total/name".
     */
    private static final String JS_GET_PIC_NUMBER = JAVA_INTERFACE
            + ".setPageText(getPicInfo());";
    private static final String JS_GET_PIC_URL = JAVA_INTERFACE
            + ".setImageUrl(getPicSrc());";
    private static final String YOU_CAN_FIND = "You can find it in ";
    /**
     * Forwards page console output to the log with its line and source, which is the main way to
     * see script errors from the loaded page.
     */
    WebChromeClient mChromeClient = new WebChromeClient() {

        @Override
        public void onConsoleMessage(String message, int lineNumber,
                String sourceID) {
            Log.d("MyApplication", message + " -- From line " + lineNumber
                    + " of " + sourceID);
        }

    };
    // picture number
    private String mPicNumber = "0/0";
    /**
     * Written from the JavaScript bridge, cleared in onPageStarted, read by onClick and the
     * background task; null means the current page has not reported its image yet.
     */
    private String mImageURL = null;
    private String mImageName = null;
    /**
     * Created while the activity is constructed, so it posts to the main thread; the bridge
     * methods and the background task use it for any UI work.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_SET_WALLPAPER_SUCCESSFULLY:
                Toast.makeText(PlayActivity.this,
                        R.string.set_wallpaper_success, Toast.LENGTH_SHORT)
                        .show();
                break;

            case MSG_SET_WALLPAPER_FAILED:
                Toast.makeText(PlayActivity.this, R.string.set_wallpaper_failed,
                        Toast.LENGTH_SHORT).show();

                break;
            // Builds the same folder path that doInBackground saves into, so the toast tells the
            // user where the file went.
            case MSG_SAVE_SUCCESSFULLY:
                String savePath = MiniCacheManager
                        .getExternalStorageDirectory().getAbsolutePath()
                        + getResources().getString(R.string.save_folder);
                String stringDesc = getString(R.string.set_save) + " "
                        + YOU_CAN_FIND + savePath + ".";
                AnyToast.shortToast(PlayActivity.this, stringDesc);
                break;
            case MSG_SAVE_FAILED:
                Toast.makeText(PlayActivity.this, R.string.save_wallpaper_failed,
                        Toast.LENGTH_SHORT).show();
                break;
            // An already saved file gives no feedback at all.
            case MSG_ALREADY_SAVED:
                break;
            case MSG_SET_TEXT:
                // Only the name is shown; mPicNumber is parsed but not displayed here.
                if (!TextUtils.isEmpty(mImageName)) {
                    txtWallpaperNumber.setText(mImageName);
                }
                break;
            case MSG_SDCARD_NONE:
                AnyToast.shortToast(PlayActivity.this,
                        getString(R.string.toast_sdcard));
                break;
            case MSG_LOADING_WALLPAPERS:
                AnyToast.shortToast(PlayActivity.this,
                        getString(R.string.daily_wallpapers_loading));
                break;
            default:
                break;
            }
        }
    };

    private AdsView mAdView;
    /**
     * Posted from onPageFinished; both scripts go through loadAnyUrl, so when the network drops
     * they show the error dialog and page instead of running.
     */
    Runnable mSetUrlRunnable = new Runnable() {
        @Override
        public void run() {
            loadAnyUrl(JAVASCRIPT + JS_GET_PIC_NUMBER);
            loadAnyUrl(JAVASCRIPT + JS_GET_PIC_URL);
        }
    };

    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.v(TAG, "[shouldOverrideUrlLoading] url = " + url);
            // only the site's own pages get the JavaScript interface; others open in the browser
            if (Uri.parse(getString(R.string.url_ip)).getHost().equals(Uri.parse(url).getHost())) {
                // Going through loadAnyUrl keeps the offline check for in-site links; returning
                // true below stops the WebView from loading the URL a second time itself.
                loadAnyUrl(url);
            } else {
                // Links to other hosts are handed to whatever app handles ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Clearing here makes the buttons show the loading toast until the new page reports
            // its image URL.
            mImageURL = null;
            Log.d(TAG, "onPageStarted");

        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Log.d(TAG, "onLoadResource");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(TAG, "onPageFinished");
            Log.v(TAG, "[onPageFinished] url = " + url);
            // Scripts run for every finished page except the network error page.
            if (!url.equals(getResources().getString(R.string.url_error_net)))
                mHandler.post(mSetUrlRunnable);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
            Log.v(TAG, "[onReceivedError] description = " + description);
            // After this swap, onPageFinished sees the error page URL and skips the scripts.
            mWebView.loadUrl(getResources().getString(R.string.url_error_net));
        }
    };

    /**
     * Central loader: with no connection it shows the dialog and loads the error page instead of
     * the requested URL.
     */
    private void loadAnyUrl(String url) {
        if (NetworkBroadcastReceiver.isNetworkAvailable()) {
            mWebView.loadUrl(url);
        } else {
            showErrorNetDialog();
            mWebView.loadUrl(getResources().getString(R.string.url_error_net));
        }
    }

    private void showErrorNetDialog() {
        // Skips the dialog while the activity is closing, when there is no longer a window to
        // attach it to.
        if (!isFinishing()) {
            AlertDialog.Builder errorBuilder = new AlertDialog.Builder(this);
            errorBuilder.setTitle(R.string.app_name);
            errorBuilder.setIcon(android.R.drawable.ic_dialog_alert);
            errorBuilder.setMessage(getString(R.string.error_network_close));
            errorBuilder.setPositiveButton(R.string.ok, null);
            errorBuilder.create().show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there depends on it.
        setContentView(R.layout.my_activity_playphoto);

        // get the play url from intent
        Bundle extras = getIntent().getExtras();
        // The starting page URL is read before the views exist and loaded once the WebView is set
        // up below.
        String url = extras.getString(PLAY_URL);

        // init view
        initView();

        // CACHE_DIR is fixed before the first load so that later save tasks can use it.
        File file = getCacheDir();
        if (file != null) {
            CACHE_DIR = file.getAbsolutePath();
        }

        // load default url
        loadAnyUrl(url);

        // init tool message
        initSetting();
    }

    /**
     * init view of the activity
     */
    private void initView() {
        mAdView = (AdsView) findViewById(R.id.adsview);
        rllHome = (RelativeLayout) findViewById(R.id.home);
        btnSave = (Button) findViewById(R.id.save);
        btnSetAsWallpaper = (Button) findViewById(R.id.setAsWallpaper);
        btnShare = (Button) findViewById(R.id.share);
        btnSave.setOnClickListener(this);
        btnSetAsWallpaper.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        rllHome.setOnClickListener(this);
        txtWallpaperNumber = (TextView) findViewById(R.id.picNumber);

        // The WebView is configured last, after the buttons are wired up.
        initWebView();
    }

    /**
     * Splits the page text on "/": e.g. "3/20/sunset" gives mImageName "sunset" and mPicNumber
     * "3/20". Any parts after the third are ignored, and a string with fewer than two slashes
     * throws ArrayIndexOutOfBoundsException.
     */
    private void decodeNameAndNumber(String str) {
        String[] strs = str.split("/");
        mImageName = strs[2];
        mPicNumber = strs[0] + "/" + strs[1];
    }

    /**
     * Init WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.my_playphoto_webview);
        WebSettings webSettings = mWebView.getSettings();

        // JavaScript must be on for both the javascript: URLs and the bridge to work.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUserAgent(0);
        webSettings.setLoadsImagesAutomatically(true);

        // add webview client
        mWebView.setWebViewClient(mWebViewClient);

        // add javascript interface
        mWebView.addJavascriptInterface(new JavaScriptInterface(),
                JAVA_INTERFACE);

        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Transparent so the layout behind the WebView shows through while pages load.
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        mWebView.setWebChromeClient(mChromeClient);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Java script interface
     */
    public class JavaScriptInterface {

        // Constructor
        JavaScriptInterface() {
        }

        /**
         * Called by the page script on a WebView thread rather than the main thread, so it only
         * stores the parsed fields and leaves the label update to mHandler.
         */
        public void setPageText(String pageText) {
            synchronized (this) {
                Log.v(TAG, "setPageText =============================================== "
                        + pageText);
                decodeNameAndNumber(pageText);
                mHandler.sendEmptyMessage(MSG_SET_TEXT);
            }
        }

        public void setImageUrl(String url) {
            synchronized (this) {
                Log.v(TAG, "url =============================================== "
                        + url);
                // Once this is set, the save, set-as-wallpaper and share buttons work for the
                // current page.
                mImageURL = url;
            }
        }
    }

    /**
     * init SettingUtil
     */
    private void initSetting() {
        // Runs after the first load is started; the share button needs mSettingUtil.
        mSettingUtil = new SettingUtil(this);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, together with releasing the ad view.
        mSettingUtil = null;
        if (mAdView != null) {
        	mAdView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.home:
            finish();
            break;
        case R.id.save:
            // Storage is checked first, so a missing SD card is reported even while the page is
            // still loading.
            if (!MiniCacheManager.isSDCardAvailable()) {
                mHandler.sendEmptyMessage(MSG_SDCARD_NONE);
                return;
            }
            // ensure the directory exist
            ensureDirExist();
            // The folders are created before this check, so they exist even when the click only
            // shows the loading toast.
            if (mImageURL == null) {
                mHandler.sendEmptyMessage(MSG_LOADING_WALLPAPERS);
                return;
            }
            // A new task is made for every click, because an AsyncTask can execute only once.
            DealWithPicturesAys mSaveAys = new DealWithPicturesAys(this);
            mSaveAys.setDealMode(MODE_SAVE_WALLPAPER);
            mSaveAys.execute();
            break;
        // Same checks as saving, but no folders are created; doInBackground uses a saved file if
        // there is one, and otherwise streams the image from mImageURL.
        case R.id.setAsWallpaper:
            if (!MiniCacheManager.isSDCardAvailable()) {
                mHandler.sendEmptyMessage(MSG_SDCARD_NONE);
                return;
            }
            if (mImageURL == null) {
                mHandler.sendEmptyMessage(MSG_LOADING_WALLPAPERS);
                return;
            }
            DealWithPicturesAys mSetAsAys = new DealWithPicturesAys(this);
            mSetAsAys.setDealMode(MODE_SET_AS_WALLPAPER);
            mSetAsAys.execute();
            break;
        case R.id.share:
            // Sharing needs no storage check; SettingUtil receives the URL and the name directly.
            if (mImageURL == null) {
                mHandler.sendEmptyMessage(MSG_LOADING_WALLPAPERS);
                return;
            }
            mSettingUtil.sharePicture(this, mImageURL, mImageName);
            break;
        default:
            break;
        }
    }

    /**
     * ensure the directory exist
     */
    private void ensureDirExist() {
        // 1. Ensure that to the path of absolute storage

        // 2. find if there are exist all
        String nowPath = MiniCacheManager.getExternalStorageDirectory()
                .getAbsolutePath();
        String saveFolder = getResources().getString(R.string.save_folder);
        // Creates the save path one folder at a time with mkdir. For example, "/Pictures/Walls/"
        // splits into "", "Pictures", "Walls", ""; the empty parts are skipped, so root/Pictures
        // is made first, then root/Pictures/Walls. The outcome is only logged and never reported.
        String[] folders = saveFolder.split("/");

        for (int i = 0; i < folders.length; i++) {
            if (!StringUtil.isNullOrEmpty(folders[i])) {
                nowPath = nowPath + File.separator + folders[i];
                File saveDir = new File(nowPath);
                if (!saveDir.exists()) {
                    saveDir.mkdir();
                }
                if (saveDir.exists()) {
                    Log.v(TAG, nowPath + " file exist");
                } else {
                    Log.v(TAG, nowPath + " file not exist");
                }
            }
        }
    }

    /**
     * Runs the save or set-as-wallpaper work off the UI thread, after setDealMode and before
     * execute, and turns the outcome into a handler message.
     */
    class DealWithPicturesAys extends AsyncTask<Void, Void, Integer> {

        /**
         * Internal results from doInBackground; onPostExecute turns each one into the matching
         * MSG_ code.
         */
        private static final int RESULT_CODE_SAVE_SUCCESSFULLY = 1;
        private static final int RESULT_CODE_ALREADY_SAVED = -1;
        private static final int RESULT_CODE_SAVE_FAILED = 0;
        private static final int RESULT_CODE_SET_WALLPAPER_SUCCESSFULLY = 4;
        private static final int RESULT_CODE_SET_WALLPAPER_FAILED = 3;

        // ProgressDialog
        private ProgressDialog mProgressDialog;
        private final Context mContext;
        /**
         * Defaults to saving when setDealMode is not called.
         */
        private int mode = MODE_SAVE_WALLPAPER;

        public DealWithPicturesAys(Context c) {
            mContext = c;
        }

        public void setDealMode(int mode) {
            this.mode = mode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Exceptions from dismiss are swallowed so that the result is still reported below.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                try {
                    mProgressDialog.dismiss();
                } catch (Exception e) {
                }
            }

            // Unboxes the Integer; doInBackground always returns a non-null value.
            switch (result) {
            case RESULT_CODE_ALREADY_SAVED:
                mHandler.sendEmptyMessage(MSG_ALREADY_SAVED);
                break;
            case RESULT_CODE_SAVE_SUCCESSFULLY:
                mHandler.sendEmptyMessage(MSG_SAVE_SUCCESSFULLY);
                break;
            case RESULT_CODE_SAVE_FAILED:
                mHandler.sendEmptyMessage(MSG_SAVE_FAILED);
                break;
            case RESULT_CODE_SET_WALLPAPER_SUCCESSFULLY:
                mHandler.sendEmptyMessage(MSG_SET_WALLPAPER_SUCCESSFULLY);
                break;
            case RESULT_CODE_SET_WALLPAPER_FAILED:
                mHandler.sendEmptyMessage(MSG_SET_WALLPAPER_FAILED);
                break;
            default:
                break;
            }
        }

        @Override
        protected void onPreExecute() {

            mProgressDialog = new ProgressDialog(PlayActivity.this);
            String msg = "";
            if (mode == MODE_SAVE_WALLPAPER) {
                msg = getString(R.string.daily_wallpapers_wait_saving);
            } else {
                msg = getString(R.string.daily_wallpapers_wait_setting);
            }
            mProgressDialog.setMessage(msg);
            // Cancelling the dialog only hides it; no cancel listener is set, so the task keeps
            // running and still reports its result.
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }

        @Override
        protected void onCancelled() {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                try {
                    mProgressDialog.dismiss();
                } catch (Exception e) {
                }
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {

            // Decides whether an image may be copied from the WebView cache rather than
            // downloaded.
            int apiLevel = Build.VERSION.SDK_INT;

            Integer result = RESULT_CODE_SAVE_SUCCESSFULLY;
            String nowPath = MiniCacheManager.getExternalStorageDirectory()
                    .getAbsolutePath();
            // Plain concatenation with no separator added, e.g. "/sdcard" + "/Pictures/Walls/" +
            // "sunset" + ".png"; the save_folder resource supplies the slashes. fileDir below is
            // the same path without the file name.
            String fileName = nowPath
                    + getResources().getString(R.string.save_folder)
                    + mImageName + FILE_SUFFIX;

            String fileDir = nowPath
                    + getResources().getString(R.string.save_folder);

            if (mode == MODE_SAVE_WALLPAPER) {
                File file = new File(fileName);
                // An existing file is not fetched again and still counts as a successful save;
                // RESULT_CODE_ALREADY_SAVED is never produced here.
                if (!file.exists()) {
                    // The cache copy is tried only on API 10 and below and only when CACHE_DIR is
                    // known; otherwise the image is downloaded if the network is up.
                    if (CACHE_DIR != null && apiLevel <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                        // download the picture from the webview cache
                        SaveWallpaperService.saveWallPaperFromCache(CACHE_DIR + CACHE_PACKAGE, mImageURL,
                                fileDir, mImageName + FILE_SUFFIX);
                    } else if (NetworkBroadcastReceiver.isNetworkAvailable()) {
                        // download the picture from the network
                        SaveWallpaperService.downAndSaveFile(mImageURL,
                                fileDir,
                                mImageName + FILE_SUFFIX);
                    } else {
                        // a toast needs the UI thread
                        runOnUiThread(new Runnable() {
                            public void run() {
                                AnyToast.longToast(PlayActivity.this,
                                        getResources().getString(R.string.error_network_close));
                            }
                        });
                    }
                }

                // Success is judged by whether the file exists afterwards, not by what the save
                // calls returned; the offline branch therefore ends as a failure.
                if (file.exists()) {
                    result = RESULT_CODE_SAVE_SUCCESSFULLY;
                } else {
                    result = RESULT_CODE_SAVE_FAILED;
                }
            } else {
                FileInputStream fi = null;
                try {
                    File wallPaperFile = new File(fileName);
                    // A saved copy is preferred; without one, the image stream from the URL goes
                    // to Context.setWallpaper.
                    if (wallPaperFile.exists()) {
                        fi = new FileInputStream(wallPaperFile);

                        WallpaperManager.getInstance(mContext).setStream(fi);

                        fi.close();
                    } else {
                        InputStream is = SaveWallpaperService
                                .getImageStream(mImageURL);
                        if (is != null) {
                            setWallpaper(is);
                            is.close();
                        } else {
                            // A null stream returns failure at once; the finally block still runs.
                            return RESULT_CODE_SET_WALLPAPER_FAILED;
                        }
                    }

                    result = RESULT_CODE_SET_WALLPAPER_SUCCESSFULLY;

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    result = RESULT_CODE_SET_WALLPAPER_FAILED;
                } catch (IOException e) {
                    e.printStackTrace();
                    result = RESULT_CODE_SET_WALLPAPER_FAILED;
                } catch (Exception e) {
                    e.printStackTrace();
                    result = RESULT_CODE_SET_WALLPAPER_FAILED;
                } finally {
                    // Closes fi again for the case where setStream threw before the close in the
                    // try block.
                    if (fi != null) {
                        try {
                            fi.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }

            return result;
        }
    }

}
