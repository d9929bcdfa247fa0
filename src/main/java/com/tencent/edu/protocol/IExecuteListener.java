package com.tencent.edu.protocol;

public interface IExecuteListener {

    void onError(int errCode, String requestInfo);

    void onReceived(int retCode, String retInfo, byte[] rsp);
}
