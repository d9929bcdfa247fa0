/*
 * A thin wrapper over one private SharedPreferences file opened in the constructor. The typed
 * getters read with a default supplied by the caller. Each setter and removeKey makes a single
 * change through its own editor and calls apply, which updates the in-memory values at once and
 * writes to disk asynchronously.
 */
package com.tencent.edutea.localstorage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * LocalStorage 使用的 SharedPreferences 存储
 */
class LocalStorageDB {
    /**
     * Set once in the constructor, and every accessor goes through getSharedPreference. A null
     * context therefore fails at construction rather than later.
     */
    private SharedPreferences mSp = null;

    LocalStorageDB(Context context) {
        // The file name is the fixed prefix joined directly to getSpName(), with no separator.
        // MODE_PRIVATE keeps the file readable only by this app.
        mSp = context.getSharedPreferences("com.tencent.edutea" + getSpName(), Context.MODE_PRIVATE);
    }

    private SharedPreferences getSharedPreference() {
        return mSp;
    }

    public Map<String, ?> getAll() {
        return getSharedPreference().getAll();
    }

    public boolean getBooleanValue(String key, boolean defaultValue) {
        return getSharedPreference().getBoolean(key, defaultValue);
    }

    public int getIntValue(String key, int defaultValue) {
        return getSharedPreference().getInt(key, defaultValue);
    }

    public long getLongValue(String key, long defaultValue) {
        return getSharedPreference().getLong(key, defaultValue);
    }

    public String getStringValue(String key, String defaultValue) {
        return getSharedPreference().getString(key, defaultValue);
    }

    public boolean hasKey(String key) { return false;}

    public void removeKey(String key) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.remove(key);
        editor.apply();
    }

    public void setBooleanValue(String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void setIntValue(String key, int value) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void setLongValue(String key, long value) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void setStringValue(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Changing this string points the wrapper at a different file, so data stored earlier is no
     * longer read.
     */
    private String getSpName() {
        return "LocalStorage" + "_";
    }
}
