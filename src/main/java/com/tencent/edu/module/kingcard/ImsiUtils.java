/*
 * Finds the subscriber id of a SIM whose id starts with one of three fixed prefixes, but only
 * while the active network's extra info equals "3gnet". getKingCardImsi first checks the network
 * through isWoCardNet. It then collects matching ids from the default subscriber query and,
 * through reflection, from slots 0 and 1. A set holds them, so the same id seen twice counts once.
 * An id is returned only when exactly one distinct match is found; otherwise the result is null.
 */
package com.tencent.edu.module.kingcard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.edu.utils.EduLog;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

class ImsiUtils {
    private static final String TAG = "edu_ImsiUtils";

    /**
     * Null ids are skipped, and ids with any other prefix are only logged and dropped.
     */
    private static void addWoCarImsi(Set<String> iSet, String iSubscriberId) {
        EduLog.i(TAG, "imsi is %s", iSubscriberId);
        if (iSubscriberId != null) {
            if (iSubscriberId.startsWith("46001") || iSubscriberId.startsWith("46006")
                    || iSubscriberId.startsWith("46009")) {
                iSet.add(iSubscriberId);
            }
        }
    }

    /**
     * 获取联通免流量卡id，不是联通免流量网络则返回null
     */
    public static String getKingCardImsi(Context context) {
        if (!isWoCardNet(context)) {
            EduLog.i(TAG, "is not WoCardNet");
            return null;
        }

        Set<String> iNetSet = new HashSet<>();
        TelephonyManager iTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        addWoCarImsi(iNetSet, iTelephonyManager.getSubscriberId());
        try {
            // The per-slot getSubscriberId(int) is looked up by reflection; any failure is logged
            // and the default-query result is kept. String.valueOf turns a null return into
            // "null", which matches no prefix and is dropped.
            Method iMethod = TelephonyManager.class.getDeclaredMethod("getSubscriberId", int.class);
            addWoCarImsi(iNetSet, String.valueOf(iMethod.invoke(iTelephonyManager, 0)));
            addWoCarImsi(iNetSet, String.valueOf(iMethod.invoke(iTelephonyManager, 1)));
        } catch (Exception e) {
            EduLog.e(TAG, "getKingCardImsi error:", e.getMessage());
            EduLog.dumpStack(e);
        }

        // Example: default query and slot 0 give the same matching id, so the set size is 1 and
        // that id is returned. Two different matching SIMs give size 2 and null.
        if (iNetSet.size() == 1) {
            for (String imsi : iNetSet) {
                return imsi;
            }
        }

        return null;
    }

    private static boolean isWoCardNet(Context context) {
        ConnectivityManager iConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (iConnectivity == null) {
            return false;
        }

        NetworkInfo iInfo = iConnectivity.getActiveNetworkInfo();
        if (iInfo == null) {
            return false;
        }

        EduLog.i(TAG, "NetworkInfo is:" + iInfo);

        String iApn = iInfo.getExtraInfo();
        // With the literal on the left, a null extra info simply compares false.
        if ("3gnet".equalsIgnoreCase(iApn)) {
            return true;
        }
        return false;
    }

}
