// Stand-in for Play services' timing hit builder: builds a map of what it was given.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class r {

    private final Map<String, String> hit = new LinkedHashMap<String, String>();

    public r() {
        hit.put("type", "timing");
    }

    public r b(String category) {
        hit.put("category", category);
        return this;
    }

    public r a(String variable) {
        hit.put("variable", variable);
        return this;
    }

    public r c(String label) {
        hit.put("label", label);
        return this;
    }

    public r a(long value) {
        hit.put("value", String.valueOf(value));
        return this;
    }

    public Map<String, String> a() {
        return new LinkedHashMap<String, String>(hit);
    }
}
