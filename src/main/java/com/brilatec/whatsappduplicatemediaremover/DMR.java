package com.brilatec.whatsappduplicatemediaremover;

import android.app.Application;

public class DMR extends Application {
	
	private static com.google.android.gms.analytics.j analytics;
	private static com.google.android.gms.analytics.u tracker;
	
	public static com.google.android.gms.analytics.u getTracker() {
		return tracker;
	}
	
	/**
	 * The tracker is static so any component reaches it through getTracker; it stays null until
	 * this onCreate has run.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		analytics = com.google.android.gms.analytics.j.a(this);
		tracker = analytics.a("UA-00000000-0");
		tracker.a(true);
		tracker.c(true);
		tracker.b(true);
	} 
}
