/*
 * Stores string items in LocalStorageDB under prefixed keys, reached as an app-manager singleton
 * through getInstance. getItem, setItem and removeItem all apply fixKey before touching the
 * preferences. clear deletes only the keys that carry that prefix and leaves any other entries
 * alone.
 */
package com.tencent.edutea.localstorage;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.utils.EduLog;

import java.util.Map;
import java.util.Set;

/**
 * 模拟localStorage。实现基本的set，get，remove功能
 */
public class LocalStorage extends AppMgrBase {
    private static final String TAG = "LocalStorage";
    private LocalStorageDB mLocalStorageDB = new LocalStorageDB(AppRunTime.getApplicationContext());

    /**
     * Example: key "token" becomes "LocalStorage_token". This prefix must match the one tested in
     * matchKey, or clear would miss stored items.
     */
    private String fixKey(String key) {
        return "LocalStorage" + '_' + key;
    }

    public static LocalStorage getInstance() {
        return getAppCore().getAppMgr(LocalStorage.class);
    }

    /**
     * 是否是本地存储的key
     */
    private boolean matchKey(String key) {
        return key.startsWith("LocalStorage_");
    }

    /**
     * Scans a snapshot of all stored keys and removes each prefixed one with its own apply. A null
     * map means nothing is cleared.
     */
    public void clear() {
        Map<String, ?> values = mLocalStorageDB.getAll();
        if (values != null) {
            Set<String> keys = values.keySet();
            for (String key: keys) {
                if (matchKey(key)) {
                    EduLog.d(TAG, "removeKey:", key);
                    mLocalStorageDB.removeKey(key);
                }
            }
        }
    }

    public String getItem(String key) {
        // A missing key yields the empty string, not null.
        return mLocalStorageDB.getStringValue(fixKey(key), "");
    }

    public void removeItem(String key) {
        mLocalStorageDB.removeKey(fixKey(key));
    }

    public void setItem(String key, String value) {
        mLocalStorageDB.setStringValue(fixKey(key), value);
    }

    @Override
    protected void onTerminate() {
    }
}
