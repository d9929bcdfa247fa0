/*
 * A queued LoginTask that logs out and counts as finished on the next "ev_Loginout" event. When
 * LoginStatus reports no login, execute ends the task at once without registering the observer.
 * Otherwise it registers the observer before calling Logout, so the result event is caught. The
 * account-specific overload is used only when a non-empty id was given.
 */
package com.tencent.edu.kernel.login.mgr;

import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.login.action.Logout;
import com.tencent.edu.kernel.login.misc.LoginStatus;

/**
 * 登出，通知登录模块登出
 */
public class LogoutTask extends LoginTaskController.LoginTask {
    private static final String TAG = "LoginTask.Logout";

    private String mAccountId;

    /**
     * Any ev_Loginout event ends the task; notifyEnd runs first, and removing the observer is
     * posted to the UI thread to run later.
     */
    private EventObserver mObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            LogUtils.i(TAG, "receive logout result message, execute next loginByPhone task");
            LogoutTask.this.notifyEnd();

            // 延迟到UI线程取消事件监听
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i(TAG, "delay to delEventObserver");
                    EventMgr.getInstance().delEventObserver("ev_Loginout", mObserver);
                }
            });
        }
    };

    public LogoutTask(String accountId) {
        mAccountId = accountId;
    }

    @Override
    void execute() {
        // 已经登出了不必再次登出。
        if (!LoginStatus.isLogin()) {
            LogUtils.i(TAG, "already logout, notifyEnd");
            this.notifyEnd();
            return;
        }
        EventMgr.getInstance().addEventObserver("ev_Loginout", mObserver);
        LogUtils.i(TAG, "begin execute logout, accountId is empty=" + TextUtils.isEmpty(mAccountId));
        // A null id and an empty id both take the no-argument overload.
        if (TextUtils.isEmpty(mAccountId)) {
            Logout.logout();
        } else {
            Logout.logout(mAccountId);
        }
    }
}
