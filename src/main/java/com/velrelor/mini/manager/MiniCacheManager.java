/*
 * Thin static wrappers over Environment: the external storage root, and whether that storage is
 * mounted, so callers can check before writing.
 */
package com.velrelor.mini.manager;

import android.os.Environment;

import java.io.File;

/**
 * The external storage that wallpapers are saved to.
 */
public class MiniCacheManager {

    public static File getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    public static boolean isSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
