/*
 * Creates one analytics tracker when the application starts and exposes it statically; getTracker
 * returns null until onCreate has run. The tracker also reports uncaught exceptions and activity
 * views on its own.
 */
package com.brilatec.whatsappduplicatemediaremover;

import android.app.Application;

public class DMR extends Application {
	
	private static com.google.android.gms.analytics.GoogleAnalytics analytics;
	private static com.google.android.gms.analytics.Tracker tracker;
	
	public static com.google.android.gms.analytics.Tracker getTracker() {
		return tracker;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		analytics = com.google.android.gms.analytics.GoogleAnalytics.getInstance(this);
		tracker = analytics.newTracker("UA-00000000-0");
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
	} 
}
