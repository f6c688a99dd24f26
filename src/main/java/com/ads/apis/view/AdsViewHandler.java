package com.ads.apis.view;

import android.os.Handler;
import android.os.Message;

import com.ads.apis.entity.MainConfigSpec;

/**
 * Runs on the looper it was created on. Codes 8, 10, 1, 4 and 12 each forward to one AdsView
 * method; any other code is ignored.
 */
final class AdsViewHandler extends Handler {

	private AdsView adsView;
	
	AdsViewHandler(AdsView adsView){		
		this.adsView = adsView;
	}
	
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 8 : //get ads data success	
				// A code 8 message with a null payload is dropped, and no config is applied.
				if (msg.obj != null){
					MainConfigSpec config = (MainConfigSpec) msg.obj;
					adsView.applyMainConfig(config);
				}
				break;
			case 10: //init ads view by name
            	String initAdName = (String) msg.obj;
            	adsView.showAdView(initAdName);
            	break;
			case 1: //show admob ads
				adsView.showAdMobAd();
				break;
			case 4: //show inmob ads					
				adsView.showInMobiAd();
				break;
			case 12: //show default ad
				adsView.setDefaultAdView();
				break;
			
		}
		
		super.handleMessage(msg);
	}

}
