/*
 * Base observer that picks out ev_Loginout events and hands the result code and parameters from
 * their LoginParam payload to onLogoutCompleted.
 */
package com.tencent.edu.kernel.login.observer;

import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.kernel.login.misc.LoginDef;

/**
 * 退出事件观察者接口。
 */
public abstract class LogoutObserver extends EventObserver {

    public LogoutObserver(EventObserverHost host) {
        super(host);
    }

    /**
     * 退出事件回调函数。
     *
     * @param eventName 事件名字
     * @param data 登陆事件回传的参数
     */
    @Override
    public void onEvent(String eventName, Object data) {
        // Other event names are ignored, and a null payload is dropped without a callback. A
        // payload of any other type makes the cast throw ClassCastException.
        if (eventName.equals("ev_Loginout")) {
            LoginDef.LoginParam loginParam = (LoginDef.LoginParam) data;

            if (loginParam != null) {
                onLogoutCompleted(loginParam.mResultCode, loginParam);
            }
        }
    }

    /**
     * 退出完成回调。
     *
     * @param resultCode 退出结果码
     * @param loginParam 退出相关参数
     */
    public abstract void onLogoutCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam loginParam);
}
