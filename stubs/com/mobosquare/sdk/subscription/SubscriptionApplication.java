/* Stand-in for the subscription SDK's entry point: there is no subscription service here, so initialising it does nothing. */
package com.mobosquare.sdk.subscription;

import android.content.Context;

public class SubscriptionApplication {

	public static void initSubscriptionSDK(Context context) {
	}
}
