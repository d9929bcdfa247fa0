/*
 * Keeps process-wide runtime state in one lazily created instance: the application object, the
 * current activity, and whether the app is in the foreground. prepared() registers four observers
 * with EventMgr. The login and logout observers pass the account id, or "999" after logout, to
 * Report, AudioRecordConfig and the framework account manager. The background and foreground
 * observers flip mIsAppForeGround. setApplication must run before getApplicationContext, since
 * mApplication starts null and is dereferenced directly.
 */
package com.tencent.edu.kernel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.tencent.edu.EduApplication;
import com.tencent.edu.common.applife.ApplicationLife;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.kernel.report.Report;
import com.tencent.mobileqq.utils.AudioRecordConfig;

public final class AppRunTime {
    private static final String TAG = "AppRunTime";

    private WeakReference<Activity> mCurrentAc;
    private EduApplication mApplication = null;  // 全局单例的Application

    private ApplicationLife mAppLife = null;
    /**
     * Must stay above the observer fields: Java runs field initializers in textual order, and each
     * observer receives this host in its constructor, so moving it below them would hand them
     * null.
     */
    private EventObserverHost mEventObserverHost = new EventObserverHost();
    /**
     * Starts true, so the app counts as foreground until the first background event arrives.
     */
    private boolean mIsAppForeGround = true;
    private boolean mInitFinished = false;
    /**
     * True only until the first background event: that event reports "open_as_new", every later
     * one reports "flip_out".
     */
    private boolean mIsAppOpenAsNew = true;

    private AppRunTime() {
        mAppLife = new ApplicationLife();
    }

    private static volatile AppRunTime sAppRunningTime;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads that both saw null from
     * creating two instances.
     */
    public static AppRunTime getInstance() {
        if (sAppRunningTime == null) {
            synchronized (TAG) {
                if (sAppRunningTime == null) {
                    sAppRunningTime = new AppRunTime();
                }
            }
        }
        return sAppRunningTime;
    }

    /**
     * Throws NullPointerException if setApplication has not been called yet, because
     * getApplication returns the null field as is.
     */
    public static Context getApplicationContext() {
        return AppRunTime.getInstance().getApplication().getApplicationContext();
    }

    public ApplicationLife getAppLife() {
        return mAppLife;
    }

    public EduApplication getApplicationProxy() {
        return mApplication;
    }

    public Application getApplication() {
        return mApplication;
    }

    public void setCurrentActivity(Activity activity) {
        this.mCurrentAc = new WeakReference<Activity>(activity);
    }

    /**
     * Yields null when no activity was ever set or the reference no longer holds one; an exception
     * from get() is logged and also yields null.
     */
    public Activity getCurrentActivity() {
        Activity currentAc = null;
        try {
            currentAc = mCurrentAc != null ? mCurrentAc.get() : null;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "currentActivity is null");
        }
        return currentAc;
    }

    public AccountMgr.AccountData getCurrentAccountData() {
        return AccountMgr.getInstance().getCurrentAccountData();
    }

    public boolean isAppForeGround() {
        return mIsAppForeGround;
    }

    public boolean isHasCurrentActivity() {
        return mCurrentAc != null && mCurrentAc.get() != null;
    }

    /**
     * Acts only when the login parameters are present, then hands the same account id to
     * reporting, audio config and the account manager in that order.
     */
    private LoginObserver mLoginObserver = new LoginObserver(mEventObserverHost) {
        @Override
        public void onLoginCompleted(LoginDef.ResultCode retCodeResultCode, LoginDef.LoginParam param) {
            if (param != null) {
                Report.onLoginCompleted(param.mAccountId);
                AudioRecordConfig.setAccountId(param.mAccountId);
                EduFramework.getAccountManager().notifyAccountChange(true, param.mAccountId);
            }
        }
    };

    /**
     * Unlike login, runs even when param is null, reverting reporting and audio config to "999"
     * before telling the account manager no account is active.
     */
    private LogoutObserver mLogoutObserver = new LogoutObserver(mEventObserverHost) {
        @Override
        public void onLogoutCompleted(LoginDef.ResultCode retCodeResultCode, LoginDef.LoginParam param) {
            Report.onLoginCompleted("999"); // 退出以后切为默认账号，在登录后再设置
            AudioRecordConfig.setAccountId("999");
            EduFramework.getAccountManager().notifyAccountChange(false, null);
        }
    };

    private EventObserver mForeGroundEventObserver = new EventObserver(mEventObserverHost) {
        @Override
        public void onEvent(String event, Object data) {
            mIsAppForeGround = true;
        }
    };
    /**
     * Example: open, go to background (reports open_as_new), return, go to background again
     * (reports flip_out), because the flag is cleared after the first submit.
     */
    private EventObserver mBackGroundEventObserver = new EventObserver(mEventObserverHost) {
        @Override
        public void onEvent(String event, Object data) {
            mIsAppForeGround = false;
            Report.customDataBulider().addParam("type", mIsAppOpenAsNew ? "open_as_new" : "flip_out").submit("app_open");
            mIsAppOpenAsNew = false;
        }
    };

    /**
     * Until this runs, mIsAppForeGround keeps its initial true and login or logout changes are not
     * forwarded.
     */
    public void prepared() {
        EventMgr.getInstance().addEventObserver(KernelEvent.EVENT_LOGIN, mLoginObserver);
        EventMgr.getInstance().addEventObserver(KernelEvent.EVENT_LOGOUT, mLogoutObserver);
        EventMgr.getInstance().addEventObserver(KernelEvent.EVENT_IN_BACKGROUND, mBackGroundEventObserver);
        EventMgr.getInstance().addEventObserver(KernelEvent.EVENT_IN_FOREGROUND, mForeGroundEventObserver);
    }

    public void setApplication(EduApplication application) {
        this.mApplication = application;
    }

}
