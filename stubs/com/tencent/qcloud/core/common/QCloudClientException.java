// Stand-in for the Tencent Cloud core library (com.tencent.qcloud.core.common.QCloudClientException): a
// failure on the client side, such as getting credentials.
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {
    public QCloudClientException(String message) {
        super(message);
    }

    public QCloudClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
