package com.tencent.edu.download.transfer;

/**
 * @brief 下载引擎的常量定义
 */
public interface TransferConstants {
    /* protocol 对应各种不同的下载方式 */
    String PROTOCOL_QCLOUD_VIDEO = "qcloud";
    String PROTOCOL_TX_VIDEO = "txv";

    String PROTOCOL_HTTP = "http";

    String PROTOCOL_HTTPS = "https";

    /* 下载引擎任务状态 */
    /* 等待 */
    int STATE_WAITING = 0;
    /* 下载中 */
    int STATE_DOWNLOADING = 1;
    /* 暂停 */
    int STATE_PAUSE = 2;
    /* 下载完成 */
    int STATE_FINISH = 3;
    /* 下载出错 */
    int STATE_ERROR = 4;
    /* 删除中 */
    int STATE_DELETING = 5;

    /**
     * Sits outside the 0 to 5 range used by the real task states, so it never matches one.
     */
    int STATE_INVALID = -1;
}
