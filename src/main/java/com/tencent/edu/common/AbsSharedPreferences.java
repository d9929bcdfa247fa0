/*
 * Wraps one private SharedPreferences file behind the IConfig getters and setters. The constructor
 * opens the file once, naming it by appending the subclass's getSpName() result to a fixed prefix,
 * and every later read or write goes through that one instance. Reads return the caller's default
 * when the key is absent; each write opens its own editor, changes one key and calls apply().
 */
package com.tencent.edu.common;

import android.content.Context;
import android.content.SharedPreferences;

abstract class AbsSharedPreferences implements IConfig {
    private SharedPreferences mSp = null;

    @Override
    public boolean hasKey(String key) {
        return false;
    }

    /**
     * getSpName() is called here, from the superclass constructor, before any subclass instance
     * fields are assigned, so an override must not depend on them.
     */
    AbsSharedPreferences(Context context) {
        mSp = context.getSharedPreferences("com.tencent.edutea"+getSpName(), Context.MODE_PRIVATE);
    }

    /**
     * 返回追加在 SharedPreferences 文件名后的部分
     *
     * @return 文件名后缀
     */
    abstract String getSpName();

    private SharedPreferences getSharedPreference(){
        return this.mSp;
    }

    @Override
    public boolean getBooleanValue(String key, boolean defValue) {
        return getSharedPreference().getBoolean(key, defValue);
    }

    @Override
    public int getIntValue(String key, int defValue) {
        return getSharedPreference().getInt(key, defValue);
    }

    @Override
    public long getLongValue(String key, long defValue) {
        return getSharedPreference().getLong(key, defValue);
    }

    @Override
    public String getStringValue(String key, String defValue) {
        return getSharedPreference().getString(key, defValue);
    }

    @Override
    public void removeKey(String key) {
        // apply() updates the in-memory values at once and writes to disk asynchronously, so a
        // read right after sees the change; because every setter uses its own editor, two
        // consecutive setter calls are not one atomic change.
        SharedPreferences.Editor prefsPrivateEditor = getSharedPreference().edit();
        prefsPrivateEditor.remove(key);
        prefsPrivateEditor.apply();
    }

    @Override
    public void setBooleanValue(String key, boolean value) {
        SharedPreferences.Editor prefsPrivateEditor = getSharedPreference().edit();
        prefsPrivateEditor.putBoolean(key, value);
        prefsPrivateEditor.apply();
    }

    @Override
    public void setIntValue(String key, int value) {
        SharedPreferences.Editor prefsPrivateEditor = getSharedPreference().edit();
        prefsPrivateEditor.putInt(key, value);
        prefsPrivateEditor.apply();
    }

    @Override
    public void setLongValue(String key, long value) {
        SharedPreferences.Editor prefsPrivateEditor = getSharedPreference().edit();
        prefsPrivateEditor.putLong(key, value);
        prefsPrivateEditor.apply();
    }

    @Override
    public void setStringValue(String key, String value) {
        SharedPreferences.Editor prefsPrivateEditor = getSharedPreference().edit();
        prefsPrivateEditor.putString(key, value);
        prefsPrivateEditor.apply();
    }

}
