// Stand-in for the Tencent COS XML SDK (com.tencent.cos.xml.exception.CosXmlServiceException): the server
// refused a request: its HTTP status and its error code.
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    private final int statusCode;
    private final String errorCode;
    private final String httpMessage;

    public CosXmlServiceException(int statusCode, String errorCode, String httpMessage) {
        super(errorCode);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.httpMessage = httpMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getHttpMessage() {
        return httpMessage;
    }
}
