// Stand-in for React Native: makes the maps and arrays handed to JS; here plain Java collections.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    private static class JavaOnlyMap implements WritableMap {
        private final Map<String, Object> mValues = new LinkedHashMap<>();

        public void putNull(String key) { mValues.put(key, null); }

        public void putBoolean(String key, boolean value) { mValues.put(key, value); }

        public void putDouble(String key, double value) { mValues.put(key, value); }

        public void putInt(String key, int value) { mValues.put(key, value); }

        public void putString(String key, String value) { mValues.put(key, value); }

        public void putArray(String key, WritableArray value) { mValues.put(key, value); }

        public void putMap(String key, WritableMap value) { mValues.put(key, value); }

        public Map<String, Object> toHashMap() { return mValues; }

        @Override
        public String toString() { return mValues.toString(); }
    }

    private static class JavaOnlyArray implements WritableArray {
        private final List<Object> mValues = new ArrayList<>();

        public void pushNull() { mValues.add(null); }

        public void pushBoolean(boolean value) { mValues.add(value); }

        public void pushDouble(double value) { mValues.add(value); }

        public void pushInt(int value) { mValues.add(value); }

        public void pushString(String value) { mValues.add(value); }

        public void pushArray(WritableArray value) { mValues.add(value); }

        public void pushMap(WritableMap value) { mValues.add(value); }

        public List<Object> toArrayList() { return mValues; }

        @Override
        public String toString() { return mValues.toString(); }
    }
}
