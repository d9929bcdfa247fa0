/*
 * Holds one ListDataCacheProxy for the app, reached through getInstance, and forwards cached
 * protobuf requests to it. If init was never called, getPBData first creates the proxy from the
 * application context.
 */
package com.tencent.edu.kernel.listdatacache;

import android.content.Context;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack.IDataCacheResultCallBack;
import com.tencent.mobileqq.pb.MessageMicro;

public class ListDataCacheMgr extends AppMgrBase {
    private ListDataCacheProxy mDataCacheProxy = null;

    public static ListDataCacheMgr getInstance() {
        return getAppCore().getAppMgr(ListDataCacheMgr.class);
    }

    /**
     * Does nothing until a proxy exists, either from init or from a first getPBData call.
     */
    public void clearPBCache() {
        if (mDataCacheProxy != null) {
            mDataCacheProxy.clearAllCache();
        }
    }

    public <T extends MessageMicro<T>> void getPBData(String strCmd, T reqBody,
            long validTime, int pb_style, IDataCacheResultCallBack dataCacheCallback) {
        if (mDataCacheProxy == null) {
            mDataCacheProxy = new ListDataCacheProxy(AppRunTime.getInstance().getApplication().getApplicationContext());
        }
        mDataCacheProxy.getPBData(strCmd, reqBody, validTime, pb_style, dataCacheCallback);
    }

    public void init(Context context) {
        // Replaces any existing proxy, and each new proxy registers its own login and logout
        // observers.
        mDataCacheProxy = new ListDataCacheProxy(context);
    }

    @Override
    public void onTerminate() {
    }

}
