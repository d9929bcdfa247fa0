package com.tencent.edu.eduvodsdk.qcloud.qcloud;

/**
 * Result of a {@link QCloudApi} request.
 */
public interface QCloudApiListener {
    void onNetFailed(QCloudApi qCloudApi, String msg, int errcode);

    void onNetSuccess(QCloudApi qCloudApi);
}
