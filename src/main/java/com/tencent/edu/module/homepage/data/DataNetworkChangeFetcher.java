/*
 * Refreshes the WeChat user's info when the device regains a network connection. Only the two
 * transitions from no network, to mobile or to wifi, trigger a refresh, and the other transitions
 * are ignored. The refresh fetches user info and saves the returned A2 ticket and account extra
 * data, and errors are dropped. The listener takes effect only between addNetworkStateListener and
 * delNetworkStateListener.
 */
package com.tencent.edu.module.homepage.data;

import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.action.WeChatLogin;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.TicketsMgr;

public class DataNetworkChangeFetcher {
    /**
     * A single instance is kept so that the same object that was added can later be removed.
     */
    private NetworkState.INetworkStateListener mNetworkStateListener = new NetworkState.INetworkStateListener() {
        @Override
        public void onNetNone2Mobile() {
            refreshData();
        }

        @Override
        public void onNetNone2Wifi() {
            refreshData();
        }

        @Override
        public void onNetMobile2Wifi() {
        }

        @Override
        public void onNetWifi2Mobile() {
        }

        @Override
        public void onNetWifi2None() {
        }

        @Override
        public void onNetMobile2None() {
        }
    };

    private void refreshData() {
        refreshWeChatUserInfo();
    }

    private void refreshWeChatUserInfo() {
        // Skips the fetch for accounts that are not logged in through WeChat.
        if (!KernelUtil.isWXLogin()) {
            return;
        }

        WeChatLogin wxLogin = new WeChatLogin();
        wxLogin.fetchUserInfo(new WeChatLogin.IWXInfoCallBack() {
            @Override
            public void onComplete(long uin, String a2Key, String wxOpenId, String wxNickName, String logo, String wxUnionId) {
                TicketsMgr.getInstance().saveA2Tickets(a2Key);
                AccountMgr.getInstance().saveWXAccountExtData(logo, wxUnionId, wxOpenId, wxNickName);
            }

            @Override
            public void OnError(int errorCode) {
            }
        });
    }

    public void addNetworkStateListener() {
        NetworkState.addNetworkStateListener(mNetworkStateListener);
    }

    /**
     * This must be paired with addNetworkStateListener. Otherwise the listener, which holds this
     * object, stays registered.
     */
    public void delNetworkStateListener() {
        NetworkState.delNetworkStateListener(mNetworkStateListener);
    }
}
