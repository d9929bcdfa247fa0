package com.tencent.edu.module.keepalive.strategy;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.os.Build;

import com.tencent.edu.module.keepalive.common.KeepAliveConst;

/**
 * Holds the AccountManager obtained from KeepAliveConst.getContext().
 */
@TargetApi(8)
public class AccountSyncWakeManager {

    private AccountManager mAccountManager;
    private static AccountSyncWakeManager sInstance = null;

    private AccountSyncWakeManager() {
        mAccountManager = AccountManager.get(KeepAliveConst.getContext());
    }

    /**
     * Lazily created singleton. Synchronized so that concurrent first calls build only one
     * instance.
     */
    public synchronized static AccountSyncWakeManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountSyncWakeManager();
        }
        return sInstance;
    }

    public void initSyncWake(long periodTime) {

    }

    public void updateWakePeriodTime(Account account, long periodTime) {

    }

    /**
     * Returns false on every call.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public boolean stopAccountWake() {
        return false;
    }
}
