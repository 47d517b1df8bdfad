// Stand-in for Play services' interstitial ad: loads nothing from a network and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {

    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Reports the load on the main thread, to the listener set by the time it runs. */
    public void loadAd(AdRequest request) {
        // Always reports success soon afterwards, whatever the request; the real ad can report a
        // failed load instead.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Shows the ad: puts nothing on screen, only a line in the log. */
    public void show() {
        Log.i("Ads", "interstitial shown: " + adUnitId);
    }
}
