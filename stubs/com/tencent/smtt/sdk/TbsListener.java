// Stand-in for the X5 (TBS) web SDK's TbsListener: progress of the X5 core's download and install.
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int state);

    void onInstallFinish(int state);

    void onDownloadProgress(int progress);
}
