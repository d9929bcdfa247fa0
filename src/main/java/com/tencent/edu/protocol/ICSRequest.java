package com.tencent.edu.protocol;

/**
 * A request sent through IProtocolManager: the executor registered for getProtocol() sends
 * getByteData() under getAuthority(), and getResponseHandler() turns the reply into T.
 */
public interface ICSRequest<T> {

    String getAuthority();

    String getRequestId();

    Object getRequestInfo();

    int getRetry();

    long getSequence();

    byte[] getByteData();

    String getProtocol();

    IResponseHandler<T> getResponseHandler();
}
