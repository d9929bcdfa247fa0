/*
 * Negative failure codes: -1000x for network, -1001x for parameters and protocol, -1100x for
 * records and files.
 */
package com.tencent.edu.download;

/**
 * 下载错误码定义
 */
public interface DownloadError {
    int ERROR_NET_NONE = -10001;
    int ERROR_NET_MOBILE_NOT_ALLOW = -10002;
    int ERROR_PARAM_INVALID = -10011;
    int ERROR_PROTOCOL_ERROR = -10012;

    int ERROR_FILE_NOT_EXIST = -11002;
    int ERROR_RECORD_LOST = -11001;
}
