package com.tencent.edu.lapp.core;

import org.json.JSONObject;

public interface IExportedMap {
    Object get(String key);

    boolean getBoolean(String key, boolean defaultValue);

    double getDouble(String key, double defaultValue);

    IExportedArray getExportedArray(String key);

    IExportedMap getExportedMap(String key);

    float getFloat(String key, float defaultValue);

    IFunction getFunction(String key);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    String getString(String key, String defaultValue);

    boolean has(String key);

    void put(String key, boolean value);

    void put(String key, double value);

    void put(String key, int value);

    void put(String key, String value);

    void put(String key, IFunction value);

    void put(String key, IExportedArray value);

    void put(String key, IExportedMap value);

    JSONObject toJSONObject();
}
