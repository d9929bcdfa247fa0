/*
 * An insertion-ordered key-value store read through typed getters that pass the stored value and
 * the caller's default to the Argument helpers. Values stay live objects; toJSONObject converts
 * nested maps, arrays and function handles when it is called, and toString serialises through it.
 * Conversion errors on one key drop that key only.
 */
package com.tencent.edu.lapp.core.impl;

import com.tencent.edu.lapp.core.Argument;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ExportedHashMap implements IExportedMap {
    
    /**
     * LinkedHashMap keeps keys in first-insertion order for toJSONObject; putting an existing key
     * again replaces the value but keeps its original position.
     */
    private final LinkedHashMap<String,Object> mNameValuePairs = new LinkedHashMap();

    @Override
    public Object get(String key) {
        // Returns null both for a missing key and for a key mapped to null; has tells them apart.
        return mNameValuePairs.get(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        // A missing key hands null to Argument.toBoolean together with the default.
        return Argument.toBoolean(mNameValuePairs.get(key), defaultValue);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        return Argument.toDouble(mNameValuePairs.get(key), defaultValue);
    }

    @Override
    public IExportedArray getExportedArray(String key) {
        IExportedArray arr = Argument.toExportedArray(mNameValuePairs.get(key));
        return (arr != null ? arr : null);
    }

    @Override
    public IExportedMap getExportedMap(String key) {
        IExportedMap map = Argument.toExportedMap(mNameValuePairs.get(key));
        return (map != null ? map : null);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return Argument.toFloat(mNameValuePairs.get(key), defaultValue);
    }

    @Override
    public IFunction getFunction(String key) {
        return Argument.toFunction(mNameValuePairs.get(key));
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return Argument.toInteger(mNameValuePairs.get(key), defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return Argument.toLong(mNameValuePairs.get(key), defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return Argument.toString(mNameValuePairs.get(key), defaultValue);
    }

    @Override
    public boolean has(String key) {
        // True even when the key is mapped to null.
        return mNameValuePairs.containsKey(key);
    }

    @Override
    public void put(String key, boolean value) {
        mNameValuePairs.put(key, value);
    }

    @Override
    public void put(String key, double value) {
        mNameValuePairs.put(key, value);
    }

    @Override
    public void put(String key, int value) {
        mNameValuePairs.put(key, value);
    }

    @Override
    public void put(String key, String value) {
        mNameValuePairs.put(key, value);
    }

    @Override
    public void put(String key, IFunction value) {
        mNameValuePairs.put(key, value);
    }

    @Override
    public void put(String key, IExportedArray value) {
        mNameValuePairs.put(key, value);
    }

    @Override
    public void put(String key, IExportedMap value) {
        mNameValuePairs.put(key, value);
    }

    /**
     * Not an interface method; lets same-package code store any object, which toJSONObject writes
     * as is unless it is a map, array or function.
     */
    public void put(String key, Object value) {
        mNameValuePairs.put(key, value);
    }
    
    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonObj = new JSONObject();
        for (String i : mNameValuePairs.keySet()) {
            // The try wraps each key, so a JSONException skips only that key; for example a NaN
            // stored by put(String, double) is rejected by JSONObject.put and the key is missing
            // from the result.
            try {
                Object obj = mNameValuePairs.get(i);
                // Same order as ExportedArrayList: map, then array, then function, with nested
                // ones converted recursively.
                if (obj != null && obj instanceof IExportedMap) {
                    jsonObj.put(i, ((IExportedMap)obj).toJSONObject());
                } else if (obj != null && obj instanceof IExportedArray) {
                    jsonObj.put(i, ((IExportedArray)obj).toJSONArray());
                } else if (obj != null && obj instanceof IFunction) {
                    // Functions are written as their id, so the JSON cannot be turned back into
                    // the handle itself.
                    jsonObj.put(i, ((IFunction)obj).getId());
                } else {
                    jsonObj.put(i, obj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObj;
    }
    
    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
