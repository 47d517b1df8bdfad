// Stand-in for Play services' banner ad view: an empty placeholder that loads nothing from a network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here; the real view requests and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
