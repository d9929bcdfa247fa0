/*
 * Starts a QQ quick login through WtloginHelper and later parses the result that comes back to the
 * activity. login stores the helper in a field that handleActivityResult needs, so login must run
 * first on the same instance. The parsed outcome goes to a LoginListener, which is set on the
 * helper just before parsing. requestRoleType is a separate WNS call that, on success, stores the
 * user's role type in the account's extra data.
 */
package com.tencent.edu.kernel.login.action;

import android.app.Activity;
import android.content.Intent;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IntentUtils;
import com.tencent.pbuserroletype.PbUserRoleType;

import java.util.HashMap;
import java.util.Map;

import oicq.wlogin_sdk.request.WtloginHelper;

/**
 * QQ快速登录
 * 本类主要负责发起一次QQ登录，不负责QQ登录结果的处理，负责QQ登录结果处理的类为LoginListener
 */
public class FastLogin {

    private static final String TAG = "FastLogin";
    private static final String FAST_LOGIN_RET = "quicklogin_ret";
    private static final String ERROR_MSG = "ERRMSG";

    public static final int EXPIRED_INTERVAL = 24 * 3600;
    public static final long WT_LOGIN_APP_ID = 0L;
    public static final long WT_LOGIN_SUB_APP_ID = 0L;

    /**
     * Set by login and read by handleActivityResult; while it is still null, a returned result is
     * only logged and dropped.
     */
    private WtloginHelper helper;

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        /**登录成功返回执行*/
        if ((requestCode == 1201
                || (requestCode == 1202))
                && resultCode == Activity.RESULT_OK) {
            if (helper == null) {
                EduLog.i(TAG, "onActivityResult, WtloginHelper is null");
                return;
            }

            String uin = helper.getUserAccountFromQuickLoginResultData(data);
            EduLog.i(TAG, "onActivityResult, uin:" + uin);
            // The listener must be set before onQuickLoginActivityResultData so that the parse
            // outcome reaches LoginListener.
            helper.SetListener(new LoginListener(AppRunTime.getInstance().getApplication()));
            /**解析快速登录的结果数据*/
            int wtLoginCode = helper.onQuickLoginActivityResultData(WTLoginHelpSingle.getQuickLoginParam(), data);
            // Any code other than -1001 is logged, reported as a wtlogin_error custom event
            // carrying the code, and followed by a dump of the intent extras; for -1001 nothing
            // more happens here.
            if (-1001 != wtLoginCode) {
                LogUtils.e(TAG, "onActivityResult fail, retcode:" + wtLoginCode);

                Map<String, String> rportExt = new HashMap<String, String>();
                rportExt.put("code", String.valueOf(wtLoginCode));
                Report.reportCustomData("wtlogin_error", true, 0, rportExt, true);

                LogUtils.i(TAG, "onActivityResult, intent_isRetFromWeb=" + IntentUtils.safeGetBooleanFromIntent("isRetFromWeb", false, data));
                LogUtils.i(TAG, "onActivityResult, intent_ret=" + IntentUtils.safeGetIntFromIntent(FAST_LOGIN_RET, -123456, data));
                LogUtils.i(TAG, "onActivityResult, intent_errorMsg=" + IntentUtils.safeGetStringFromIntent("quicklogin_errmsg", data));
                LogUtils.i(TAG, "onActivityResult, intent_uin=" + IntentUtils.safeGetStringFromIntent("quicklogin_uin", data));
                // The intent is checked with isSafeIntent before the byte extra is read, and only
                // the buffer length is logged.
                if (IntentUtils.isSafeIntent(data) && data.getByteArrayExtra("quicklogin_buff") != null) {
                    LogUtils.i(TAG, "onActivityResult, intent_buff=" + data.getByteArrayExtra("quicklogin_buff").length);
                }
            }
        }
    }

    public void login(Activity activity) {

        if (null == activity) {
            LogUtils.e(TAG, "Activity pointer is null");
            return;
        }

        try {
            long appId = WT_LOGIN_APP_ID;
            long subAppId = WT_LOGIN_SUB_APP_ID;
            long localId = 1;
            String clientVersion = VersionUtils.getVersionName();

            WtloginHelper.QuickLoginParam quickLoginParam = new WtloginHelper.QuickLoginParam();
            quickLoginParam.subAppid = subAppId;

            // The shared helper is fetched with the application context rather than the activity
            // itself.
            helper = WTLoginHelpSingle.getHelpInstance(activity.getApplicationContext());
            // A nonzero return is only logged; the login result arrives later through
            // handleActivityResult.
            int wtLoginCode = helper.quickLogin(activity, appId, localId, clientVersion,
                    quickLoginParam);
            if (0 != wtLoginCode) {
                EduLog.e(TAG, "wtLogin fail, retcode:" + wtLoginCode);
            } else {
                EduLog.i(TAG, "wtLogin success");
            }
        } catch (Exception e) {
            // Any exception, which the log takes to mean the activity was not found, notifies a
            // FAIL result with code -1 under ev_Login.
            e.printStackTrace();
            LogUtils.e(TAG, "activity not found");
            LoginNotify.notify(LoginDef.ResultCode.FAIL, -1, null, "ev_Login");
        }
    }

    /**
     * 获取角色类型
     */
    public void requestRoleType() {
        final PbUserRoleType.GetRoleTypeReq req = new PbUserRoleType.GetRoleTypeReq();
        WnsRequest wnsRequest = new WnsRequest<>(AuthType.WithAuth, "GetRoleType", req, PbUserRoleType.GetRoleTypeRsp.class);
        // The response listener is dispatched on the UI handler passed as the last argument.
        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<PbUserRoleType.GetRoleTypeRsp>() {
            @Override
            public void onError(int errorCode, String aMsg) {
                LogUtils.e(TAG, "requestRoleType failed, errorCode=" + errorCode + " errMsg=" + aMsg);
            }

            @Override
            public void onReceived(int bizCode, String bizMsg, PbUserRoleType.GetRoleTypeRsp rsp) {
                // Only bizCode 0 saves the role type, as its decimal string; other biz codes and
                // transport errors are only logged, so stored data stays unchanged.
                if (bizCode == 0) {
                    int roleType = rsp.role_type.get();
                    LogUtils.d(TAG, "requestRoleType role_type=" + roleType);
                    AccountMgr.getInstance().saveQQAccountExtData(String.valueOf(roleType));
                } else {
                    LogUtils.e(TAG, "requestRoleType failed, bizCode=" + bizCode + " bizMsg=" + bizMsg);
                }
            }
        }, EduFramework.getUiHandler());
    }
}
