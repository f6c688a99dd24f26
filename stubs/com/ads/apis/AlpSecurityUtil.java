/*
 * Stand-in for the ad SDK's cipher. NOT the real cipher and not encryption at all: encrypt is Base64 of
 * the UTF-8 text, and decrypt reverses it; the command, key and device id are ignored.
 */
package com.ads.apis;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class AlpSecurityUtil {

	public static String encrypt(String text, String cmd) {
		return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/** Throws IllegalArgumentException when the text is not Base64. */
	public static String decrypt(String text, long key, String deviceId) {
		return new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8);
	}
}
