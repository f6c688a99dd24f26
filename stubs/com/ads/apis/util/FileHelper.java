/* Stand-in for the ad SDK's file helper: downloads a default-ad image over HTTP and saves it in the ".ads" folder of external storage. */
package com.ads.apis.util;

import android.os.Environment;

import com.ads.apis.AlpHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileHelper {

	private static final String TAG = "FileHelper";

	/** Returns the body of the URL, or null when the download fails. The flag is not used here. */
	public static byte[] downloadImage(String url, boolean flag) {
		try {
			return new AlpHttpClient().get(url).asBytes();
		} catch (IOException e) {
			LogHelper.i(TAG, "download failed: " + e);
			return null;
		}
	}

	/** Writes the data to the ".ads" folder; returns false when there is no data or writing fails. */
	public static boolean saveFile(byte[] data, String fileName) {
		if (data == null || fileName == null) {
			return false;
		}
		File folder = new File(Environment.getExternalStorageDirectory(), ".ads");
		if (!folder.isDirectory() && !folder.mkdirs()) {
			return false;
		}
		try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
			out.write(data);
			return true;
		} catch (IOException e) {
			LogHelper.i(TAG, "save failed: " + e);
			return false;
		}
	}
}
