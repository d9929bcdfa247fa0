// Stand-in for React Native: a map handed to JS.
package com.facebook.react.bridge;

public interface WritableMap {
    void putNull(String key);

    void putBoolean(String key, boolean value);

    void putDouble(String key, double value);

    void putInt(String key, int value);

    void putString(String key, String value);

    void putArray(String key, WritableArray value);

    void putMap(String key, WritableMap value);

    /** The map's values by key, as they were put. */
    java.util.Map<String, Object> toHashMap();
}
