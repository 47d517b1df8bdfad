// Stand-in for Play services' second ad request builder: builds an empty AdRequest.
package com.google.android.gms.ads;

public final class d_2 {

    public AdRequest a() {
        return new AdRequest();
    }
}
