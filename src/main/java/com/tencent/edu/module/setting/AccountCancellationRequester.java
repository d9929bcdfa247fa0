/*
 * Sends the three server requests of the account-cancellation flow: a check of whether the account
 * may be cancelled, a second login, and the cancellation itself. Each request is built from the
 * current account id and sent with authentication through ProtocolManager, with replies delivered
 * on the UI handler. A zero error code with a non-null response yields the response's ret value
 * through onSucc; any other outcome goes to onError. All three return at once, without calling
 * back, when the account id is empty.
 */
package com.tencent.edu.module.setting;

import android.text.TextUtils;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.pbunsubscribe.PbUnsubscribe;

public class AccountCancellationRequester {
    /**
     * Log tag shared by all three requests.
     */
    private static final String TAG = "AccountCancellationRequester";

    /**
     * 校验是否可注销
     */
    public static void checkLogout(String riskInfo, final Callback<Long> callback) {
        // With no account id nothing is sent and the callback is never invoked, so callers cannot
        // rely on getting a reply in that case.
        if (TextUtils.isEmpty(KernelUtil.getAccountId())) {
            return;
        }
        EduLog.i(TAG, "CheckLogout.uin" + KernelUtil.getAccountId() + ",name:" + riskInfo);

        PbUnsubscribe.CheckReq pbCheckReq = new PbUnsubscribe.CheckReq();
        // The account id must be a decimal number, or Long.parseLong throws NumberFormatException
        // before anything is sent.
        pbCheckReq.uin.set(Long.parseLong(KernelUtil.getAccountId()));
        pbCheckReq.name.set(riskInfo);
        // The open key follows the login type: the WeChat A2 key for WeChat logins, otherwise the
        // QQ skey.
        pbCheckReq.openKey.set(KernelUtil.isWXLogin() ? KernelUtil.getWXA2Key() : KernelUtil.getQQSkey());

        // "CheckLogout" is the command name, and the reply is parsed as CheckRsp.
        WnsRequest wnsRequest = new WnsRequest<>(
                AuthType.WithAuth, "CheckLogout", pbCheckReq, PbUnsubscribe.CheckRsp.class);

        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<PbUnsubscribe.CheckRsp>() {
            @Override
            public void onReceived(int errorCode, String errorMessage, PbUnsubscribe.CheckRsp checkRsp) {
                if (callback == null) {
                    return;
                }
                // A zero code with a null response still goes to onError, carrying code 0.
                if (errorCode == 0 && checkRsp != null) {
                    long flag = checkRsp.ret.get();
                    // The server's ret value is passed on unchanged, and the caller decides what
                    // each value means.
                    callback.onSucc(flag);
                } else {
                    callback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                EduLog.e(TAG, "CheckLogout.errorCode:" + errorCode + ",msg:" + errorMessage);
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * 二次登录
     */
    public static void secondLogin(final Callback<Long> callback) {
        if (TextUtils.isEmpty(KernelUtil.getAccountId())) {
            return;
        }

        // Unlike the other two requests, this one fills the name field with the account's nickname
        // instead of caller-supplied risk info, and it sets no open key.
        PbUnsubscribe.LoginReq loginReq = new PbUnsubscribe.LoginReq();
        loginReq.uin.set(Long.parseLong(KernelUtil.getAccountId()));
        loginReq.name.set(KernelUtil.getNickname());
        EduLog.i(TAG, "loginByPhone.uin：" + KernelUtil.getAccountId() + ",name:" + KernelUtil.getNickname());

        WnsRequest wnsRequest = new WnsRequest<>(
                AuthType.WithAuth, "Login", loginReq, PbUnsubscribe.LoginRsp.class);

        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<PbUnsubscribe.LoginRsp>() {
            @Override
            public void onReceived(int errorCode, String errorMessage, PbUnsubscribe.LoginRsp taskInfoRsp) {
                if (callback == null) {
                    return;
                }
                // Same result rule as checkLogout: onSucc gets ret only for a zero code with a
                // non-null response.
                if (errorCode == 0 && taskInfoRsp != null) {
                    long ret = taskInfoRsp.ret.get();
                    callback.onSucc(ret);
                } else {
                    callback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                EduLog.e(TAG, "Login.errorCode:" + errorCode + ",msg:" + errorMessage);
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * Asks the server to cancel the account, sending riskInfo as the name. Like secondLogin, it
     * sets no open key.
     */
    public static void unsubscribe(String riskInfo, final Callback<Long> callback) {
        if (TextUtils.isEmpty(KernelUtil.getAccountId())) {
            return;
        }
        EduLog.i(TAG, "Unsubscribe.uin" + KernelUtil.getAccountId() + ",name:" + riskInfo);

        PbUnsubscribe.UnsubscribeReq unsubscribeReq = new PbUnsubscribe.UnsubscribeReq();
        unsubscribeReq.uin.set(Long.parseLong(KernelUtil.getAccountId()));
        unsubscribeReq.name.set(riskInfo);

        WnsRequest wnsRequest = new WnsRequest<>(
                AuthType.WithAuth, "Unsubscribe", unsubscribeReq, PbUnsubscribe.UnsubscribeRsp.class);

        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<PbUnsubscribe.UnsubscribeRsp>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                EduLog.e(TAG, "UnsubscribeReq.errorCode:" + errorCode + ",msg:" + errorMessage);
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onReceived(int errorCode, String errorMessage, PbUnsubscribe.UnsubscribeRsp unsubscribeRsp) {
                // Each received response is logged with its code before the callback check, so it
                // is logged even when no callback was given.
                EduLog.i(TAG, "UnsubscribeReq.onReceived:bizCode:" + errorCode + ",msg:" + errorMessage);
                if (callback == null) {
                    return;
                }
                // A success code with a missing response is reported through onError rather than
                // onSucc.
                if (errorCode == 0 && unsubscribeRsp != null) {
                    long ret = unsubscribeRsp.ret.get();
                    callback.onSucc(ret);
                } else {
                    callback.onError(errorCode, errorMessage);
                }
            }
        }, EduFramework.getUiHandler());
    }
}
