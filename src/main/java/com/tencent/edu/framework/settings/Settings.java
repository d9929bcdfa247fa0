/*
 * Static key/value settings API backed by a global SettingsDatabaseMgr, with a 1024-entry LruCache
 * in front and a SharedPreferences file as a read-only fallback. Reads try the cache, then the
 * database, then the preference stored under module followed by key, and cache whatever they find.
 * Writes go to the database and the cache only. Static accessors fetch the singleton through
 * EduFramework.getAppComponent, so onCreate must have run before any call. Int and long values are
 * stored as decimal strings and parsed back on read.
 */
package com.tencent.edu.framework.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.utils.EduLog;

public class Settings extends PersistentAppComponent {
    private static final String TAG = "edu_Settings";

    private static final String SP_SETTINGS = "settings";
    private static final int DEFAULT_LIMIT_COUNT = 1024;

    /**
     * Counts entries, not bytes: at most 1024 module/key pairs are kept in memory.
     */
    private final LruCache<String, String> mCache = new LruCache<String, String>(DEFAULT_LIMIT_COUNT);

    private Context mContext;
    private SharedPreferences mSPF;

    // 全局的settings
    private SettingsDatabaseMgr mGlobalSettingsDbMgr;

    // 用户私有的配置文件
    @Nullable
    private SettingsDatabaseMgr mUserSettingsDbMgr;

    private static Settings get() {
        return EduFramework.getAppComponent(Settings.class);
    }

    private String getData(final String module, final String key, String defValue) {
        // The cache key prefixes the module length, so ("ab","c") and ("a","bc") get separate
        // entries.
        String data = mCache.get(cacheKey(module, key));
        if (data == null) {
            EduLog.d(TAG, "mCache miss:" + module + "." + key);

            data = mGlobalSettingsDbMgr.getString(module, key, null);
            if (data == null) {
                // The preference key joins module and key with no separator, so ("a", "bc") and
                // ("ab", "c") both read "abc".
                data = mSPF.getString(module + key, null);
            }

            // A missing value is never cached, so each lookup of an absent key goes to the
            // database and preferences again.
            if (data != null) {
                mCache.put(cacheKey(module, key), data);
            } else {
                return defValue;
            }
        } else {
            EduLog.d(TAG, "mCache hit:" + module + "." + key);
        }
        return data;
    }

    private static String cacheKey(final String module, final String key) {
        // The module length comes first, so ("ab", "c") gives "2:abc" and ("a", "bc") gives
        // "1:abc"; a null module gives "-1:null" followed by the key.
        return (module == null ? -1 : module.length()) + ":" + module + key;
    }

    public static int getInt(final String module, final String key, int defValue) {
        int intValue = defValue;

        // A null default lets this method tell a missing value apart from a stored one.
        String data = get().getData(module, key, null);
        if (data != null) {
            try {
                // A value that is not a plain decimal, such as "12abc" or one past the int range,
                // leaves the default in place.
                intValue = Integer.parseInt(data);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return intValue;
    }

    public static long getLong(final String module, final String key, long defValue) {
        long longValue = defValue;

        String data = get().getData(module, key, null);
        if (data != null) {
            try {
                longValue = Long.parseLong(data);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return longValue;
    }

    public static String getString(final String module, final String key, String defValue) {
        return get().getData(module, key, defValue);
    }

    private SettingsDatabaseMgr getUserSettingsDatabaseMgr() {
        String curAccount = EduFramework.getAccountManager().getUin();
        if (mUserSettingsDbMgr == null || !mUserSettingsDbMgr.isUserDatabase(curAccount)) {
            if (mUserSettingsDbMgr != null) {
                mUserSettingsDbMgr.close();
            }
            mUserSettingsDbMgr = new SettingsDatabaseMgr(mContext, curAccount);
        }

        return mUserSettingsDbMgr;
    }

    public static void put(final String module, final String key, int value) {
        put(module, key, String.valueOf(value));
    }

    public static void put(final String module, final String key, long value) {
        put(module, key, String.valueOf(value));
    }

    public static void put(final String module, final String key, String value) {
        get().putData(module, key, value);
    }

    /**
     * The database is written before the cache, so a cache failure still leaves the database
     * holding the new value.
     */
    private void putData(final String module, final String key, String value) {
        mGlobalSettingsDbMgr.put(module, key, value);
        mCache.put(cacheKey(module, key), value);
    }

    @Override
    protected void onCreate(Context context) {
        mContext = context;
        // The "settings" preferences file is only read, as a fallback in getData, and never
        // written here.
        mSPF = context.getSharedPreferences(SP_SETTINGS, Context.MODE_PRIVATE);
        mGlobalSettingsDbMgr = new SettingsDatabaseMgr(context, null);
    }

    @Override
    public void onDestroy() {
        // Closes the global database manager, and the per-account one only when one has been
        // opened.
        mGlobalSettingsDbMgr.close();

        if (mUserSettingsDbMgr != null) {
            mUserSettingsDbMgr.close();
        }
    }
}
