/*
 * App component that registers the device for XG push when created and enables third-party
 * channels from manifest meta-data. It binds the push account to the logged-in uin and follows
 * account changes: login binds the new uin and logout unbinds the current one. It also parks a
 * clicked notification's PushMsgData so that EduPushIntent can hand it to the next Activity once.
 */
package com.tencent.edu.proto.push.xg;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.account.IAccountChangeListener;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.proto.push.PushMsgData;
import com.tencent.edu.utils.EduLog;

/**
 * 信鸽推送；当前仅支持单个账号的消息推送
 */
public class XGPush extends PersistentAppComponent implements IAccountChangeListener {

    private static final String TAG = "EDU_PUSH.XG";
    /**
     * The uin currently bound to XG push, or null when none is bound; bindAccount and onLogout
     * keep it in step with the XG account.
     */
    private          String              mUin;
    private          PushMsgData         mNotificationClickedResult;//点击推送信息结构体
    private          ApplicationInfo     mApplicationInfo;

    public static XGPush getInstance() {
        return EduFramework.getAppComponent(XGPush.class);
    }

    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);
        registerXGPush(context);
        EduFramework.getAccountManager().addAccountChangeListener(this);

    }

    /**
     * ApplicationInfo is fetched once with GET_META_DATA and then cached. The method returns null
     * if the package lookup fails, the manifest has no meta-data, or the key is absent.
     */
    private String getMetaData(String key) {
        if (mApplicationInfo == null) {
            try {
                Context context = EduFramework.getApplicationContext();
                mApplicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
        if (mApplicationInfo.metaData == null) {
            return null;
        }
        return mApplicationInfo.metaData.getString(key);
    }

    private void registerXGPush(Context context) {
        // 打开第三方推送开关
        XGPushConfig.enableOtherPush(context, true);

        // 设置小米推送的APPID和APPKEY
        String miAppid = getMetaData("MI_APPID");
        String miAppkey = getMetaData("MI_APPKEY");
        // Both MI_APPID and MI_APPKEY must be non-empty; with only one present, the Mi channel is
        // left unset.
        if (!TextUtils.isEmpty(miAppid) && !TextUtils.isEmpty(miAppkey))  {
            XGPushConfig.setMiPushAppId(context, miAppid);
            XGPushConfig.setMiPushAppKey(context, miAppkey);
        }

        // 设置华为调试模式
        String hwAppId = getMetaData("HW_APPID");
        // Only the presence of HW_APPID is checked; its value is not passed on and only turns on
        // setHuaweiDebug.
        if (! TextUtils.isEmpty(hwAppId)) {
            XGPushConfig.setHuaweiDebug(true);
        }

        // 打开debug开关
        XGPushConfig.enableDebug(context, true);

        // Registration completes through the callback, which only logs the token and flag, or the
        // error code and message.
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                EduLog.w(TAG, "register push sucess. token:" + data + "flag" + flag);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                EduLog.w(TAG, "register push fail. token:" + data + ", errCode:" + errCode + ",msg:" + msg);
            }
        });
    }

    public void init() {
        bindAccount(EduFramework.getAccountManager().getUin());
    }

    private synchronized void bindAccount(String uin) {
        // A null uin, or the one already bound, is skipped, so repeated init and onLogin calls do
        // not rebind. synchronized keeps the check and the update of mUin together.
        if (uin == null || uin.equals(mUin)) {
            EduLog.w(TAG, "uin is null or already bind， return，uin:" + uin);
            return;
        }
        EduLog.w(TAG, "bindAccount:" + uin);
        mUin = uin;
        XGPushManager.bindAccount(EduFramework.getApplicationContext(), uin);
    }

    @Override
    public void onLogin(String uin) {
        EduLog.w(TAG, "onLogin:" + uin);
        bindAccount(uin);
    }

    @Override
    public void onLogout() {
        EduLog.w(TAG, "onLogout--" + mUin);
        // Clearing mUin lets a later login with the same uin bind again; with nothing bound,
        // logout does nothing.
        if (mUin != null) {
            EduLog.w(TAG, "delAccount:" + mUin);
            XGPushManager.delAccount(EduFramework.getApplicationContext(), mUin);
            mUin = null;
        }
    }

    public void handleXGReceiveContent(String content) {
        EduLog.w(TAG, "handleXGReceiveContent:" + content);
        ToastUtil.showToast("收到消息:" + content);
    }

    public void setNotificationClickedResult(PushMsgData result) {
        mNotificationClickedResult = result;
    }

    /**
     * Returns the parked result and clears it, so a second call gets null until
     * setNotificationClickedResult stores another.
     */
    public PushMsgData abortNotificationClickedResult() {
        PushMsgData msgResult = mNotificationClickedResult;
        mNotificationClickedResult = null;
        return msgResult;
    }
}
