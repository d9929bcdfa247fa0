package com.tencent.edu.download.transfer.engine.http;

import com.liulishuo.okdownload.core.exception.DownloadSecurityException;
import com.liulishuo.okdownload.core.exception.NetworkPolicyException;
import com.liulishuo.okdownload.core.exception.PreAllocateException;
import com.liulishuo.okdownload.core.exception.ServerCanceledException;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Sorts the causes OkDownload ends a task with: which are worth another try (the network
 * dropped or timed out) and which error code the task reports.
 */
class OkDownloadExceptionHandler {
    static final int ERROR_UNKNOWN = -12000;
    static final int ERROR_NETWORK = -12001;
    static final int ERROR_SERVER = -12002;
    static final int ERROR_NO_SPACE = -12003;
    static final int ERROR_FILE = -12004;
    static final int ERROR_NETWORK_POLICY = -12005;

    /**
     * True for a dropped, refused or timed-out connection; not for a server that turned the
     * request down, a full disk or a policy that forbids the network.
     */
    static boolean allowRetry(Exception cause) {
        return cause instanceof SocketTimeoutException || cause instanceof SocketException;
    }

    static int getErrorCode(Exception cause) {
        if (cause instanceof NetworkPolicyException) {
            return ERROR_NETWORK_POLICY;
        } else if (cause instanceof PreAllocateException) {
            return ERROR_NO_SPACE;
        } else if (cause instanceof ServerCanceledException) {
            return ERROR_SERVER;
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
