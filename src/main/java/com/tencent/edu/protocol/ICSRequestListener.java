package com.tencent.edu.protocol;

public interface ICSRequestListener<T> {

    /**
     * The request could not be carried to the server or back.
     */
    void onError(int errCode, String errMsg);

    /**
     * The server answered; bizCode is its business code (0 for success).
     */
    void onReceived(int bizCode, String bizMsg, T rsp);
}
