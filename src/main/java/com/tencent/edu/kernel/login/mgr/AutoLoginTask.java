/*
 * A queued LoginTask that starts an automatic login and counts as finished when the next
 * "ev_Login" event arrives. execute registers the observer before it calls LoginMgr.autoLogin, so
 * a result published during that call is still caught. The observer then calls notifyEnd, which
 * lets LoginTaskController start the next queued task.
 */
package com.tencent.edu.kernel.login.mgr;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;

/**
 * 自动登录
 */
public class AutoLoginTask extends LoginTaskController.LoginTask {
    private static final String TAG = "LoginTask.AutoLogin";

    private String mAccountId;
    /**
     * Any ev_Login event ends the task, whatever its value; notifyEnd runs first, and removing the
     * observer is posted to the UI thread to run later.
     */
    private EventObserver mObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            LogUtils.i(TAG, "receive login result message, execute next loginByPhone task");
            AutoLoginTask.this.notifyEnd();

            // 延迟到UI线程取消事件监听
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.i(TAG, "delay to delEventObserver");
                    EventMgr.getInstance().delEventObserver("ev_Login", mObserver);
                }
            });
        }
    };

    public AutoLoginTask(String accountId) {
        mAccountId = accountId;
    }

    @Override
    void execute() {
        EventMgr.getInstance().addEventObserver("ev_Login", mObserver);
        LogUtils.i(TAG, "begin execute auto login");
        LoginMgr.getInstance().autoLogin(mAccountId);
    }
}
