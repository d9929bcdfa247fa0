package com.tencent.edu.utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Sets of listeners, one per key; the methods without a key use one default set. Adding and
 * removing lock the bucket. get hands out the live set (an empty one when the key has none), so
 * callers that iterate it hold the bucket's lock or copy it first.
 */
public class ListenerBucket<T> {
    private static final String DEFAULT_KEY = "";

    private final Map<String, Set<T>> mListeners = new HashMap<>();

    public synchronized void add(T listener) {
        add(DEFAULT_KEY, listener);
    }

    public synchronized void add(String key, T listener) {
        if (listener == null) {
            return;
        }
        Set<T> set = mListeners.get(key);
        if (set == null) {
            set = new HashSet<>();
            mListeners.put(key, set);
        }
        set.add(listener);
    }

    public synchronized void remove(T listener) {
        remove(DEFAULT_KEY, listener);
    }

    public synchronized void remove(String key, T listener) {
        Set<T> set = mListeners.get(key);
        if (set != null) {
            set.remove(listener);
            if (set.isEmpty()) {
                mListeners.remove(key);
            }
        }
    }

    public synchronized Set<T> get() {
        return get(DEFAULT_KEY);
    }

    public synchronized Set<T> get(String key) {
        Set<T> set = mListeners.get(key);
        return set == null ? new HashSet<T>() : set;
    }

    public synchronized void clear() {
        mListeners.clear();
    }
}
