// Stand-in for React Native: an array handed to JS.
package com.facebook.react.bridge;

public interface WritableArray {
    void pushNull();

    void pushBoolean(boolean value);

    void pushDouble(double value);

    void pushInt(int value);

    void pushString(String value);

    void pushArray(WritableArray value);

    void pushMap(WritableMap value);

    /** The array's values, as they were pushed. */
    java.util.List<Object> toArrayList();
}
