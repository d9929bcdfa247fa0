/*
 * Receives callbacks from the WeChat client: login authorization results, share results and
 * messages opened from WeChat. onCreate and onNewIntent pass the intent to the IWXAPI, which calls
 * back onReq or onResp. Login codes go to LoginMgr, while share results become a toast, a monitor
 * report and an "ev_share_ret" event. Each handler then finishes the activity. The public static
 * sCurrChannel is read to tag the share event and is reset to NONE after every share response.
 */
package com.tencent.edutea.wxapi;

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

/**
 * weixin entry activity
 *
 */

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String APP_ID = "WECHAT_APP_ID";

    private IWXAPI api;

    public enum Channel {
        NONE,
        SESSION,  // 好友会话
        TIMELINE, // 朋友圈
    }

    /**
     * Public static channel read when a share response arrives to choose the event type; onResp
     * resets it to NONE after each share response.
     */
    public static com.tencent.edu.wxapi.WXEntryActivity.Channel sCurrChannel =
            com.tencent.edu.wxapi.WXEntryActivity.Channel.NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);

        // An intent whose extras fail the unparcel check ends the activity without reaching the
        // SDK.
        if (!IntentUtil.isSafeUnparcelBundle(getIntent())) {
            finish();
            return;
        }

        try {
            // handleIntent dispatches to onReq or onResp, and both finish this activity.
            // Exceptions from the handlers are printed and the activity is finished.
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the getIntent calls below see the new intent rather than the one that
        // started the activity.
        setIntent(intent);

        try {
            // The API object is only recreated when it is null, so the one from onCreate is
            // reused.
            if (api == null) {
                api = WXAPIFactory.createWXAPI(this, APP_ID, false);
            }

            // Unlike onCreate, a failing check returns without finishing, which leaves the
            // activity open.
            if (!IntentUtil.isSafeUnparcelBundle(getIntent())) {
                return;
            }

            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // 微信客户端发来的请求
        if (req.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            receiveMsgFromWX((ShowMessageFromWX.Req) req);
        }
        // Every request finishes the activity, including request types other than show-message.
        finish();
    }

    private void receiveMsgFromWX(ShowMessageFromWX.Req req) {
        // Each early return below still ends in onReq's finish call, so the activity closes either
        // way.
        if (req == null) {
            return;
        }

        WXAppExtendObject extendObject = (WXAppExtendObject) req.message.mediaObject;
        if (extendObject == null) {
            return;
        }

        byte[] extendData = extendObject.fileData;
        if (extendData == null) {
            return;
        }
        new String(extendData);

        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        int result = resp.errCode;
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH: { // 登录返回
                SendAuth.Resp r = (SendAuth.Resp) resp;
                handleAuth(result, r);
                break;
            }
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: { // share success or fail
                handleShare2WX(result);
                // The reset must come after handleShare2WX, because that method reads sCurrChannel
                // to set the event type.
                sCurrChannel = com.tencent.edu.wxapi.WXEntryActivity.Channel.NONE;

                break;
            }
            default:
                break;
        }
        // The activity finishes for every response type, including ones not handled above.
        finish();
    }

    private void handleAuth(int errorCode, SendAuth.Resp r) {
        LogUtils.i("Login", "wechat.errorCode=" + errorCode + ",msg=" + r.errStr);
        // Only success passes the authorization code to weChatLogin. Failures go to
        // weChatLoginFail with the code, the error and the message.
        if (errorCode == BaseResp.ErrCode.ERR_OK) {// 0:OK
            LoginMgr.getInstance().weChatLogin(r.code);
        } else { // 失败
            LoginMgr.getInstance().weChatLoginFail(r.code, errorCode, r.errStr);

            // A user cancel is reported to LoginMonitor not as a failure, but every other error
            // is.
            if (errorCode != BaseResp.ErrCode.ERR_USER_CANCEL) { // -2 取消
                LoginMonitor.loginFail(2, "auth", errorCode, r.errStr, "");
            }
        }
    }

    private void handleShare2WX(int result) {
        int resId;
        // Maps the result to an event code: ERR_OK gives retCode 0, a cancel gives 1, and a denial
        // or any other error gives -1. All four post ev_share_ret, and only the first three report
        // to ShareMonitor. For example, a successful share to TIMELINE sends type 2 with retCode
        // 0, then shows the success toast.
        switch (result) {
            case BaseResp.ErrCode.ERR_OK:
                resId = R.string.wx_sharesuccess;
                ShareMonitor.reportShareEvent("wx", "wxshare_succ", null, null);
                ShareRet shareRet = new ShareRet();
                shareRet.type = getShareTypefrom(sCurrChannel);
                shareRet.retCode = 0;
                EventMgr.getInstance().notify("ev_share_ret", shareRet);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                resId = R.string.wx_sharecancel;
                ShareMonitor.reportShareEvent("wx", "wxshare_cancel", null, null);
                ShareRet shareRet2 = new ShareRet();
                shareRet2.type = getShareTypefrom(sCurrChannel);
                shareRet2.retCode = 1;
                EventMgr.getInstance().notify("ev_share_ret", shareRet2);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                resId = R.string.wx_sharedenied;
                ShareMonitor.reportShareEvent("wx", "wxshare_denied", null, null);
                ShareRet shareRet3 = new ShareRet();
                shareRet3.type = getShareTypefrom(sCurrChannel);
                shareRet3.retCode = -1;
                EventMgr.getInstance().notify("ev_share_ret", shareRet3);
                break;
            default:
                resId = R.string.wx_sharefail;
                ShareRet shareRet4 = new ShareRet();
                shareRet4.type = getShareTypefrom(sCurrChannel);
                shareRet4.retCode = -1;
                EventMgr.getInstance().notify("ev_share_ret", shareRet4);
                break;
        }
        Tips.showShortToast(resId);
    }

    private int getShareTypefrom(com.tencent.edu.wxapi.WXEntryActivity.Channel channel) {
        // SESSION maps to 1, TIMELINE to 2, and NONE to -1.
        switch (channel) {
            case SESSION:
                return 1;
            case TIMELINE:
                return 2;
            default:
                return -1;
        }
    }
}
