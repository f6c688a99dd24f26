/* Stand-in for the AdMob SDK's ad sizes: only the banner size is asked for. */
package com.google.ads;

public enum AdSize {
	BANNER
}
