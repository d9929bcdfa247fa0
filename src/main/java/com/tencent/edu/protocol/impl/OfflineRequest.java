/*
 * Presents a CacheData record as an offline request: each getter or setter reads or writes one
 * CacheData field, so the request and the record handed to CacheManager share the same state.
 */
package com.tencent.edu.protocol.impl;

import com.tencent.edu.framework.settings.CacheData;

/**
 * 离线请求
 *
 */
public class OfflineRequest {
    private final CacheData mCacheData;
    public static final String VERSION = "version";

    public OfflineRequest() {
        mCacheData = new CacheData();
    }

    /**
     * Wraps the given record directly, so setters change the caller's CacheData.
     */
    public OfflineRequest(CacheData cacheData) {
        mCacheData = cacheData;
    }

    public String getAuthority() {
        return mCacheData.value;
    }

    public CacheData getCache() {
        return mCacheData;
    }

    public byte[] getData() {
        return mCacheData.data1;
    }

    /**
     * Always empty, so a replayed request goes to the executor registered under the empty protocol
     * string.
     */
    public String getProtocol() {
        return "";
    }

    public String getToken() {
        return mCacheData.key;
    }

    public String getUin() {
        return mCacheData.extra1;
    }

    public long getVersion() {
        return mCacheData.version;
    }

    /**
     * Returns a fixed 2 whatever setTry was given, since setTry stores nothing.
     */
    public int getTry() {
        return 2;
    }

    public void setTry(int i) {

    }

    public void setAuthority(String authority) {
        mCacheData.value = authority;
    }

    public void setData(byte[] data) {
        mCacheData.data1 = data;
    }

    public void setToken(String token) {
        mCacheData.key = token;
    }

    public void setUin(String uin) {
        mCacheData.extra1 = uin;
    }

    public void setVersion(long version) {
        mCacheData.version = version;
    }
}
