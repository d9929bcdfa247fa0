/*
 * Answers connectivity questions through ConnectivityManager and NetUtils, caching the network
 * type and the availability flag in static fields for CACHE_INTERVAL_TIME milliseconds. The
 * Context-taking mobile and wifi checks query fresh each time, while getNetworkType() and
 * isNetworkAvailable reuse the cache.
 */
package com.tencent.edu.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.edu.framework.net.NetUtils;
import com.tencent.edu.kernel.AppRunTime;

public class NetworkUtil {
    /**
     * A null context falls back to the application context, so callers may pass null.
     */
    private static NetworkInfo getNetworkInfo(Context context) {
        if (context == null) {
            context = AppRunTime.getApplicationContext();
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    public static int getNetworkType() {
        long cur = System.currentTimeMillis();
        // Example: a call at t=5000 ms queries and stores the type; a call at 5600 returns the
        // stored value; the first call at 6000 or later queries again. A timestamp of zero forces
        // the first query.
        if (mLastGetNetTypeTime <= 0 || (cur - mLastGetNetTypeTime) >= CACHE_INTERVAL_TIME) {
            mNetType = NetworkUtil.getNetworkType(AppRunTime.getInstance().getApplication().getApplicationContext());
            mLastGetNetTypeTime = cur;
        }
        return mNetType;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        return (networkInfo != null) && (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * 判断网络状态
     *
     * @param context 上下文
     * @return boolean
     */
    public static boolean isNetworkAvailable(Context context) {
        long cur = System.currentTimeMillis();
        // While the cache is fresh the given context goes unused, and the result may come from an
        // earlier call's context.
        if (mLastGetStateTime <= 0 || (cur - mLastGetStateTime) >= CACHE_INTERVAL_TIME) {
            NetworkInfo networkInfo = getNetworkInfo(context);
            mLastGetStateTime = cur;
            isNetworkAvailable = (networkInfo != null && networkInfo.isConnected());
        }

        return isNetworkAvailable;
    }

    /**
     * 当前网络是否是移动网络
     *
     * @param state
     * @return
     */
    public static boolean isStateMobile(int state) {
        return NetUtils.isStateMobile(state);
    }

    /**
     * 当前网络是否是无网模式
     *
     * @param state
     * @return
     */
    public static boolean isStateNone(int state) {
        return NetUtils.isStateNone(state);
    }

    /**
     * 当前网络是否是wifi模式
     *
     * @param state
     * @return
     */
    public static boolean isStateWifi(int state) {
        return NetUtils.isStateWifi(state);
    }

    /**
     * 判断是否连接wifi
     *
     * @param context 上下文
     * @return boolean
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        return (networkInfo != null)
                && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Uses the cached type, so it can lag a network change by up to CACHE_INTERVAL_TIME, unlike
     * the Context overload.
     */
    public static boolean isWifiConnected() {
        return getNetworkType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 获取网络的类别。
     *
     * @param context 上下文
     * @return 网络类别
     */
    private static int getNetworkType(Context context) {
        return NetUtils.getNetworkType(context);
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(AppRunTime.getApplicationContext());
    }

    /**
     * Cache values; each has its own timestamp, and CACHE_INTERVAL_TIME of 1000 ms bounds how long
     * either is reused.
     */
    private static boolean isNetworkAvailable;
    private static int mNetType;
    private static long CACHE_INTERVAL_TIME = 1000;
    private static long mLastGetNetTypeTime;
    private static long mLastGetStateTime;
}
