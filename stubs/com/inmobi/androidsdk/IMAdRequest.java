/* Stand-in for the InMobi SDK's ad request: it only keeps its keywords; its ErrorCode names why a request failed. */
package com.inmobi.androidsdk;

public class IMAdRequest {

	public enum ErrorCode {
		NO_FILL
	}

	private String mKeywords;

	public void setKeywords(String keywords) {
		mKeywords = keywords;
	}
}
