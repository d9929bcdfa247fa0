/*
 * Persistent component that forwards configuration lookups to a handler injected with
 * setAppConfigHandler. Until a handler is set, or after it is set to null, every getter returns
 * the caller's default unchanged.
 */
package com.tencent.edu.framework.component.impl;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;

public class AppConfigManager extends PersistentAppComponent {
    private IAppConfigHandler mAppConfigHandler;

    public static AppConfigManager getInstance() {
        return EduFramework.getAppComponent(AppConfigManager.class);
    }

    public long getLong(String key, long defValue) {
        if (mAppConfigHandler == null) {
            return defValue;
        }
        return mAppConfigHandler.getLong(key, defValue);
    }
    public String getString(String key, String defValue) {
        if (mAppConfigHandler == null) {
            return defValue;
        }
        return mAppConfigHandler.getString(key, defValue);
    }

    public void setAppConfigHandler(IAppConfigHandler handler) {
        // Replaces any earlier handler; the flat and the folder-scoped getters all use this same
        // handler.
        mAppConfigHandler = handler;
    }

    public long getLong(String folder, String key, long defValue) {
        if (mAppConfigHandler == null) {
            return defValue;
        }
        return mAppConfigHandler.getLong(folder, key, defValue);
    }

    public String getString(String folder, String key, String defValue) {
        if (mAppConfigHandler == null) {
            return defValue;
        }
        return mAppConfigHandler.getString(folder, key, defValue);
    }

    /**
     * Implementations supply both flat lookups and folder-scoped ones, and each call passes along
     * the caller's default value.
     */
    public interface IAppConfigHandler {
        long getLong(String key, long defValue);
        long getLong(String folder, String key, long defValue);
        String getString(String key, String defValue);
        String getString(String folder, String key, String defValue);
    }
}
