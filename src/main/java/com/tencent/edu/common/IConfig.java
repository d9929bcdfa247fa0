package com.tencent.edu.common;

/**
 * A key-value settings store.
 */
public interface IConfig {
    boolean hasKey(String key);

    boolean getBooleanValue(String key, boolean defValue);

    int getIntValue(String key, int defValue);

    long getLongValue(String key, long defValue);

    String getStringValue(String key, String defValue);

    void removeKey(String key);

    void setBooleanValue(String key, boolean value);

    void setIntValue(String key, int value);

    void setLongValue(String key, long value);

    void setStringValue(String key, String value);
}
