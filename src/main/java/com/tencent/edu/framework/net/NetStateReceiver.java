/*
 * Turns CONNECTIVITY_ACTION broadcasts into transition callbacks on a single listener. It
 * remembers the last network type, starting at NONE, and on each broadcast compares it with the
 * fresh type from NetUtils.getNetworkType. Only changes among none, WiFi and mobile (2G, 3G, 4G)
 * fire a callback. Any other change, such as 3G to 4G or a move to CABLE, fires nothing but still
 * updates the stored type.
 */
package com.tencent.edu.framework.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tencent.edu.utils.EduLog;

class NetStateReceiver extends BroadcastReceiver {
    private static final String TAG = "edu_NetStateReceiver";

    private final INetStateListener mNetStateListener;
    /**
     * Starts at NONE, so a first broadcast that finds WiFi reports None to Wifi.
     */
    private int mCurState;

    NetStateReceiver(INetStateListener netStateListener) {
        mCurState = NetType.NONE;
        mNetStateListener = netStateListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                try {
                    int oldState = mCurState;
                    // The stored type changes before the checks, so unmatched transitions still
                    // move the baseline: after WiFi, then CABLE, then none, the last step is CABLE
                    // to none and fires nothing.
                    mCurState = NetUtils.getNetworkType(context);
                    if (isStateNone(oldState) && isStateMobile(mCurState)) {
                        // None -> xG
                        EduLog.d(TAG, "None -> 2/3/4G");
                        mNetStateListener.onNet2Mobile(mCurState);
                    } else if (isStateWifi(oldState) && isStateMobile(mCurState)) {
                        // Wifi -> xG
                        EduLog.d(TAG, "Wifi -> 2/3/4G");
                        mNetStateListener.onNet2Mobile(mCurState);
                    } else if (isStateNone(oldState) && isStateWifi(mCurState)) {
                        // None -> Wifi
                        EduLog.d(TAG, "None -> Wifi");
                        mNetStateListener.onNet2Wifi(mCurState);
                    } else if (isStateMobile(oldState) && isStateWifi(mCurState)) {
                        // 2/3/4G -> Wifi
                        EduLog.d(TAG, "2/3/4G -> Wifi");
                        mNetStateListener.onNet2Wifi(mCurState);
                    } else if (isStateMobile(oldState) && isStateNone(mCurState)) {
                        // 2/3/4G -> None
                        EduLog.d(TAG, "2/3/4G -> None");
                        mNetStateListener.onNet2None();
                    } else if (isStateWifi(oldState) && isStateNone(mCurState)) {
                        // Wifi -> None
                        EduLog.d(TAG, "Wifi -> None");
                        mNetStateListener.onNet2None();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static boolean isStateNone(int netType) {
        return (netType == NetType.NONE);
    }

    private static boolean isStateWifi(int netType) {
        return (netType == NetType.WIFI);
    }

    /**
     * G2, G3 and G4 all count as mobile, so moving between them is not reported as a change.
     */
    public static boolean isStateMobile(int netType) {
        return (netType == NetType.G2) || (netType == NetType.G3) || (netType == NetType.G4);
    }
}
