package com.pelmebex.lib.data.map;

import java.util.Iterator;
import java.util.Map;

/**
 * Walks a map's entries in the map's own order.
 */
public class MapIterator {
    public interface IterateCallback<K,V> {
        /** A non-null result ends the walk and is what iterate returns. */
        Object onMapIterate(Map<K,V> map, K key, V value, int index, int count);
    }

    /** Returns the first non-null callback result, or null. */
    public <K,V> Object iterate(Map<K,V> map, IterateCallback<K,V> callback) {
        if (map != null && callback != null) {
            final int count = map.size();
            int index = 0;
            for (Map.Entry<K,V> entry : map.entrySet()) {
                Object result = callback.onMapIterate(map, entry.getKey(), entry.getValue(), index++, count);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /** Removes the first entry whose value equals value; returns that value, or null when none. */
    public <K,V> Object remove(Map<K,V> map, V value) {
        if (map != null && value != null) {
            Iterator<Map.Entry<K,V>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                V v = it.next().getValue();
                if (value.equals(v)) {
                    it.remove();
                    return v;
                }
            }
        }
        return null;
    }
}
