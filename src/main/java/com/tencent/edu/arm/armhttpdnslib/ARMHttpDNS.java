/*
 * Keeps a cache from host to IP address, filled by an HTTP DNS resolver for a configured list of
 * domains. initARMHttpDNS must run first: it initialises the resolver, routes the resolver's logs
 * to ARMLog and registers the network listener. startLookupDomains resolves each configured domain
 * on a new thread and stores the accepted address in a concurrent map. getAddr reads that map and
 * starts a fresh lookup once the last one is older than TTL_TIME seconds. Optional callbacks
 * report each lookup outcome and each read.
 */
package com.tencent.edu.arm.armhttpdnslib;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import com.tencent.edu.arm.armhttpdnslib.log.ARMLog;
import com.tencent.edu.arm.armhttpdnslib.network.NetworkState;
import com.tencent.msdk.dns.MSDKDnsResolver;
import com.tencent.msdk.dns.base.log.ILogNode;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * httpdns 接口
 */
public class ARMHttpDNS {
    private static final String TAG = "ARMHttpDNS";
    private static IOnGetAddrResultCallback sGetAddrResultCallback;
    /**
     * Seconds since boot when the last lookup started, taken from elapsedRealtime. getAddr
     * compares against it to decide on a refresh.
     */
    private static long sLastLookupTimeSecond;
    private static IOnLookupResultCallback sLookupResultCallback;
    /**
     * A concurrent map, because the lookup thread writes it while callers of getAddr read it.
     */
    private static Map<String, String> sLookupResultMap = new ConcurrentHashMap<>();
    private static List<String> sToLookupDomains;
    /**
     * Maximum age of the cache in seconds, 200 by default. setMaxTTL replaces it.
     */
    private static long TTL_TIME = 200;
    private static NetworkState.INetworkStateListener sNetworkStateListener;

    static {
        // A lookup runs again whenever the network comes up or switches between Wi-Fi and mobile.
        // Losing the network does nothing, so cached addresses are kept.
        NetworkState.INetworkStateListener listener = new NetworkState.INetworkStateListener() {

            public void onNetMobile2None() {
            }

            public void onNetMobile2Wifi() {
                ARMHttpDNS.startLookupDomains();
            }

            public void onNetNone2Mobile() {
                ARMHttpDNS.startLookupDomains();
            }

            public void onNetNone2Wifi() {
                ARMLog.e(TAG, "onNetNone2Wifi");
                ARMHttpDNS.startLookupDomains();
            }

            public void onNetWifi2Mobile() {
                ARMHttpDNS.startLookupDomains();
            }

            public void onNetWifi2None() {
            }
        };

        sNetworkStateListener = listener;
    }

    /**
     * 获取域名对应的ip地址
     */
    public static String getAddr(String url) {
        // An empty cache returns null without starting a lookup. The first fill comes from
        // startLookupDomains or from the network listener.
        if (sLookupResultMap == null || sLookupResultMap.size() == 0) {
            return null;
        }
        String host = getHost(url);
        String addr = sLookupResultMap.get(host);
        ARMLog.i("ARMHttpDNS", "getAddr, url:" + url + ", addr:" + addr);
        if (sGetAddrResultCallback != null) {
            sGetAddrResultCallback.onGetAddrResult(url, addr);
        }
        // For example, with the last lookup at 1000 s and now 1201 s, 201 > 200, so a background
        // refresh starts. This call still returns the older cached address.
        if (SystemClock.elapsedRealtime() / 1000L - sLastLookupTimeSecond > TTL_TIME) {
            startLookupDomains();
        }
        return addr;
    }

    /**
     * 获取url的域名
     */
    private static String getHost(String url) {
        if (!url.startsWith("http")
                && !url.startsWith("https")) {
            url = "http://" + url;
        }
        return Uri.parse(url).getHost();
    }


    /**
     * 初始化腾讯DNS
     */
    public static void initARMHttpDNS(Context context, String appId, String dnsId, String dnsKey, boolean debug, int timeoutMs) {
        MSDKDnsResolver.getInstance().init(context, appId, dnsId, dnsKey, debug, timeoutMs);
        MSDKDnsResolver.getInstance().WGSetDnsOpenId(null);
        MSDKDnsResolver.getInstance().addLogNode(new ILogNode() {
            @Override
            public void println(int priority, String tag, String msg, Throwable tr) {
                // Resolver messages go to debug level when they have no throwable and to error
                // level, with the throwable, when they do.
                if (tr == null) {
                    ARMLog.d(TAG, "tag:%s, msg:%s", tag, msg);
                } else {
                    ARMLog.e(TAG, String.format("tag:%s, msg:%s", tag, msg), tr);
                }
            }
        });
        // The network receiver is registered before the listener is added. Domain changes then
        // trigger startLookupDomains from the static listener.
        NetworkState.register(context);
        NetworkState.addNetworkStateListener(ARMHttpDNS.sNetworkStateListener);
    }

    public static void setGetAddrResultCallback(IOnGetAddrResultCallback callback) {
        sGetAddrResultCallback = callback;
    }

    public static void setLookupDomains(List<String> list) {
        sToLookupDomains = list;
    }

    public static void setLookupResultCallback(IOnLookupResultCallback callback) {
        sLookupResultCallback = callback;
    }

    public static void setMaxTTL(long maxTTL) {
        TTL_TIME = maxTTL;
    }

    /**
     * 开始解析域名
     */
    public static void startLookupDomains() {
        if (sToLookupDomains == null || sToLookupDomains.size() == 0) {
            return;
        }

        // The timestamp is set before the thread starts. Calls to getAddr during the TTL window
        // therefore do not start overlapping lookups.
        sLastLookupTimeSecond = SystemClock.elapsedRealtime() / 1000L;

        (new Thread(new Runnable() {
            public void run() {
                Iterator iter;
                for (iter = sToLookupDomains.iterator(); iter.hasNext(); ) {
                    String lookupDomain = (String) iter.next();
                    String host = getHost(lookupDomain);
                    String result = MSDKDnsResolver.getInstance().getAddrByName(host);
                    String[] results = result.split(";");
                    ARMLog.i(TAG, "lookup " + host + ", result:" + result);
                    // A result is accepted only if it splits on ";" into exactly two parts and the
                    // first part is not "0". That first part is what gets cached.
                    if (results.length == 2 && !"0".equals(results[0])) {
                        sLookupResultMap.put(host, results[0]);
                        if (sLookupResultCallback != null) {
                            sLookupResultCallback.onLookupResult(host, results[0]);
                        }
                        continue;
                    }
                    // A failed lookup leaves any earlier cached entry for the host in place, and
                    // the callback receives an empty string instead of an address.
                    ARMLog.e(TAG, "lookup " + host + ", failed, result:" + result);
                    if (sLookupResultCallback != null) {
                        sLookupResultCallback.onLookupResult(host, "");
                    }
                }

            }
        })).start();
    }
}
