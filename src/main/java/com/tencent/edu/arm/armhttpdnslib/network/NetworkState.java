/*
 * Tracks the device's connectivity type and tells listeners about six kinds of transition between
 * no network, Wi-Fi and mobile. register stores the application context and registers the
 * singleton as a receiver for connectivity broadcasts. On each broadcast, onReceive classifies the
 * active network through getNetworkType(Context) into a NetType code and compares it with the
 * previous code. It then dispatches through notify to weakly held listeners. All state is static
 * and shared, and register must run first, because without a context getNetworkType() reports
 * NONE.
 */
package com.tencent.edu.arm.armhttpdnslib.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tencent.edu.arm.armhttpdnslib.log.ARMLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkState extends BroadcastReceiver {

    private static final String TAG = "NetworkState";

    /**
     * Listeners are held weakly, so registering does not keep them alive. Cleared references are
     * pruned in notify. The copy-on-write list lets notify and delNetworkStateListener iterate
     * while entries are removed.
     */
    private static List<WeakReference<INetworkStateListener>> mNetStateListeners = new CopyOnWriteArrayList<>();
    /**
     * Last classified type. It starts at NONE, so the first broadcast while on Wi-Fi is reported
     * as None -> Wifi.
     */
    private static int mCurState = 0;
    /**
     * Set only by register; while it is null, getNetworkType() returns 0 (NONE).
     */
    static Context mAppContext;

    /**
     * Wall-clock millis of the last broadcast received; 0 means none yet.
     */
    private static long mLastTimeNetworkChangeTime = 0;

    private static class SingletonHolder {
        private static final NetworkState instance = new NetworkState();
    }

    /**
     * G2, G3 and G4 count as mobile in the transition checks. CABLE is neither Wi-Fi nor mobile,
     * so any move to or from CABLE fires no callback.
     */
    interface NetType
    {
        int NONE = 0;
        int WIFI = 1;
        int G2	= 2;
        int G3	= 3;
        int G4  = 4;
        int CABLE = 5;
    }

    public interface INetworkStateListener
    {
        void onNetNone2Wifi();
        void onNetWifi2None();

        void onNetNone2Mobile();
        void onNetMobile2None();

        void onNetWifi2Mobile();
        void onNetMobile2Wifi();
    }

    /**
     * Duplicates are not filtered: adding the same listener twice stores two references, and it is
     * called twice per event.
     */
    public static void addNetworkStateListener(INetworkStateListener l)
    {
        if(l!=null)
        {
            mNetStateListeners.add(new WeakReference<INetworkStateListener>(l));
        }
    }

    /**
     * Removes every reference whose referent is l, so a listener added twice is fully removed.
     */
    public static void delNetworkStateListener(INetworkStateListener l)
    {
        if(l!=null)
        {
            // WeakReference has no value equality, so match on the referent
            for (WeakReference<INetworkStateListener> listenerRef : mNetStateListeners)
            {
                if (listenerRef != null && listenerRef.get() == l)
                {
                    // Removing during this loop is allowed because the copy-on-write iterator
                    // walks a snapshot.
                    mNetStateListeners.remove(listenerRef);
                }
            }
        }
    }

    public static NetworkState getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 最后一次网络事件距离现在的时长 单位:秒
     */
    public static long getLastTimeNetChangeSec() {
        // With no broadcast seen yet, reports 3600 seconds, so callers treat the last change as an
        // hour old.
        if(mLastTimeNetworkChangeTime == 0) {
            return 1 * 60 * 60;
        }

        long currentTime = System.currentTimeMillis();
        // Integer division truncates; for example, a last change at 10,000 ms and now 75,500 ms
        // gives 65.
        return (currentTime - mLastTimeNetworkChangeTime) / 1000;
    }

    public static String getNetworkState()
    {
        int networkType = getNetworkType();
        switch (networkType)
        {
            case NetType.NONE:
                return "NONE";
            case NetType.WIFI:
                return "WIFI";
            case NetType.G2:
                return "G2";
            case NetType.G3:
            {
                return "G3";
            }
            case NetType.CABLE:
            {
                return "CABLE";
            }
            case NetType.G4:
                return "G4";
        }
        return "Other";
    }

    public static int getNetworkType() {
        if (mAppContext == null) {
            return 0;
        }
        return getNetworkType(mAppContext);
    }

    /**
     * Same test as isMobileNetwork: true only for G2, G3 or G4, never for CABLE or WIFI.
     */
    public static boolean isCurrentNetWork2G3G4G()
    {
        int networkType = getNetworkType();

        return ( networkType == NetType.G2 ||
                 networkType == NetType.G3 ||
                 networkType == NetType.G4 ) ;
    }

    public static boolean isMobileNetwork() {
        int networkType = getNetworkType();

        return (
                networkType == NetType.G2 ||
                networkType == NetType.G3 ||
                networkType == NetType.G4);

    }

    /**
     * Status codes 1 to 6 follow the branch order in onReceive; any other value calls nothing.
     * Listeners whose referent is null are gathered and removed after the loop, not during it.
     */
    private void notify(int status)
    {
        List<WeakReference<INetworkStateListener>> removedListener = new ArrayList<>();
        for (WeakReference<INetworkStateListener> listenerRef : mNetStateListeners)
        {
            if(listenerRef != null && listenerRef.get()!= null)
            {
                INetworkStateListener l = listenerRef.get();
                switch (status)
                {
                    case 1:
                        l.onNetNone2Mobile();
                        break;
                    case 2:
                        l.onNetWifi2Mobile();
                        break;
                    case 3:
                        l.onNetNone2Wifi();
                        break;
                    case 4:
                        l.onNetMobile2Wifi();
                        break;
                    case 5:
                        l.onNetMobile2None();
                        break;
                    case 6:
                        l.onNetWifi2None();
                        break;
                }
            }
            else
            {
                removedListener.add(listenerRef);
            }
        }
        mNetStateListeners.removeAll(removedListener);
    }

    /**
     * Uses the application context so the registration is not tied to the caller's lifetime.
     * mAppContext is set before registering so that onReceive can classify the network.
     */
    public  static void register(Context context)
    {
        if(context == null){
            return;
        }

        mAppContext = context.getApplicationContext();

        IntentFilter theFilter = new IntentFilter();
        theFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mAppContext.registerReceiver(getInstance(), theFilter);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The previous state must be read before mCurState is overwritten. The timestamp updates
        // on every broadcast, even when no branch below matches.
        int lastState = mCurState;
        mCurState = getNetworkType();
        mLastTimeNetworkChangeTime = System.currentTimeMillis();

        // Example: last WIFI (1) and now G4 (4) fails the first test and takes the second, so
        // notify(2) calls onNetWifi2Mobile. Mobile-to-mobile moves such as G3 to G4, same-state
        // broadcasts and CABLE cases match no branch.
        if(isStateNone(lastState) && isStateMobile(mCurState))
        {
            ARMLog.d(TAG, "None -> 2/3/4G");
            notify(1);
        }
        else if (isStateWifi(lastState) && isStateMobile(mCurState))
        {
            ARMLog.d(TAG, "Wifi -> 2/3/4G");
            notify(2);
        }
        else if (isStateNone(lastState) && isStateWifi(mCurState))
        {
            ARMLog.d(TAG, "None -> Wifi");
            notify(3);
        }
        else if (isStateMobile(lastState) && isStateWifi(mCurState))
        {
            ARMLog.d(TAG, "2/3/4G -> Wifi");
            notify(4);
        }
        else if (isStateMobile(lastState) && isStateNone(mCurState))
        {
            ARMLog.d(TAG, "2/3/4G -> None");
            notify(5);
        }
        else if (isStateWifi(lastState) && isStateNone(mCurState))
        {
            ARMLog.d(TAG, "Wifi -> None");
            notify(6);
        }
    }

    /**
     * Returns NONE when there is no active network or it is not connected. WIMAX is grouped with
     * Wi-Fi, and mobile types are split by the telephony subtype. An unrecognised subtype or
     * connection type falls to G2, so any connected network never yields NONE.
     */
    private static int getNetworkType(Context context) {
        int netType = NetType.NONE;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            int type = info.getType();
            switch (type) {
                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_WIMAX:
                    netType = NetType.WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                {
                    TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    int subType = telMgr.getNetworkType();
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS: //2G
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            netType = NetType.G2;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:  //3G
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            netType = NetType.G3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE: //4G
                            netType = NetType.G4;
                            break;
                        default:
                            netType = NetType.G2;
                            break;
                    }
                }
                break;
                case 19: // connection type without a public SDK constant
                {
                    // Only when the manufacturer string matches, ignoring case, is this type
                    // treated as 4G; otherwise it counts as cable.
                    if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi"))
                    {
                        netType = NetType.G4;
                    }
                    else
                    {
                        netType = NetType.CABLE;
                    }

                    break;
                }
                case ConnectivityManager.TYPE_ETHERNET:
                    netType = NetType.CABLE;
                    break;
                default:
                    netType = NetType.G2;
                    break;
            }
        }
        return netType;
    }


    private static boolean isStateNone(int state) {
        return state == NetType.NONE;
    }

    private static boolean isStateWifi(int state) {
        return state == NetType.WIFI;
    }

    private static boolean isStateMobile(int state) {
        return   state == NetType.G2 || state == NetType.G3 || state == NetType.G4;
    }
}
