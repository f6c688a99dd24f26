/* Stand-in for the AdMob SDK's ad type: callers only pass it to listener callbacks. */
package com.google.ads;

public interface Ad {
}
