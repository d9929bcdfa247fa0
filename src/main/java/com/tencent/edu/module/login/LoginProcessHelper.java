/*
 * Shows a login dialog on whichever activity is current and ties the dialog to that activity's
 * life. The constructor stores a non-null holder and registers a destroy listener that cancels the
 * dialog, and login() shows the dialog. A login observer is built on an event host that all
 * instances share, and a completion callback can be stored through setLoginProcessCallBack.
 */
package com.tencent.edu.module.login;

import android.app.Activity;

import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;

public class LoginProcessHelper {
    // 实现调起登录dialog,并监听登录回调

    public Object mHolder = null;
    /**
     * Static, so every helper's observer is attached to the same event host.
     */
    private static EventObserverHost mEventObserverHost = new EventObserverHost();
    private LoginProcessCallBack mCallBack = null;
    private LoginDialogWrapper mLoginDialogWrapper = new LoginDialogWrapper();
    private LoginObserver mLoginObserver = new LoginObserver(mEventObserverHost) {

        @Override
        public void onLoginCompleted(LoginDef.ResultCode result, LoginDef.LoginParam param) {
        }
    };

    public LoginProcessHelper(Object holder) {
        addHolder(holder);
        ((BaseActivity) AppRunTime.getInstance().getCurrentActivity()).addLifeCycleListener(new LifeCycleListener(null) {
            @Override
            public void onDestroy(Activity activity) {
                super.onDestroy(activity);
                // Cancels the dialog when the registering activity is destroyed, so it is not left
                // showing on a dead activity.
                mLoginDialogWrapper.cancel();
            }
        });
    }

    private void addHolder(Object holder) {
        if (holder == null) {
            throw new IllegalArgumentException("illegal holder~");
        }
        mHolder = holder;
    }

    private void deleteHolder() {
        mHolder = null;
    }

    /**
     * 调起登录
     */
    public void login() {
        // Uses the activity that is current at call time, which may differ from the one whose
        // destroy listener was registered.
        mLoginDialogWrapper.show(AppRunTime.getInstance().getCurrentActivity());
    }

    public interface LoginProcessCallBack {
        void onLoginComplete(LoginDef.ResultCode result, LoginDef.LoginParam param);
    }

    /**
     * Rejects null with IllegalArgumentException, so a stored callback is never null.
     */
    public void setLoginProcessCallBack(LoginProcessCallBack callBack) {
        if (callBack == null) {
            throw new IllegalArgumentException("call back is null");
        }
        mCallBack = callBack;
    }

}
