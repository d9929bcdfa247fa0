/*
 * Acts on a cached kick-out record. When showKickOutIfNeed finds a record and the top activity
 * allows it, it enqueues a logout of the current account and sends the record to the event and
 * config listeners. It then clears the record, so each record is handled once. Two observers keep
 * a foreground flag up to date.
 */
package com.tencent.edu.kernel.login.action;

import android.app.Activity;

import com.tencent.edu.common.event.ConfigEventMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.module.SplashActivity;

public class KickOutLogin {

    private final static String TAG = "KickOutLogin";
    /**
     * The foreground event sets this to true; the CS push event copies AppRunTime's current
     * foreground state.
     */
    private boolean mIsAppForeGround = false;
    private LoginDef.PushKickLoginInfo mKickInfo = null;

    /**
     * Any top activity other than SplashActivity allows the display, and so does no activity,
     * since null instanceof is false.
     */
    private boolean allowShowKickOut() {
        Activity topActivity = AppRunTime.getInstance().getCurrentActivity();

        if (null != topActivity) {
            LogUtils.i(TAG, "allowShowKickOut activity=" + topActivity.toString());
        }

        if (topActivity instanceof SplashActivity) {
            return false;
        }

        return true;
    }

    private EventObserverHost mEventObserverHost = new EventObserverHost();
    private EventObserver mForeGroundEventObserver = new EventObserver(mEventObserverHost) {
        @Override
        public void onEvent(String aEventKey, Object aEventObject) {
            mIsAppForeGround = true;
            LogUtils.i(TAG, "receive foreGround event");
        }
    };
    private EventObserver mCSPushEventObserver = new EventObserver(mEventObserverHost) {
        @Override
        public void onEvent(String aEventKey, Object aEventObject) {
            mIsAppForeGround = AppRunTime.getInstance().isAppForeGround();
        }
    };

    public void register() {

    }

    private LoginDef.PushKickLoginInfo getKickOutCache() {
        return mKickInfo;
    }

    private void setKickOutCache(LoginDef.PushKickLoginInfo loginInfo) {
        mKickInfo = loginInfo;
    }

    /**
     * 存在缓存的踢出信息且当前页面允许时，登出当前帐号并派发踢出事件
     */
    public void showKickOutIfNeed() {
        if (null == getKickOutCache()) {
            return;
        }

        boolean allowShow = allowShowKickOut();
        if (true == allowShow) {
            LogUtils.i(TAG, "call show kick out dialog by cache");

            LogUtils.i(TAG, "call logout for kick out cache");
            // The logout is queued before the events go out, using the account id of the current
            // account data.
            LoginMgr.getInstance().enqueueLogout(AccountMgr.getInstance().getCurrentAccountData().getAccountId());

            EventMgr.getInstance().notify("ev_KickLogoutPush", getKickOutCache());
            ConfigEventMgr.getInstance().notifyRegisterClass("login_config", getKickOutCache());

            // Clearing the record makes the next call return at the null check.
            setKickOutCache(null);
        }
    }
}
