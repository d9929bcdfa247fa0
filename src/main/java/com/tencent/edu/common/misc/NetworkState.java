/*
 * Turns connectivity broadcasts into six listener callbacks for transitions between no network,
 * mobile and Wi-Fi. register() attaches the single shared receiver. Each onReceive compares the
 * previous type in mCurState with the newly read one, records the time, and passes a code from 1
 * to 6 to notify(), which calls the matching method. Listeners sit in a shared static list behind
 * soft references, and collected ones are pruned during notify().
 */
package com.tencent.edu.common.misc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 手机网络状态获取类
 */
public class NetworkState extends BroadcastReceiver {
    private static final String TAG = "NetworkState";
    /**
     * Soft references let registered listeners be collected; cleared entries stay in the list
     * until the next notify() pass removes them.
     */
    private static List<SoftReference<INetworkStateListener>> mNetStateListeners = new ArrayList<>();
    /**
     * Network type seen at the last broadcast; it starts at 0 and is the old side of the next
     * transition check.
     */
    private static int mCurState = 0;
    private static long mLastTimeNetworkChangeTime = 0;

    public static void addNetworkStateListener(INetworkStateListener it) {
        if (it != null) {
            // Adding the same listener twice creates two entries, so it would be called twice per
            // transition.
            mNetStateListeners.add(new SoftReference<>(it));
        }
    }

    public static void delNetworkStateListener(INetworkStateListener it) {
        if (it != null) {
            // SoftReference has no value equality, so match on the referent
            Iterator<SoftReference<INetworkStateListener>> iter = mNetStateListeners.iterator();
            while (iter.hasNext()) {
                SoftReference<INetworkStateListener> sit = iter.next();
                // Scanning continues after a match, so every entry for this listener is removed,
                // including duplicates.
                if (sit != null && sit.get() == it) {
                    iter.remove();
                }
            }
        }
    }

    public static NetworkState getInstance() {
        return SingletonHolder.instance;
    }

    public static long getLastTimeNetChangeSec() {
        // With no broadcast received yet, this reports one hour (3600 s) instead of the time since
        // the epoch.
        if (mLastTimeNetworkChangeTime == 0) {
            return 60 * 60;
        } else {
            // Whole seconds since the last broadcast; integer division truncates, e.g. 2500 ms
            // elapsed gives 2.
            return (System.currentTimeMillis() - mLastTimeNetworkChangeTime) / 1000;
        }
    }

    public static boolean isCurrentNetWork2G3G4G() {
        int netType = NetworkUtil.getNetworkType();
        return netType == 2 || netType == 3 || netType == 4;
    }

    /**
     * Codes match the six branches in onReceive; any other code only prunes. Pruning goes through
     * the iterator, so removal in the middle of the loop is allowed.
     */
    private void notify(int what) {
        Iterator<SoftReference<INetworkStateListener>> it = mNetStateListeners.iterator();
        while (it.hasNext()) {
            SoftReference<INetworkStateListener> sit = it.next();
            INetworkStateListener cb = sit == null ? null : sit.get();
            if (cb == null) {
                it.remove();
                continue;
            }
            switch (what) {
                case 1:
                    cb.onNetNone2Mobile();
                    break;

                case 2:
                    cb.onNetWifi2Mobile();
                    break;

                case 3:
                    cb.onNetNone2Wifi();
                    break;

                case 4:
                    cb.onNetMobile2Wifi();
                    break;

                case 5:
                    cb.onNetMobile2None();
                    break;

                case 6:
                    cb.onNetWifi2None();
                    break;
                default:
                    break;

            }
        }
    }

    public static void register(Context pContext) {
        if (pContext == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        pContext.registerReceiver(NetworkState.getInstance(), filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            int oldState = mCurState;
            mCurState = NetworkUtil.getNetworkType();

            // The timestamp is updated on every broadcast, even when no listed transition applies,
            // e.g. mobile to mobile.
            mLastTimeNetworkChangeTime = System.currentTimeMillis();

            // Only these six old/new combinations notify; any other pairing just updates state and
            // time.
            if (NetworkUtil.isStateNone(oldState) && NetworkUtil.isStateMobile(mCurState)) {
                LogUtils.v(TAG, "None -> 2/3/4G");
                notify(1);

            } else if (NetworkUtil.isStateWifi(oldState) && NetworkUtil.isStateMobile(mCurState)) {
                LogUtils.v(TAG, "Wifi -> 2/3/4G");
                notify(2);
            } else if (NetworkUtil.isStateNone(oldState) && NetworkUtil.isStateWifi(mCurState)) {
                LogUtils.v(TAG, "None -> Wifi");
                notify(3);
            } else if (NetworkUtil.isStateMobile(oldState) && NetworkUtil.isStateWifi(mCurState)) {
                LogUtils.v(TAG, "2/3/4G -> Wifi");
                notify(4);
            } else if (NetworkUtil.isStateMobile(oldState) && NetworkUtil.isStateNone(mCurState)) {
                LogUtils.v(TAG, "2/3/4G -> None");
                notify(5);
            } else if (NetworkUtil.isStateWifi(oldState) && NetworkUtil.isStateNone(mCurState)) {
                LogUtils.v(TAG, "Wifi -> None");
                notify(6);
            }
        } catch (Exception e) {
            // Failures are printed and dropped; a throwing listener stops the rest from hearing
            // this broadcast.
            e.printStackTrace();
        }
    }

    public interface INetworkStateListener {
        void onNetNone2Mobile();
        void onNetWifi2Mobile();

        void onNetNone2Wifi();
        void onNetMobile2Wifi();

        void onNetMobile2None();
        void onNetWifi2None();
    }

    private static class SingletonHolder {
        private static final NetworkState instance = new NetworkState();
    }
}
