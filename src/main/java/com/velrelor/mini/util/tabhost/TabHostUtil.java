/*
 * Builds request URLs for each tab from string resources: a server prefix, sometimes a home path,
 * and a tab-specific path, then a parameter chosen by the family-filter setting and, for tab URLs,
 * the screen height. getUrl and getSearchUrl both read the filter through SettingUtil. getUrl also
 * needs its Context to be an Activity so it can measure the display.
 */
package com.velrelor.mini.util.tabhost;

import android.app.Activity;
import android.content.Context;
import android.view.Display;

import com.velrelor.mini.util.SettingUtil;
import com.service.promotion.R;

public class TabHostUtil {
	public final static int TAB_RECENT = 1;
	public final static int TAB_POPULAR = 2;
	public final static int TAB_CATEGORY = 3;
	public final static int TAB_TOP_APPS = 4;
	public final static int TAB_SEARCH = 5;
	public final static int TAB_DAILY = 6;
	public final static int TAB_RANDOM = 7;
	public final static int TAB_TOP_VIEWED = 8;
	public final static int TAB_CATEGORY_AZ = 9;

	public static String getUrl(Context context, int tabId) {
		String urlIp = context.getString(R.string.url_ip);
		String urlHome = context.getString(R.string.url_home);
		String url = null;
		switch (tabId) {
		case TAB_CATEGORY:
			url = urlIp + context.getString(R.string.url_categories);
			break;
		case TAB_CATEGORY_AZ:
			url = urlIp + context.getString(R.string.url_categories_az);
			break;
		case TAB_DAILY:
			url = urlIp + context.getString(R.string.url_daily);
			break;
		case TAB_POPULAR:
			url = urlIp + urlHome + context.getString(R.string.url_order_popular);
			break;           
		case TAB_RANDOM:
			url = urlIp + urlHome + context.getString(R.string.url_order_random);
			break;
		case TAB_RECENT:
			url = urlIp + urlHome + context.getString(R.string.url_order_recent);
			break;
		case TAB_SEARCH:
			break;
		case TAB_TOP_APPS:
			url = context.getString(R.string.url_top_apps);
			// Returns at once, so this URL gets neither the filter nor the height parameter.
			return url;
		case TAB_TOP_VIEWED:
			url = urlIp + urlHome + context.getString(R.string.url_order_top_viewed);
			break;
		}

		boolean familyFilter = SettingUtil.getEnableFamilyFilter(context);
		String tempFilter = null;
		if (familyFilter) {
			tempFilter = context.getString(R.string.url_child);
		} else {
			tempFilter = context.getString(R.string.url_adult);
		}
		// Category URLs have no query yet, so the filter begins one with '?'; the other tab URLs
		// get the filter joined with '&'.
		if (TAB_CATEGORY == tabId || TAB_CATEGORY_AZ == tabId) {
			url += QUESTION + tempFilter;
		} else {
			url += AND + tempFilter;
		}

		// Height comes from the default display in pixels; the cast throws ClassCastException if
		// context is not an Activity.
		url += AND + HEIGHT + getScreenHeight((Activity) context);

		return url;
	}

	private static final String QUESTION = "?";
	private static final String AND = "&";
	private static final String HEIGHT = "height=";


	private static int getScreenHeight(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		return display.getHeight();
	}

	/**
	 * filterString is appended as given, with no encoding; then the family-filter parameter
	 * follows with '&', and no height is added.
	 */
	public static String getSearchUrl(Context context, String filterString) {
		String url = context.getString(R.string.url_ip) + context.getString(R.string.url_search) + filterString;
		String tempFilter = null;
		boolean familyFilter = SettingUtil.getEnableFamilyFilter(context);
		if (familyFilter) {
			tempFilter = context.getString(R.string.url_child);
		} else {
			tempFilter = context.getString(R.string.url_adult);
		}
		url += AND + tempFilter;
		return url;
	}



}
