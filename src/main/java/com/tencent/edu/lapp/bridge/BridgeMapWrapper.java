/*
 * Wraps an exported map as a read-only view in which functions are looked up as integer ids and
 * invoked through a shared callback bridge. Reads delegate to the wrapped map, and every put
 * throws UnsupportedOperationException. Nested arrays and maps come back wrapped with the same
 * bridge. Unlike BridgeArrayWrapper, there is no completion slot.
 */
package com.tencent.edu.lapp.bridge;

import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;

import org.json.JSONObject;

public class BridgeMapWrapper implements IExportedMap {
    private final IExportedMap mIExportedMap;
    private final IFunction mCallbackBridge;

    public BridgeMapWrapper(IExportedMap iExportedMap, IFunction callbackBridge) {
        mIExportedMap = iExportedMap;
        mCallbackBridge = callbackBridge;
    }

    @Override
    public Object get(String key) {
        return mIExportedMap.get(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return mIExportedMap.getBoolean(key, defaultValue);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        return mIExportedMap.getDouble(key, defaultValue);
    }

    @Override
    public IExportedArray getExportedArray(String key) {
        IExportedArray array = mIExportedMap.getExportedArray(key);
        // Arrays reached from a map carry no completion function, so their length matches the
        // wrapped array.
        return array != null ? new BridgeArrayWrapper(array, mCallbackBridge, null) : null;
    }

    @Override
    public IExportedMap getExportedMap(String key) {
        IExportedMap jsonObject = mIExportedMap.getExportedMap(key);
        return jsonObject == null ? null : new BridgeMapWrapper(jsonObject, mCallbackBridge);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return mIExportedMap.getFloat(key, defaultValue);
    }

    @Override
    public IFunction getFunction(String key) {
        // Always returns a wrapper, even when the key is missing. In that case the id is -1, and
        // invoking the wrapper still calls the bridge with -1 as the first argument.
        return new FunctionWrapper(mIExportedMap.getInt(key, -1), mCallbackBridge);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return mIExportedMap.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return mIExportedMap.getLong(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return mIExportedMap.getString(key, defaultValue);
    }

    @Override
    public boolean has(String key) {
        return mIExportedMap.has(key);
    }

    @Override
    public void put(String key, boolean value) {
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void put(String key, double value) {
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void put(String key, int value) {
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void put(String key, String value) {
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void put(String key, IFunction function) {
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void put(String key, IExportedArray array) {
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public void put(String key, IExportedMap array) {
        throw new UnsupportedOperationException("readOnly");
    }

    @Override
    public JSONObject toJSONObject() {
        return mIExportedMap.toJSONObject();
    }

    @Override
    public String toString() {
        // Delegates to the wrapped map's toString, unlike BridgeArrayWrapper, which formats
        // through toJSONArray.
        return mIExportedMap.toString();
    }
}
