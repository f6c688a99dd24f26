/* Stand-in for the AdMob SDK's ad request: it carries nothing; its ErrorCode names why a load failed. */
package com.google.ads;

public class AdRequest {

	public enum ErrorCode {
		NO_FILL
	}

	public AdRequest() {
	}
}
