package com.pelnelio.java.utils;

import java.util.Map;
import java.util.function.Supplier;

/**
 * Helpers for maps.
 */
public final class MapUtils {

    private MapUtils() {
    }

    /**
     * Gets the value under the key, or puts and returns a new one from the supplier.
     *
     * @param map the map to search
     * @param key the key of the value
     * @param creator supplies the value for an absent key
     * @return the value under the key
     */
    public static <K, V> V findOrCreate(Map<K, V> map, K key, Supplier<? extends V> creator) {
        return map.computeIfAbsent(key, k -> creator.get());
    }
}
