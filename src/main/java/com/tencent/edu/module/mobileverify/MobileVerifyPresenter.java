/*
 * Sends a confirmed phone number to the server and keeps a process-wide copy of the last phone
 * info string. request wraps the encrypted number, plain number and message id in a StoreUserPhone
 * request with auth. It executes that request through the protocol manager, passing the
 * framework's UI handler, and maps the outcome onto the caller's Callback.
 */
package com.tencent.edu.module.mobileverify;

import android.text.TextUtils;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.pbstoreuserphone.PbStoreUserPhone;

public class MobileVerifyPresenter {
    /**
     * Static, so it is shared by all callers; it stays null until the first non-empty save.
     */
    private static String mUserPhoneInfo;

    public static void request(String encryptedPhone, String phoneNumber, String msgId, Callback callback) {
        PbStoreUserPhone.StoreUserPhoneReq req = new PbStoreUserPhone.StoreUserPhoneReq();
        req.encrypted_phone.set(encryptedPhone);
        req.phone_number.set(phoneNumber);
        req.msg_id.set(msgId);
        WnsRequest request = new WnsRequest<>(AuthType.WithAuth, "StoreUserPhone", req, PbStoreUserPhone.StoreUserPhoneRsp.class);
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbStoreUserPhone.StoreUserPhoneRsp>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // A transport-level failure is forwarded with its own code and message.
                EduLog.i("MobileVerify", "error.code:" + errorCode + ",msg:" + errorMsg);
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onReceived(int result, String errMsg, PbStoreUserPhone.StoreUserPhoneRsp msgBody) {
                EduLog.i("MobileVerify", "onReceived.code:" + result + ",msg:" + errMsg);
                // With no callback the response is only logged.
                if (callback == null) {
                    return;
                }

                // Failure is checked in two layers, the outer result and then the response head's
                // result. Success, with null data, is reported only when both are zero or the head
                // is absent.
                if (result != 0) {
                    callback.onError(result, errMsg);
                    return;
                }

                if (msgBody.head.has() && msgBody.head.uint32_result.get() != 0) {
                    callback.onError(msgBody.head.uint32_result.get(), msgBody.head.string_err_msg.get());
                    return;
                }

                callback.onSucc(null);
            }
        }, EduFramework.getUiHandler());
    }

    public static String getUserPhoneInfo() {
        return mUserPhoneInfo;
    }

    /**
     * Empty or null input is ignored, so the last non-empty value stays in place.
     */
    public static void saveUserPhoneInfo(String params) {
        if (!TextUtils.isEmpty(params)) {
            mUserPhoneInfo = params;
        }
    }
}
