/*
 * Receives server pushes that arrive as IM text messages and hands them to listeners registered
 * per command. The constructor subscribes to TIMManager and onTerminate unsubscribes. Each text
 * element is Base64-decoded, unframed by SSONetUtil and parsed as a QAppRequest. If its ext_info
 * carries a room sequence, the request first goes through EduPushManager deduplication, and only
 * the surviving items update the global sequence and get dispatched; otherwise it is dispatched at
 * once. Every dispatch posts a pass-through event and then calls each EduPushReceiver in the list
 * filed under "0x210_" plus the request's cmd.
 */
package com.tencent.edutea.imsdk.push;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.av.Message.AvMsg;
import com.tencent.av.Message.TIMAvMessageListener;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.KernelEvent;
import com.tencent.edu.kernel.push.EduPushManager;
import com.tencent.edu.kernel.push.PushDeduplicationCallback;
import com.tencent.edu.kernel.push.PushMsgInfo;
import com.tencent.edu.module.coursemsg.misc.S2CPassThroughPushObserver.PassThrough;
import com.tencent.edu.module.coursemsg.misc.S2CPassThroughPushObserver.PassThroughCmd;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.imsdk.Util.SSONetUtil;
import com.tencent.edutea.pb.EduPBProtoMgr;
import com.tencent.edutea.pb.PBProtoCommand;
import com.tencent.edutea.pb.PBProtoItem;
import com.tencent.edutea.pb.PBProtoType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import tencent.im.qapp.PbQApp;
import tencent.im.s2c.msgtype0x210.submsgtype0x4.MsgBody;
import tencent.im.s2c.msgtype0x210.submsgtype0x62.PbMsgtype0x210Submsgtype0x62;

/**
 * 系统定义Receiver管理类
 */

public class IMSDKPushReceiverMgr extends AppMgrBase implements TIMMessageListener, TIMAvMessageListener {
    private static final String TAG = "IMSDKPushReceiverMgr";
    private static final String sPushCmdPrefix = "0x210_";

    /**
     * Listener lists keyed by command string, read on the push path and changed by register and
     * unregister calls.
     */
    private Map<String, List<IOnReceiveSCPush>> receivers = new ConcurrentHashMap<>();
    /**
     * Handle-to-wrapper table, so an unregister call can find the wrapper made at registration.
     */
    private Map<Integer, EduPushReceiver> receiverPush = new ConcurrentHashMap<>();

    /**
     * A CopyOnWriteArrayList is created for a new command so that a dispatch loop iterating the
     * list is unaffected by concurrent adds or removes.
     */
    private void addReceiver(IOnReceiveSCPush retReceiver, String cmd) {
        List<IOnReceiveSCPush> ls = receivers.get(cmd);
        if (ls == null) {
            ls = new CopyOnWriteArrayList<>();
        }
        ls.add(retReceiver);
        receivers.put(cmd, ls);
    }

    public IMSDKPushReceiverMgr() {
        EduLog.d(TAG, "IMSDKPushReceiverMgr init");
        TIMManager.getInstance().addMessageListener(this);
    }

    public static IMSDKPushReceiverMgr getInstance() {
        return getAppCore().getAppMgr(IMSDKPushReceiverMgr.class);
    }

    @Override
    protected void onTerminate() {
        TIMManager.getInstance().removeMessageListener(this);
    }

    private void handleMessageData(byte[] body) {
        // A null result covers a too-short frame, a wrong marker or a bad length.
        byte[] rspBuf = SSONetUtil.decodeBizData(body);
        if (rspBuf == null) {
            EduLog.e(TAG, "decodeByte == null");
            return;
        }
        PbQApp.QAppRequest qAppRequest = new PbQApp.QAppRequest();
        try {
            qAppRequest.mergeFrom(rspBuf);
        } catch (InvalidProtocolBufferMicroException e) {
            EduLog.e(TAG, "push error", e);
            return;
        }
        // The key matches only lists registered under the prefixed name; for example a cmd of 0x4f
        // gives 0x210_0x4f.
        final String fullCmd = String.format("%s%s", sPushCmdPrefix, qAppRequest.cmd.get());
        LogUtils.d(TAG, "handle push cmd:%s, seq:%s", fullCmd, qAppRequest.seq.get());

        // Fetched once here and reused by the deduplication callback below.
        final List<IOnReceiveSCPush> listeners = receivers.get(fullCmd);

        // A positive seq exists only when ext_info has type 101 and its JSON holds
        // room_info.room_seq.
        long seq = parseSeqFrom(qAppRequest);
        if (seq > 0) {
            LogUtils.w(TAG, "parse cmd:%s, seq:%d", fullCmd, seq);
            // A toast naming the command and sequence is shown on the UI thread for every push
            // that carries a sequence.
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast("cmd=" + fullCmd + " seq=" + seq);
                }
            });

            List<PushMsgInfo> list = new ArrayList<>();
            list.add(new PushMsgInfo(seq, qAppRequest));

            // Only the messages that survive deduplication reach the loop below; each is the
            // request wrapped above.
            EduPushManager.getInstance().deduplicate(list, new PushDeduplicationCallback() {
                @Override
                public void onDeduplicated(List<PushMsgInfo> deduplicatedMsgList) {
                    for (PushMsgInfo info : deduplicatedMsgList) {
                        //将新的seq更新到全局
                        EduPushManager.getInstance().updateSeq(info.room_seq);
                        // Receivers get the request's own seq field, not the room sequence just
                        // stored globally.
                        LogUtils.w(TAG, "push cmd: %s with deduplicate, seq:%d", fullCmd, info.room_seq);
                        notifyPassThrough(info._local_qappInfo.cmd.get(), info._local_qappInfo.body.get().toByteArray());
                        if (listeners != null) {
                            for (IOnReceiveSCPush retReceiver : listeners) {
                                retReceiver.onReceivePush(info._local_qappInfo.body.get().toByteArray(),
                                        info._local_qappInfo.seq.get(), fullCmd);
                            }
                        }
                    }
                }
            });
        } else {
            // Without a room sequence the push is dispatched immediately and the global sequence
            // is left unchanged.
            LogUtils.w(TAG, "push cmd: %s without deduplicate", fullCmd);
            notifyPassThrough(qAppRequest.cmd.get(), qAppRequest.body.get().toByteArray());
            if (listeners != null) {
                for (IOnReceiveSCPush retReceiver : listeners) {
                    retReceiver.onReceivePush(qAppRequest.body.get().toByteArray(),
                            qAppRequest.seq.get(), fullCmd);
                }
            }
        }
    }

    /**
     * Pass-through observers key the same pushes by the command in decimal (0x4f is "79") and read
     * the same body. The IM frame carries no course id beside the body, so it is taken from the
     * bodies that name one.
     */
    private void notifyPassThrough(String cmd, byte[] body) {
        Bundle push = new Bundle();
        try {
            // Long.decode accepts hex with a 0x prefix, so 0x4f becomes 79. A cmd it cannot parse
            // means no pass-through event, and the method returns before anything is posted.
            push.putString(PassThrough.CMD, String.valueOf(Long.decode(cmd)));
        } catch (NumberFormatException e) {
            return;
        }
        // TERM_ID stays null for commands that carry no course id.
        push.putString(PassThrough.TERM_ID, courseIdOf(push.getString(PassThrough.CMD), body));
        push.putByteArray(PassThrough.BIZ_BODY, body);
        EventMgr.getInstance().notify(KernelEvent.EVENT_S2C_PASSTHROUGH_PUSH, push);
    }

    /**
     * A flower (4) names its course as uint32_course_abs_id, a course notice (98) as
     * uint32_course_id; other bodies give none.
     */
    private static String courseIdOf(String passThroughCmd, byte[] body) {
        try {
            if (PassThroughCmd.PRESENT_TOOLS.equals(passThroughCmd)) {
                return String.valueOf(new MsgBody().mergeFrom(body).uint32_course_abs_id.get());
            }
            if (PassThroughCmd.NOTIFY_REMIND.equals(passThroughCmd)) {
                return String.valueOf(new PbMsgtype0x210Submsgtype0x62.Msg0x210_0x62MsgBody().mergeFrom(body).uint32_course_id.get());
            }
        } catch (InvalidProtocolBufferMicroException e) {
            // A body that fails to parse falls through and yields null, like an unknown command.
            EduLog.e(TAG, "pass-through body error", e);
        }
        return null;
    }

    /**
     * Reads the room sequence from the JSON in ext_info and returns 0 whenever any piece is
     * missing or malformed.
     */
    private long parseSeqFrom(PbQApp.QAppRequest response ) {
        long seq = 0;
        // The do/while(false) serves as a block that the checks can break out of to return 0.
        do {
            if (response == null || response.ext_info == null || response.ext_info.type.get() != 101 || response.ext_info.data.get() == null) {
                break;
            }
            try {
                String infoStr = response.ext_info.data.get().toStringUtf8();
                if (TextUtils.isEmpty(infoStr)) {
                    break;
                }
                JSONObject jsonObject = new JSONObject(infoStr);
                JSONObject info = jsonObject.optJSONObject("room_info");
                if (info != null) {
                    // optLong returns 0 when room_seq is absent, so {"room_info":{}} also yields
                    // 0; {"room_info":{"room_seq":12}} yields 12.
                    seq = info.optLong("room_seq");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.d(TAG, "parse seq error: %s", e.toString());
            }

        }while(false);

        return seq;
    }

    private void removeReceiver(IOnReceiveSCPush retReceiver, String cmd) {
        List<IOnReceiveSCPush> ls = receivers.get(cmd);
        if (ls == null) {
            return;
        }
        // The command's list stays in the map even when it becomes empty.
        ls.remove(retReceiver);
    }

    /**
     * Returns 0 when the command has no definition or is not of push type; otherwise returns the
     * wrapper's hashCode as the handle for eduUnregisterSCPush.
     */
    public int eduRegisterSCPush(PBProtoCommand protoCommand, IOnReceiveSCPush retReceiver) {
        PBProtoItem tProtoItem = EduPBProtoMgr.getInstance().getProtoDefinition(protoCommand);
        if (tProtoItem == null) {
            EduLog.e(TAG, "发现未定义的push协议号%s,请检查是否设置了该协议", protoCommand.get());
            return 0;
        }
        if (tProtoItem.getProtoType() != PBProtoType.push) {
            EduLog.e(TAG, "非法调用非push关键字, %s", tProtoItem.toString());
            return 0;
        }
        EduLog.d(TAG, "IMSDKPushReceiverMgr eduRegisterSCPush " + protoCommand.get());
        EduLog.d(TAG, "添加push监听:%s", tProtoItem.toString());
        EduPushReceiver tReceiver = new EduPushReceiver(retReceiver);
        int tHashCode = tReceiver.hashCode();

        receiverPush.put(Integer.valueOf(tHashCode), tReceiver);
        // The list key is protoCommand.get(), which must equal the prefixed fullCmd built in
        // handleMessageData for pushes to reach this receiver.
        addReceiver(tReceiver, protoCommand.get());
        return tHashCode;
    }

    /**
     * Pass the same protoCommand used at registration, because the wrapper is removed only from
     * that command's list.
     */
    public void eduUnregisterSCPush(int hashCode, PBProtoCommand protoCommand) {
        PBProtoItem tProtoItem = EduPBProtoMgr.getInstance().getProtoDefinition(protoCommand);
        if (tProtoItem == null) {
            EduLog.e(TAG, "发现未定义的push协议号%s,请检查是否设置了该协议", protoCommand.get());
            return;
        }
        if (tProtoItem.getProtoType() != PBProtoType.push) {
            EduLog.e(TAG, "非法调用非push关键字, %s", tProtoItem.toString());
            return;
        }
        LogUtils.d(TAG, "IMSDKPushReceiverMgr eduRegisterSCPush " + protoCommand.get());
        EduLog.d(TAG, "撤销push监听:%s", tProtoItem.toString());
        // An unknown handle changes nothing.
        EduPushReceiver tReceiver = receiverPush.get(hashCode);
        if (tReceiver != null) {
            receiverPush.remove(hashCode);

            removeReceiver(tReceiver, protoCommand.get());
        }
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> timMessages) {
        EduLog.d(TAG, "onNewMessages, size:" + timMessages.size());
        for (TIMMessage timMessage : timMessages) {
            long cnt = timMessage.getElementCount();
            for (int i = 0; i < cnt; i++) {
                TIMElem timElem = timMessage.getElement(i);
                // Only text elements are handled; the text is taken as a Base64 SSO frame.
                if (timElem instanceof TIMTextElem) {
                    byte[] body = Base64.decode(((TIMTextElem) timElem).getText(), Base64.DEFAULT);
                    handleMessageData(body);
                }
            }
        }
        // Returns false whether or not any element was handled.
        return false;
    }

    @Override
    public boolean onNewMessages(AvMsg avMsg) {
        EduLog.d(TAG, "onNewMessages, avMsg size:" + avMsg.toString());
        return false;
    }

}
