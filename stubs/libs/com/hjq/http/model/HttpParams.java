// Stand-in for the EasyHttp library (com.hjq.http.model.HttpParams): the parameters of one request,
// in insertion order.
package com.hjq.http.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps parameters in insertion order; put drops a null key or value, and getParams returns the
 * live map.
 */
public final class HttpParams {

    private final LinkedHashMap<String, Object> mParams = new LinkedHashMap<>();

    public void put(String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        mParams.put(key, value);
    }

    public Object get(String key) {
        return mParams.get(key);
    }

    public void remove(String key) {
        mParams.remove(key);
    }

    public boolean isEmpty() {
        return mParams.isEmpty();
    }

    public Set<String> getNames() {
        return mParams.keySet();
    }

    public Map<String, Object> getParams() {
        return mParams;
    }
}
