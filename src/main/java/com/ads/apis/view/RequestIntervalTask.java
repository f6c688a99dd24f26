/*
 * Timer task that, each time it fires, calls the AdsView's manageRequestIntervalTimer on the timer
 * thread and then logs.
 */
package com.ads.apis.view;

import com.ads.apis.util.LogHelper;

import java.util.TimerTask;

final class RequestIntervalTask extends TimerTask {

	private AdsView adsView;
	
	RequestIntervalTask(AdsView adsView){
		this.adsView = adsView;
	}
	
	public final void run() {		
		adsView.manageRequestIntervalTimer();
		LogHelper.i("AdsView", "manageRequestIntervalTimer...");
	}

}
