package com.liulishuo.okdownload;

import com.tencent.edu.framework.EduFramework;

/**
 * OkDownload takes its context from its content provider; where that provider did not run (a
 * process it is not declared for), the application context is handed to it here.
 */
public class OkDownloadProviderHack {

    public static void initContext() {
        if (OkDownloadProvider.context == null) {
            OkDownloadProvider.context = EduFramework.getApplicationContext();
        }
    }
}
