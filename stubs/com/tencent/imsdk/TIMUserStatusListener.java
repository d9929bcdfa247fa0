// Stand-in for the IM SDK's TIMUserStatusListener (com.tencent.imsdk), members as the app calls them.
package com.tencent.imsdk;

public interface TIMUserStatusListener {

    void onForceOffline();

    void onUserSigExpired();
}
