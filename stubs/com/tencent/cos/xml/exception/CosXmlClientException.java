// Stand-in for the Tencent COS XML SDK (com.tencent.cos.xml.exception.CosXmlClientException): a failure on
// the client side (no file, no network, no credentials), with its code.
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    /** The local file cannot be read or written. */
    public static final int IO_ERROR = 10003;
    /** The server cannot be reached. */
    public static final int POOR_NETWORK = 10004;
    /** The credentials cannot be had. */
    public static final int INVALID_CREDENTIALS = 10005;

    public final int errorCode;
    public final String errorMessage;

    public CosXmlClientException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public CosXmlClientException(int errorCode, String errorMessage, Throwable cause) {
        super(errorMessage, cause);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
