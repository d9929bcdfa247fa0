/*
 * Multimap base that keeps a HashSet of values per key. Every method is synchronized on the
 * instance, and the map itself is also a synchronized map. put creates a key's set on first use.
 * remove only takes a value out of its set, so the key stays mapped even when its set is empty.
 */
package com.tencent.edu.kernel.listdatacache;

import com.tencent.edu.common.utils.LogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 2个泛型K表示key、V表示value
 */
public abstract class MemeryCache<K, V> {
    private static final String TAG = "MemeryCache";
    protected final Map<K, HashSet<V>> mCacheMap = Collections.synchronizedMap(new HashMap<K, HashSet<V>>());

    public MemeryCache(int limitSize) {

    }

    public synchronized void clear() {
        mCacheMap.clear();
    }

    /**
     * Returns the map's own set, not a copy, so changes made through it change the cache.
     */
    public synchronized HashSet<V> get(K key) {
        return mCacheMap.get(key);
    }

    /**
     * Returns value even when an equal value was already in the set. It returns null only when the
     * key maps to a null set.
     */
    public synchronized V put(K key, V value) {
        if (!mCacheMap.containsKey(key)) {
            HashSet<V> valueSet = new HashSet<V>();
            if (valueSet.add(value)) {
                mCacheMap.put(key, valueSet);
            } else {
                LogUtils.d(TAG, "set add value fail");
                return null;
            }
        } else {
            if (mCacheMap.get(key) != null) {
                mCacheMap.get(key).add(value);
            } else {
                return null;
            }
        }
        return value;
    }

    public synchronized V remove(K key, V value) {

        HashSet<V> valueSet = get(key);

        if (valueSet == null) {
            return null;
        }

        if (valueSet.remove(value)) {
            return value;
        }

        return null;
    }

}
