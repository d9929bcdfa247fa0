/*
 * Sets up the HTTP DNS library and, once the user is logged in, starts resolving a fixed list of
 * domains if remote config enables it. initHttpDNS runs init first, so the library, its domain
 * list, result callbacks and log printer are set before lookupHttpDNS schedules any lookup.
 * Resolved host/IP pairs go to IsTxIpReport. Per-address results can also be shown as toasts when
 * the matching setting is on. All state is static, and initHttpDNS is the only public entry point.
 */
package com.tencent.edu.module.httpdns;

import android.content.Context;

import com.tencent.edu.arm.armhttpdnslib.ARMHttpDNS;
import com.tencent.edu.arm.armhttpdnslib.IOnGetAddrResultCallback;
import com.tencent.edu.arm.armhttpdnslib.IOnLookupResultCallback;
import com.tencent.edu.arm.armhttpdnslib.log.ARMLog;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.eduvodsdk.config.EduVodConfig;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.module.setting.SettingUtil;

import java.util.ArrayList;
import java.util.List;

public class ARMHttpDNSWrapper {

    private static final String TAG = "ARMHttpDNSWrapper";

    private static String DNS_ID = "YOUR_DNS_ID";
    private static String DNS_KEY = "YOUR_DNS_KEY";
    /**
     * Delay in milliseconds, passed to ThreadMgr.postToSubThread both for the login poll and for
     * the delayed lookup start.
     */
    private static int DELAY_TASK_TIME = 4000;

    /**
     * Receives each host/IP pair the library resolves and forwards it to IsTxIpReport, which also
     * resolves the same host through the system resolver for comparison.
     */
    private static IOnLookupResultCallback sOnLookupResultCallback = new IOnLookupResultCallback() {
        @Override
        public void onLookupResult(String host, String ip) {
            // 上报是否是腾讯ip；host为域名，ip为使用HttpDNS解析出来的ip
            IsTxIpReport.isTxIp(host, ip);
        }
    };

    private static IOnGetAddrResultCallback sOnGetAddrResultCallback = new IOnGetAddrResultCallback() {
        @Override
        public void onGetAddrResult(String host, String ip) {
            // The toast appears only while the user setting is on; otherwise the result is
            // dropped.
            if (SettingUtil.getShowHttpDNSInfo()) {
                ToastUtil.showToast("url:" + host + ", ip:" + ip);
            }
        }
    };

    public static void initHttpDNS(Context context) {
        init(context, context.getPackageName());
        lookupHttpDNS();
    }

    private static void init(Context context, String productId) {
        // Initialization comes first; the domain list, both callbacks and the log printer are set
        // on the library after it.
        ARMHttpDNS.initARMHttpDNS(context, productId, DNS_ID, DNS_KEY, true, 1000);

        setLookupDomains();

        // 解析回调
        ARMHttpDNS.setLookupResultCallback(sOnLookupResultCallback);
        ARMHttpDNS.setGetAddrResultCallback(sOnGetAddrResultCallback);

        ARMLog.setLogPrinter(new HttpDNSLogPrinter());
    }

    private static void setLookupDomains() {
        // 设置需要解析的域名
        List<String> domains = new ArrayList<>();
        domains.add("playvideo.qcloud.com");
        domains.add("edu.example");
        domains.add("media.example");
        ARMHttpDNS.setLookupDomains(domains);
    }

    /**
     * 开始解析域名
     */
    private static void startLookupDomains() {
        ARMHttpDNS.startLookupDomains();
    }

    /**
     * Polls every DELAY_TASK_TIME ms until a login is valid, then waits one more delay and checks
     * again before reading the enableHttpDNS switch. If the user logged out during that wait,
     * nothing is started and no further poll is scheduled.
     */
    private static void lookupHttpDNS() {
        LogUtils.d(TAG, "lookupHttpDNS with check loginByPhone status");
        if (MiscUtils.isUserLoginStatusValid()) {
            ThreadMgr.postToSubThread(new Runnable() {
                @Override
                public void run() {
                    if (MiscUtils.isUserLoginStatusValid()) {
                        boolean enableHttpDns = CSCMgr.getInstance().queryBoolean("httpdns", "enableHttpDNS");
                        LogUtils.d(TAG, "enableHttpDns:%s", enableHttpDns);
                        // The switch value is passed to the video SDK config whether it is true or
                        // false, so playback follows the same setting as the lookup.
                        EduVodConfig.setEnableIPOverHttpDNS(enableHttpDns);
                        if (enableHttpDns) {
                            startLookupDomains();
                        }
                    } else {
                        LogUtils.d(TAG, "notify loginByPhone and startup, but logout after %d second", DELAY_TASK_TIME);
                    }
                }
            }, DELAY_TASK_TIME);
        } else {
            ThreadMgr.postToSubThread(new Runnable() {
                @Override
                public void run() {
                    // Re-enters the check itself, so the poll repeats with no limit while the user
                    // stays logged out.
                    lookupHttpDNS();
                }
            }, DELAY_TASK_TIME);
        }
    }
}
