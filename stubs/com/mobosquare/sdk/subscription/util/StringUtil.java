/* Stand-in for the subscription SDK's string helper: the plain null-or-empty check. */
package com.mobosquare.sdk.subscription.util;

public final class StringUtil {

	public static boolean isNullOrEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
