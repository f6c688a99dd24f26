/* Stand-in for the promotion SDK's tracker: nothing is tracked here, so init does nothing. */
package com.service.promotion.util.tracker;

import android.content.Context;

public final class PromotionTrackerHelper {

	public static void init(Context context) {
	}
}
