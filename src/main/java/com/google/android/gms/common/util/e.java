package com.google.android.gms.common.util;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.ArraySet;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class e {
    /**
     * A later duplicate key overwrites an earlier one, so the map can hold fewer than three
     * entries; the result is unmodifiable.
     */
    public static <K,V> Map<K, V> a(K k1, V v1, K k2, V v2, K  k3, V v3) {
        Map map = b(3, false);
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        return Collections.unmodifiableMap(map);
    }

    public static <K,V> Map<K, V> a(K k1, V v1, K k2, V v2, K  k3, V v3, K k4,
                                          V v4, K k5, V v5, K k6, V v6) {
        Map map = b(6, false);
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        map.put(k4, v4);
        map.put(k5, v5);
        map.put(k6, v6);
        return Collections.unmodifiableMap(map);
    }

    private static <T> Set<T> a(int i, boolean z) {
        // Up to 256 elements use ArraySet sized to i; larger sets use HashSet with load factor 1.0,
        // e.g. 300 gives capacity 512 and no rehash while filling.
        return i <= 256 ? new ArraySet<>(i) : new HashSet<>(i, 1.0f);
    }

    public static <T> Set<T> a(T v1, T v2, T v3) {
        Set set = a(3, false);
        set.add(v1);
        set.add(v2);
        set.add(v3);
        return Collections.unmodifiableSet(set);
    }

    /**
     * A null array throws on length; duplicates collapse, so three equal arguments give a
     * one-element set. Every result is unmodifiable.
     */
    public static <T> Set<T> a(T... values) {
        Set set;
        switch (values.length) {
            case 0: {
                set = Collections.emptySet();
            } break;
            case 1: {
                set = Collections.singleton(values[0]);
            } break;
            case 2: {
                Set set1 = a(2, false);
                set1.add(values[0]);
                set1.add(values[1]);
                set = Collections.unmodifiableSet(set1);
            } break;
            case 3: {
                set = a(values[0], values[1], values[2]);
            } break;
            case 4: {
                Set set1 = a(4, false);
                set1.add(values[0]);
                set1.add(values[1]);
                set1.add(values[2]);
                set1.add(values[3]);
                set = Collections.unmodifiableSet(set1);
            } break;
            default: {
                Set set1 = a(values.length, false);
                Collections.addAll(set1, values);
                set = Collections.unmodifiableSet(set1);
            } break;
        }

        return set;
    }

    private static <K, V> Map<K, V> b(int i, boolean z) {
        return i <= 256 ? new ArrayMap<>(i) : new HashMap<>(i, 1.0f);
    }
}
