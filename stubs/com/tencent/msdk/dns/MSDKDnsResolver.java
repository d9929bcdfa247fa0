// Stand-in for MSDK DNS's resolver (com.tencent.msdk.dns.MSDKDnsResolver), members as the app calls
// them. Written from the app's calls, not the SDK's code. It resolves for real, with the system
// resolver (java.net.InetAddress), and answers getAddrByName as "<ipv4>;<ipv6>" with "0" for a family
// not found (so "0;0" when the name does not resolve), the form the app splits.
package com.tencent.msdk.dns;

import android.content.Context;
import android.util.Log;

import com.tencent.msdk.dns.base.log.ILogNode;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MSDKDnsResolver {

    private static final String TAG = "MSDKDnsResolver";
    private static final MSDKDnsResolver sInstance = new MSDKDnsResolver();

    private final List<ILogNode> mLogNodes = new CopyOnWriteArrayList<>();
    private volatile String mOpenId;

    public static MSDKDnsResolver getInstance() {
        return sInstance;
    }

    public void init(Context context, String appId, String dnsId, String dnsKey, boolean debug, int timeoutMs) {
        log(Log.INFO, "init appId:" + appId + " timeout:" + timeoutMs, null);
    }

    public void WGSetDnsOpenId(String openId) {
        mOpenId = openId;
    }

    public void addLogNode(ILogNode node) {
        if (node != null) {
            mLogNodes.add(node);
        }
    }

    public String getAddrByName(String domain) {
        String v4 = "0";
        String v6 = "0";
        try {
            for (InetAddress address : InetAddress.getAllByName(domain)) {
                if (address instanceof Inet4Address && "0".equals(v4)) {
                    v4 = address.getHostAddress();
                } else if (address instanceof Inet6Address && "0".equals(v6)) {
                    v6 = address.getHostAddress();
                }
            }
        } catch (UnknownHostException | SecurityException e) {
            log(Log.WARN, "lookup " + domain + " failed", e);
        }
        String result = v4 + ";" + v6;
        log(Log.DEBUG, "lookup " + domain + ": " + result, null);
        return result;
    }

    private void log(int priority, String msg, Throwable tr) {
        for (ILogNode node : mLogNodes) {
            node.println(priority, TAG, msg, tr);
        }
    }
}
