/*
 * Starts the X5 web engine through QbSdk: init() logs the installed core and SDK versions, then
 * gives one instance to QbSdk as both the TBS listener and the pre-init callback, so each
 * download, install and init event the SDK reports arrives here and is only logged.
 */
package com.tencent.edu.webview;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.EduLog;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tencent.smtt.sdk.WebView;

public class X5Environment implements QbSdk.PreInitCallback, TbsListener {

    public static void init() {
        EduLog.i("edu_X5Environment", "X5 version: %d", WebView.getTbsCoreVersion(EduFramework.getApplicationContext()));
        EduLog.i("edu_X5Environment", "TBS sdk version: %d", WebView.getTbsSDKVersion(EduFramework.getApplicationContext()));
        X5Environment instance = new X5Environment();
        // The listener is registered before initX5Environment runs, so download and install events
        // raised during initialization reach the instance.
        QbSdk.setTbsListener(instance);
        QbSdk.initX5Environment(EduFramework.getApplicationContext(), instance);
    }

    @Override
    public void onDownloadFinish(int state) {
        EduLog.d("app", "onDownloadFinish");
    }

    @Override
    public void onInstallFinish(int state) {
        EduLog.d("app", "onInstallFinish");
    }

    @Override
    public void onDownloadProgress(int progress) {
        EduLog.d("app", "onDownloadProgress:" + progress);
    }

    @Override
    public void onCoreInitFinished() {
        EduLog.e("app", " onCoreInitFinished");
    }

    @Override
    public void onViewInitFinished(boolean isX5Core) {
        EduLog.e("app", " onViewInitFinished is " + isX5Core);
    }
}
