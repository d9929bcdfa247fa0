/*
 * Supplies the cloud VOD app id and the multi-download flag from the vod_config CSC item. Both are
 * loaded on the first call to either getter and then cached behind hadLoadData.
 * getRealCloudVodAppId adds a fallback on top of the cached id.
 */
package com.tencent.edu.kernel.csc.config;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.csc.CSCMgr;

public class QCloudVodAppIdMgr extends AppMgrBase {

    private static final String TAG = "QCloudVodAppIdMgr";

    // 读取不到配置时使用的默认appid
    private static final int DEFAULT_QCLOUD_VOD_APP_ID = 1000000000;

    private int qCloudVodAppId;
    private boolean enableMultiDownload;
    private boolean hadLoadData = false;

    public static QCloudVodAppIdMgr getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(QCloudVodAppIdMgr.class);
    }

    @Override
    protected void onTerminate() {

    }

    public boolean getEnableMultiDownload() {
        if (hadLoadData) {
            return enableMultiDownload;
        }
        // Both values are loaded here as well as in getQCloudVodAppId, so whichever getter runs
        // first fills both fields before the flag is set.
        qCloudVodAppId = CSCMgr.getInstance().queryInt(CSC.QCloudVodAppId.ID, CSC.QCloudVodAppId.QCLOUD_VOD_APPID);
        enableMultiDownload = CSCMgr.getInstance().queryBoolean(CSC.QCloudVodAppId.ID, CSC.QCloudVodAppId.ENABLE_MULTI_DOWNLOAD);
        LogUtils.i(TAG, "qCloudAppId:%d, enableMultiDownload:%s", qCloudVodAppId, enableMultiDownload);
        hadLoadData = true;
        return enableMultiDownload;
    }

    public int getQCloudVodAppId() {
        if (hadLoadData) {
            return qCloudVodAppId;
        }
        qCloudVodAppId = CSCMgr.getInstance().queryInt(CSC.QCloudVodAppId.ID, CSC.QCloudVodAppId.QCLOUD_VOD_APPID);
        enableMultiDownload = CSCMgr.getInstance().queryBoolean(CSC.QCloudVodAppId.ID, CSC.QCloudVodAppId.ENABLE_MULTI_DOWNLOAD);
        LogUtils.i(TAG, "qCloudAppId:%d, enableMultiDownload:%s", qCloudVodAppId, enableMultiDownload);
        hadLoadData = true;
        return qCloudVodAppId;
    }

    // 获取qcloud的appid，当读取不到配置时，返回默认appid
    public int getRealCloudVodAppId() {
        int appId = getQCloudVodAppId();
        // Any id of zero or below falls back to the default. For example, a cached 0 returns the
        // default, while 1234 is returned as is.
        return appId > 0 ? appId : DEFAULT_QCLOUD_VOD_APP_ID;
    }

}
