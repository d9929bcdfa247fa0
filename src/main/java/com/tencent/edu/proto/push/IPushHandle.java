package com.tencent.edu.proto.push;

/**
 * 设置后接管 {@link EduPushManager} 的全部推送分发
 */
public interface IPushHandle {
    void onReceive(PushMsgData data);
}
