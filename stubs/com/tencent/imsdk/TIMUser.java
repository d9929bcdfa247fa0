// Stand-in for the IM SDK's TIMUser (com.tencent.imsdk): an identifier and its tiny id.
package com.tencent.imsdk;

public class TIMUser {

    private String mIdentifier = "";
    private long mTinyId;

    public String getIdentifier() {
        return mIdentifier;
    }

    public void setIdentifier(String identifier) {
        mIdentifier = identifier;
    }

    public long getTinyId() {
        return mTinyId;
    }

    public void setTinyId(long tinyId) {
        mTinyId = tinyId;
    }
}
