/*
 * Receives the wtlogin SDK's results for silent ticket refresh (OnGetStWithoutPasswd) and quick
 * login (onQuickLogin), and turns a success into stored app state. On success both paths call
 * saveTickets, which puts the skey and a2 into TicketsMgr and plants web cookies. loginIMSDK then
 * asks LoginLogic for the agency type. A non-zero aid leads to saveUserInfo and saveAccountData
 * and then IM login, while a zero aid or a failure clears the stored user and tickets and posts a
 * failed ev_Login event through LoginNotify. Kick return codes log the user out of IM and show a
 * toast, and the optional ILoginListenerCallback hears how a silent refresh ended.
 */
package com.tencent.edu.kernel.login.action;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.mgr.TicketsMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.module.SplashActivity;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.web.cookie.EduCookieMgr;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.login.LoginLogic;
import com.tencent.edutea.login.QQIdentifyInfo;
import com.tencent.edutea.login.UserInfoMgr;

import java.util.Map;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.request.WtloginListener;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

public class LoginListener extends WtloginListener {

    private static String TAG = "LoginListener";
    private Context mContext;
    /**
     * Comes from WTLoginHelpSingle using the application context, so every listener shares the
     * same static helper instance.
     */
    private WtloginHelper helper;
    /**
     * Stays null with the one-argument constructor; each use checks for null first.
     */
    private ILoginListenerCallback loginListenerCallback = null;

    public interface ILoginListenerCallback {
        void OnGetStWithoutPasswdFinishCallBack(boolean result);
    }

    public LoginListener(Context context) {
        mContext = context;
        helper = WTLoginHelpSingle.getHelpInstance(mContext.getApplicationContext());
    }

    /**
     * Runs for kick codes: logs out of IM from the current activity and tells the user the login
     * has expired.
     */
    private void clearUserAndNotifyRelogin(final String account) {
        IMSDKLoginMgr.getInstance().logout(AppRunTime.getInstance().getCurrentActivity());
        ToastUtil.showToast("您的登录态已失效,请重新登录");
    }

    public LoginListener(Context context, ILoginListenerCallback callback) {
        mContext = context;
        helper = WTLoginHelpSingle.getHelpInstance(mContext.getApplicationContext());
        loginListenerCallback = callback;
    }


    /**
     * 保存获取好的票据
     */
    private void saveTickets(final String userAccount, WUserSigInfo userSigInfo) {
        //存储各种时效的票据
        byte[] a2 = WtloginHelper.GetTicketSig(userSigInfo, 64);
        // Both sigs are written to TicketsMgr before the Ticket check below, so they stay stored
        // even on the branch that logs the user out.
        byte[] sKey = WtloginHelper.GetTicketSig(userSigInfo, 4096);

        TicketsMgr.getInstance().setSkey(sKey);
        TicketsMgr.getInstance().setA2(a2);

        // A null Ticket means there are no web keys to plant, so that branch logs out of IM and
        // asks for a new login instead of setting cookies.
        Ticket ticket = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 1048576);
        if (ticket != null) {
            EduLog.d(TAG, "saveTickets: ticket != null，update refresh key time");
            TicketsMgr.getInstance().setLastRefreshKeyTime();
            // Compares the new skey with what TicketsMgr returns right after setSkey; the result
            // only goes to the log.
            String skey = new String(sKey); //saving skey
            String skey2 = TicketsMgr.getInstance().getSKey(); //saved skey_local
            EduLog.i(TAG, "skey saved, same as local = " + skey.equals(skey2));

            // With a pskey for the domain, the whole map is kept in TicketsMgr and the cookies get
            // both skey and pskey. Without one, the map is not saved and the pskey cookie value is
            // an empty string.
            if (ticket._pskey_map.get("ke.qq.com") != null) {
                Map<String, byte[]> pskey_map = ticket._pskey_map;
                byte[] pskey = pskey_map.get("ke.qq.com");

                EduLog.d(TAG, "saveTickets: setPSKeyMap");
                TicketsMgr.getInstance().setPSKeyMap(pskey_map);
                EduCookieMgr.setUserInfo(userAccount, new String(sKey), new String(pskey));
                EduCookieMgr.plantCookie(AppRunTime.getInstance().getApplication().getApplicationContext());
            } else {
                EduLog.d(TAG, "saveTickets:  pskey ==null");
                EduCookieMgr.setUserInfo(userAccount, new String(sKey), "");
                EduCookieMgr.plantCookie(AppRunTime.getInstance().getApplication().getApplicationContext());
            }
        } else {
            EduLog.d(TAG, "saveTickets : ticket is null");
            IMSDKLoginMgr.getInstance().logout(AppRunTime.getInstance().getCurrentActivity());// 退出登录
            Tips.showShortToast("登录失败，请重新登录");
        }
    }

    /**
     * 保存登录账号数据
     */
    private void saveUserInfo(String openID, QQIdentifyInfo qqInfo) {
        // Writes the account to UserInfoMgr and marks login type 0 in both UserInfoMgr and
        // LoginStatus. It fills the face URL derived from the id, then hands off to
        // saveAccountData for the AccountMgr copy.
        UserInfoMgr.getInstance().setAccountId(openID);
        UserInfoMgr.getInstance().saveLatestLoginAccountId(openID);//保存最新的账号
        UserInfoMgr.getInstance().setLoginType(0);
        qqInfo.setFaceUrl(MiscUtils.getQQFaceUrl(openID));
        UserInfoMgr.getInstance().setQQIdentifyInfo(qqInfo);
        LoginStatus.setLoginType(0);
        saveAccountData(openID);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void OnGetStWithoutPasswd(String userAccount, long dwSrcAppid, long dwDstAppid, int dwMainSigMap, long dwSubDstAppid,
                                     WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
        // errMsg is dereferenced here for logging, so the SDK must pass a non-null ErrMsg.
        EduLog.d(TAG, String.format("OnGetStWithoutPasswd: userAccount = %s,ret = %d,errMsg = %s",
                userAccount, ret, errMsg.toString()));
        if (ret != 0) {
            //刷票失败
            if (util.shouldKick(ret) && !KernelUtil.isWXLogin() && !KernelUtil.isMobileLogin()) {
                EduLog.d(TAG, "OnGetStWithoutPasswd:登录态已失效");
                clearUserAndNotifyRelogin(userAccount);
                if(loginListenerCallback!=null){
                    loginListenerCallback.OnGetStWithoutPasswdFinishCallBack(false);
                }
                return;
            } else {
                //无密码获取st失败，弹出登录页
                EduLog.d(TAG, "OnGetStWithoutPasswd fail ,ret = " + ret + "，shouldKick = " + util.shouldKick(ret));
                LoginMgr.getInstance().startLoginActivityByError(errMsg.getMessage());
                return;
            }
        }

        //刷票成功
        saveTickets(userAccount, userSigInfo);

        // IM sync happens only while the splash screen is in front and LoginStatus already reports
        // a login. Anywhere else, the refresh just updates tickets and cookies.
        if (AppRunTime.getInstance().getCurrentActivity() instanceof SplashActivity) {
            if (LoginStatus.isLogin()) {
                UserInfoMgr.getInstance().setAccountId(userAccount);
                //这里将账号登录态同步IM
                loginIMSDK(userAccount);
            }
        }
        // Failures have already returned above, so this reports true once saveTickets has run.
        if (loginListenerCallback != null && ret == 0) {
            loginListenerCallback.OnGetStWithoutPasswdFinishCallBack(true);
        }
    }

    /**
     * 同步登录态给IMSDK
     */
    private void loginIMSDK(final String openID) {
        // The agency lookup decides the outcome. A non-zero aid saves the user and starts IM login
        // by QQ. A zero aid or an onFailure wipes UserInfoMgr and TicketsMgr and posts a failed
        // ev_Login with error code -1.
        LoginLogic.getAgencyType(new LoginLogic.LoginCallBack() {
            @Override
            public void onSuccess(QQIdentifyInfo info) {
                if (0 != info.getAid()) {
                    saveUserInfo(openID, info);
                    // Records the refresh time in epoch milliseconds and the account id in UserDB,
                    // but only when saveUserInfo has left a non-null account id.
                    if (null != UserInfoMgr.getInstance().getAccountId()) { //登录态key刷新时间
                        UserDB.writeValue("login_skey_freshtime", String.valueOf(System.currentTimeMillis()));
                        UserDB.writeValue("login_userAccout", String.valueOf(UserInfoMgr.getInstance().getAccountId()));
                    }

                    EduLog.i(TAG, "getAgencyType IMSDKLoginMgr.loginByQQ");
                    IMSDKLoginMgr.getInstance().loginByQQ();
                } else {
                    EduLog.d(TAG, "getAgencyType aid is 0");
                    UserInfoMgr.getInstance().clear();
                    TicketsMgr.getInstance().clearTickets();
                    LoginNotify.notify(LoginDef.ResultCode.FAIL_UN_BIND_AGENCY, -1, "登录失败，请重新登录", "ev_Login");
                }
            }

            @Override
            public void onFailure(String errMsg) {
                EduLog.d(TAG, "getAgencyType:onFailure");
                UserInfoMgr.getInstance().clear();
                TicketsMgr.getInstance().clearTickets();
                LoginNotify.notify(LoginDef.ResultCode.FAIL, -1, errMsg, "ev_Login");
            }
        });

    }

    /**
     * 保存登录数据
     */
    private void saveAccountData(String openID) {
        // AccountMgr records the id both as QQ account data and as the latest login, and turns on
        // the default-password display.
        WloginSimpleInfo info = new WloginSimpleInfo();
        helper.GetBasicUserInfo(openID, info);
        AccountMgr.getInstance().setQQAccountData(openID);
        AccountMgr.getInstance().saveLatestLoginAccountId(openID);
        AccountMgr.getInstance().setShowDefaultPassword(true);
    }

    /**
     * 快速登录回调
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onQuickLogin(String openID, WtloginHelper.QuickLoginParam quickParam, int ret, ErrMsg errMsg) {
        LogUtils.i(TAG, String.format("quickLogin result:userAccount = %s,ret = %d, errMsg = %s",
                openID, ret, errMsg.toString()));


        //刷票失败
        if (ret != 0) {
            // Kick codes clear the login. Other non-zero codes report a failed login. Neither saves
            // tickets or starts IM login.
            if (util.shouldKick(ret)) {
                EduLog.d(TAG, "onQuickLogin:登录态已失效");
                clearUserAndNotifyRelogin(openID);
                return;
            }
            EduLog.d(TAG, "onQuickLogin fail ,ret = " + ret);
            // Unlike the silent refresh, this passes the SDK's own ret as the error code, so
            // ev_Login listeners and LoginMonitor see it.
            LoginNotify.notify(LoginDef.ResultCode.FAIL, ret, errMsg.getMessage(), "ev_Login");
            return;
        }

        // Quick login always syncs IM after saving tickets. It has no splash-screen or
        // login-status check.
        UserInfoMgr.getInstance().setAccountId(openID);

        //刷票成功
        saveTickets(openID, quickParam.userSigInfo);

        loginIMSDK(openID);
    }

    @Override
    public void OnException(ErrMsg errorMsg, int appid, WUserSigInfo userSigInfo) {

    }
}
