/* Stand-in for the InMobi SDK's banner view: no ad network answers here, so loadNewAd reports a failed request. */
package com.inmobi.androidsdk;

import android.app.Activity;
import android.widget.FrameLayout;

public class IMAdView extends FrameLayout {

	private IMAdRequest mRequest;
	private IMAdListener mListener;

	public IMAdView(Activity activity, int adSize, String siteId) {
		super(activity);
	}

	public void setIMAdRequest(IMAdRequest request) {
		mRequest = request;
	}

	public void setIMAdListener(IMAdListener listener) {
		mListener = listener;
	}

	public void loadNewAd() {
		if (mListener != null) {
			mListener.onAdRequestFailed(this, IMAdRequest.ErrorCode.NO_FILL);
		}
	}
}
