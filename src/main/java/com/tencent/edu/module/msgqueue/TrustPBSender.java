/*
 * Sends one protobuf request and, when the send reports an error, queues its bytes for a later
 * retry. The constructor fixes the auth type, command and request, with 3 tries by default; the
 * setters supply the token, version and try count that MessageQueueMgr uses to merge and retry
 * queued copies. trustSend fills the request's message head, serializes it for the current account
 * and sends it. On error it notifies the caller's listener and then calls addOfflineMessage; on a
 * reply it only forwards.
 */
package com.tencent.edu.module.msgqueue;

import android.app.Application;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.pbmsghead.pbmsghead;

import java.lang.reflect.Field;

public class TrustPBSender<T extends MessageMicro<T>> {
    private final AuthType mMsgType;
    private final String mSimpleCmd;
    private final T mReq;
    private long mDataVersion;
    private int mTryCount;
    private String mDataToken;
    private String mDataExtra;

    public TrustPBSender(AuthType pAuthType, String pSimpleCmd, T pReq) {
        mMsgType = pAuthType;
        mSimpleCmd = pSimpleCmd;
        mReq = pReq;

        mTryCount = 3;
    }

    /**
     * Sets the first declared field whose type is PbReqMsgHead to the head built for pPbStyle;
     * with no such field nothing changes, and reflection errors are swallowed so sending goes on.
     */
    private void fillMessageHead(int pPbStyle, MessageMicro pPbMicro) {
        Field[] field = pPbMicro.getClass().getDeclaredFields();
        try {
            for (Field f : field) {
                f.setAccessible(true);
                if (f.getType().getName().equals(pbmsghead.PbReqMsgHead.class.getName())) {
                    pbmsghead.PbReqMsgHead reqMsgHead = (pbmsghead.PbReqMsgHead) f.get(pPbMicro);
                    pbmsghead.PbReqMsgHead pbReqMsgHead = PBMsgHelper.getPbReqMsgHead(pPbStyle);
                    reqMsgHead.set(pbReqMsgHead);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDataToken(String pToken) {
        mDataToken = pToken;
    }

    public void setDataVersion(long pVersion) {
        mDataVersion = pVersion;
    }

    public void setTryCount(int pCount) {
        mTryCount = pCount;
    }

    public void trustSend(final CSMessageImp.IReceivedListener listener) {
        trustSend(PBMsgHelper.PbExt.PB_NORMAL, listener);
    }

    /**
     * An exception while reading the account or serializing reaches the listener as onError(-1,
     * message) and is not queued, since only the inner onError below queues.
     */
    private void trustSend(int pPbStyle, final CSMessageImp.IReceivedListener listener) {
        fillMessageHead(pPbStyle, mReq);

        try {
            String sendId = AccountMgr.getInstance().getCurrentAccountData().getAccountId();
            trustSend(sendId, mMsgType, mSimpleCmd, pPbStyle, mReq.toByteArray(), listener);
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(-1, e.getMessage());
            }
        }
    }

    /**
     * The inner listener reads mDataVersion, mTryCount and mDataToken when the error arrives, so
     * setters called after trustSend but before the failure still apply to the queued row.
     */
    private void trustSend(final String uin, final AuthType msgType, final String simpleCmd, final int pbStyle, final byte[] data, final CSMessageImp.IReceivedListener listener) {
        PBMsgHelper.normalSend(uin, msgType, simpleCmd, pbStyle, data, new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int pErrorCode, String message) {
                if (listener != null) {
                    listener.onError(pErrorCode, message);
                }

                Application app = AppRunTime.getInstance().getApplication();
                MessageQueueMgr.getInstance().addOfflineMessage(app, msgType, simpleCmd, pbStyle, data, mDataVersion,
                        mTryCount, mDataToken, mDataExtra);
            }

            @Override
            public void onReceived(int pErrorCode, byte[] pData) {
                if (listener != null) {
                    listener.onReceived(pErrorCode, pData);
                }
            }
        });
    }
}
