/*
 * Receives callbacks from the WeChat open SDK for login authorization, share results and messages
 * opened from WeChat, then closes itself. onCreate and onNewIntent drop intents that fail
 * IntentUtil.isSafeUnparcelBundle and hand the rest to IWXAPI.handleIntent, which calls back onReq
 * or onResp on this activity. onResp routes auth responses to LoginMgr, and share responses to a
 * toast, a report event and an ev_share_ret event. The static sCurrChannel is set by WXOpenApi
 * before a web share is sent, and it is read and reset here when the response arrives.
 */
package com.tencent.edu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.report.LoginMonitor;
import com.tencent.edu.module.report.ShareMonitor;
import com.tencent.edu.module.share.ShareRet;
import com.tencent.edutea.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    // APP_ID 替换为你的应用从官方网站申请到的合法appID
    private static final String APP_ID = "WECHAT_APP_ID_PLACEHOLDER";

    /**
     * Channel of the web share in progress. Only WXOpenApi's two web-share methods set it, and
     * onResp resets it to NONE after each share response, so it tags just the next response.
     */
    public static Channel sCurrChannel = Channel.NONE;
    private IWXAPI api;

    /**
     * Gives the share type sent with ev_share_ret: SESSION maps to 1, TIMELINE to 2, and NONE to
     * -1, which is what shares that never set the channel report.
     */
    private int getShareTypefrom(Channel channel) {
        switch (channel) {
            case SESSION:
                return 1;
            case TIMELINE:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * On success the one-time code from the response goes to LoginMgr to finish login. Any other
     * error code reports failure to LoginMgr, and only failures other than user cancellation are
     * also logged to LoginMonitor.
     */
    private void handleAuth(int code, SendAuth.Resp resp) {
        LogUtils.i("Login", "wechat.errorCode=" + code + ",msg=" + resp.errStr);
        if (code == BaseResp.ErrCode.ERR_OK) {
            LoginMgr.getInstance().weChatLogin(resp.code);
        } else {
            LoginMgr.getInstance().weChatLoginFail(resp.code, code, resp.errStr);
            if (code != BaseResp.ErrCode.ERR_USER_CANCEL) {
                LoginMonitor.loginFail(2, "auth", code, resp.errStr, "");
            }
        }
    }

    /**
     * Every share response, whatever its code, sends ev_share_ret and shows a toast. retCode is 0
     * for success, 1 for cancel and -1 for denial or any other code. Unknown codes keep the
     * generic failure text and send no ShareMonitor event.
     */
    private void handleShare2WX(int errorCode) {
        int resId = R.string.wx_sharefail;
        switch (errorCode) {
            case BaseResp.ErrCode.ERR_OK:
                resId = R.string.wx_sharesuccess;
                ShareMonitor.reportShareEvent("wx", "wxshare_succ", null, null);
                // 通知完成分享
                ShareRet ret = new ShareRet();
                ret.type = getShareTypefrom(sCurrChannel);
                ret.retCode = 0;
                EventMgr.getInstance().notify("ev_share_ret", ret);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                resId = R.string.wx_sharecancel;
                ShareMonitor.reportShareEvent("wx", "wxshare_cancel", null, null);

                // 通知完成分享
                ShareRet ret2 = new ShareRet();
                ret2.type = getShareTypefrom(sCurrChannel);
                ret2.retCode = 1;
                EventMgr.getInstance().notify("ev_share_ret", ret2);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                resId = R.string.wx_sharedenied;
                ShareMonitor.reportShareEvent("wx", "wxshare_denied", null, null);

                // 通知完成分享
                ShareRet ret3 = new ShareRet();
                ret3.type = getShareTypefrom(sCurrChannel);
                ret3.retCode = -1;
                EventMgr.getInstance().notify("ev_share_ret", ret3);
                break;
            default:
                // 通知分享失败
                ShareRet ret4 = new ShareRet();
                ret4.type = getShareTypefrom(sCurrChannel);
                ret4.retCode = -1;
                EventMgr.getInstance().notify("ev_share_ret", ret4);
                break;
        }

        Tips.showShortToast(resId);
    }

    /**
     * Returns early when the request, its media object or its file data is null; onReq finishes
     * the activity afterwards in every case.
     */
    private void receiveMsgFromWX(ShowMessageFromWX.Req req) {
        if (req == null) {
            return;
        }

        WXAppExtendObject appObj = (WXAppExtendObject)((ShowMessageFromWX.Req)req).message.mediaObject;
        if (appObj == null) {
            return;
        }

        byte[] fileData = appObj.fileData;
        if (fileData == null) {
            return;
        }

        String jsonStr = new String(fileData);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is created before the intent check so onNewIntent can reuse it; an unsafe
        // intent closes the activity without reaching the SDK.
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        // 如果Intent不安全（Bundle里携带了不属于IBinder的对象），则直接返回，不用进行后续逻辑
        if (!IntentUtil.isSafeUnparcelBundle(getIntent())) {
            finish();
            return;
        }
        try {
            // handleIntent calls back onReq or onResp, each of which finishes the activity; if it
            // throws, the activity is finished here instead.
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which the safety check and handleIntent
        // below both read. An unsafe intent here returns without finishing the activity.
        setIntent(intent);
        try {
            if (api == null) {
                api = WXAPIFactory.createWXAPI(this, APP_ID, false);
            }
            // 如果Intent不安全（Bundle里携带了不属于IBinder的对象），则直接返回，不用进行后续逻辑
            if (!IntentUtil.isSafeUnparcelBundle(getIntent())) {
                return;
            }
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    // ------------------------------------ IWXAPIEventHandler ------------------------------
    @Override
    public void onReq(BaseReq req) {
        // Only show-message requests are read; other request types are ignored, and the activity
        // closes in either case.
        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            receiveMsgFromWX((ShowMessageFromWX.Req)req);
        }

        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Auth responses are cast to SendAuth.Resp to reach the code. For share responses
        // handleShare2WX must run before sCurrChannel is reset, because it reads the channel to
        // fill in the share type.
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                handleAuth(resp.errCode, (SendAuth.Resp)resp);
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                handleShare2WX(resp.errCode);
                sCurrChannel = Channel.NONE; // 用完后重置
                break;

            default:
                break;
        }

        finish();
    }

    public enum Channel {
        NONE,
        SESSION,
        TIMELINE
    }
}
