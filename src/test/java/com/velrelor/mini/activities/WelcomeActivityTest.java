/*
 * Tests the main screen as an ActivityController builds it fresh for each test, watching its
 * WebView through the shadow: last loaded address, cache clearing and reload count. Helpers act as
 * a user would: clicking children of the tab layout, picking menu items from a menu rebuilt and
 * prepared each time, picking rows in the latest dialog, delivering searches as new ACTION_SEARCH
 * intents, and sending broadcasts. Helpers that start posted work idle the main looper before
 * returning. The sort test chains states, so the same sort row must give a different address after
 * a category link or a search.
 */
package com.velrelor.mini.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.service.promotion.R;
import com.velrelor.mini.menu.VelrelorMenu;
import com.velrelor.mini.network.NetworkBroadcastReceiver;
import com.velrelor.mini.util.RatingConfig;
import com.velrelor.mini.util.SettingUtil;
import com.velrelor.mini.util.tabhost.TabHostUtil;
import com.velrelor.mini.view.CategorySortDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The main screen as the app starts it: tabs, links, menu, sort, search and receivers. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Child positions in the tab layout; index 1 is not used here.
     */
    private static final int RECENT = 0;
    private static final int CATEGORIES = 2;

    /**
     * Kept so search can hand new intents to this same activity instead of building another.
     */
    private ActivityController<WelcomeActivity> controller;
    private WelcomeActivity activity;
    private WebView webView;

    @Before
    public void setUp() {
        // RatingConfig keeps its first context in a static; give each test the current one.
        ReflectionHelpers.setStaticField(RatingConfig.class, "sInstance", null);
        // setup runs create, start and resume, and counts as the first app start in the rating
        // test.
        controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview);
    }

    @Test
    public void startSelectsRecentTab() {
        // The tab image's background resource tells pressed from default state.
        assertEquals(R.drawable.btn_recent_pressed, tabBackground(RECENT));
        assertEquals(R.drawable.btn_category_default, tabBackground(CATEGORIES));
        assertEquals(TabHostUtil.getUrl(activity, TabHostUtil.TAB_RECENT), loadedUrl());
    }

    @Test
    public void tabClickLoadsItsAddressAndMovesPressedState() {
        // The click must both load the tab's address and move the pressed image from recent to
        // categories.
        tabs().getChildAt(CATEGORIES).performClick();

        assertEquals(TabHostUtil.getUrl(activity, TabHostUtil.TAB_CATEGORY), loadedUrl());
        assertEquals(R.drawable.btn_category_pressed, tabBackground(CATEGORIES));
        assertEquals(R.drawable.btn_recent_default, tabBackground(RECENT));
    }

    @Test
    public void playLinkOpensPlayActivityOtherLinksLoadInPlace() {
        // A play link is the url_ip prefix, a path with an id, the url_fi part and a number; it
        // must be intercepted, not loaded.
        String play = string(R.string.url_ip) + "bestwallpapers/7" + string(R.string.url_fi) + "4";
        String other = string(R.string.url_ip) + "bestwallpapers/?page=2";

        // Returning true means the WebView does not load it; instead PlayActivity starts with the
        // full address in PLAY_URL.
        assertTrue(web().getWebViewClient().shouldOverrideUrlLoading(webView, play));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(play, started.getStringExtra(PlayActivity.PLAY_URL));

        // The return value is not checked; what counts is that the page loads in place and starts
        // no activity.
        web().getWebViewClient().shouldOverrideUrlLoading(webView, other);
        assertEquals(other, loadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sortChoiceReloadsListInThatOrder() {
        String[] orders = activity.getResources().getStringArray(R.array.sort_by_values);
        String ip = string(R.string.url_ip);

        // On the home page, sort row 0 gives an address starting with url_ip and url_home that
        // holds the order, "&" and url_child.
        chooseMenu(VelrelorMenu.MENU_INDEX_SORT);
        pickRow(0);
        assertTrue(loadedUrl().startsWith(ip + string(R.string.url_home)));
        assertTrue(loadedUrl().contains(orders[0] + "&" + string(R.string.url_child)));

        String category = "bestwallpapercategory/nature/";
        // After a category link is followed, row 2 gives that category path with "?" and the order
        // right after it, so the link's own "x=1" does not stay first.
        web().getWebViewClient().shouldOverrideUrlLoading(webView, ip + category + "?x=1");
        chooseMenu(VelrelorMenu.MENU_INDEX_SORT);
        pickRow(2);
        assertTrue(loadedUrl().startsWith(ip + category + "?" + orders[2]));

        // After searching "blue sky", row 1 rebuilds the search address with the space written as
        // %20 and "&" plus the order added.
        search("blue sky");
        chooseMenu(VelrelorMenu.MENU_INDEX_SORT);
        pickRow(1);
        assertEquals(TabHostUtil.getSearchUrl(activity, "blue%20sky&" + orders[1]),
                loadedUrl());
    }

    @Test
    public void categorySortSwitchesToAz() {
        int categorySort = VelrelorMenu.MENU_INDEX_CATEGORY_SORT;
        // On the recent tab the category sort item is hidden.
        assertFalse(optionsMenu().findItem(categorySort).isVisible());
        tabs().getChildAt(CATEGORIES).performClick();
        Menu menu = optionsMenu();
        // On the categories tab it is shown and the plain sort item is hidden.
        assertTrue(menu.findItem(categorySort).isVisible());
        assertFalse(menu.findItem(VelrelorMenu.MENU_INDEX_SORT).isVisible());

        activity.onOptionsItemSelected(menu.findItem(categorySort));
        // The dialog is checked right after selection, with no idle, so it must be shown
        // synchronously.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CategorySortDialog);
        pickRow(1);

        assertEquals(TabHostUtil.getUrl(activity, TabHostUtil.TAB_CATEGORY_AZ), loadedUrl());
    }

    @Test
    public void searchItemOpensSearchAndQueryLoadsResults() {
        Object searchManager = activity.getSystemService(Context.SEARCH_SERVICE);
        chooseMenu(VelrelorMenu.MENU_INDEX_SEARCH);
        // Opening search is seen through a field read by reflection on the system SearchManager.
        assertNotNull(ReflectionHelpers.getField(searchManager, "mSearchDialog"));

        search("red car");

        // The query's space is sent as %20.
        assertEquals(TabHostUtil.getSearchUrl(activity, "red%20car"), loadedUrl());

        // a search page reached through a link sorts its own keyword
        String linked = string(R.string.url_ip) + string(R.string.url_search) + "cats&contentlevel=1";
        web().getWebViewClient().shouldOverrideUrlLoading(webView, linked);
        chooseMenu(VelrelorMenu.MENU_INDEX_SORT);
        pickRow(1);
        String popular = activity.getResources().getStringArray(R.array.sort_by_values)[1];
        // The expected address is rebuilt from the keyword "cats" and the chosen order only.
        assertEquals(TabHostUtil.getSearchUrl(activity, "cats&" + popular), loadedUrl());
    }

    @Test
    public void familyFilterChangeReloadsWithOtherLevel() {
        // Only the setting changes here; the page reloads once the broadcast tells the screen.
        SettingUtil.setEnableFamilyFilter(activity, false);
        broadcast("familyFilterChanged");

        // With the filter off the reload carries contentlevel=0 and stays on the recent tab's
        // address.
        assertTrue(loadedUrl().contains("contentlevel=0"));
        assertEquals(TabHostUtil.getUrl(activity, TabHostUtil.TAB_RECENT), loadedUrl());
    }

    @Test
    public void clearCacheAndNetworkBackReachWebView() {
        broadcast("clearCache");
        assertTrue(web().wasClearCacheCalled());

        broadcast(NetworkBroadcastReceiver.BROADCAST_NETWORK_AVAILABLE);
        // Exactly one reload is expected, so handling the network broadcast twice would fail this.
        assertEquals(1, web().getReloadInvocations());
    }

    @Test
    public void otherMenuItemsGoToVelrelorMenu() {
        // Items the screen doesn't handle itself are passed on, and settings must still start
        // SettingActivity.
        chooseMenu(VelrelorMenu.MENU_INDEX_SETTINGS);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void rateDialogShowsOnFifthStartUntilRated() {
        // setUp's activity was start 1, so starts 2 to 4 must show no dialog; the reset in setUp
        // keeps earlier tests' starts out of the count.
        for (int i = 2; i <= 4; i++) {
            Robolectric.buildActivity(WelcomeActivity.class).setup();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        // Start 5 shows the rating dialog.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(rate.isShowing());

        // After the user agrees, five more starts must show no new dialog, so the latest one is
        // still the same instance.
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 5; i++) {
            Robolectric.buildActivity(WelcomeActivity.class).setup();
        }
        assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());
    }

    private String loadedUrl() {
        return web().getLastLoadedUrl();
    }

    private String string(int id) {
        return activity.getString(id);
    }

    private ShadowWebView web() {
        return shadowOf(webView);
    }

    private ViewGroup tabs() {
        return activity.findViewById(R.id.PluginParentLayout);
    }

    private int tabBackground(int index) {
        ImageView image = tabs().getChildAt(index).findViewById(R.id.TabImageView);
        // The drawable is compared by the resource id it was built from, not by its pixels.
        return shadowOf(image.getBackground()).getCreatedFromResId();
    }

    private Menu optionsMenu() {
        // The PopupMenu only supplies an empty Menu; the activity fills it, then prepares it, so
        // item visibility follows the current tab.
        Menu menu = new PopupMenu(activity, webView).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    private void chooseMenu(int id) {
        // A new menu is built for each choice, so visibility reflects the screen's state at that
        // moment.
        activity.onOptionsItemSelected(optionsMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickRow(int row) {
        // The latest shown dialog is expected to hold a list with android.R.id.list; the row
        // number is also passed as the item id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(android.R.id.list);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void search(String query) {
        // Goes to the existing activity as a new intent; no looper idle follows.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
    }

    private void broadcast(String action) {
        // Sent from the activity's context, then the looper is drained so registered receivers run
        // before the assert.
        activity.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
