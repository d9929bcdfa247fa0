/*
 * Signs the current user in to and out of the instant-messaging SDK as an app-wide manager, and
 * constructing it initialises the SDK. loginByPhone or loginByQQ marks a login as in progress. A
 * new thread then fetches a login signature over HTTP with the stored cookie, parses it and calls
 * the SDK login with the account id. Every path clears the in-progress flag. Failures are
 * broadcast as ev_Login FAIL results with a numbered code and shown as a toast, except the
 * account-in-use error, which logs out instead. Once logged in, a forced-offline notice opens a
 * dialog whose button logs out. Logout clears user state, returns to the login screen and
 * broadcasts a logout event.
 */
package com.tencent.edutea.imsdk;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.http.Callback;
import com.tencent.edu.http.Response;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.action.LoginMonitor;
import com.tencent.edu.kernel.login.action.LoginNotify;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.module.LoginActivity;
import com.tencent.edu.module.log.LogMgr;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.config.GlobalConfig;
import com.tencent.edutea.imsdk.push.IMSDKPushReceiverMgr;
import com.tencent.edutea.login.LoginCallback;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.edutea.pb.PBAppPlatform;
import com.tencent.edutea.util.OkHttpUtil;
import com.tencent.edutea.xlog.ARMXLogImpl;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.timint.TIMIntManager;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ImSDK登陆逻辑
 *
 */
public class IMSDKLoginMgr extends AppMgrBase {
    private static final String TAG = "IMSDKLoginMgr";

    /**
     * Looks the instance up from the app core by its class.
     */
    public static IMSDKLoginMgr getInstance() {
        return getAppCore().getAppMgr(IMSDKLoginMgr.class);
    }

    // 登陆回调
    private ArrayList<LoginCallback> mLoginCallbacks = new ArrayList<LoginCallback>();
    /**
     * Guards against overlapping logins: set at the start of loginByPhone and loginByQQ, and reset
     * on every success and failure path, including inside network and SDK callbacks.
     */
    private boolean isUserLogin = false;

    /**
     * Receives the raw response body on success, or a negative error code with a message on
     * failure.
     */
    private interface IOnNetResult {
        public void onSuccess(String jsonString);

        public void onFailure(int errorCode, String err);
    }

    /*
     * 从后台获取签名
     */
    private void requestUserSig(final IOnNetResult onNetResult) {
        // The query carries the SDK app id from GlobalConfig, and the request sends the platform
        // cookie plus a Referer header. A transport failure is reported as -10032. An exception
        // while reading the body, or any non-JSON exception escaping the success handler, is
        // reported as -10031.
        LogUtils.d(TAG, "requestUserSig start requestUserSig");
        String urlGetLoginSign =
                String.format("https://ke.qq.com/cgi-proxy/txcloud/get_login_sig?buss_type=0&uint32_sdk_appid=%s"
                        + "&cli_appid=ke_tea_sf&platform=11", GlobalConfig.getAVSDKAppId());

        String cookie = UserInfoMgr.getInstance().getPlantCookie();
        // Only whether the cookie is empty is logged, never its value.
        EduLog.d(TAG, "cookie empty=" + TextUtils.isEmpty(cookie));

        OkHttpUtil.getInstance().addCookieHeader(cookie).addRefererHeader("https://ke.qq.com")
                .url(urlGetLoginSign).executeByGet(new Callback() {
            @Override
            public void onFailure(Throwable throwable) {
                EduLog.e(TAG, "-10032 getLoginSign exception", throwable);
                onNetResult.onFailure(-10032, throwable.getMessage());
            }

            @Override
            public void onSuccess(Response response) {
                try {
                    String string = response.string();
                    LogUtils.d(TAG, "getCloudSign received");
                    onNetResult.onSuccess(string);
                } catch (Exception e) {
                    EduLog.e(TAG, "-10031 getLoginSign exception", e);
                    onNetResult.onFailure(-10031, e.getMessage());
                }
            }
        });
    }

    // IMSDK初始化
    private void initImSDK() {
        // The SDK is initialised once per process, and a later call keeps the existing
        // configuration. The connection listener, though, is set on every call, and it only logs
        // connection changes.
        ARMXLogImpl.get().e(TAG, "initImSDK start");
        // IMSDK初始化
        int sdkappid = GlobalConfig.getAVSDKAppId();
        if (!TIMManager.getInstance().isInited()) {
            // Log printing is enabled at level 4 into LogMgr's IMSDK path, and the test
            // environment is chosen exactly when the configured environment type is dev.
            TIMSdkConfig config = new TIMSdkConfig(sdkappid)
                    .enableLogPrint(true)
                    .setLogLevel(4).setLogPath(LogMgr.IMSDK_LOG_PATH);

            // true：dev环境；false：正式环境
            config.setTestEnv(GlobalConfig.getEnvironmentType() == GlobalConfig.EnvironmentType.dev);

            TIMManager.getInstance().init(AppRunTime.getApplicationContext(), config);
        }

        //设置监听接收
        TIMManager.getInstance().getUserConfig().setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                EduLog.e(TAG, "onConnected");
            }

            @Override
            public void onDisconnected(int code, String desc) {
                EduLog.e(TAG, "onDisconnected, %s, %s", code, desc);
            }

            @Override
            public void onWifiNeedAuth(String name) {
                EduLog.e(TAG, "onWifiNeedAuth:" + name);
            }
        });

        // 初始化IMSDK推送
        IMSDKPushReceiverMgr.getInstance();
    }

    /**
     * 初始化Imsdk，并登录imsdk
     */
    private void initAndLoginIMSDKWithUserData() {
        // Both the signature request and the parsing of its response happen off the caller's
        // thread. A retcode other than 0 gives -1004, a missing result object -1005, an empty
        // bytes_sig -1006 and malformed JSON -1007. Each of these clears isUserLogin, broadcasts
        // FAIL on ev_Login, shows a toast and returns before loginIMSDK.
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestUserSig(new IOnNetResult() {
                    @Override
                    public void onSuccess(String loginSign) {
                        try {
                            JSONObject obj = new JSONObject(loginSign);
                            String sig = null;

                            // 先进行retCode解析
                            int retCode = obj.optInt("retcode");
                            // optInt yields 0 when retcode is absent, so a response without it
                            // counts as a success and the result object decides.
                            if (retCode == 0) {
                                // 请求成功，从结果里解析sig
                                JSONObject resultJsonObject = obj.optJSONObject("result");
                                if (resultJsonObject != null) {
                                    sig = resultJsonObject.optString("bytes_sig");

                                    if (TextUtils.isEmpty(sig)) {
                                        EduLog.e(TAG, "-1006 bytesSig is null");
                                        isUserLogin = false;
                                        LoginNotify.notify(LoginDef.ResultCode.FAIL, -1006, "登录失败, 错误码:-1006, loginSigBytesSigEmpty", "ev_Login");
                                        ToastUtil.showToast("登录失败, 错误码:-1006, loginSigBytesSigEmpty");
                                        return;
                                    }

                                    //从响应体里面解析platform
                                    int platform = resultJsonObject.optInt("platform");
                                    // A non-zero platform from the response replaces
                                    // PBAppPlatform; 0, or a missing field, leaves it unchanged.
                                    if (platform != 0) {
                                        EduLog.i(TAG, "resultJsonObject platform is:" + platform);
                                        PBAppPlatform.set(platform);
                                    }
                                } else {
                                    EduLog.e(TAG, "-1005 resultJsonObject==null, " + loginSign);
                                    isUserLogin = false;
                                    LoginNotify.notify(LoginDef.ResultCode.FAIL, -1005, "登录失败, 错误码:-1005, loginSigResultNull", "ev_Login");
                                    ToastUtil.showToast("登录失败, 错误码:-1005, loginSigResultNull");
                                    return;   //直接返回
                                }
                            } else {
                                EduLog.e(TAG, "-1004 retCode != 0, " + loginSign);
                                isUserLogin = false;
                                LoginNotify.notify(LoginDef.ResultCode.FAIL, -1004, "登录失败, 错误码:-1004, loginSigRetCode:" + retCode, "ev_Login");
                                ToastUtil.showToast("登录失败, 错误码:-1004, loginSigRetCode:" + retCode);
                                return;   //直接返回
                            }

                            // 开始登录imsdk
                            loginIMSDK(sig);

                        } catch (JSONException e) {
                            EduLog.e(TAG, "登录失败, 错误码:-1007 ", e);
                            isUserLogin = false;
                            LoginNotify.notify(LoginDef.ResultCode.FAIL, -1007, "登录失败, 错误码:-1007, loginSigParseJsonException", "ev_Login");
                            ToastUtil.showToast("登录失败, 错误码:-1007, loginSigParseJsonException");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String err) {
                        // A failed request, including the -10031 and -10032 codes from
                        // requestUserSig, is reported as -1008 with its message; the original code
                        // appears only in the log.
                        isUserLogin = false;
                        EduLog.e(TAG, "-1008 " + errorCode, err);
                        LoginNotify.notify(LoginDef.ResultCode.FAIL, -1008, "登录失败, 错误码:-1008, loginSigGetFailed:" + err, "ev_Login");
                        ToastUtil.showToast("登录失败, 错误码:-1008, loginSigGetFailed:" + err);
                    }
                });
            }
        }).start();
    }

    /**
     * SDK initialisation happens at construction, before any login or logout call on this manager.
     */
    public IMSDKLoginMgr() {
        initImSDK();
    }

    /**
     * Logs in with the account id from UserInfoMgr. If the SDK already reports that same user, the
     * network login is skipped and loginSuccess runs directly, so SUCCESS is still broadcast. An
     * empty uid or signature fails with -1009 instead of calling the SDK.
     */
    private void loginIMSDK(String sig) {
        EduLog.d(TAG, "start loginIMSDK");
        String curTimUid = UserInfoMgr.getInstance().getAccountId();

        if (isLogin(curTimUid)) {
            EduLog.w(TAG, "imsdk is login now:" + curTimUid);
            loginSuccess();
            isUserLogin = false;
            return;
        }

        // uid或sig为空时报错
        if (TextUtils.isEmpty(curTimUid) || TextUtils.isEmpty(sig)) {
            isUserLogin = false;
            EduLog.e(TAG, "-1009 loginTim err:" + curTimUid + " sig empty:" + TextUtils.isEmpty(sig));
            LoginNotify.notify(LoginDef.ResultCode.FAIL, -1009, "登录失败, 错误码:-1009, uid/sig有空值", "ev_Login");
            ToastUtil.showToast("登录失败, 错误码:-1009, uid/sig有空值");
            return;
        }

        TIMManager.getInstance().login(
                curTimUid, sig, //用户帐号 //用户签名
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        // 错误码code和错误描述desc
                        isUserLogin = false;

                        // Code 6208, which the log text describes as a login elsewhere, sends no
                        // FAIL event. It shows a toast and logs out through the current activity,
                        // which leads to the login screen.
                        if (code == 6208) {
                            EduLog.d(TAG, "imsdk login fail : 账号在其他地方登陆（6208）");
                            ToastUtil.showToast("您的账号在其他地方登录，请重新登录");
                            logout(AppRunTime.getInstance().getCurrentActivity());
                        } else {
                            EduLog.e(TAG, "-1010 TIMManager Login err:" + code + " message:" + desc);
                            LoginNotify.notify(LoginDef.ResultCode.FAIL, -1010, "登录失败, 错误码:-1010, imsdkLoginError:" + code + "," + desc, "ev_Login");
                            ToastUtil.showToast("登录失败, 错误码:-1010, imsdkLoginError:" + code + "," + desc);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        isUserLogin = false;
                        loginSuccess();
                    }
                });
    }

    /**
     * imsdk 登陆成功回调
     */
    private void loginSuccess() {
        long tinyId = TIMIntManager.getInstance().getTinyId();
        long uin = TIMIntManager.getInstance().getTinyId();
        EduLog.i(TAG, "TIMManager Login onSuccess--, tinyId:%s, uin:%s", tinyId, uin);

        // The status listener is installed only after a successful login. A forced offline opens
        // the kick-out dialog, while an expired signature is only logged. Afterwards SUCCESS with
        // code 0 goes out on ev_Login, the event GotoClassWebFragment's observer listens to in
        // order to reload its page.
        TIMManager.getInstance().getUserConfig().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                EduLog.e(TAG, "onForceOffline");
                showKickOutDialog();
            }

            @Override
            public void onUserSigExpired() {
                //票据过期，此处不处理
                EduLog.e(TAG, "onUserSigExpired");
            }
        });

        // 发送登录成功通知
        LoginNotify.notify(LoginDef.ResultCode.SUCCESS, 0, null, "ev_Login");
    }

    /**
     * 登出IMSDK
     */
    public void logout(final Activity currentActivity) {
        // When the SDK is not logged in as the current account, including when it holds a
        // different uid, the SDK logout is skipped and local state is cleared at once. An SDK
        // logout error only logs and shows a toast, leaving local login state untouched.
        if (!isCurrentUserLogin()) {
            logoutSuccess(currentActivity);
            return;
        }

        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                EduLog.e(TAG, "imsdk logout error," + i + ", " + s);
                ToastUtil.showToast("退出登录失败，请重新尝试:" + s);
            }

            @Override
            public void onSuccess() {
                logoutSuccess(currentActivity);
            }
        });
    }

    /**
     * Order: the login manager logs out; the login screen is opened and the given activity
     * finished if that activity is valid; user info is cleared; login type 1001 is stored; finally
     * event_tea_live_phone_logout is broadcast with code -1 and no result code. A null or invalid
     * activity skips only the navigation.
     */
    private void logoutSuccess(Activity currentActivity) {
        EduLog.e(TAG, "退出登录成功");
        LoginMgr.getInstance().logout();

        // 返回LoginActivity
        if (MiscUtils.isActivityValid(currentActivity)) {
            LoginActivity.startLoginActivity(currentActivity);
            currentActivity.finish();
        }

        //清空用户信息
        UserInfoMgr.getInstance().clear();

        // 清除登录类型
        LoginStatus.setLoginType(1001);

        // 发送退出登录通知
        LoginNotify.notify(null, -1, null, "event_tea_live_phone_logout");
    }

    /*
    * 被强制下线时弹出提示框
    * */
    private void showKickOutDialog() {
        // Uses whichever activity is current when the forced-offline callback arrives. If that
        // activity is not valid, no dialog appears and no logout happens.
        final Activity activity = AppRunTime.getInstance().getCurrentActivity();

        if (!MiscUtils.isActivityValid(activity)) {
            EduLog.e(TAG, "showKickOutDialog activity:%s not valid", activity);
            return;
        }

        final Dialog dialog = new Dialog(activity, R.style.SimpleDialog);
        dialog.setContentView(R.layout.dialog_login_kick_out);
        // The dialog cannot be cancelled, so its button is the only way out. The button logs out
        // with the activity current at click time, then dismisses the dialog.
        dialog.setCancelable(false);
        dialog.show();

        Button sureBtn = dialog.findViewById(R.id.sure_btn);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout(AppRunTime.getInstance().getCurrentActivity());
                dialog.dismiss();
            }
        });
    }

    public boolean isCurrentUserLogin() {
        String accountId = UserInfoMgr.getInstance().getAccountId();
        return isLogin(accountId);
    }

    /**
     * True only when the SDK reports a non-empty login user equal to uid. For example, SDK user
     * "a" with uid "a" gives true, while an empty SDK user, or uid null or "b", gives false.
     */
    public boolean isLogin(String uid) {
        String timLoginUid = TIMManager.getInstance().getLoginUser();

        EduLog.d(TAG, "isTimLoginUid:" + timLoginUid + ",uid:" + uid);

        return !TextUtils.isEmpty(timLoginUid) && timLoginUid.equals(uid);
    }

    private void notifyLoginStart() {
        LoginMonitor.reportStart();
    }

    /**
     * 手机号和颁发的用户名密码登录
     */
    public void loginByPhone() {
        // While a login is in progress this returns silently, so a second request sends no event
        // and no toast.
        if (isUserLogin) {
            EduLog.i(TAG, " isUserLogin true");
            return;
        }

        isUserLogin = true;

        EduLog.i(TAG, " start loginInImSDK:" + KernelUtil.currentTimeMillis());

        notifyLoginStart();
        String uin, appid, a2, type;
        // 从手机中获取Cookies
        Map<String, String> cookiesMap = UserInfoMgr.getInstance().getCookiesMap();

        // The cookie map from UserInfoMgr must exist and hold non-empty uid_uin, uid_appid, uid_a2
        // and uid_type. A null map fails with -1001, and any empty value fails with -1002, without
        // starting the signature request.
        if (cookiesMap != null) {
            uin = cookiesMap.get("uid_uin");
            appid = cookiesMap.get("uid_appid");
            a2 = cookiesMap.get("uid_a2");
            type = cookiesMap.get("uid_type");
        } else {
            EduLog.e(TAG, "-1001 登录失败, cookiesMap==null");
            isUserLogin = false;
            LoginNotify.notify(LoginDef.ResultCode.FAIL, -1001, "登录失败, 错误码:-1001, cookie为空", "ev_Login");
            ToastUtil.showToast("登录失败, 错误码:-1001, cookie为空");
            return;
        }

        if (TextUtils.isEmpty(uin) || TextUtils.isEmpty(appid) || TextUtils.isEmpty(a2)
                || TextUtils.isEmpty(type)) {
            EduLog.e(TAG, "-1002 uid:%s, id:%s, a2 empty:%s, type:%s", uin, appid, TextUtils.isEmpty(a2), type);
            isUserLogin = false;
            LoginNotify.notify(LoginDef.ResultCode.FAIL, -1002, "登录失败, 错误码:-1002, uid/appid/a2/uidtype有空值", "ev_Login");
            ToastUtil.showToast("登录失败, 错误码:-1002, uid/appid/a2/uidtype有空值");
        } else {
            // 开始仅IMSDK登陆流程
            initAndLoginIMSDKWithUserData();
        }
    }

    /**
     * QQ登录
     */
    public void loginByQQ() {
        // Uses the same in-progress guard and start report as loginByPhone, but skips the
        // cookie-field check and goes straight to the signature request.
        if (isUserLogin) {
            EduLog.i(TAG, " isUserLogin true");
            return;
        }

        isUserLogin = true;
        EduLog.i(TAG, " start loginInImSDK:" + KernelUtil.currentTimeMillis());

        notifyLoginStart(); //发布登录开始通知

        // 开始仅IMSDK登陆流程
        initAndLoginIMSDKWithUserData();
    }

    /**
     * IMSDK未登录时跳转登录页，登录用户不一致时登出
     */
    public void showKickOutIfNeed(Activity activity) {
        // With no SDK user at all, the activity is replaced by the login screen without running
        // logout, so local user info stays in place. If an SDK user exists but differs from the
        // current account, logout runs. Because isCurrentUserLogin is then false, it clears local
        // state without an SDK logout.
        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            EduLog.e(TAG, "showKickOutIfNeed: tim uin is null");

            if (MiscUtils.isActivityValid(activity)) {
                LoginActivity.startLoginActivity(activity);
                activity.finish();
            }
            return;
        }

        if (!isCurrentUserLogin()) {
            EduLog.e(TAG, "showKickOutIfNeed: show");
            logout(activity);
        }
    }

    @Override
    protected void onTerminate() {

    }
}
