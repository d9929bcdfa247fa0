/*
 * Implements the two abstract hands-up calls by delegating to TXCloudHandsUpProtocolSender, which
 * sends both as TxcloudHandsup sub-commands; push listening and the speak-mode query come from
 * BaseHandsUpProtocolManager.
 */
package com.tencent.edu.module.audiovideo.handsup.protocol;

import com.tencent.edu.utils.IEduListener;

/**
 * TXCloud模式举手处理协议的对接类
 */
public class TXCloudHandsUpProtocolManager extends BaseHandsUpProtocolManager {

    public TXCloudHandsUpProtocolManager(IHandsUpPushListener listener) {
        super(listener);
    }

    @Override
    public void getLastHandsUpState(int courseId, IMyHandsUpInfoListener listener) {
        TXCloudHandsUpProtocolSender.getMyHansUpState(courseId, listener);
    }

    @Override
    public void handsUpAction(int courseId, boolean isHandsUp, IEduListener listener) {
        TXCloudHandsUpProtocolSender.handsUpAction(courseId, isHandsUp, listener);
    }
}
