/*
 * Sends an empty message to the AdsView's message handler from a background thread. The message's
 * what equals the first value passed to execute. Only 0, 1 and 4 are forwarded, and any other
 * value sends nothing.
 */
package com.ads.apis.view;

import android.os.AsyncTask;

final class MessageSendTask extends AsyncTask<Integer, Integer, Object>{

	private AdsView adsView;
	
	MessageSendTask(AdsView adsView){	
		this.adsView = adsView;
	}

	protected final Object doInBackground(Integer... cmd) {
		switch(cmd[0]){
			case 0:
				adsView.mMessageHandler.sendEmptyMessage(0);
				break;
			case 1:
				adsView.mMessageHandler.sendEmptyMessage(1);
				break;
			case 4:
				adsView.mMessageHandler.sendEmptyMessage(4);
				break;
		}
		return null;
	}
	
}
