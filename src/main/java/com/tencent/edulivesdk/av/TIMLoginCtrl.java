/*
 * Logs the current user into the TIM messaging SDK, retrying failed logins, and passes the SDK's
 * offline events on to a listener given at construction. loginTim does nothing when the configured
 * uin is already the logged-in user; otherwise it calls TIMManager login. A failed attempt logs
 * out and reposts the same call to the UI thread until the retry count runs out. Only after a
 * successful login does this object register as user status and account change listener, and
 * destroy logs out and unregisters both.
 */
package com.tencent.edulivesdk.av;

import android.text.TextUtils;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.account.IAccountChangeListener;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.base.LiveSdkThreadMgr;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserStatusListener;

public class TIMLoginCtrl implements TIMUserStatusListener, IAccountChangeListener {
    private static final String TAG = "EduLive.TIMLoginCtrl";

    /**
     * tim登录失败后的重试次数
     */
    private static final int RETRY_LOGIN_LIMIT = 3;

    interface ITIMUserStatusListener {
        void onUserOffline(int code, String msg);
    }

    /**
     * Retries made so far for the current login, reset to 0 on success or when giving up.
     */
    private int mTryLoginCnt;
    private final ITIMUserStatusListener mUserStatusListener;

    public TIMLoginCtrl(ITIMUserStatusListener listener) {
        mUserStatusListener = listener;
    }

    private void initUserStatusListener() {
        TIMManager.getInstance().getUserConfig().setUserStatusListener(this);
        EduFramework.getAccountManager().addAccountChangeListener(this);
    }

    public void destroy() {
        EduLog.i(TAG, "destroy--tim logout()");
        logout();
        TIMManager.getInstance().getUserConfig().setUserStatusListener(null);
        EduFramework.getAccountManager().removeAccountChangeListener(this);
    }

    public boolean isLogin(String uid) {
        String isTimLoginUid = TIMManager.getInstance().getLoginUser();
        EduLog.d(TAG, "isTimLoginUid:" + isTimLoginUid + ",uid:" + uid);
        // The match is case-sensitive, and an empty or null logged-in user never matches.
        if (!TextUtils.isEmpty(isTimLoginUid) && isTimLoginUid.equals(uid)) {
            // 同一个uid，跳过重新登录
            return true;
        }
        return false;
    }

    void loginTim(final ILiveConfig config, final int appId, final String identifier, final String userSig, final ITIMLoginCallback callback) {
        // Compares against config.getUin() rather than the identifier used to log in; each retry
        // runs this check again.
        if (isLogin(config.getUin())) {
            callback.onComplete(0, "skip, already login");
            return;
        }
        // Missing credentials fail at once with -1 and are not retried.
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            EduLog.e(TAG, "loginTim err:" + identifier + " sig empty:" + TextUtils.isEmpty(userSig));
            callback.onComplete(-1, "identifier or userSig is empty");
            return;
        }
        TIMManager.getInstance().login(identifier, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String msg) {
                EduLog.e(TAG, "TIMManager Login err:" + code + " message:" + msg);
                // Trace: attempts made with the counter at 0, 1 and 2 fail and each schedules a
                // retry; the attempt at counter 3 fails and reports the SDK's code and message.
                if (mTryLoginCnt < RETRY_LOGIN_LIMIT) {
                    // Logging out first clears any partial session before the next attempt, which
                    // runs on the UI thread.
                    logout();
                    LiveSdkThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            mTryLoginCnt++;
                            loginTim(config, appId, identifier, userSig, callback);
                        }
                    });
                } else {
                    mTryLoginCnt = 0;
                    callback.onComplete(code, msg);
                }
            }

            @Override
            public void onSuccess() {
                EduLog.i(TAG, "TIMManager Login onSuccess--");
                mTryLoginCnt = 0;
                // Status and account listeners are registered only after a successful login.
                initUserStatusListener();
                callback.onComplete(0, "");
            }
        });
    }

    public void logout() {
        // The logout result is ignored.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    @Override
    public void onForceOffline() {
        EduLog.e(TAG, "onForceOffline");
        // The offline codes tell the listener the cause: 1 logout, 2 forced offline, 3 expired
        // signature.
        mUserStatusListener.onUserOffline(2, "tim force offline");
    }

    @Override
    public void onUserSigExpired() {
        EduLog.e(TAG, "onUserSigExpired");
        mUserStatusListener.onUserOffline(3, "tim user gig expired");
    }

    @Override
    public void onLogin(String s) {
    }

    @Override
    public void onLogout() {
        EduLog.e(TAG, "onLogout");
        mUserStatusListener.onUserOffline(1, "logout");
    }

    interface ITIMLoginCallback {
        void onComplete(int err, String msg);
    }
}
