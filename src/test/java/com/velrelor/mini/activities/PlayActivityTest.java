/*
 * Drives PlayActivity under Robolectric with a temporary external storage folder, a faked
 * connectivity state, and a local HTTP server that serves the PNG bytes at /w.png and 404
 * everywhere else. Each test starts the activity with a fixed play page. It then feeds the page's
 * JavaScript interface a page text and an image address, as the page script would. Finally it
 * checks the WebView's loads, the started intents, the toasts and the files written. Background
 * work is awaited by idling the main looper and polling for a toast, and tearDown destroys every
 * activity started.
 */
package com.velrelor.mini.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ads.apis.AlpSecurityUtil;
import com.ads.apis.PreferencesHelper;
import com.ads.apis.view.AdService;
import com.ads.apis.view.AdsView;
import com.google.ads.AdView;
import com.service.promotion.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The play screen as WelcomeActivity opens it: show, save, set as wallpaper, share, home, and its ad slot. */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    /**
     * Passed as the play URL extra; Robolectric's WebView only records it and never fetches it.
     */
    private static final String PAGE = "https://wallpapers.example/fi/123";
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Every controller made by start(), destroyed in tearDown so that no activity outlives its
     * test.
     */
    private final List<ActivityController<PlayActivity>> controllers = new ArrayList<>();
    private HttpServer server;
    private File storage;
    private String imageUrl;

    @Before
    public void setUp() throws IOException {
        storage = tmp.newFolder("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        setNetwork(true);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Any path other than /w.png gets 404 with length -1, meaning no body; the failed-download
        // test relies on this.
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/w.png");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? PNG.length : -1);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(found ? PNG : new byte[0]);
            }
        });
        server.start();
        // Points at this server's chosen port, so downloads really go over HTTP.
        imageUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/w.png";
    }

    @After
    public void tearDown() {
        controllers.forEach(ActivityController::destroy);
        server.stop(0);
    }

    @Test
    public void pageLoadsPlayUrlAndTitleShowsName() {
        PlayActivity activity = start();
        assertEquals(PAGE, shadowOf(webView(activity)).getLastLoadedUrl());
        // From the page text '3/20/name' the title shows 'name'.
        page(activity).setPageText("3/20/name");
        idle();
        assertEquals("name", ((TextView) activity.findViewById(R.id.picNumber)).getText().toString());

        // a link on the site stays in the page; one to an outside site opens in the browser
        WebView webView = webView(activity);
        // A link on the site loads in place. The outside link isn't loaded, so the last loaded URL
        // stays PAGE + '4', and a view intent for it is started instead.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, PAGE + "4");
        assertEquals(PAGE + "4", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://outside.example/");
        assertEquals(PAGE + "4", shadowOf(webView).getLastLoadedUrl());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://outside.example/", view.getDataString());
    }

    @Test
    public void saveWritesPictureIntoSaveFolderAndSaysWhere() throws Exception {
        PlayActivity activity = startWithImage(imageUrl);
        activity.findViewById(R.id.save).performClick();
        awaitToast();
        // The expected path joins the storage path, save_folder and 'name.png' with no separators
        // added. The file is named after the title.
        String folder = storage.getAbsolutePath() + activity.getString(R.string.save_folder);
        assertArrayEquals(PNG, Files.readAllBytes(new File(folder + "name.png").toPath()));
        assertEquals(activity.getString(R.string.set_save) + " You can find it in " + folder + ".",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = RecordingWallpaperManager.class)
    public void setAsWallpaperReachesWallpaperManager() throws Exception {
        PlayActivity activity = startWithImage(imageUrl);
        activity.findViewById(R.id.setAsWallpaper).performClick();
        awaitToast();
        assertEquals(activity.getString(R.string.set_wallpaper_success), ShadowToast.getTextOfLatestToast());
        // The bytes set as wallpaper equal the served bytes, so the download reaches the manager
        // unchanged.
        assertArrayEquals(PNG, RecordingWallpaperManager.wallpaper);
    }

    @Test
    public void shareStartsChooserWithLink() {
        PlayActivity activity = startWithImage(imageUrl);
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text carries the image address.
        assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(imageUrl));
    }

    @Test
    public void homeFinishes() {
        PlayActivity activity = start();
        activity.findViewById(R.id.home).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutStorageNothingIsSavedOrSet() {
        // With storage removed, both actions stop before downloading. Each shows the sdcard toast,
        // and the storage folder stays empty, without even a save folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        PlayActivity activity = startWithImage(imageUrl);
        for (int id : new int[] {R.id.save, R.id.setAsWallpaper}) {
            // Reset so that each toast checked comes from its own click.
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            idle();
            assertEquals(activity.getString(R.string.toast_sdcard), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, storage.list().length);
    }

    @Test
    public void withoutImageAddressEachActionSaysLoading() {
        // Only the page text is set, no image address, so each of the three buttons answers with
        // the loading toast and no chooser starts.
        PlayActivity activity = start();
        page(activity).setPageText("3/20/name");
        for (int id : new int[] {R.id.save, R.id.setAsWallpaper, R.id.share}) {
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            idle();
            assertEquals(activity.getString(R.string.daily_wallpapers_loading), ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedDownloadSaysSoAndLeavesNothing() throws Exception {
        // The missing.png path gets 404 from the server. Save shows the failure toast and leaves
        // the existing save folder empty, and set as wallpaper shows its own failure toast.
        PlayActivity activity = startWithImage(imageUrl.replace("w.png", "missing.png"));
        activity.findViewById(R.id.save).performClick();
        awaitToast();
        assertEquals(activity.getString(R.string.save_wallpaper_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new File(storage, activity.getString(R.string.save_folder)).list().length);
        ShadowToast.reset();
        activity.findViewById(R.id.setAsWallpaper).performClick();
        awaitToast();
        assertEquals(activity.getString(R.string.set_wallpaper_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNetworkShowsErrorDialogAndPage() throws Exception {
        // Both mobile and wifi are marked disconnected before the start.
        setNetwork(false);
        PlayActivity activity = startWithImage(imageUrl);
        assertEquals(activity.getString(R.string.error_network_close),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Instead of the play page, the WebView loads the url_error_net address.
        assertEquals(activity.getString(R.string.url_error_net), shadowOf(webView(activity)).getLastLoadedUrl());
        activity.findViewById(R.id.save).performClick();
        awaitToast();
        // Saving while offline also gives the network toast and writes nothing.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.error_network_close)));
        assertEquals(0, new File(storage, activity.getString(R.string.save_folder)).list().length);
    }

    @Test
    public void adSlotFallsBackToDefaultAdAndFetchesConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdsView slot = start().findViewById(R.id.adsview);
        assertEquals(View.GONE, slot.getVisibility());
        assertEquals(AdService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        String json = "{\"admob_publisher_id\":\"a14f0123456789a\",\"default_ad_content\":\"Try our app\",\"expired\":3600}";
        PreferencesHelper.getPreferences(app).edit()
                .putString("main_config", AlpSecurityUtil.encrypt(json, "Multi"))
                .putLong("expired", System.currentTimeMillis() + 3600_000L)
                .putString("defaultAdContent", "Try our app")
                .putBoolean("isShowDefaultAd", true)
                .commit();
        List<Runnable> tasks = new ArrayList<>();
        // Captures AsyncTask work instead of running it, so the slot can be checked both before
        // and after the ad load.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        slot = start().findViewById(R.id.adsview);
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(slot.getChildAt(0) instanceof AdView);
        tasks.forEach(Runnable::run);
        idle();
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals("Try our app", ((TextView) slot.getChildAt(0)).getText().toString());
    }

    /** Robolectric 4.18.1's own WallpaperManager shadow names an SDK 36 class, so it can't load on SDK 35. */
    @Implements(WallpaperManager.class)
    public static class RecordingWallpaperManager {
        /**
         * Static so the test can read the bytes after the activity's call; it holds the last
         * stream set.
         */
        static byte[] wallpaper;

        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which)
                throws IOException {
            wallpaper = data.readAllBytes();
            return 1;
        }
    }

    /**
     * Starts the activity with the play page extra and runs setup through resume. It then records
     * the controller and idles so that posted work is done.
     */
    private PlayActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
                .putExtra(PlayActivity.PLAY_URL, PAGE);
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Acts as the page script: sets the page text, then the image address, then idles so that the
     * UI updates.
     */
    private PlayActivity startWithImage(String url) {
        PlayActivity activity = start();
        page(activity).setPageText("3/20/name");
        page(activity).setImageUrl(url);
        idle();
        return activity;
    }

    private static WebView webView(PlayActivity activity) {
        return activity.findViewById(R.id.my_playphoto_webview);
    }

    /**
     * The object the activity registered under the name JavaScriptInterface; the tests call it in
     * place of the page script.
     */
    private static PlayActivity.JavaScriptInterface page(PlayActivity activity) {
        return (PlayActivity.JavaScriptInterface) shadowOf(webView(activity)).getJavascriptInterface("JavaScriptInterface");
    }

    /**
     * Sets mobile and wifi to the same state, so the activity sees either full connectivity or
     * none.
     */
    private static void setNetwork(boolean connected) {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            connectivity.setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0,
                    true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 seconds, idling the main looper each round so that
     * results posted from background work run and show their toast. It returns quietly on timeout,
     * leaving the next assertion to fail.
     */
    private static void awaitToast() throws InterruptedException {
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            idle();
            Thread.sleep(50);
        }
    }

    /**
     * Runs every task due on the main looper, posted UI updates included.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
