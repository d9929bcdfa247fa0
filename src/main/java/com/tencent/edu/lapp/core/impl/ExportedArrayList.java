/*
 * Holds any values in insertion order and reads them back through typed getters that pass each
 * stored value and the caller's default to the Argument helpers. Values are stored as given, so
 * nested exported arrays, maps and function handles stay live objects until toJSONArray walks the
 * list and converts each to its JSON form. toString goes through that same conversion, so it
 * reflects the contents at the moment it is called.
 */
package com.tencent.edu.lapp.core.impl;

import com.tencent.edu.lapp.core.Argument;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;

import java.util.ArrayList;

import org.json.JSONArray;

class ExportedArrayList implements IExportedArray {

    /**
     * May hold boxed primitives, strings, IFunction handles, nested exported arrays or maps, or
     * any object passed to add(Object), including null.
     */
    private final ArrayList<Object> mValues = new ArrayList<>();

    /**
     * Untyped add, not part of the interface; whatever is stored here falls through to the last
     * branch of toJSONArray unless it is a map, array or function.
     */
    public void add(Object o) {
        mValues.add(o);
    }

    @Override
    public Object get(int index) {
        // An index outside 0..length()-1 throws from ArrayList.get; nothing here returns null for
        // it.
        return mValues.get(index);
    }

    @Override
    public boolean getBoolean(int index, boolean defaultValue) {
        // The default goes to Argument.toBoolean with the stored value; it does not guard the
        // index, which still throws when out of range, as in every typed getter below.
        return Argument.toBoolean(mValues.get(index), defaultValue);
    }

    @Override
    public double getDouble(int index, double defaultValue) {
        return Argument.toDouble(mValues.get(index), defaultValue);
    }

    @Override
    public IExportedArray getExportedArray(int index) {
        IExportedArray arr = Argument.toExportedArray(mValues.get(index));
        return (arr != null ? arr : null);
    }

    @Override
    public IExportedMap getExportedMap(int index) {
        IExportedMap map = Argument.toExportedMap(mValues.get(index));
        return (map != null ? map : null);
    }

    @Override
    public float getFloat(int index, float defaultValue) {
        return Argument.toFloat(mValues.get(index), defaultValue);
    }

    @Override
    public IFunction getFunction(int index) {
        return Argument.toFunction(mValues.get(index));
    }

    @Override
    public int getInt(int index, int defaultValue) {
        return Argument.toInteger(mValues.get(index), defaultValue);
    }

    @Override
    public long getLong(int index, long defaultValue) {
        return Argument.toLong(mValues.get(index), defaultValue);
    }

    @Override
    public String getString(int index, String defaultValue) {
        return Argument.toString(mValues.get(index), defaultValue);
    }

    @Override
    public int length() {
        return mValues.size();
    }

    @Override
    public JSONArray toJSONArray() {
        JSONArray jsonArray = new JSONArray();
        // Checks run map, then array, then function, so an object implementing more than one of
        // these interfaces takes the first match; nested maps and arrays recurse, and a function
        // is written as its id rather than the object.
        for (Object obj : mValues) {
            if (obj != null && obj instanceof IExportedMap) {
                jsonArray.put(((IExportedMap) obj).toJSONObject());
            } else if (obj != null && obj instanceof IExportedArray) {
                jsonArray.put(((IExportedArray) obj).toJSONArray());
            } else if (obj != null && obj instanceof IFunction) {
                jsonArray.put(((IFunction) obj).getId());
            } else {
                jsonArray.put(obj);
            }
        }
        return jsonArray;
    }

    @Override
    public String toString() {
        // Each call rebuilds the whole JSON tree, so the cost grows with size and nesting.
        return toJSONArray().toString();
    }

    @Override
    public void add(boolean value) {
        // Autoboxed to Boolean; the other primitive adds likewise store Double or Integer.
        this.mValues.add(value);
    }

    @Override
    public void add(double value) {
        this.mValues.add(value);
    }

    @Override
    public void add(int value) {
        this.mValues.add(value);
    }

    @Override
    public void add(String value) {
        this.mValues.add(value);
    }

    @Override
    public void add(IFunction value) {
        this.mValues.add(value);
    }

    @Override
    public void add(IExportedArray value) {
        this.mValues.add(value);
    }

    @Override
    public void add(IExportedMap value) {
        this.mValues.add(value);
    }
}
