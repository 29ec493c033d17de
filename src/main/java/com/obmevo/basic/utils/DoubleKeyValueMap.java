package com.obmevo.basic.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A map with a two-part key: the first key selects an inner map, the second key the value in it.
 * Safe for use from several threads.
 */
public class DoubleKeyValueMap<K1, K2, V> {

    private final ConcurrentHashMap<K1, ConcurrentHashMap<K2, V>> mData = new ConcurrentHashMap<>();

    /**
     * Stores value under (key1, key2). A null value removes the entry.
     */
    public void put(K1 key1, K2 key2, V value) {
        if (key1 == null || key2 == null) {
            return;
        }
        ConcurrentHashMap<K2, V> inner = mData.get(key1);
        if (inner == null) {
            inner = new ConcurrentHashMap<>();
            ConcurrentHashMap<K2, V> old = mData.putIfAbsent(key1, inner);
            if (old != null) {
                inner = old;
            }
        }
        if (value == null) {
            inner.remove(key2);
        } else {
            inner.put(key2, value);
        }
    }

    /**
     * The value under (key1, key2), or null when there is none.
     */
    public V get(K1 key1, K2 key2) {
        if (key1 == null || key2 == null) {
            return null;
        }
        ConcurrentHashMap<K2, V> inner = mData.get(key1);
        return inner == null ? null : inner.get(key2);
    }
}
