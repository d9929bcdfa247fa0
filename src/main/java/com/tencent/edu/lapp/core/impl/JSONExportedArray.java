/*
 * An IExportedArray backed directly by an org.json JSONArray. Reads use the opt accessors, so an
 * out-of-range index or an unconvertible value yields the default or null instead of throwing.
 * Writes convert nested exported arrays and maps to JSON at once. Nested getters wrap the live
 * sub-arrays and sub-objects, so changes through a wrapper change this array, and toJSONArray
 * returns the backing array itself.
 */
package com.tencent.edu.lapp.core.impl;

import com.tencent.edu.lapp.core.Argument;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONExportedArray implements IExportedArray{
    private final JSONArray mJSONArray;

    public JSONExportedArray() {
        mJSONArray = new JSONArray();
    }
    
    @Override
    public void add(boolean value) {
        mJSONArray.put(value);
    }

    @Override
    public Object get(int index) {
        // opt returns null for an index out of range, unlike ExportedArrayList.get, which throws.
        return mJSONArray.opt(index);
    }

    @Override
    public boolean getBoolean(int index, boolean defaultValue) {
        return mJSONArray.optBoolean(index, defaultValue);
    }

    @Override
    public double getDouble(int index, double defaultValue) {
        return mJSONArray.optDouble(index, defaultValue);
    }

    @Override
    public IExportedArray getExportedArray(int index) {
        JSONArray array = mJSONArray.optJSONArray(index);
        if (array != null) {
            // The wrapper shares the nested array; nothing is copied.
            return new JSONExportedArray(array);
        } else {
            return null;
        }
    }

    @Override
    public IExportedMap getExportedMap(int index) {
        JSONObject obj = mJSONArray.optJSONObject(index);
        if (obj != null) {
            return new JSONExportedMap(obj);
        } else {
            return null;
        }
    }

    @Override
    public float getFloat(int index, float defaultValue) {
        // Read as double and narrowed; the float default is widened for the call and narrowed
        // back.
        return (float) mJSONArray.optDouble(index, defaultValue);
    }

    @Override
    public IFunction getFunction(int index) {
        // The raw element goes to Argument.toFunction, which decides whether it counts as a
        // function.
        return Argument.toFunction(mJSONArray.opt(index));
    }

    @Override
    public int getInt(int index, int defaultValue) {
        return mJSONArray.optInt(index, defaultValue);
    }

    @Override
    public long getLong(int index, long defaultValue) {
        return mJSONArray.optLong(index, defaultValue);
    }

    @Override
    public String getString(int index, String defaultValue) {
        return mJSONArray.optString(index, defaultValue);
    }

    @Override
    public int length() {
        return mJSONArray.length();
    }

    @Override
    public JSONArray toJSONArray() {
        // The live backing array; changes made by the caller show up here.
        return mJSONArray;
    }
    
    @Override
    public String toString() {
        return mJSONArray.toString();
    }

    @Override
    public void add(double value) {
        try {
            // JSONArray.put(double) throws JSONException for NaN or infinity; it is caught here,
            // so such a value is not added and only a stack trace is printed.
            mJSONArray.put(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the given array without copying, so this wrapper and the caller share it.
     */
    public JSONExportedArray(JSONArray jsonArray) {
        this.mJSONArray = jsonArray;
    }

    @Override
    public void add(int value) {
        this.mJSONArray.put(value);
    }

    @Override
    public void add(String value) {
        mJSONArray.put(value);
    }

    @Override
    public void add(IFunction value) {
        // Stores the IFunction object itself, not its id, so getFunction can still return it.
        mJSONArray.put(value);
    }

    @Override
    public void add(IExportedArray value) {
        // For a JSONExportedArray argument this shares its backing array; for an ExportedArrayList
        // it stores a fresh conversion, so later adds to the source do not show here.
        mJSONArray.put(value.toJSONArray());
    }

    @Override
    public void add(IExportedMap value) {
        mJSONArray.put(value.toJSONObject());
    }
}
