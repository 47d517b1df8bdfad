// Stand-in for Play services' event hit builder: builds a map of what it was given.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class n {

    private final Map<String, String> hit = new LinkedHashMap<String, String>();

    public n() {
        hit.put("type", "event");
    }

    public n a(String category) {
        hit.put("category", category);
        return this;
    }

    public n b(String action) {
        hit.put("action", action);
        return this;
    }

    public n c(String label) {
        hit.put("label", label);
        return this;
    }

    public n a(long value) {
        hit.put("value", String.valueOf(value));
        return this;
    }

    public Map<String, String> a() {
        return new LinkedHashMap<String, String>(hit);
    }
}
