/* Stand-in for the Google Analytics tracker: the app only declares a field of this type, so the type is all there is. */
package com.google.android.apps.analytics;

public class GoogleAnalyticsTracker {
}
