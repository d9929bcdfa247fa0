/*
 * Coordinates login for the whole app. start hooks into the activity lifecycle and the ev_Login
 * event, then does one of three things: it queues an AutoLoginTask, falls back to the phone login
 * screen when only a stored cookie exists, or shows the login screen with an error when there is
 * no network. autoLogin chooses between the wtlogin quick-login path and the phone login screen.
 * Fast-login activity results are routed back to FastLogin. Each activity start refreshes tickets
 * once mEnableRefreshTicket has been turned on three seconds after an ev_Login event.
 */
package com.tencent.edu.kernel.login.mgr;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.action.AnonymousLogin;
import com.tencent.edu.kernel.login.action.FastLogin;
import com.tencent.edu.kernel.login.action.KickOutLogin;
import com.tencent.edu.kernel.login.action.LoginListener;
import com.tencent.edu.kernel.login.action.LoginNotify;
import com.tencent.edu.kernel.login.action.WTLoginHelpSingle;
import com.tencent.edu.kernel.login.action.WeChatLogin;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.LoginActivity;
import com.tencent.edu.module.report.LoginMonitor;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.webview.util.NetworkUtil;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.localstorage.LocalStorage;
import com.tencent.edutea.login.PhoneLoginActivity;
import com.tencent.edutea.login.UserInfoMgr;

import oicq.wlogin_sdk.request.WloginLastLoginInfo;
import oicq.wlogin_sdk.request.WtloginHelper;

/**
 * 登录SDK底层Manager
 */
public class LoginMgr extends AppMgrBase {
    private static final String TAG = "LoginMgr";

    private KickOutLogin mKickOutLogin = new KickOutLogin();
    private FastLogin mFastLogin = new FastLogin();
    private WeChatLogin mWeChatLogin = new WeChatLogin();
    /**
     * Fetched again from WTLoginHelpSingle in each method that uses it, so the field holds only
     * the last instance obtained.
     */
    private WtloginHelper helper;
    private LifeCycleListener mLifeCycleListener = new LifeCycleListener(null) {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            super.onActivityResult(activity, requestCode, resultCode, data);
            // Results for request code 258 are dropped here, so they never reach FastLogin, the
            // cancel notification or LoginMonitor.
            if (requestCode == 258) {
                EduLog.i(TAG, "bind page result,ignore it");
                return;
            }
            // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED. OK goes to FastLogin, and
            // cancel publishes a FAIL ev_Login event that also ends a queued AutoLoginTask. Any
            // other code is only reported to LoginMonitor and publishes no event.
            if (-1 == resultCode) {
                EduLog.d(TAG, "qq fast login onActivityResult OK");
                mFastLogin.handleActivityResult(requestCode, resultCode, data);
            } else if (resultCode == 0) {
                LogUtils.d(TAG, "qq login cancel");
                LoginNotify.notify(LoginDef.ResultCode.FAIL, requestCode, null, "ev_Login");
            } else {
                LogUtils.d(TAG, "qq login activity result errorcode:" + resultCode);
                LoginMonitor.loginFail(0, "qq ActivityResult", resultCode, "result error", "");
            }
        }

        @Override
        public void onStart(Activity currentActivity) {
            super.onStart(currentActivity);

            // This check runs on every activity start, and only login type 0 in LoginStatus goes
            // on to a ticket refresh.
            if (LoginStatus.getLoginType() != 0) {
                LogUtils.w(TAG, "not wtlogin account do not refresh tickets");
                return;
            }

            // Both conditions must hold, so starts before the first ev_Login event plus three
            // seconds do nothing.
            if (isIMSDKLogin() && mEnableRefreshTicket) {
                String accountId = AccountMgr.getInstance().getCurrentAccountData().getAccountId();
                refreshTickets(accountId);
            }
        }
    };

    public static LoginMgr getInstance() {
        return AppMgrBase.getAppCore().<LoginMgr>getAppMgr(LoginMgr.class);
    }

    /**
     * expireTime is compared in seconds against the current time. It counts as expired once more
     * than 86400 seconds have passed after it, and also when the clock reads earlier than it.
     * Example: expireTime 1000 and now 87401 give true, now 87400 gives false, and now 999 gives
     * true with a log line.
     */
    private boolean isExpired(long expireTime) {
        long currentTime = System.currentTimeMillis() / 1000;
        if (currentTime > 86400L + expireTime) {
            return true;
        }

        if (currentTime < expireTime) {
            Log.i("SplashActiviy", "time for system may be  modified manually expireTime " + expireTime + "|current " + currentTime);
            return true;
        }

        return false;
    }

    /**
     * Opens the phone login screen from the current activity instead of logging in without user
     * input.
     */
    private void phoneAutoLogin() {
        EduLog.d(TAG, "phone auto login");
        PhoneLoginActivity.startLoginActivity(AppRunTime.getInstance().getCurrentActivity());
    }

    /**
     * Reuses the last account known to the wtlogin helper. If that account has a local ticket, a
     * password-free request starts and LoginListener gets the result. If there is no last account
     * or no ticket, IMSDKLoginMgr.logout is called with the current activity.
     */
    private void qqAutoLogin() {
        EduLog.d(TAG, "qq auto login");
        helper = WTLoginHelpSingle.getHelpInstance(AppRunTime.getInstance().getApplication());
        WloginLastLoginInfo lastLoginInfo = helper.GetLastLoginInfo();
        // An empty account name is treated the same as no last login info.
        if ((null != lastLoginInfo) && (lastLoginInfo.mAccount.length() > 0)) {
            if (helper.GetLocalTicket(lastLoginInfo.mAccount, 549000910L, 64) != null) {
                EduLog.d(TAG, "ticket != null，GetStWithoutPasswd");
                WtloginHelper.QuickLoginParam param = WTLoginHelpSingle.getQuickLoginParam();
                // The listener is set before the request so the asynchronous result reaches it.
                helper.SetListener(new LoginListener(AppRunTime.getInstance().getApplication()));
                helper.GetStWithoutPasswd(lastLoginInfo.mAccount, 549000910L, 549000910L, 1L, param.sigMap, param.userSigInfo);
            } else {
                EduLog.d(TAG, "ticket == null，restart login，start login activity");
                IMSDKLoginMgr.getInstance().logout(AppRunTime.getInstance().getCurrentActivity());
            }
        } else {
            EduLog.d(TAG, "getLastLoginInfo = null，restart login，start login activity");
            IMSDKLoginMgr.getInstance().logout(AppRunTime.getInstance().getCurrentActivity());
        }
    }

    /**
     * Clears the stored wtlogin data for UserInfoMgr's account id; LocalStorage is not touched on
     * this path.
     */
    private void qqLogout() {
        helper = WTLoginHelpSingle.getHelpInstance(AppRunTime.getInstance().getApplication());
        helper.ClearUserLoginData(UserInfoMgr.getInstance().getAccountId(), 549000910L);
        EduLog.d(TAG, "qq logout success");
    }

    /**
     * Read in onStart and set only by the delayed runnable below; nothing here sets it back to
     * false.
     */
    private boolean mEnableRefreshTicket;
    /**
     * Any ev_Login event, success or failure, turns on ticket refresh three seconds later, and
     * each event posts its own runnable.
     */
    private EventObserver mLoginObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            LogUtils.i(TAG, "receive loginByPhone result message, delay to enable refresh ticket");
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    mEnableRefreshTicket = true;
                }
            }, 3000);
        }
    };

    /**
     * Registers an anonymous login when the network goes from none to mobile or wifi while no
     * IMSDK user is logged in; the other transitions do nothing.
     */
    private void addNetworkListener() {
        NetworkState.addNetworkStateListener(new NetworkState.INetworkStateListener() {
            // 进行匿名登录注册操作
            @Override
            public void onNetNone2Mobile() {
                if (!isIMSDKLogin()) {
                    AnonymousLogin.register();
                }
            }

            @Override
            public void onNetNone2Wifi() {
                if (!isIMSDKLogin()) {
                    AnonymousLogin.register();
                }
            }

            @Override
            public void onNetMobile2None() {

            }

            @Override
            public void onNetMobile2Wifi() {

            }

            @Override
            public void onNetWifi2Mobile() {

            }

            @Override
            public void onNetWifi2None() {

            }
        });
    }

    /**
     * Package-private entry used by AutoLoginTask; only KernelUtil.isQQLogin decides the path, and
     * accountIdKey plays no part in it.
     */
    void autoLogin(String accountIdKey) {
        EduLog.d(TAG, "autoLogin");
        if (KernelUtil.isQQLogin()) {
            qqAutoLogin();
        } else {
            phoneAutoLogin();
        }
    }

    public void enqueueLogout(String accountId) {
    }

    /**
     * 一键登录
     */
    public void fastLogin(Activity activity) {
        // The result comes back through mLifeCycleListener.onActivityResult, which hands RESULT_OK
        // data to this same FastLogin instance.
        mFastLogin.login(activity);
    }

    public KickOutLogin getKickOutManager() {
        return mKickOutLogin;
    }

    @Override
    protected void onTerminate() {
    }

    /**
     * Reads login state from IMSDKLoginMgr, whereas isLogin reads LoginStatus.
     */
    public boolean isIMSDKLogin() {
        return IMSDKLoginMgr.getInstance().isCurrentUserLogin();
    }

    public boolean isLogin() {
        return LoginStatus.isLogin();
    }

    public void logout() {
        // Login type 0 from UserInfoMgr takes the wtlogin path and leaves LocalStorage alone; any
        // other type calls LocalStorage.clear instead.
        if (UserInfoMgr.getInstance().getLoginType() == 0) {
            qqLogout();
        } else {
            LocalStorage.getInstance().clear();
        }
    }

    public void logout(String accountId) {
    }

    public void start() {
        // The listener and the observer are registered before the network check, so they are in
        // place even when start returns early.
        AppRunTime.getInstance().getAppLife().addLifeCycleListener(mLifeCycleListener);
        EventMgr.getInstance().addEventObserver("ev_Login", mLoginObserver);
        String accountId = UserInfoMgr.getInstance().getAccountId();
        String userCookie = LocalStorage.getInstance().getItem("user_login_cookies");
        // 网络连接出错，就不进行自动登录操作
        if (!NetworkUtil.isNetworkAvailable(AppRunTime.getInstance().getApplication().getBaseContext())) {
            // Returning here means this start call makes no auto-login attempt at all.
            startLoginActivityByError("网络异常，请检查当前网络连接");
            return;
        }
        // A stored account id takes priority over the cookie. The login goes through the task
        // queue, so it waits behind any earlier login or logout task.
        if (accountId != null) {
            LoginTaskController.getInstance().addTask(new AutoLoginTask(accountId));
        } else if (!TextUtils.isEmpty(userCookie)) {
            // 老版本直接手机登录到新版本，自动登录的兼容
            EduLog.d(TAG, "old version auto login");
            // The cookie path opens the phone login screen directly, outside the task queue.
            phoneAutoLogin();
        } else {
            EduLog.d(TAG, "accountId = null");
        }
    }

    public void startLoginActivityByError(String hint) {
        Activity activity = AppRunTime.getInstance().getCurrentActivity();
        // Does nothing when there is no valid current activity or when it is already a
        // LoginActivity; otherwise it opens LoginActivity, finishes the current activity and shows
        // the hint.
        if (!MiscUtils.isActivityValid(activity) || activity instanceof LoginActivity) {
            EduLog.d(TAG, "currentActivity is null or is LoginActivity");
            return;
        }
        LoginActivity.startLoginActivity(activity);
        activity.finish();
        Tips.showShortToast(hint);
        EduLog.d(TAG, "startLoginActivityByError:" + hint);
    }

    private void Login(String password) {

    }

    /**
     * 刷新票据
     */
    private void refreshTickets(String accountId) {
        // The account id is not passed on; TicketsMgr refreshes using its own state.
        TicketsMgr.getInstance().refreshTickets();
    }

    public void weChatLogin(String code) {
        // Passes login type "2" together with the code.
        weChatLoginInternal("2", code);
    }

    /**
     * 微信登录失败
     */
    public void weChatLoginFail(String error, int errorCode, String jsonData) {
    }

    private void weChatLoginInternal(String loginType, String code) {
    }

    /**
     * Times one login attempt. startTest stores the kind and the start time, and endTest logs the
     * elapsed milliseconds and resets both to 0. A status of 0 means no attempt is being timed.
     */
    private static class loginTest {
        private static final int UNKOWN_LOGIN = 0;
        private static final int FAST_LOGIN = 1;
        private static final int PWD_LOGIN = 2;
        private static final int VERIFY_LOGIN = 3;
        private static final int WECHAT_LOGION = 4;
        private static int sLoginStatus;
        private static long sCurrentTime;

        public static void endTest() {
            if (sLoginStatus == 0) {
                LogUtils.d("LoginTimeTest", "no ");
                return;
            }
            LogUtils.d("LoginTimeTest",
                    getStatusText(sLoginStatus) + "time: " + (System.currentTimeMillis() - sCurrentTime));
            sCurrentTime = 0;
            sLoginStatus = 0;
        }

        /**
         * Maps a status to a log prefix, and unknown codes give "". For FAST_LOGIN it also reports
         * the elapsed time, so calling it has a side effect.
         */
        private static String getStatusText(int loginState) {
            String type = "";
            switch (loginState) {
                case PWD_LOGIN:
                    type = "psw loginByPhone ";
                    break;
                case WECHAT_LOGION:
                    type = "wechat loginByPhone ";
                    break;
                case VERIFY_LOGIN:
                    type = "verify code loginByPhone ";
                    break;
                case FAST_LOGIN:
                    type = "fast loginByPhone ";
                    Report.reportCustomData("fastlogin_report", true, System.currentTimeMillis() -
                            sCurrentTime, null, false);
                    break;
                default:
                    break;
            }
            return type;
        }

        public static void startTest(int status) {
            sLoginStatus = status;
            sCurrentTime = System.currentTimeMillis();
        }
    }
}
