package com.velrelor.mini.service;

import com.velrelor.mini.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a wallpaper's picture and stores it as a file.
 */
public class SaveWallpaperService {

    private static final String TAG = SaveWallpaperService.class.getSimpleName();
    private static final int TIMEOUT = 15000;

    /**
     * Downloads url into dir/fileName. A failed download leaves no file behind, so that callers
     * can tell success by the file's presence.
     */
    public static void downAndSaveFile(String url, String dir, String fileName) {
        InputStream is = getImageStream(url);
        if (is != null) {
            copy(is, new File(dir, fileName));
        }
    }

    /**
     * @return the picture's stream, or null when it can't be opened
     */
    public static InputStream getImageStream(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return connection.getInputStream();
            }
            connection.disconnect();
        } catch (Exception e) {
            Log.w(TAG, "[getImageStream] " + e);
        }
        return null;
    }

    /**
     * Copies the WebView's cached copy of url (a file named by the url's hash in cacheDir) to
     * dir/fileName. Only the WebView of API 10 and below keeps such a cache.
     */
    public static void saveWallPaperFromCache(String cacheDir, String url, String dir, String fileName) {
        File cached = new File(cacheDir, Integer.toHexString(url.hashCode()));
        try {
            copy(new FileInputStream(cached), new File(dir, fileName));
        } catch (IOException e) {
            Log.w(TAG, "[saveWallPaperFromCache] " + e);
        }
    }

    private static void copy(InputStream is, File target) {
        try (InputStream in = is; OutputStream os = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
        } catch (IOException e) {
            Log.w(TAG, "[copy] " + e);
            target.delete();
        }
    }
}
