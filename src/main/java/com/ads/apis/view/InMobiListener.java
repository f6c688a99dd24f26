/*
 * Receives InMobi banner callbacks for one AdsView and logs each one. A failed request is the only
 * callback that changes what is shown.
 */
package com.ads.apis.view;

import com.ads.apis.util.LogHelper;
import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;

final class InMobiListener implements IMAdListener{
	
	private AdsView adsView;		
	
	InMobiListener(AdsView adsView){		
		this.adsView = adsView;
	}

	public final void onAdRequestCompleted(IMAdView view) {
		LogHelper.i("AdsView", "inmobi adRequestCompleted");
		if(adsView.mSelfRef != null){
		}
		
	}

	public final void onAdRequestFailed(IMAdView view, IMAdRequest.ErrorCode errorCode) {		
		LogHelper.i("AdsView", "inmobi adRequestFailed");
		// This reuses the view's shared default-ad runnable, the same fallback InMobiRunnable
		// posts when InMobi is not configured.
		adsView.mUiHandler.post(adsView.mDefaultAdRunnable);
	}

	public final void onDismissAdScreen(IMAdView view) {
		LogHelper.i("AdsView", "inmobi onDismissAdScreen");		
	}

	public final void onShowAdScreen(IMAdView view) {
		LogHelper.i("AdsView", "inmobi onShowAdScreen");			
	}

}
