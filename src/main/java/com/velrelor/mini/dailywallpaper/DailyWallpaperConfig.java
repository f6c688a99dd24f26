/*
 * Writes the daily wallpaper switch as a boolean in its own private preferences file. commit
 * writes it synchronously before returning.
 */
package com.velrelor.mini.dailywallpaper;

import android.content.Context;

/**
 * Stores whether the daily wallpaper is switched on.
 */
public class DailyWallpaperConfig {

    private static final String PREF_NAME = "daily_wallpaper";
    private static final String KEY_ENABLE_DAILY_WALLPAPERS = "enable_daily_wallpapers";

    public static void saveDailyWallpapersStatet(Context context, boolean enable) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_ENABLE_DAILY_WALLPAPERS, enable).commit();
    }
}
