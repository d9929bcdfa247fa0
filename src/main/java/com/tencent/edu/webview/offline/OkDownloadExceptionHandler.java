package com.tencent.edu.webview.offline;

import com.liulishuo.okdownload.core.exception.DownloadSecurityException;
import com.liulishuo.okdownload.core.exception.NetworkPolicyException;
import com.liulishuo.okdownload.core.exception.PreAllocateException;
import com.liulishuo.okdownload.core.exception.ServerCanceledException;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Sorts the causes an offline package download ends with: which are worth another try and which
 * error code is reported.
 */
class OkDownloadExceptionHandler {
    static final int ERROR_UNKNOWN = -1;
    static final int ERROR_NETWORK = -2;
    static final int ERROR_SERVER = -3;
    static final int ERROR_NO_SPACE = -4;
    static final int ERROR_FILE = -5;
    static final int ERROR_NETWORK_POLICY = -6;

    /**
     * True for a dropped or timed-out connection.
     */
    static boolean allowRetry(Exception cause) {
        return cause instanceof SocketTimeoutException || cause instanceof SocketException;
    }

    /**
     * The server's status for a refused download, else one of the ERROR_ codes.
     */
    static int getErrorCode(Exception cause) {
        if (cause instanceof ServerCanceledException) {
            return ((ServerCanceledException) cause).getResponseCode();
        } else if (cause instanceof NetworkPolicyException) {
            return ERROR_NETWORK_POLICY;
        } else if (cause instanceof PreAllocateException) {
            return ERROR_NO_SPACE;
        } else if (cause instanceof DownloadSecurityException) {
            return ERROR_FILE;
        } else if (cause instanceof UnknownHostException || cause instanceof SocketException
                || cause instanceof SocketTimeoutException) {
            return ERROR_NETWORK;
        } else if (cause instanceof IOException) {
            return ERROR_FILE;
        }
        return ERROR_UNKNOWN;
    }
}
