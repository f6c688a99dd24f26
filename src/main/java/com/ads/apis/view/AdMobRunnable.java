/*
 * Builds the AdMob banner for an AdsView from its ad detail, then hands it to the UI thread and
 * queues the follow-up show message. The banner is created at most once, and only when the detail
 * and context exist and the publisher id passes the length check. Later runs reuse the existing
 * view.
 */
package com.ads.apis.view;

import android.app.Activity;
import android.text.TextUtils;

import com.ads.apis.util.LogHelper;
import com.google.ads.AdSize;
import com.google.ads.AdView;

final class AdMobRunnable implements Runnable {

	private AdsView adsView;
	
	AdMobRunnable(AdsView adsView){		
		this.adsView = adsView;
	}
	
	public final void run() {
		//init admob view 
    	if(adsView.mAdMobView == null && adsView.mAdDetail != null){
    		if(adsView.mContext != null){
    			// only a 15 character publisher id is accepted
                String currentPublisherId = adsView.mAdDetail.getAdMobPublisherId();
                if (! TextUtils.isEmpty(currentPublisherId) &&  currentPublisherId.length() == 15) {
                	LogHelper.i("AdsView", "init admob view...");
                	// The context is cast to Activity, so an AdsView whose context is not an
                	// Activity throws a ClassCastException here.
                	adsView.mAdMobView = new AdView((Activity)adsView.mContext, AdSize.BANNER, currentPublisherId);
                	adsView.mAdMobView.setTag(11);
                	adsView.mAdMobView.setAdListener(new AdMobListener(adsView));
                }
    			
    		}
    	}
    	
    	// If no banner could be built, nothing is posted and no default-ad fallback is started
    	// from here.
    	if(adsView.mAdMobView != null)
    	{
    		adsView.mUiHandler.post(new AdsView.ViewAdRunnable(adsView.mSelfRef.get(), adsView.mAdMobView));
    		// The view is attached on the UI thread through mUiHandler. The task then sends what
    		// 1, which AdsViewHandler maps to showAdMobAd.
    		new MessageSendTask(adsView).execute(1);
    	}
		
	}

}
