package com.tencent.edu.lapp.core;

import org.json.JSONArray;

public interface IExportedArray {
    void add(boolean value);

    void add(double value);

    void add(int value);

    void add(String value);

    void add(IFunction value);

    void add(IExportedArray value);

    void add(IExportedMap value);

    Object get(int index);

    boolean getBoolean(int index, boolean defaultValue);

    double getDouble(int index, double defaultValue);

    IExportedArray getExportedArray(int index);

    IExportedMap getExportedMap(int index);

    float getFloat(int index, float defaultValue);

    IFunction getFunction(int index);

    int getInt(int index, int defaultValue);

    long getLong(int index, long defaultValue);

    String getString(int index, String defaultValue);

    int length();

    JSONArray toJSONArray();
}
