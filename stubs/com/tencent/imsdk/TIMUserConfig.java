// Stand-in for the IM SDK's TIMUserConfig (com.tencent.imsdk): the listeners of the signed-in user.
package com.tencent.imsdk;

public class TIMUserConfig {

    private volatile TIMConnListener mConnectionListener;
    private volatile TIMUserStatusListener mUserStatusListener;

    public TIMUserConfig setConnectionListener(TIMConnListener listener) {
        mConnectionListener = listener;
        return this;
    }

    public TIMConnListener getConnectionListener() {
        return mConnectionListener;
    }

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        mUserStatusListener = listener;
        return this;
    }

    public TIMUserStatusListener getUserStatusListener() {
        return mUserStatusListener;
    }
}
