/*
 * Fallback step posted to the UI handler: it logs, then sends what 12, which AdsViewHandler turns
 * into setDefaultAdView.
 */
package com.ads.apis.view;

import com.ads.apis.util.LogHelper;

final class DefaultAdRunnable implements Runnable {

	private AdsView adsView;
	
	DefaultAdRunnable(AdsView adsView){		
		this.adsView = adsView;
	}
	
	public final void run() {
		LogHelper.i("AdsView", "Show Default Ad");
		adsView.mMessageHandler.sendEmptyMessage(12);
	}

}
