/*
 * Implements the two abstract hands-up calls by delegating to AVHandsUpProtocolSender, which sends
 * HandsUpList and ClassOpt requests; push listening and the speak-mode query come from
 * BaseHandsUpProtocolManager.
 */
package com.tencent.edu.module.audiovideo.handsup.protocol;

import com.tencent.edu.utils.IEduListener;

/**
 * 拉流房间举手处理协议的对接类
 */
public class AVHandsUpProtocolManager extends BaseHandsUpProtocolManager {

    public AVHandsUpProtocolManager(IHandsUpPushListener listener) {
        super(listener);
    }

    @Override
    public void getLastHandsUpState(int courseId, final IMyHandsUpInfoListener listener) {
        AVHandsUpProtocolSender.getLastHansUpState(courseId, listener);
    }

    @Override
    public void handsUpAction(int courseId, boolean isHandsUp, final IEduListener listener) {
        AVHandsUpProtocolSender.handsUpAction(courseId, isHandsUp, listener);
    }
}
