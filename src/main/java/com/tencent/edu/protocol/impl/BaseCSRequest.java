/*
 * Base for requests that parse their own replies: it holds the authority, retry count and
 * sequence, and getResponseHandler returns the request itself. Subclasses supply getByteData and
 * getProtocol and may override handleResponse, which otherwise yields null.
 */
package com.tencent.edu.protocol.impl;

import com.tencent.edu.protocol.ICSRequest;
import com.tencent.edu.protocol.IResponseHandler;
import com.tencent.edu.utils.digest.DigestSignUtil;

public abstract class BaseCSRequest<T> implements ICSRequest<T>, IResponseHandler<T> {

    private String mAuthority;
    private int mRetry;
    private long mSequence;

    public BaseCSRequest(String authority) {
        mAuthority = authority;
    }

    @Override
    public String getAuthority() {
        return mAuthority;
    }

    @Override
    public String getRequestId() {
        // Two requests with the same authority and byte payload get the same ID, for example "a@"
        // plus the same FNV hash, so they share one response-cache entry.
        return mAuthority + "@" + String.valueOf(DigestSignUtil.getFNVHash(this.getByteData()));
    }

    @Override
    public Object getRequestInfo() {
        return "[" + this.getClass().getSimpleName() + "@" + Integer.toHexString(this.hashCode()) + "]";
    }

    @Override
    public int getRetry() {
        return mRetry;
    }

    @Override
    public long getSequence() {
        return mSequence;
    }

    public void setRetry(int retry) {
        mRetry = retry;
    }

    public void setSequence(long sequence) {
        this.mSequence = sequence;
    }

    @Override
    public IResponseHandler<T> getResponseHandler() {
        return this;
    }

    @Override
    public T handleResponse(byte[] respData) throws Exception {
        return null;
    }
}
