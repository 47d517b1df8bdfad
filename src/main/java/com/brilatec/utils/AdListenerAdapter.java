package com.brilatec.utils;

import com.google.android.gms.ads.a_2;

/**
 * Holds the instance passed in, and its a() calls that instance's a().
 */
final class AdListenerAdapter extends a_2 {
    final com.google.android.gms.ads.f interstitial;

    AdListenerAdapter(com.google.android.gms.ads.f interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public void a() {
        interstitial.a();
    }
}
