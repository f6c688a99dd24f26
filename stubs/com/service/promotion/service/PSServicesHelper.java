/* Stand-in for the promotion service helper: there is no promotion service here, so it only keeps the notification icon it is given. */
package com.service.promotion.service;

public final class PSServicesHelper {

	private static int sNotificationIconResId;

	public static void setAcrossPromoteNotificationIconResId(int resId) {
		sNotificationIconResId = resId;
	}
}
