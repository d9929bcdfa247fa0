/*
 * An IExportedMap backed directly by an org.json JSONObject. Reads use the opt accessors with the
 * caller's default, and nested getters wrap the live sub-objects and sub-arrays without copying.
 * Every put catches JSONException and only prints it, so a rejected value is not stored. Nested
 * exported arrays and maps are converted to JSON when put, and toJSONObject returns the backing
 * object itself.
 */
package com.tencent.edu.lapp.core.impl;

import com.tencent.edu.lapp.core.Argument;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONExportedMap implements IExportedMap{

    private final JSONObject mJSONObject;

    public JSONExportedMap() {
        mJSONObject = new JSONObject();
    }
    
    @Override
    public Object get(String key) {
        // Returns null for a missing key.
        return mJSONObject.opt(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        // optBoolean also accepts the strings "true" and "false", ignoring case; anything else
        // gives the default.
        return mJSONObject.optBoolean(key, defaultValue);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        return mJSONObject.optDouble(key, defaultValue);
    }

    @Override
    public IExportedArray getExportedArray(String key) {
        JSONArray array = mJSONObject.optJSONArray(key);
        if (array != null) {
            return new JSONExportedArray(array);
        } else {
            return null;
        }
    }

    @Override
    public IExportedMap getExportedMap(String key) {
        JSONObject obj = mJSONObject.optJSONObject(key);
        if (obj != null) {
            return new JSONExportedMap(obj);
        } else {
            return null;
        }
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return (float) mJSONObject.optDouble(key, defaultValue);
    }

    @Override
    public IFunction getFunction(String key) {
        return Argument.toFunction(mJSONObject.opt(key));
    }

    @Override
    public int getInt(String key, int defaultValue) {
        // optInt coerces numbers and numeric strings; a double is truncated, so 3.9 gives 3.
        return mJSONObject.optInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return mJSONObject.optLong(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        // optString falls back to the default only when the key is missing; a stored number comes
        // back as its text, so 5 gives "5".
        return mJSONObject.optString(key, defaultValue);
    }

    @Override
    public boolean has(String key) {
        return mJSONObject.has(key);
    }

    @Override
    public void put(String key, boolean value) {
        try {
            mJSONObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject toJSONObject() {
        // The live backing object, shared with every wrapper made from it.
        return mJSONObject;
    }
    
    @Override
    public String toString() {
        return mJSONObject.toString();
    }

    /**
     * Wraps the given object without copying, so this wrapper and the caller share it.
     */
    public JSONExportedMap(JSONObject jsonObject) {
        this.mJSONObject = jsonObject;
    }

    @Override
    public void put(String key, double value) {
        try {
            // JSONObject.put throws JSONException for NaN or infinity, so such a value is not
            // stored.
            mJSONObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void put(String key, int value) {
        try {
            mJSONObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void put(String key, String value) {
        try {
            // Putting a null string removes the key from the backing object instead of storing
            // null.
            mJSONObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void put(String key, IFunction function) {
        try {
            // Stores the IFunction object itself, not its id, so getFunction can still return it.
            mJSONObject.put(key, function);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void put(String key, IExportedArray arr) {
        try {
            // For a JSON-backed argument this shares its live array; for an ExportedArrayList it
            // stores a fresh conversion taken now.
            mJSONObject.put(key, arr.toJSONArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void put(String key, IExportedMap map) {
        try {
            // Same as for arrays: a JSONExportedMap shares its backing object, and an
            // ExportedHashMap is converted at this moment.
            mJSONObject.put(key, map.toJSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
