package com.brilatec.utils;

import com.google.android.gms.ads.AdListener;

/**
 * Holds the instance passed in, and its onAdLoaded() shows that instance.
 */
final class AdListenerAdapter extends AdListener {
    final com.google.android.gms.ads.InterstitialAd interstitial;

    AdListenerAdapter(com.google.android.gms.ads.InterstitialAd interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public void onAdLoaded() {
        interstitial.show();
    }
}
