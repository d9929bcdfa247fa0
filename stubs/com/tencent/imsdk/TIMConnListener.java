// Stand-in for the IM SDK's TIMConnListener (com.tencent.imsdk), members as the app calls them.
package com.tencent.imsdk;

public interface TIMConnListener {

    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
