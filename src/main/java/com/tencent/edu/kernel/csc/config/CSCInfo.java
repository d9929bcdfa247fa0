/*
 * Tracks one CSC item by id, with a version starting at 0 and a ContentState created up front, so
 * getContentState never returns null.
 */
package com.tencent.edu.kernel.csc.config;

import com.tencent.edu.kernel.csc.data.ContentState;

/**
 * <p> 单个CSC配置的信息
 **/
public class CSCInfo {

    private String mCSCId;

    private int mVersion = 0;

    private ContentState mContentState = new ContentState();

    public CSCInfo(String cscId) {
        mCSCId = cscId;
    }

    public String getCSCId() {
        return mCSCId;
    }

    public ContentState getContentState() {
        return mContentState;
    }

    public int getVersion() {
        return mVersion;
    }

    /**
     * Setting any version, even 0, also marks the state as having local data.
     */
    public void setVersion(int version) {
        mVersion = version;
        mContentState.setHasLocal();
    }
}
