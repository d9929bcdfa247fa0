// Stand-in for the WeChat OpenSDK. WeChat itself can't be had: requests go to the WeChat app by an intent when it is installed
// (and fail when it is not), and what WeChat hands back in an intent's extras is read into
// requests and responses.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXApiImpl(context, appId);
    }

    private static class WXApiImpl implements IWXAPI {
        private final Context mContext;
        private String mAppId;
        private boolean mRegistered;

        WXApiImpl(Context context, String appId) {
            mContext = context;
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (!isWXAppInstalled()) {
                return false;
            }
            mAppId = appId;
            mRegistered = true;
            return true;
        }

        @Override
        public void unregisterApp() {
            mRegistered = false;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                mContext.getPackageManager().getPackageInfo(ConstantsAPI.WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !req.checkArgs() || !isWXAppInstalled()) {
                return false;
            }
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(ConstantsAPI.WECHAT_PACKAGE);
            if (intent == null) {
                return false;
            }
            Bundle bundle = new Bundle();
            req.toBundle(bundle);
            bundle.putString("_wxapi_appid", mAppId);
            bundle.putString("_wxapi_caller_package", mContext.getPackageName());
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.startActivity(intent);
                return true;
            } catch (RuntimeException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null) {
                return false;
            }
            Bundle extras = intent.getExtras();
            if (extras == null || !extras.containsKey(ConstantsAPI.EXTRA_COMMAND_TYPE)) {
                return false;
            }
            int type = extras.getInt(ConstantsAPI.EXTRA_COMMAND_TYPE);
            if (extras.getBoolean(ConstantsAPI.EXTRA_IS_REQUEST, false)) {
                if (type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
                    handler.onReq(new ShowMessageFromWX.Req(extras));
                    return true;
                }
                return false;
            }
            switch (type) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    handler.onResp(new SendAuth.Resp(extras));
                    return true;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    handler.onResp(new SendMessageToWX.Resp(extras));
                    return true;
                case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                    handler.onResp(new WXLaunchMiniProgram.Resp(extras));
                    return true;
                default:
                    return false;
            }
        }
    }
}
