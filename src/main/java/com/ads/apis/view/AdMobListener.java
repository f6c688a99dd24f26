/*
 * Receives AdMob banner callbacks for one AdsView and logs each one under the AdsView tag. Only a
 * failed load does more: it asks the view's message handler to show the default ad.
 */
package com.ads.apis.view;

import com.ads.apis.util.LogHelper;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;

final class AdMobListener implements AdListener{

	private AdsView adsView;
	
	AdMobListener(AdsView adsView){		
		this.adsView = adsView;
	}
	
	public final void onDismissScreen(Ad ad) {
		LogHelper.d("AdsView", "onDismissScreen  ...");
	}

	public final void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		LogHelper.d("AdsView", "onFailedToReceiveAd  ...");
		// AdsViewHandler handles what 12 by calling setDefaultAdView, so a failed AdMob request
		// falls back to the default ad.
		adsView.mMessageHandler.sendEmptyMessage(12);
	}

	public final void onLeaveApplication(Ad ad) {
		LogHelper.d("AdsView", "onLeaveApplication  ...");
	}

	public final void onPresentScreen(Ad ad) {
		LogHelper.d("AdsView", "onPresentScreen  ...");
	}

	public final void onReceiveAd(Ad ad) {
		LogHelper.d("AdsView", "onReceiveAd  ...");
	}
	
}
