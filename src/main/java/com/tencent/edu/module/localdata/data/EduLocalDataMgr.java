/*
 * Process-wide entry point to the local byte cache: one lazily built instance owns a
 * LocalDataCacheProxy and forwards reads, writes, existence checks and removals to it by string
 * key. generateKey builds those keys from parts such as a course id and a term id.
 */
package com.tencent.edu.module.localdata.data;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;

public class EduLocalDataMgr {

    private static final String TAG = "EduLocalDataMgr";
    /**
     * Declared volatile so that a thread which sees a non-null instance also sees the proxy set in
     * the constructor.
     */
    private static volatile EduLocalDataMgr mInstance = null;
    private LocalDataCacheProxy mDataCacheProxy = null;

    private EduLocalDataMgr() {
        mDataCacheProxy = new LocalDataCacheProxy(AppRunTime.getInstance().getApplication().getApplicationContext());
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two threads that both passed the first check from building two instances.
     */
    public static EduLocalDataMgr getInstance() {
        if (mInstance == null) {
            synchronized (EduLocalDataMgr.class) {
                if (mInstance == null) {
                    mInstance = new EduLocalDataMgr();
                }
            }
        }
        return mInstance;
    }

    /**
     * A null array gives null and a single part is returned unchanged; two or more parts go
     * through the builder below.
     */
    public String generateKey(String... params) {
        if (params == null) {
            return null;
        }
        if (params.length == 1) {
            return params[0];
        }
        // 通过分隔符 _ 拼接参数
        StringBuilder key = new StringBuilder();
        for (String obj : params) {
            key.append("_").append(obj);
        }
        key.deleteCharAt(0).deleteCharAt(key.lastIndexOf("_"));
        return key.toString();
    }

    public void getLocalData(final String localDataKey, final ILocalDataCallback iLocalDataCb) {
        LogUtils.i(TAG, "getLocalData " + localDataKey);
        // The proxy is rebuilt here if it is missing, as in putLocalData and removeLocalData,
        // whereas isExistLocalData answers false instead of building one.
        if (mDataCacheProxy == null) {
            mDataCacheProxy = new LocalDataCacheProxy(AppRunTime.getInstance().getApplication());
        }
        mDataCacheProxy.getLocalData(localDataKey, iLocalDataCb);
    }

    public boolean isExistLocalData(String localDataKey) {
        if (mDataCacheProxy == null) {
            return false;
        }
        return mDataCacheProxy.isExistLocalData(localDataKey);
    }

    public void putLocalData(String localDataKey, final byte[] localData) {
        LogUtils.i(TAG, "putLocalData " + localDataKey);
        if (mDataCacheProxy == null) {
            mDataCacheProxy = new LocalDataCacheProxy(AppRunTime.getInstance().getApplication());
        }
        mDataCacheProxy.putLocalData(localDataKey, localData);
    }

    public void removeLocalData(String localDataKey) {
        if (mDataCacheProxy == null) {
            mDataCacheProxy = new LocalDataCacheProxy(AppRunTime.getInstance().getApplication());
        }
        mDataCacheProxy.removeLocalData(localDataKey);
    }

}
