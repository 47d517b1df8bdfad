// Stand-in for Play services' screen-view hit builder: builds a map naming its kind.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class q {

    public Map<String, String> a() {
        Map<String, String> hit = new LinkedHashMap<String, String>();
        hit.put("type", "screenview");
        return hit;
    }
}
