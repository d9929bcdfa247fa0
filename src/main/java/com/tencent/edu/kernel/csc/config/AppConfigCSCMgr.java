package com.tencent.edu.kernel.csc.config;

import android.text.TextUtils;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.framework.component.impl.AppConfigManager;
import com.tencent.edu.kernel.csc.CSCMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:
 * <p> AppConfig Manager, not CSC Manager </p>
 */
public class AppConfigCSCMgr extends PersistentAppComponent implements AppConfigManager.IAppConfigHandler {

    private static final String TAG = "edu_AppConfigCSCMgr";
    private static final String APP_CONFIG_CSC_ID = "app_config";
    /**
     * Holds parsed values by config id and key. A cached value of the other type is not returned; the key is
     * read again and overwritten with the new type.
     */
    private final Map<String, Object> mCache = new HashMap<String, Object>();

    private static String cacheKey(String cscId, String key) {
        return cscId + '\u0000' + key;
    }
    // 获取实例
    public static AppConfigCSCMgr getInstance() {
        return EduFramework.getAppComponent(AppConfigCSCMgr.class);
    }

    @Override
    public long getLong(String key, long defValue) {
        return getLong(APP_CONFIG_CSC_ID, key, defValue);
    }

    @Override
    public String getString(String key, String defValue) {
        return getString(APP_CONFIG_CSC_ID, key, defValue);
    }

    @Override
    public long getLong(String cscId, String key, long defValue) {

        String cacheKey = cacheKey(cscId, key);
        if (mCache.containsKey(cacheKey)) {
            Object value = mCache.get(cacheKey);
            if (value instanceof Long) {
                return (Long) value;
            }
        }

        // Empty or unparsable values are not cached, so every call queries again and returns
        // defValue.
        String str = CSCMgr.getInstance().queryString(cscId, key);
        if (!TextUtils.isEmpty(str)) {
            try {
                Long value = Long.parseLong(str);
                mCache.put(cacheKey, value);
                return value;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return defValue;
    }

    @Override
    public String getString(String cscId, String key, String defValue) {

        String cacheKey = cacheKey(cscId, key);
        if (mCache.containsKey(cacheKey)) {
            Object value = mCache.get(cacheKey);
            if (value instanceof String) {
                return (String) value;
            }
        }
        String str = CSCMgr.getInstance().queryString(cscId, key);
        // Empty strings count as missing and are never cached.
        if (TextUtils.isEmpty(str)) {
            return defValue;
        }
        mCache.put(cacheKey, str);
        return str;
    }
}
