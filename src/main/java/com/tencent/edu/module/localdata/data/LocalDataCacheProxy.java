/*
 * Two-tier byte cache keyed by string: every write and removal goes to both an in-memory layer and
 * a disk layer. Reads try memory first, then disk, and copy a disk hit back into memory so the
 * next read of that key is served from memory. Public methods reject empty keys before the private
 * execute methods run. A read's result reaches ILocalDataCallback on the calling thread before
 * getLocalData returns.
 */
package com.tencent.edu.module.localdata.data;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;

public class LocalDataCacheProxy {
    private static final String TAG = "LocalDataCacheProxy";

    private LocalMemoryCacheImp mMemoryCacheImp = null;
    private LocalDiskCacheImp mDiscCache = null;

    public LocalDataCacheProxy(Context context) {
        initDataCache();
    }

    /**
     * With no callback there is nothing to report to, so the read is skipped. Outcomes are
     * FAIL_NULL_POINTER for an empty key, FAIL_READ_MEMERY when the memory layer is missing,
     * SUCCESS with the bytes on a memory or disk hit, and FAIL_READ_DISC when the disk layer is
     * missing or also misses.
     */
    private void executeGetData(String localDataKey, ILocalDataCallback callback) {
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(localDataKey)) {
            callback.onCompleted(ILocalDataCallback.ErrorCode.FAIL_NULL_POINTER, null);
            return;
        }
        if (mMemoryCacheImp == null) {
            callback.onCompleted(ILocalDataCallback.ErrorCode.FAIL_READ_MEMERY, null);
            return;
        }

        byte[] data = mMemoryCacheImp.get(localDataKey);
        if (data == null) {
            // 从磁盘读取数据
            if (mDiscCache != null) {
                byte[] datatmp = mDiscCache.get(localDataKey);
                if (datatmp != null) {
                    // Copying the disk result into memory means a repeated read of the same key is
                    // served by the memory layer.
                    mMemoryCacheImp.put(localDataKey, datatmp);
                    callback.onCompleted(ILocalDataCallback.ErrorCode.SUCCESS, datatmp);
                } else {
                    callback.onCompleted(ILocalDataCallback.ErrorCode.FAIL_READ_DISC, null);
                    LogUtils.e(TAG, "get data faile read disc" + localDataKey);
                }
            } else {
                callback.onCompleted(ILocalDataCallback.ErrorCode.FAIL_READ_DISC, null);
                LogUtils.e(TAG, "get data faile read disc" + localDataKey);
            }
        } else {
            callback.onCompleted(ILocalDataCallback.ErrorCode.SUCCESS, data);
        }

        LogUtils.e(TAG, "get data from local cache when it's not exist. " + localDataKey);
    }

    private void executePutData(String localDataKey, final byte[] localData) {
        // A null payload is rejected here, so neither layer is ever handed null for a key.
        if (TextUtils.isEmpty(localDataKey) || localData == null) {
            LogUtils.assertCondition(false, TAG, "put data into local cache faile parmeter not valid");
            return;
        }
        if (mMemoryCacheImp != null) {
            mMemoryCacheImp.put(localDataKey, localData);
        }
        if (mDiscCache != null) {
            mDiscCache.put(localDataKey, localData);
        }
    }

    private void executeRemoveData(String localDataKey) {
        if (TextUtils.isEmpty(localDataKey)) {
            return;
        }
        if (mMemoryCacheImp != null) {
            mMemoryCacheImp.remove(localDataKey);
        }
        if (mDiscCache != null) {
            mDiscCache.remove(localDataKey);
        }
        LogUtils.e(TAG, "remove local cache when it's exist. ");
    }

    /**
     * Any open disk cache is closed before both layers are replaced, so the old DiskLruCache is
     * not left open when a new one opens the same directory.
     */
    private void initDataCache() {
        if (mDiscCache != null) {
            mDiscCache.close();
        }

        mMemoryCacheImp = null;
        mDiscCache = null;

        mMemoryCacheImp = new LocalMemoryCacheImp();
        mDiscCache = new LocalDiskCacheImp(AppRunTime.getInstance().getApplication().getApplicationContext());
    }

    public void getLocalData(String localDataKey, final ILocalDataCallback callback) {
        // An empty key is answered here with FAIL_NULL_POINTER, so the callback must be non-null
        // on this path because it is called directly.
        if (TextUtils.isEmpty(localDataKey)) {
            callback.onCompleted(ILocalDataCallback.ErrorCode.FAIL_NULL_POINTER, null);
            return;
        }
        executeGetData(localDataKey, callback);
    }

    /**
     * Reports the disk layer's figure only; the memory layer is not counted.
     */
    public int getSize() {
        if (mDiscCache == null) {
            return 0;
        }
        return mDiscCache.getDataSize();
    }

    /**
     * Checks memory, then disk. Unlike a read, a disk hit found here is not copied into memory,
     * and the disk check loads the whole entry just to test it for null.
     */
    public boolean isExistLocalData(String localDataKey) {
        boolean result = false;
        if (mMemoryCacheImp != null) {
            result = mMemoryCacheImp.get(localDataKey) != null;
            if (result) {
                return result;
            }
        }

        if (mDiscCache != null) {
            result = mDiscCache.get(localDataKey) != null;
            if (result) {
                return result;
            }
        }
        return result;
    }

    public void putLocalData(final String localDataKey, final byte[] localData) {
        if (TextUtils.isEmpty(localDataKey)) {
            return;
        }
        executePutData(localDataKey, localData);
    }

    public void removeLocalData(String localDataKey) {
        if (TextUtils.isEmpty(localDataKey)) {
            return;
        }
        executeRemoveData(localDataKey);
    }
}
