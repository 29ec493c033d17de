// Stand-in for the EasyHttp library (com.hjq.http.model.HttpHeaders): the headers of one request,
// in insertion order.
package com.hjq.http.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps headers in insertion order; put drops a null key or value, and getHeaders returns the live
 * map.
 */
public final class HttpHeaders {

    private final LinkedHashMap<String, String> mHeaders = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        mHeaders.put(key, value);
    }

    public String get(String key) {
        return mHeaders.get(key);
    }

    public void remove(String key) {
        mHeaders.remove(key);
    }

    public boolean isEmpty() {
        return mHeaders.isEmpty();
    }

    public Set<String> getNames() {
        return mHeaders.keySet();
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
