/*
 * Holds the in-memory data of the current account and reads and writes the latest-login markers.
 * AccountData is created lazily by getCurrentAccountData and filled by setQQAccountData and the
 * save...ExtData methods. Those save methods update the in-memory fields only when the holder
 * already exists, but they always write each value to UserDB under its KEY_USER_* key. The latest
 * login id, the latest name and the show-password flag live in LoginStatus under fixed keys. Their
 * readers turn a missing or empty stored value into an empty string or false.
 */
package com.tencent.edu.kernel.login.mgr;

import android.text.TextUtils;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.login.misc.LoginStatus;

public class AccountMgr extends AppMgrBase {

    /**
     * Plain value holder whose fields are package-private, so AccountMgr writes them directly
     * while other code reads them through the getters; mLoginType starts at 1001 until
     * setQQAccountData replaces it with 0.
     */
    public static final class AccountData {
        String mAccountId = null;
        String mNameAccount = null;
        String mNickName = null;
        String mFaceUrl = null;
        String mRoleType;
        String mSdkUid = null;
        String mSdkUidKey = null;
        int mLoginType = 1001;

        public String getAccountId() {
            return mAccountId;
        }

        public String getFaceUrl() {
            return mFaceUrl;
        }

        public int getLoginType() {
            return mLoginType;
        }

        public String getNameAccount() {
            return mNameAccount;
        }

        public String getNickName() {
            return mNickName;
        }

        public String getRoleType() {
            return mRoleType;
        }

        public String getSdkUid() {
            return mSdkUid;
        }

        public String getSdkUidKey() {
            return mSdkUidKey;
        }
    }

    /**
     * Keys into LoginStatus storage: LATEST_LOGIN holds the account id, LATEST_LOGIN_ACCOUNT_NAME
     * holds the name, and SHOW_LATEST_PASSWORD holds a "1" or "0" flag.
     */
    private static final String LATEST_LOGIN = "accountmgr_lastlogin_account";
    private static final String LATEST_LOGIN_ACCOUNT_NAME = "accountmgr_lastlogin_accountname";

    private static final String SHOW_LATEST_PASSWORD = "show_lastlogin_password";

    /**
     * Keys for the per-user values that saveQQAccountExtData and saveWXAccountExtData write
     * through UserDB.
     */
    private static final String KEY_USER_NICK_NAME = "user_nick_name";
    private static final String KEY_USER_FACE_URL = "user_face_url";
    private static final String KEY_USER_SDK_UID = "user_sdk_uid";
    private static final String KEY_USER_SDK_UID_KEY = "user_sdk_uid_key";
    private static final String KEY_USER_ROLE_TYPE = "user_role_type";

    private static final String TAG = "AccountMgr";
    /**
     * Stays null until the first getCurrentAccountData or setQQAccountData call; until then the
     * private setters skip their writes silently.
     */
    private AccountData mCurrentAccountData = null;
    private AccountData mHistoryAccountData = null;

    public static AccountMgr getInstance() {
        return AppMgrBase.getAppCore().<AccountMgr>getAppMgr(AccountMgr.class);
    }

    private void setQQAccountExtData(String roleType) {
        if (null == mCurrentAccountData) {
            return;
        }
        mCurrentAccountData.mRoleType = roleType;
    }

    /**
     * Touches memory only; when the holder is still null, saveWXAccountExtData gets these values
     * into UserDB alone.
     */
    private void setWXAccountExtData(String faceUrl, String nickName, String sdkUid, String sdkUidKey) {
        if (null == mCurrentAccountData) {
            return;
        }
        mCurrentAccountData.mFaceUrl = faceUrl;
        mCurrentAccountData.mNickName = nickName;
        mCurrentAccountData.mSdkUid = sdkUid;
        mCurrentAccountData.mSdkUidKey = sdkUidKey;
    }

    public void clearAccountData(final String accountId) {
        ThreadMgr.getInstance().getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * The stored latest id is "" when nothing is stored, and that value is passed on as it is.
     */
    public void clearLatestAccountData() {
        String latestAccountId = getLatestLoginAccountId();
        getInstance().clearAccountData(latestAccountId);
    }

    /**
     * Writes an empty string instead of removing the key, so getLatestLoginAccountId then returns
     * "".
     */
    public void clearLatestLoginAccountId() {
        LoginStatus.write(LATEST_LOGIN, "");
    }

    /**
     * Creates the holder on demand, so callers never get null; every caller shares this one
     * object, and the later setters change it in place.
     */
    public AccountData getCurrentAccountData() {
        if (null == mCurrentAccountData) {
            mCurrentAccountData = new AccountData();
        }

        return mCurrentAccountData;
    }

    /**
     * A null or empty stored value becomes "", so callers need no null check.
     */
    public String getLatestLoginAccountId() {
        String ret = LoginStatus.read(LATEST_LOGIN);
        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }

        return ret;
    }

    public String getLatestLoginAccountName() {
        String ret = LoginStatus.read(LATEST_LOGIN_ACCOUNT_NAME);
        if (TextUtils.isEmpty(ret)) {
            ret = "";
        }

        return ret;
    }

    /**
     * Only the exact stored string "1" counts as true; a missing value, an empty value, "0" or any
     * other string gives false.
     */
    public boolean isShowDefaultPassword() {
        String ret = LoginStatus.read(SHOW_LATEST_PASSWORD);
        if (TextUtils.isEmpty(ret)) {
            return false;
        }

        return ret.equals("1");
    }

    public void initCurrentAccountData() {
    }

    @Override
    public void onTerminate() {
    }

    /**
     * Clears only the id and the nick name; face URL, role type, sdk values and login type keep
     * their values, and a null holder stays null.
     */
    public void resetCurrentAccountData() {
        if (null != mCurrentAccountData) {
            mCurrentAccountData.mAccountId = null;
            mCurrentAccountData.mNickName = null;
        }
    }

    /**
     * A null name is ignored and the previous stored value remains; an empty string is written as
     * given.
     */
    public void saveLatestAccountName(String accountName) {
        if (null == accountName) {
            return;
        }
        LoginStatus.write(LATEST_LOGIN_ACCOUNT_NAME, accountName);
    }

    /**
     * A null id is ignored and the previous stored id remains; an empty string is written, which
     * then reads back as "".
     */
    public void saveLatestLoginAccountId(String accountId) {
        if (null == accountId) {
            return;
        }
        LoginStatus.write(LATEST_LOGIN, accountId);
    }

    /**
     * The UserDB write runs even when the in-memory update was skipped because no holder exists.
     */
    public void saveQQAccountExtData(String roleType) {
        setQQAccountExtData(roleType);
        UserDB.writeUserValue(KEY_USER_ROLE_TYPE, roleType);
    }

    public void saveWXAccountExtData(String faceUrl, String nickName, String sdkUid, String sdkUidKey) {
        setWXAccountExtData(faceUrl, nickName, sdkUid, sdkUidKey);
        UserDB.writeUserValue(KEY_USER_FACE_URL, faceUrl);
        UserDB.writeUserValue(KEY_USER_NICK_NAME, nickName);
        UserDB.writeUserValue(KEY_USER_SDK_UID, sdkUid);
        UserDB.writeUserValue(KEY_USER_SDK_UID_KEY, sdkUidKey);
    }

    public void setQQAccountData(String accountId) {
        // Called for its side effect of creating the holder, so the field writes below cannot hit
        // null.
        getCurrentAccountData();
        mCurrentAccountData.mAccountId = accountId;
        mCurrentAccountData.mLoginType = 0;
    }

    /**
     * Writes exactly "1" or "0", the only values isShowDefaultPassword tells apart.
     */
    public void setShowDefaultPassword(boolean show) {
        LoginStatus.write(SHOW_LATEST_PASSWORD, show ? "1" : "0");
    }

    public void start() {
    }
}
