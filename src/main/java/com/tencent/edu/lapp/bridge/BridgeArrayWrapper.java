/*
 * Wraps an exported array as a read-only view whose function entries are resolved through a
 * callback bridge. Every add throws UnsupportedOperationException, and reads delegate to the
 * wrapped array. Nested arrays and maps are wrapped again with the same bridge, so functions
 * deeper in the structure resolve the same way. An optional completion function is exposed as one
 * extra slot after the last real element.
 */
package com.tencent.edu.lapp.bridge;

import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;

import org.json.JSONArray;

public class BridgeArrayWrapper implements IExportedArray {
    private final IExportedArray mExportedArray;
    private final IFunction mCallbackBridge;
    private final IFunction mComplete;
    /**
     * Length reported to callers, fixed at construction: the wrapped length, plus one when a
     * completion function is present.
     */
    private final int mLength;

    public BridgeArrayWrapper(IExportedArray array, IFunction callbackBridge, IFunction complete) {
        mExportedArray = array;
        mCallbackBridge = callbackBridge;
        mComplete = complete;
        // Example: a wrapped array of 2 with a completion function reports length 3, with index 2
        // reserved for mComplete.
        int length = mExportedArray.length();
        if (mComplete != null) {
            length++;
        }
        mLength = length;
    }

    @Override
    public void add(boolean value) {
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void add(double value) {
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void add(int value) {
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void add(String string) {
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void add(IFunction iFunction) {
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void add(IExportedArray iExportedArray) {
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void add(IExportedMap iExportedMap) {
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public Object get(int i) {
        return mExportedArray.get(i);
    }

    @Override
    public boolean getBoolean(int i, boolean defaultValue) {
        return mExportedArray.getBoolean(i, defaultValue);
    }

    @Override
    public double getDouble(int i, double defaultValue) {
        return mExportedArray.getDouble(i, defaultValue);
    }

    @Override
    public IExportedArray getExportedArray(int i) {
        IExportedArray array = mExportedArray.getExportedArray(i);
        // Nested arrays get no completion function, so their reported length equals their wrapped
        // length.
        return array != null ? new BridgeArrayWrapper(array, mCallbackBridge, null) : null;
    }

    @Override
    public IExportedMap getExportedMap(int i) {
        IExportedMap map = mExportedArray.getExportedMap(i);
        return map == null ? null : new BridgeMapWrapper(map, mCallbackBridge);
    }

    @Override
    public float getFloat(int i, float defaultValue) {
        return mExportedArray.getFloat(i, defaultValue);
    }

    @Override
    public IFunction getFunction(int i) {
        // The extra slot is the index equal to the wrapped length; with no completion function
        // this returns null.
        if (i == mExportedArray.length()) {
            return mComplete;
        }
        // Function entries are stored as integer ids. For example, value 5 at index 0 yields a
        // wrapper that calls the bridge with id 5, while an entry that is not an int gives id -1.
        return new FunctionWrapper(mExportedArray.getInt(i, -1), mCallbackBridge);
    }

    @Override
    public int getInt(int i, int defaultValue) {
        return mExportedArray.getInt(i, defaultValue);
    }

    @Override
    public long getLong(int i, long defaultValue) {
        return mExportedArray.getLong(i, defaultValue);
    }

    @Override
    public String getString(int i, String defaultValue) {
        return mExportedArray.getString(i, defaultValue);
    }

    @Override
    public int length() {
        return mLength;
    }

    @Override
    public JSONArray toJSONArray() {
        // The completion slot is not serialized, so the JSON has length() - 1 entries when
        // mComplete is set.
        return mExportedArray.toJSONArray();
    }

    @Override
    public String toString() {
        return toJSONArray().toString();
    }
}
