package com.tencent.edu.proto.push;

/**
 * 按 pushtype 注册到 {@link EduPushManager} 的推送监听
 */
public interface IPushListener {
    void onReceive(PushMsgData data);
}
