/*
 * Owns the app's WnsClient as an app-manager singleton fetched through AppMgrBase. Setup runs in
 * two steps: initWnsConfig_1 fills the static QUA strings and creates the client with a fixed app
 * id and the QUA3 string. initWnsConfig_2 then registers a WnsRequestExecutor under the "wns"
 * protocol key with ProtocolManager. The executor calls getWnsClient for every request, so step
 * one must finish before any request is executed.
 */
package com.tencent.edu.kernel.protocol;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.wns.client.WnsClient;

/**
 * 对WnsClient的封装
 */
final public class WnsClientWrapper extends AppMgrBase {
    private static final String TAG = "WnsClientWrapper";

    private EventObserverHost mEventObserverHost = new EventObserverHost();
    private EventObserver mForeGroundEventObserver = new EventObserver(mEventObserverHost) {

        @Override
        public void onEvent(String key, Object arg) {

        }
    };

    private EventObserver mBackGroundEventObserver = new EventObserver(mEventObserverHost) {

        @Override
        public void onEvent(String key, Object arg) {

        }
    };


    public static WnsClientWrapper getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(WnsClientWrapper.class);
    }

    private WnsClient mWnsClient;

    public WnsClient getWnsClient() {
        return mWnsClient;
    }

    public void initWnsConfig_1(Context appContext) {
        QUA.init(appContext);
        // QUA.init must run first because getQUA3 is read here, and it returns null before init.
        mWnsClient = new WnsClient(appContext, getWnsAppId(), QUA.getQUA3());
    }

    public void initWnsConfig_2(Context appContext) {
        startWnsService();
    }

    private void startWnsService() {
        // PROTOCOL_WNS is the same string that WnsRequest.getProtocol returns.
        ProtocolManager.getInstance().registerExecutor(WnsRequestExecutor.PROTOCOL_WNS, new WnsRequestExecutor());
    }

    @Override
    public void onTerminate() {
        // ignore
    }

    private static final int APPID = 1000202;
    
    public final int getWnsAppId() {
        return APPID;
    }

    /**
     * 设置QUA的信息
     */
    public static final class QUA {

        /**
         * Static state shared across the process and filled by init; until init succeeds, the
         * getters return 0 or null.
         */
        private static int mVersionCode;
        private static String mAppver;
        private static String mBuildernumber;
        private static String mBusinessId = "EDU";
        private static String mQuaVer = "V1";
        private static String mPlatform = "AND";
        private static String mQUA3;

        public static String getQUA3() {
            return mQUA3;
        }

        public static int getVersionCode() {
            return mVersionCode;
        }

        /**
         * <pre>
         *    格式: V1_AND_EDU_版本名_构建号_渠道_B
         * </pre>
         */
        public static void init(Context context) {
            // 获取版本号
            try {
                String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                mVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                mAppver = versionName;
                mBuildernumber = versionName.substring(versionName.lastIndexOf('.') + 1, versionName.length());
            } catch (PackageManager.NameNotFoundException e) {
                // If the package is not found, the version fields keep their previous values, so
                // on a first call the QUA3 string contains "null" for them.
                LogUtils.e("Global", e.getMessage(), e);
            }
            // 获取渠道id
            String channel_id = getChannelId(context);
            if (channel_id != null) {
                channel_id = channel_id.trim();
            }

            StringBuilder versionSB = new StringBuilder();
            versionSB.append(mQuaVer).append("_")
                    .append(mPlatform).append("_")
                    .append(mBusinessId).append("_")
                    .append(mAppver).append("_")
                    .append(mBuildernumber).append("_")
                    .append(channel_id).append("_")
                    .append("B");
            mQUA3 = versionSB.toString();

        }

        public static String getAppVersion() {
            return mAppver;
        }

        public static String getChannelId(Context context) {
            return VersionUtils.getChannelIdFromIni(context);
        }

        public static String getBuilderNumber() {
            return mBuildernumber;
        }
    }
}
