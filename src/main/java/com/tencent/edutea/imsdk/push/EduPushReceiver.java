/*
 * Wraps a caller's push listener and forwards a push only when its command name resolves to a
 * PBProtoCommand and EduPBProtoMgr holds a definition for it. Any other push is logged and
 * dropped.
 */
package com.tencent.edutea.imsdk.push;

import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.pb.EduPBProtoMgr;
import com.tencent.edutea.pb.PBProtoCommand;
import com.tencent.edutea.pb.PBProtoItem;

/**
 * 单个Push receiver
 * 用于隔离使用者与push 的策略
 * 定义这个类是为了实现EduSDK定义协议号的策略
 */

public class EduPushReceiver implements IOnReceiveSCPush {
    private static final String TAG = "EduPushReceiver";
    private IOnReceiveSCPush listener;

    /**
     * IMSDKPushReceiverMgr stores this wrapper rather than the listener, and uses the wrapper's
     * hashCode as the unregister handle.
     */
    public EduPushReceiver(IOnReceiveSCPush listener) {
        this.listener = listener;
    }

    @Override
    public void onReceivePush(byte[] body, long seq, String commandName) {
        // 检查commandName 是否在协议中定义
        PBProtoCommand tCommand = PBProtoCommand.lookupByName(commandName);
        // Both lookups run on every push, not once at registration.
        if (tCommand == null) {
            EduLog.e(TAG, "step1 发现未定义的push协议号%s,请检查是否设置了该协议", commandName);
            return;
        }
        PBProtoItem tProtoItem = EduPBProtoMgr.getInstance().getProtoDefinition(tCommand);
        if (tProtoItem == null) {
            EduLog.e(TAG, "step2 发现未定义的push协议号%s,请检查是否设置了该协议", commandName);
            return;
        }

        listener.onReceivePush(body, seq, commandName);
    }
}
