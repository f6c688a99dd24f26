/*
 * Classifies a URL by looking for a whole path segment equal to one of two category keywords,
 * ignoring case, and rewrites the digit after a content-level query key to 1 or 0. Both category
 * checks share one segment matcher, and each logs its input and result at verbose level.
 */
package com.velrelor.mini.util.tabhost;

import android.text.TextUtils;

import com.velrelor.mini.util.Log;

public class PageUtils {
	private static final String TAG = PageUtils.class.getSimpleName();

	public static final int MIN_LOADING_PROGRESS = 45;
	public static final int MIN_CATEGORY_LOADING_PROGRESS = 28;
	public static final int MIN_TOAST_NET_INSTABLE = 15;


	private static final String BESTWALLPAPER_CATEGORIES = "bestwallpapercategories";
	private static final String BESTWALLPAPER_CATEGORY = "bestwallpapercategory";


	public static boolean isMainCategory(String url) {
		Log.v(TAG, "[isMainCategory] url=" + url);
		boolean flag = includeCheck(url, BESTWALLPAPER_CATEGORIES);
		Log.v(TAG, "[isMainCategory] = " + flag);
		return flag;
	}

	public static boolean isSecondCategory(String url) {
		Log.v(TAG, "[isSecondCategory] url=" + url);
		boolean flag = includeCheck(url, BESTWALLPAPER_CATEGORY);
		Log.v(TAG, "[isSecondCategory] = " + flag);
		return flag;
	}

	/**
	 * Splits on '/' and compares each lowercased segment for an exact match, so
	 * 'x/BestWallpaperCategory/y' matches the singular keyword but a 'bestwallpapercategories'
	 * segment does not. An empty url or keyword gives false.
	 */
	private static boolean includeCheck(String url, String check) {
		boolean isInclude = false;
		if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(check)) {
			String[] spStrings = url.split("/");
			if (spStrings != null) {
				for (int i = 0; i < spStrings.length; i++) {
					if (check.equals(spStrings[i].toLowerCase())) {
						isInclude = true;
						break;
					}
				}
			}
		}
		return isInclude;
	}


	/**
	 * Returns null when url is null or has no content-level key.
	 */
	public static String changeUrlLevel(String url, boolean isChildUrl) {
		Log.v(TAG, "[changeUrlLevel] url = " + url);
		Log.v(TAG, "[changeUrlLevel] isChild = " + isChildUrl);
		String targetUrl = null;
		if (url != null) {
			int startIndex = url.indexOf(CONTENT_LEVEL); 
			if (-1 != startIndex) {
				String replaceString = null;
				if (isChildUrl) {
					replaceString = "1";
				} else {
					replaceString = "0";
				}
				StringBuilder stringBuilder = new StringBuilder(url);
				// Only the single character right after the first 'contentlevel=' is replaced,
				// e.g. 'a?contentlevel=0&b' with isChildUrl true becomes 'a?contentlevel=1&b'; any
				// later digits of a longer value stay.
				stringBuilder.setCharAt(startIndex + CONTENT_LEVEL.length(), replaceString.charAt(0));
				targetUrl = stringBuilder.toString();
			}
		}
		return targetUrl;
	}

	private static final String CONTENT_LEVEL = "contentlevel=";


}
