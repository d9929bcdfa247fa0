/*
 * Caches the current session's login tickets in one app-wide manager and renews the QQ ones on
 * demand. getSKey and getPSKey first call needRefresh, and once 30 minutes have passed since the
 * last stamp they call refreshTickets, which sends a password-free ticket request through a shared
 * WtloginHelper. Only that request's finish callback or setLastRefreshKeyTime moves the stamp, and
 * the cached keys change only through the setters. The mobile A2 value is also persisted in
 * UserDB.
 */
package com.tencent.edu.kernel.login.mgr;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.login.action.LoginListener;
import com.tencent.edu.kernel.login.action.WTLoginHelpSingle;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.login.UserInfoMgr;

import java.util.Map;

import oicq.wlogin_sdk.request.WtloginHelper;

public class TicketsMgr extends AppMgrBase {
    private static final String PERSIST_KEY_MOBILE_TICKET = "mobile_ticket";
    private static final String TAG = "TicketsMgr";

    private String mA2Key;
    private String mAccountId;
    private byte[] mA2;

    private Map<String, byte[]> mPSKeyMap;
    private byte[] mSkey;
    private String mMobileA2Key = null;
    private long mLastRefreshKeyTime = 0;
    private WtloginHelper helper;

    public static TicketsMgr getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(TicketsMgr.class);
    }

    /**
     * Returns true once 30 * 60 * 1000 = 1,800,000 ms have passed since the stamp. With the
     * initial stamp of zero, the first call is always true.
     */
    private boolean needRefresh() {
        long callTime = KernelUtil.currentTimeMillis();
        EduLog.d(TAG, "needRefresh : mLastRefreshKeyTime=%d，callTime=%d", mLastRefreshKeyTime, (callTime - mLastRefreshKeyTime) / 1000);
        if (callTime - mLastRefreshKeyTime >= 30 * 60 * 1000) {
            return true;
        }
        return false;
    }

    public void clearTickets() {
        mAccountId = null;
        mPSKeyMap = null;
        mSkey = null;
        mA2Key = null;
    }

    public byte[] getA2Key() {
        // The byte A2 is returned only for QQ logins, and any other login type gets null.
        if (UserInfoMgr.getInstance().getLoginType() == LoginStatus.LoginType.LOGIN_QQ) {
            if (mA2 == null) {
                LogUtils.e(TAG, "getA2Key is null");
            }
            return mA2;
        }
        LogUtils.e(TAG, "getA2Key is null");
        return null;
    }

    public String getA2Tickets() {
        return mA2Key;
    }

    @Override
    public void onTerminate() {

    }

    public String getAccountId() {
        return mAccountId;
    }

    public String getMobileA2Tickets() {
        // Lazily loads the value from UserDB. If nothing is stored, the field stays null and the
        // next call reads UserDB again.
        if (mMobileA2Key == null) {
            mMobileA2Key = UserDB.readUserValue(PERSIST_KEY_MOBILE_TICKET);
        }
        return mMobileA2Key;
    }

    public String getPSKey(String host) {
        if (needRefresh()) {
            refreshTickets();
        }

        String key = null;
        // A null or empty map gives null. Otherwise the bytes under the fixed key ke.qq.com are
        // decoded with the default charset, or null is returned if that entry is absent.
        if (mPSKeyMap != null && !mPSKeyMap.isEmpty()) {
            byte[] data = mPSKeyMap.get("ke.qq.com");
            if (data == null) {
                return null;
            }
            key = new String(data);
        }

        return key;
    }

    public Map<String, byte[]> getPSKeyList() {
        return mPSKeyMap;
    }

    public Map<String, byte[]> getPSKeyMap() {
        return mPSKeyMap;
    }

    public String getSKey() {
        if (needRefresh()) {
            refreshTickets();
        }

        if (mSkey == null) {
            return null;
        }

        return new String(mSkey);
    }

    public void refreshTickets() {

        // WeChat and mobile logins return here without touching the stamp, so each later getSKey
        // or getPSKey call comes back here.
        if (KernelUtil.isWXLogin() || KernelUtil.isMobileLogin()) {
            LogUtils.i(TAG, "wxlogin no need to refresh wtlogin ticket");
            return;
        }

        LogUtils.i(TAG, "refreshTickets");

        WtloginHelper.QuickLoginParam quickLoginParam = WTLoginHelpSingle.getQuickLoginParam();

        // The helper is created once and reused, and only the listener is replaced on each
        // refresh.
        if (helper == null) {
            helper = WTLoginHelpSingle.getHelpInstance(AppRunTime.getInstance().getApplication());
        }

        helper.SetListener(new LoginListener(AppRunTime.getInstance().getApplication(), new LoginListener.ILoginListenerCallback() {
            @Override
            public void OnGetStWithoutPasswdFinishCallBack(boolean isSuccess) {
                // Stamps the time even when isSuccess is false, so a failed request still holds
                // off refreshes for 30 minutes.
                mLastRefreshKeyTime = KernelUtil.currentTimeMillis();
                EduLog.d(TAG, "OnGetStWithoutPasswdFinishCallBack:" + mLastRefreshKeyTime);
            }
        }));

        helper.GetStWithoutPasswd(UserInfoMgr.getInstance().getAccountId(), 549000910L,
                549000910L, 1, quickLoginParam.sigMap,
                quickLoginParam.userSigInfo);
    }

    public void saveA2Tickets(String a2Key) {
        mA2Key = a2Key;
    }

    public void saveMobileA2Tickets(String mobileA2Key) {
        mMobileA2Key = mobileA2Key;
        // The field is updated at once for getMobileA2Tickets, while the UserDB write runs on a
        // worker thread after a 500 ms delay.
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                UserDB.writeUserValue(PERSIST_KEY_MOBILE_TICKET, mobileA2Key);
            }
        }, 500);
    }

    public void setA2(byte[] a2) {
        this.mA2 = a2;
    }

    public void setAccountId(String accountId) {
        this.mAccountId = accountId;
    }

    public void setLastRefreshKeyTime() {
        mLastRefreshKeyTime = KernelUtil.currentTimeMillis();
    }

    public void setPSKeyMap(Map<String, byte[]> pskeyMap) {
        this.mPSKeyMap = pskeyMap;
    }

    public void setSkey(byte[] sKey) {
        this.mSkey = sKey;
    }
}
