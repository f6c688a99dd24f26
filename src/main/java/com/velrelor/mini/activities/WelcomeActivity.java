/*
 * Hosts the gallery tabs and one WebView. Clicking a tab marks it pressed and loads that tab's
 * list. Links load in the same view, except those containing the url_fi string, which open
 * PlayActivity. The options menu sorts, searches or refreshes what is on show. A receiver
 * registered in onCreate and unregistered in onDestroy reacts to cache clearing, family-filter
 * changes, sort choices and the network coming back. Most state lives in the WebView's current
 * URL, which the menu, sort and search code read back to decide what to load next.
 */
package com.velrelor.mini.activities;

import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrelor.mini.menu.VelrelorMenu;
import com.velrelor.mini.network.NetworkBroadcastReceiver;
import com.velrelor.mini.plugin.AbstractPluginView;
import com.velrelor.mini.plugin.PluginOnClickListener;
import com.velrelor.mini.plugin.view.RecentView;
import com.velrelor.mini.util.RatingConfig;
import com.velrelor.mini.util.SettingUtil;
import com.velrelor.mini.util.tabhost.PageUtils;
import com.velrelor.mini.util.tabhost.TabHostUtil;
import com.velrelor.mini.view.CategorySortDialog;
import com.service.promotion.R;

/**
 * The main screen: the gallery tabs above a WebView that shows the site's lists.
 */
public class WelcomeActivity extends Activity implements PluginOnClickListener {

    private static final String ACTION_CLEAR_CACHE = "clearCache";
    private static final String ACTION_FAMILY_FILTER_CHANGED = "familyFilterChanged";

    /**
     * The tab of each view in PluginParentLayout, in the layout's order.
     */
    private static final int[] TABS = { TabHostUtil.TAB_RECENT, TabHostUtil.TAB_POPULAR,
            TabHostUtil.TAB_CATEGORY, TabHostUtil.TAB_TOP_APPS, TabHostUtil.TAB_DAILY,
            TabHostUtil.TAB_RANDOM, TabHostUtil.TAB_TOP_VIEWED };

    /**
     * Items are added in this order by onCreateOptionsMenu; onPrepareOptionsMenu then shows
     * exactly one of the two sort entries.
     */
    private static final int[] MENUS = { VelrelorMenu.MENU_INDEX_CATEGORY_SORT,
            VelrelorMenu.MENU_INDEX_SORT, VelrelorMenu.MENU_INDEX_SEARCH,
            VelrelorMenu.MENU_INDEX_SETTINGS, VelrelorMenu.MENU_INDEX_FEEDBACK,
            VelrelorMenu.MENU_INDEX_RATEAPP, VelrelorMenu.MENU_INDEX_MOBILE_SITE,
            VelrelorMenu.MENU_INDEX_MORE_APP, VelrelorMenu.MENU_INDEX_REFRESH };

    private WebView mWebView;
    private ViewGroup mPluginParentLayout;

    /**
     * Handles the four actions of onCreate's filter. Any action other than the first three is
     * taken as the network broadcast and reloads the page.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_CLEAR_CACHE.equals(action)) {
                mWebView.clearCache(true);
            } else if (ACTION_FAMILY_FILTER_CHANGED.equals(action)) {
                // Rewrites the current URL for the new filter setting; a null result means there
                // is nothing to reload, so the page stays as it is.
                String url = PageUtils.changeUrlLevel(mWebView.getUrl(),
                        SettingUtil.getEnableFamilyFilter(WelcomeActivity.this));
                if (url != null) {
                    mWebView.loadUrl(url);
                }
            } else if (VelrelorMenu.ACTION_SORT.equals(action)) {
                // The extras come from VelrelorMenu's sort broadcast. A missing search flag counts
                // as false, so the list reloads as a category or home list.
                loadSortedList(intent.getStringExtra(VelrelorMenu.KEY_OPTION),
                        intent.getStringExtra(VelrelorMenu.KEY_CATEGRORY),
                        intent.getBooleanExtra(VelrelorMenu.KEY_IS_SEARCH, false));
            } else {
                // the network is back
                mWebView.reload();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Every link passes through here and true is always returned, so the WebView never
        // navigates on its own. A URL containing the url_fi string starts PlayActivity with that
        // URL; any other is loaded in place.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains(getString(R.string.url_fi))) {
                    Intent intent = new Intent(WelcomeActivity.this, PlayActivity.class);
                    intent.putExtra(PlayActivity.PLAY_URL, url);
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        // The listener must be set on every child before the first onClick below. Each child must
        // be an AbstractPluginView or the cast throws.
        mPluginParentLayout = (ViewGroup) findViewById(R.id.PluginParentLayout);
        for (int i = 0; i < mPluginParentLayout.getChildCount(); i++) {
            ((AbstractPluginView) mPluginParentLayout.getChildAt(i)).setPluginOnClickListener(this);
        }
        // Selects the recent tab at start, which also loads its list.
        onClick(RecentView.PLUGIN_TITLE);

        IntentFilter filter = new IntentFilter(ACTION_CLEAR_CACHE);
        filter.addAction(ACTION_FAMILY_FILTER_CHANGED);
        filter.addAction(VelrelorMenu.ACTION_SORT);
        filter.addAction(NetworkBroadcastReceiver.BROADCAST_NETWORK_AVAILABLE);
        // Stays registered until onDestroy, so the broadcasts reach the activity even while it is
        // in the background.
        registerReceiver(mReceiver, filter);

        RatingConfig.checkShowRateDiaog(this);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Walks the children in layout order, and TABS[i] gives the tab of the i-th child, so TABS
     * must match the layout's order and length. Each child that accepts the title is pressed and
     * loads its tab's URL; every other child is reset to its default background.
     */
    @Override
    public void onClick(String title) {
        for (int i = 0; i < mPluginParentLayout.getChildCount(); i++) {
            AbstractPluginView tab = (AbstractPluginView) mPluginParentLayout.getChildAt(i);
            if (tab.available(title)) {
                tab.setPressedBg();
                mWebView.loadUrl(TabHostUtil.getUrl(this, TABS[i]));
            } else {
                tab.setDefaultBg();
            }
        }
    }

    /**
     * The search dialog hands its query back here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // Encodes the query so that spaces and '&' don't break the search URL; for example
            // 'red car' becomes 'red%20car'.
            String query = Uri.encode(intent.getStringExtra(SearchManager.QUERY));
            mWebView.loadUrl(TabHostUtil.getSearchUrl(this, query));
        }
    }

    /**
     * Reloads the list on show in the given order: the search results, a category's wallpapers,
     * or all wallpapers.
     */
    private void loadSortedList(String order, String category, boolean isSearch) {
        if (isSearch) {
            // Reuses the keyword of the search page on show, re-encoded, and appends the order
            // after '&' as one more query part. For example, keyword 'sky' passes 'sky&' followed
            // by the order to getSearchUrl.
            String query = Uri.encode(Uri.parse(mWebView.getUrl()).getQueryParameter("keyword"));
            mWebView.loadUrl(TabHostUtil.getSearchUrl(this, query + "&" + order));
            return;
        }
        // A category path gets '?' so that the order starts its query. The URL is built as url_ip,
        // then the list, the order, '&' and the family filter's string. For example, category
        // 'nature' gives url_ip + 'nature?' + order + '&' + the url_child or url_adult text,
        // chosen by the setting.
        String list = category != null ? category + "?" : getString(R.string.url_home);
        String filter = getString(SettingUtil.getEnableFamilyFilter(this) ? R.string.url_child
                : R.string.url_adult);
        mWebView.loadUrl(getString(R.string.url_ip) + list + order + "&" + filter);
    }

    private boolean isSearch() {
        String url = mWebView.getUrl();
        // A null URL, before any page has loaded, counts as not a search.
        return url != null && url.contains(getString(R.string.url_search));
    }

    /**
     * @return the path of the category on show, or null on any other page
     */
    private String getCategory() {
        String url = mWebView.getUrl();
        // Drops the leading '/' of the path, so a path of '/nature' gives 'nature'. PageUtils
        // decides which URLs count as categories.
        return PageUtils.isSecondCategory(url) ? Uri.parse(url).getPath().substring(1) : null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int menuIndex : MENUS) {
            VelrelorMenu.addMenu(menuIndex, menu);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs before each showing, so the sort entry follows the page on show: the category sort
        // on the main category page, the plain sort everywhere else.
        boolean isCategoryList = PageUtils.isMainCategory(mWebView.getUrl());
        VelrelorMenu.showMenu(VelrelorMenu.MENU_INDEX_CATEGORY_SORT, menu, isCategoryList);
        VelrelorMenu.showMenu(VelrelorMenu.MENU_INDEX_SORT, menu, !isCategoryList);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case VelrelorMenu.MENU_INDEX_CATEGORY_SORT:
            // The chosen sortValue is handed to TabHostUtil.getUrl as the list to load.
            new CategorySortDialog(this, new CategorySortDialog.OnCategorySortOrderClickListener() {
                @Override
                public void onCategorySortOrderClick(CategorySortDialog dialog, String sortText,
                        int sortValue) {
                    mWebView.loadUrl(TabHostUtil.getUrl(WelcomeActivity.this, sortValue));
                }
            }).show();
            return true;
        case VelrelorMenu.MENU_INDEX_SEARCH:
            return onSearchRequested();
        case VelrelorMenu.MENU_INDEX_REFRESH:
            mWebView.reload();
            return true;
        default:
            // Every other item, the plain sort among them, goes to VelrelorMenu along with the
            // current category and whether a search is on show. Its result is returned as this
            // method's result.
            return VelrelorMenu.onOptionsItemSelected(item, this, this, getCategory(), isSearch());
        }
    }
}
