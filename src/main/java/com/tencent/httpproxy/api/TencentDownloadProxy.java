/*
 * Keeps process-wide static state for the download proxy: the application context, the uin, the
 * user data map and an init flag. init checks the context and that the P2P module is present,
 * stores this state, runs the CKeyFacade setup once per init cycle and starts the P2P module.
 * deinit shuts down the download manager and the module and clears the flag, so the next init
 * repeats the one-time setup.
 */
package com.tencent.httpproxy.api;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.httpproxy.P2pModuleHelper;
import com.tencent.httpproxy.ProxyConfig;
import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.httpproxy.log.ProxyLog;
import com.tencent.moduleupdate.SystemLoadFactory;
import com.tencent.moduleupdate.UpdateLibHelper;
import com.tencent.qqlive.ck.CKeyFacade;

import java.util.Map;

public class TencentDownloadProxy {
	private static final String TAG = "DownloadProxy";
	private static final String FILE_NAME = "TencentDownloadProxy.java";
	private static boolean isInitSucess = false;
	private static Context mApplicationContext;
	private static String mUin = "";
    private static Map<String, Object> userDataMap;

	/**
	 * 初始化下载代理
	 */
    public static int init(Context context, String uin, IUtils utils, Map<String, Object> tmpUserDataMap) {

        if (context == null) {
            ProxyLog.log(FILE_NAME, 0, 6, TAG,
                    "init downloadProxy error, context is null");
            return -1;
        }

        boolean isP2pExist = P2pModuleHelper.isP2pExist();
        if (!isP2pExist) {
            ProxyLog.log(FILE_NAME, 0, 6, TAG,
                    "p2pproxy is not exist");
            return -1;
        }

        userDataMap = tmpUserDataMap;

        ProxyLog.setUtils(utils);

        ProxyLog.log(FILE_NAME, 0, 6, TAG, "init downloadProxy start");

        TencentDownloadProxy.mUin = uin;

        // The first context that arrives stays in place, and later init calls do not replace it.
        if (mApplicationContext == null)
            mApplicationContext = context;

        // Runs only on the first init after startup or after deinit, because the flag is set to
        // true just below.
        if (!isInitSucess)
            CKeyFacade.instance().init(context, ProxyConfig.getInstance().getGuid());

        isInitSucess = true;

        // User data reaches the download manager only while the P2P module is not yet initialized
        // and only when the map has at least one entry.
        if (!P2pModuleHelper.isInitialized() && tmpUserDataMap != null && !tmpUserDataMap.isEmpty()) {
            FactoryManager.getDownloadManager().setUserData(tmpUserDataMap);
        }

        P2pModuleHelper.start();
        return 1;
    }

	public static Context getApplicationContext() {
		return mApplicationContext;
	}

	public static void setApplicationContext(Context context) {

		// Only the first context is kept, and the update library is set up only at that moment; a
		// null argument leaves the field null, so a later call can still set it.
		if (mApplicationContext == null) {
			mApplicationContext = context;
			if (context != null) {
				UpdateLibHelper.initUpdateLib(context);
			}
		}
	}

	public static void initServiceDownload() {
		if (ProxyConfig.getInstance().isServiceEnabled()) {
			FactoryManager.ensurePlayManagerService();
		}
	}

	public static void deinit() {
		FactoryManager.getDownloadManager().deinit();
		P2pModuleHelper.stop();
		isInitSucess = false;
	}

	public static boolean isInit() {
		return isInitSucess;
	}

	public static String getUin() {
		return mUin;
	}

    public static Map<String, Object> getUserData() {
        return TencentDownloadProxy.userDataMap;
    }



    /**
     * 判断是否需要更新P2P模块
     */
    public static boolean requireUpdateP2PModule() {
        // Reloads the config first, then reports that an update is needed only when both versions
        // are non-empty and differ: "1.2" against "1.3" gives true, while an empty local version
        // gives false.
        SystemLoadFactory.getSystemLoad().reLoadConfig();
        String moduleVersion = FactoryManager.getDownloadManager().getCurrentVersion();
        String localVersion = UpdateLibHelper.getInstance().GetLocalModuleVersion("p2p");
        if(!TextUtils.isEmpty(localVersion) && !TextUtils.isEmpty(moduleVersion) && !localVersion.equals(moduleVersion)){
            return true;
        }

        return false;
    }


}
