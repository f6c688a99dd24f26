/*
 * Shows an InMobi banner for an AdsView when its ad detail enables InMobi, and otherwise hides the
 * ad view and falls back to the default ad. The banner and its wrapping LinearLayout are created
 * once and kept on the AdsView, so later runs only repost the existing layout. After posting, the
 * show message is queued through MessageSendTask.
 */
package com.ads.apis.view;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.ads.apis.util.LogHelper;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;

final class InMobiRunnable implements Runnable {

	private AdsView adsView;

	InMobiRunnable(AdsView adsView){	
		this.adsView = adsView;
	}
	
	public final void run() {		
		LogHelper.i("AdsView", "inmobi runnable....");
		// Without a context nothing happens at all, not even the default-ad fallback.
		if(adsView.mContext != null){
    		// InMobi is used only when the rate is positive and a site id is set. A rate of 0 or
    		// an empty site id takes the hide-and-default branch.
    		if(adsView.mAdDetail != null && adsView.mAdDetail.getInMobiRate() > 0
    				&& !TextUtils.isEmpty(adsView.mAdDetail.getInMobiSiteId())){
    			if(adsView.mInMobiLayout == null){
    				adsView.mInMobiLayout = new LinearLayout(adsView.mContext);
    			}
    			if(adsView.mInmobiAdView == null){
    				if(adsView.mContext != null){
    					adsView.mInmobiAdView = new IMAdView((Activity) adsView.mContext, 15, adsView.mAdDetail.getInMobiSiteId());
    					IMAdRequest adRequest = new IMAdRequest();
    					adRequest.setKeywords(adsView.mAdDetail.getInMobiKeyword());
    					adsView.mInmobiAdView.setIMAdRequest(adRequest);
    					adsView.mInmobiAdView.setIMAdListener(new InMobiListener(adsView));
    					
    					LogHelper.i("AdsView", "mInmobiAdView is null:" + (adsView.mInmobiAdView == null));
    					// The banner is added only in the run that creates it, so the layout never
    					// receives it twice.
    					adsView.mInMobiLayout.addView(adsView.mInmobiAdView);
    					adsView.mInMobiLayout.setTag(12);								
    				}
    			}	
    			// The wrapping layout, not the banner itself, is what gets attached to the
    			// AdsView.
    			adsView.mUiHandler.post(new AdsView.ViewAdRunnable(adsView.mSelfRef.get(), adsView.mInMobiLayout));
    			
    			// The task sends what 4, which AdsViewHandler maps to showInMobiAd.
    			new MessageSendTask(adsView).execute(4);
    		}else{
    			adsView.hideAdView();
    			adsView.mUiHandler.post(adsView.mDefaultAdRunnable);
    		}
    	}
		
	}

}
