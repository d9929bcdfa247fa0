package com.tencent.edu.protocol;

public interface IResponseHandler<T> {

    T handleResponse(byte[] respData) throws Exception;
}
