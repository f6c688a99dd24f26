/*
 * Exercises the settings screen and the main menu's other actions under Robolectric, starting each
 * test from a freshly set-up WelcomeActivity. Settings is reached only through the main menu:
 * openSettings clicks the settings item, reads the intent it started, and builds a SettingActivity
 * from that intent, so every settings test also depends on that routing. Preference taps go
 * through the list adapter and then drain the main looper. Assertions read started intents, shared
 * preferences, dialogs, toasts and the broadcasts the application records. Work that finishes
 * later, such as cache clearing or the broadcast after finish, is awaited by idling and sleeping
 * in a capped loop.
 */
package com.velrelor.mini.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrelor.mini.menu.VelrelorMenu;
import com.velrelor.mini.util.SettingUtil;
import com.service.promotion.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, About, More apps and the main menu's other actions, as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private Application app;
    private WelcomeActivity main;

    @Before
    public void setUp() {
        // The application instance supplies strings and shared preferences, and records every
        // broadcast sent during the test, which hasBroadcast scans.
        app = RuntimeEnvironment.getApplication();
        // Built with the full create, start and resume sequence, so its options menu can be
        // clicked at once.
        main = Robolectric.setupActivity(WelcomeActivity.class);
    }

    @Test
    public void rateUsOpensMarketPage() {
        SettingActivity settings = openSettings();
        // The preference is expected to start the market page for this very package, not for a
        // fixed id.
        click(settings, "key_rate_us");
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), intent.getData());
    }

    @Test
    public void contactUsOpensEmailChooser() {
        SettingActivity settings = openSettings();
        click(settings, "key_contact_us");
        // The email intent arrives wrapped in a chooser, so the SEND intent is read back out of
        // EXTRA_INTENT.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // EXTRA_EMAIL must hold exactly one address, the report address from resources.
        assertArrayEquals(new String[] { app.getString(R.string.report_email) },
                send.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void clearCacheConfirmSendsBroadcast() throws Exception {
        SettingActivity settings = openSettings();
        click(settings, "key_clear_cache");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation dialog shows the warning text as its title.
        assertEquals(app.getString(R.string.clear_cache_warning), shadowOf(dialog).getTitle());
        // Nothing is broadcast before the user confirms, so the dialog gates the clearing.
        assertFalse(hasBroadcast("clearCache"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming swaps the confirmation for a progress dialog carrying the clearing message.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.clearing_cache), shadowOf(progress).getMessage().toString());
        // The done toast may come only after several looper turns, so this idles and sleeps up to
        // 100 times of 20 ms, about 2 seconds, stopping at the first toast.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            idle();
            Thread.sleep(20);
        }
        // Once the toast is shown, the broadcast has gone out, the progress dialog is gone and the
        // toast holds the success text.
        assertTrue(hasBroadcast("clearCache"));
        assertFalse(progress.isShowing());
        assertEquals(app.getString(R.string.clear_cache_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void familyFilterIsStoredAndBroadcastOnFinish() throws Exception {
        SettingActivity settings = openSettings();
        // The filter starts enabled, so one click turns it off and sets the changed flag.
        assertTrue(SettingUtil.getEnableFamilyFilter(app));
        click(settings, "filter_sexual");
        assertFalse(SettingUtil.getEnableFamilyFilter(app));
        assertTrue(SettingUtil.isFamilyFilterChanged(app));
        // The change is stored at once, but its broadcast waits until the screen finishes.
        assertFalse(hasBroadcast("familyFilterChanged"));
        settings.finish();
        // Polls up to 100 times, about 2 seconds, and stops as soon as the broadcast is recorded.
        for (int i = 0; i < 100 && !hasBroadcast("familyFilterChanged"); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(hasBroadcast("familyFilterChanged"));
    }

    @Test
    public void familyFilterBackToStartSendsNothing() throws Exception {
        SettingActivity settings = openSettings();
        // Two clicks put the filter back to where it started, enabled.
        click(settings, "filter_sexual");
        click(settings, "filter_sexual");
        assertTrue(SettingUtil.getEnableFamilyFilter(app));
        settings.finish();
        // The absence of a broadcast can't be polled for, so this waits a fixed 25 turns of 20 ms,
        // about half a second, before checking.
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
        assertFalse(hasBroadcast("familyFilterChanged"));
    }

    @Test
    public void dailyWallpaperSwitchIsStored() {
        SettingActivity settings = openSettings();
        click(settings, "key_daily_wallpaper");
        // The default passed to getBoolean is the opposite of the expected value, so a missing key
        // fails the assert instead of passing by chance.
        assertTrue(app.getSharedPreferences("daily_wallpaper", Context.MODE_PRIVATE)
                .getBoolean("enable_daily_wallpapers", false));
        click(settings, "key_daily_wallpaper");
        assertFalse(app.getSharedPreferences("daily_wallpaper", Context.MODE_PRIVATE)
                .getBoolean("enable_daily_wallpapers", true));
    }

    @Test
    public void aboutUsShowsVersionAndDescription() {
        SettingActivity settings = openSettings();
        click(settings, "about_us");
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutUs.class.getName(), intent.getComponent().getClassName());
        // AboutUs is built from the started intent, the same way the system would launch it.
        AboutUs about = Robolectric.buildActivity(AboutUs.class, intent).setup().get();
        // The version line is expected to be the current_version template filled with "1.0".
        assertEquals(app.getString(R.string.current_version, "1.0"),
                ((TextView) about.findViewById(R.id.CurrentVersionTextView)).getText().toString());
        assertEquals(app.getString(R.string.about_des, app.getString(R.string.app_name)),
                ((TextView) about.findViewById(R.id.AboutDescTextView)).getText().toString());
    }

    @Test
    public void moreAppsMenuLoadsTopAppsPage() {
        // More apps is reached from the main menu, not from settings.
        shadowOf(main).clickMenuItem(VelrelorMenu.MENU_INDEX_MORE_APP);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreApps.class.getName(), intent.getComponent().getClassName());
        MoreApps moreApps = Robolectric.buildActivity(MoreApps.class, intent).setup().get();
        WebView webView = moreApps.findViewById(R.id.webView);
        // The page is checked through the WebView shadow's last loaded address.
        assertEquals(app.getString(R.string.url_top_apps), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void rateAppMenuFallsBackToWebPageWithoutMarket() {
        String market = "market://details?id=" + app.getPackageName();
        String web = "https://market.android.com/details?id=" + app.getPackageName();
        // With activity checking on, startActivity needs an activity that resolves the intent, so
        // what the test registers decides which address is used.
        shadowOf(app).checkActivities(true);
        // Only the web address resolves at first, so the rate item must fall back to it.
        addResolver(web);
        shadowOf(main).clickMenuItem(VelrelorMenu.MENU_INDEX_RATEAPP);
        assertEquals(Uri.parse(web), shadowOf(main).getNextStartedActivity().getData());

        // Resolvers add up within the test; with both addresses resolvable, the market address is
        // expected.
        addResolver(market);
        shadowOf(main).clickMenuItem(VelrelorMenu.MENU_INDEX_RATEAPP);
        assertEquals(Uri.parse(market), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void feedbackAndMobileSiteMenusOpenViewIntents() {
        shadowOf(main).clickMenuItem(VelrelorMenu.MENU_INDEX_FEEDBACK);
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, feedback.getAction());
        // For feedback only the http scheme is checked; the mobile site must match
        // SettingUtil.MOBILE_SITE_URL exactly.
        assertEquals("http", feedback.getData().getScheme());

        shadowOf(main).clickMenuItem(VelrelorMenu.MENU_INDEX_MOBILE_SITE);
        Intent site = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(Uri.parse(SettingUtil.MOBILE_SITE_URL), site.getData());
    }

    private SettingActivity openSettings() {
        // Fails unless the settings menu item starts SettingActivity; the activity is then built
        // from that same intent.
        shadowOf(main).clickMenuItem(VelrelorMenu.MENU_INDEX_SETTINGS);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /** Clicks the preference's row in the settings list, as a tap does. */
    private static void click(SettingActivity settings, String key) {
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        // Rows that are not Preferences, or that have another key, are skipped; the first match is
        // clicked with the position and id the adapter gives.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // getView with a null convert view makes a fresh row view to pass as the clicked
                // view.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                // Draining the looper lets work posted by the click handler run before the caller
                // asserts.
                idle();
                return;
            }
        }
        // Reached only when no row carries the key, so a renamed or removed preference fails
        // loudly.
        throw new AssertionError("no preference " + key);
    }

    private void addResolver(String uri) {
        // Registers a resolving activity for a VIEW intent on exactly this address; the package
        // and class names only need to be present.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.store";
        info.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    private boolean hasBroadcast(String action) {
        // Scans every broadcast the application recorded since the test began; order and repeats
        // do not matter.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    private static void idle() {
        // Runs the main-looper tasks that are due now.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
