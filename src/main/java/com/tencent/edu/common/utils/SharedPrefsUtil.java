/*
 * Reads and writes single typed values in private SharedPreferences files named by the caller,
 * looked up through the application context on every call. Each put opens a fresh editor and
 * commits it synchronously before returning.
 */
package com.tencent.edu.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.edu.kernel.AppRunTime;

public class SharedPrefsUtil {
    /**
     * 获取指定名称的偏好设置
     */
    public static SharedPreferences getSharedPreferences(String name) {
        Context applicationContext = AppRunTime.getApplicationContext();
        // MODE_PRIVATE limits the file to this app; repeated calls with the same name share one
        // platform preferences object.
        return applicationContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putBoolean(String name, String key, boolean val) {
        // commit() writes on the calling thread; its boolean result is dropped, so callers get no
        // write status.
        getEditor(name).putBoolean(key, val).commit();
    }


    public static void putLong(String name, String key, long val) {
        getEditor(name).putLong(key, val).commit();
    }

    public static void putFloat(String name, String key, float val) {
        getEditor(name).putFloat(key, val).commit();
    }

    private static SharedPreferences.Editor getEditor(String name) {
        return getSharedPreferences(name).edit();
    }

    public static void putSting(String name, String key, String val) {
        SharedPreferences.Editor editor = SharedPrefsUtil.getEditor(name);
        editor.putString(key, val).commit();
    }

    public static void putInt(String name, String key, int val) {
        SharedPreferences.Editor editor = SharedPrefsUtil.getEditor(name);
        editor.putInt(key, val).commit();
    }

    /**
     * Returns defVal when the key is absent; a key stored under another type makes the platform
     * getter throw ClassCastException.
     */
    public static boolean getBoolean(String name, String key, boolean defVal) {
        return getSharedPreferences(name).getBoolean(key, defVal);
    }

    public static String getString(String name, String key, String defVal) {
        return getSharedPreferences(name).getString(key, defVal);
    }

    public static int getInt(String name, String key, int defVal) {
        return getSharedPreferences(name).getInt(key, defVal);
    }

    public static float getFloat(String name, String key, float defVal) {
        return getSharedPreferences(name).getFloat(key, defVal);
    }

    public static long getLong(String name, String key, long defVal) {
        return getSharedPreferences(name).getLong(key, defVal);
    }

}
