// Stand-in for Play services' analytics entry point: hands out trackers that never reach a network.
package com.google.android.gms.analytics;

import android.content.Context;

public final class j {

    private static final j INSTANCE = new j();

    private j() {
    }

    public static j a(Context context) {
        return INSTANCE;
    }

    public u a(String trackingId) {
        return new u(trackingId);
    }
}
