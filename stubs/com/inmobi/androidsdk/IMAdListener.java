/* Stand-in for the InMobi SDK's listener: the four callbacks that InMobiListener implements. */
package com.inmobi.androidsdk;

public interface IMAdListener {

	void onAdRequestCompleted(IMAdView view);

	void onAdRequestFailed(IMAdView view, IMAdRequest.ErrorCode errorCode);

	void onShowAdScreen(IMAdView view);

	void onDismissAdScreen(IMAdView view);
}
