// Stand-in for Play services' analytics tracker: writes each hit to the log instead of sending it.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class u {

    private static final String TAG = "Analytics";

    private final String trackingId;
    private boolean settingA;
    private boolean settingB;
    private boolean settingC;
    private String screenName;

    u(String trackingId) {
        this.trackingId = trackingId;
    }

    public void a(boolean enabled) {
        settingA = enabled;
    }

    public void b(boolean enabled) {
        settingB = enabled;
    }

    public void c(boolean enabled) {
        settingC = enabled;
    }

    public void a(String screenName) {
        this.screenName = screenName;
    }

    public void a(Map<String, String> hit) {
        Log.i(TAG, "screen=" + screenName + " hit=" + hit);
    }
}
