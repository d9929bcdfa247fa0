/*
 * Sends three account-deregistration requests over the CS channel: a status check, a second login
 * after deregistration, and the deregistration itself. Each static method reads the current
 * account from UserInfoMgr and returns without calling the callback when the account ID is empty.
 * Otherwise it fills a PbUnsubscribe request with the account ID parsed as a long and hands it to
 * CSSenderMgr under its own PBProtoCommand. The anonymous handlers turn a send failure into
 * onError with the error code's ordinal, an undecodable response into onError(-1, message), and a
 * decoded response into onSucc with its ret field.
 */
package com.tencent.edutea.accountlogout;

import android.text.TextUtils;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.imsdk.sender.CSSenderErrorCode;
import com.tencent.edutea.imsdk.sender.CSSenderMgr;
import com.tencent.edutea.imsdk.sender.ICSSenderResult;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.edutea.pb.PBProtoCommand;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbunsubscribe.PbUnsubscribe;

/**
 * 注销账号、查询注销账号状态、注销账号二次登录
 */
public class AccountLogoutCSMgr {
    private static final String TAG = "AccountLogoutCSMgr";

    /**
     * 查询注销状态，未查询到返回0，表示当前账号没有注销
     *
     * @param name
     * @param callback
     */
    public static void checkLogout(final String name, final Callback<Long> callback) {
        // With no account there is no request and no callback, so a caller waiting on the callback
        // never hears back.
        if (TextUtils.isEmpty(UserInfoMgr.getInstance().getAccountId())) {
            return;
        }
        EduLog.i(TAG, "CheckLogout." + "uin" + UserInfoMgr.getInstance().getAccountId() + ",name:" + name);
        PbUnsubscribe.CheckReq req = new PbUnsubscribe.CheckReq();
        req.uin.set(StringUtil.parseLong(UserInfoMgr.getInstance().getAccountId(), 0));
        // The name sent comes from UserInfoMgr. The name parameter only reaches the log line
        // above. A null name or ticket is sent as an empty string.
        req.name.set(!TextUtils.isEmpty(UserInfoMgr.getInstance().getName()) ? UserInfoMgr.getInstance().getName() : "");
        // Only this request carries openKey; the second-login and deregistration requests send
        // just uin and name.
        req.openKey.set(!TextUtils.isEmpty(UserInfoMgr.getInstance().getUid_a2()) ? UserInfoMgr.getInstance().getUid_a2() : "");

        // 发送CS请求
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.logoutcheck, req, new ICSSenderResult() {
            @Override
            public void CSSenderFailed(int reason, CSSenderErrorCode errorCode) {
                // The code passed on is the enum's declaration position, so reordering
                // CSSenderErrorCode changes what callers see; the message is always empty on this
                // path.
                callback.onError(errorCode.ordinal(), "");
            }

            @Override
            public void CSSenderSuccess(int reason, byte[] response) {
                // CS响应
                PbUnsubscribe.CheckRsp rsp = new PbUnsubscribe.CheckRsp();
                try {
                    // mergeFrom decodes the whole byte array into rsp; a malformed payload goes to
                    // the catch instead of reaching onSucc.
                    rsp.mergeFrom(response);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.e(TAG, "", e);
                    // -1 marks a decode failure and cannot collide with send failures, whose
                    // ordinals start at 0.
                    callback.onError(-1, e.getMessage());
                    return;
                }
                // ret is passed through whatever its value, so callers tell a deregistered account
                // from an active one by reading it themselves.
                callback.onSucc(rsp.ret.get());
            }
        });
    }

    /**
     * 注销账号二次登录
     *
     * @param callback
     */
    public static void secondLogin(final Callback<Long> callback) {
        if (TextUtils.isEmpty(UserInfoMgr.getInstance().getAccountId())) {
            return;
        }
        PbUnsubscribe.LoginReq req = new PbUnsubscribe.LoginReq();
        req.uin.set(StringUtil.parseLong(UserInfoMgr.getInstance().getAccountId(), 0));
        // Unlike the other two methods, the name is set straight from UserInfoMgr with no
        // empty-string fallback.
        req.name.set(UserInfoMgr.getInstance().getName());
        EduLog.i(TAG, "loginByPhone." + "uin：" + UserInfoMgr.getInstance().getAccountId() + ",name:" + UserInfoMgr.getInstance().getName());
        // 发送CS请求
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.loginCheck, req, new ICSSenderResult() {
            @Override
            public void CSSenderFailed(int reason, CSSenderErrorCode errorCode) {
                // Same mapping as the status check: send failures report the ordinal and an empty
                // message.
                callback.onError(errorCode.ordinal(), "");
            }

            @Override
            public void CSSenderSuccess(int reason, byte[] response) {
                // CS响应
                PbUnsubscribe.LoginRsp rsp = new PbUnsubscribe.LoginRsp();
                try {
                    rsp.mergeFrom(response);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.e(TAG, "", e);
                    callback.onError(-1, e.getMessage());
                    return;
                }
                // The second-login result is the response's ret, passed on unchanged.
                callback.onSucc(rsp.ret.get());
            }
        });
    }

    /**
     * 注销账号
     *
     * @param name
     * @param callback
     */
    public static void unsubscribe(final String name, final Callback<Long> callback) {
        if (TextUtils.isEmpty(UserInfoMgr.getInstance().getAccountId())) {
            return;
        }
        // As in checkLogout, the name parameter only appears in this log line; the request takes
        // its name from UserInfoMgr.
        EduLog.i(TAG, "Unsubscribe." + "uin" + UserInfoMgr.getInstance().getAccountId() + ",name:" + name);
        PbUnsubscribe.UnsubscribeReq req = new PbUnsubscribe.UnsubscribeReq();
        req.uin.set(StringUtil.parseLong(UserInfoMgr.getInstance().getAccountId(), 0));
        req.name.set(!TextUtils.isEmpty(UserInfoMgr.getInstance().getName()) ? UserInfoMgr.getInstance().getName() : "");
        // 发送CS请求
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.unsubscribe, req, new ICSSenderResult() {
            @Override
            public void CSSenderFailed(int reason, CSSenderErrorCode errorCode) {
                callback.onError(errorCode.ordinal(), "");
            }

            @Override
            public void CSSenderSuccess(int reason, byte[] response) {
                // CS响应
                PbUnsubscribe.UnsubscribeRsp rsp = new PbUnsubscribe.UnsubscribeRsp();
                try {
                    rsp.mergeFrom(response);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.e(TAG, "", e);
                    callback.onError(-1, e.getMessage());
                    return;
                }
                // The deregistration result is the response's ret, passed on unchanged.
                callback.onSucc(rsp.ret.get());
            }
        });
    }

}
