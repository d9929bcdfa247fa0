/*
 * Base observer that picks out ev_Login events and hands the result code and parameters from their
 * LoginParam payload to onLoginCompleted.
 */
package com.tencent.edu.kernel.login.observer;

import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.kernel.login.misc.LoginDef;

/**
 * 登陆事件观察者接口。
 */
public abstract class LoginObserver extends EventObserver {

    public LoginObserver(EventObserverHost host) {
        super(host);
    }

    /**
     * 登陆事件回调函数。
     *
     * @param eventName 事件名字
     * @param data 登陆事件回传的参数
     */
    @Override
    public void onEvent(String eventName, Object data) {
        // Other event names are ignored, and a null payload is dropped without a callback. A
        // payload of any other type makes the cast throw ClassCastException.
        if (eventName.equals("ev_Login")) {
            LoginDef.LoginParam loginParam = (LoginDef.LoginParam) data;

            if (loginParam != null) {
                onLoginCompleted(loginParam.mResultCode, loginParam);
            }
        }
    }

    /**
     * 登陆完成回调函数。
     *
     * @param resultCode 登陆结果码
     * @param loginParam 登陆相关参数
     */
    public abstract void onLoginCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam loginParam);
}
