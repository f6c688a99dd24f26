/*
 * Timer task that calls showAd on its AdsView on the timer thread each time it fires.
 */
package com.ads.apis.view;

import java.util.TimerTask;

final class ShowAdTask extends TimerTask {

	private AdsView adsView;

	ShowAdTask(AdsView adsView){
		this.adsView = adsView;
	}
	
	public final void run() {
		adsView.showAd();
		
	}

}
