package com.tencent.edu.framework.net;

/**
 * Network changes between none, wifi and mobile; the int is the new NetType.
 */
public interface INetStateListener {
    void onNet2Mobile(int type);

    void onNet2None();

    void onNet2Wifi(int type);
}
