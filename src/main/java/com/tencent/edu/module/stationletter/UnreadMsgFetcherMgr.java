package com.tencent.edu.module.stationletter;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbunreadmsg.PbUnreadMsg;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fetches the user's unread message counts ("UserUnreadMessage") and hands the reply to every callback added.
 */
public class UnreadMsgFetcherMgr {
    private static final String PROTOCOL = "UserUnreadMessage";
    private static final List<OnMsgFetchCallback> sCallbacks = new CopyOnWriteArrayList<>();

    public interface OnMsgFetchCallback {
        void onFetchSuccess(PbUnreadMsg.UserUnreadMessageRsp rsp);

        void onFetchError(int retCode, String errorMsg);
    }

    public static void addFetchCallBack(OnMsgFetchCallback callback) {
        if (callback != null && !sCallbacks.contains(callback)) {
            sCallbacks.add(callback);
        }
    }

    public static void removeFetchCallBack(OnMsgFetchCallback callback) {
        sCallbacks.remove(callback);
    }

    public static void fetchUnreadMsg() {
        PbUnreadMsg.UserUnreadMessageReq req = new PbUnreadMsg.UserUnreadMessageReq();
        WnsRequest<PbUnreadMsg.UserUnreadMessageRsp> request =
                new WnsRequest<>(AuthType.WithAuth, PROTOCOL, req, PbUnreadMsg.UserUnreadMessageRsp.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbUnreadMsg.UserUnreadMessageRsp>() {
            @Override
            public void onReceived(int errorCode, String errorMsg, PbUnreadMsg.UserUnreadMessageRsp response) {
                for (OnMsgFetchCallback callback : sCallbacks) {
                    if (errorCode == 0) {
                        callback.onFetchSuccess(response);
                    } else {
                        callback.onFetchError(errorCode, errorMsg);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                for (OnMsgFetchCallback callback : sCallbacks) {
                    callback.onFetchError(errorCode, errorMsg);
                }
            }
        }, EduFramework.getUiHandler());
    }
}
