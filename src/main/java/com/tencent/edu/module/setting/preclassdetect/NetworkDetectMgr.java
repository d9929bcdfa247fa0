/*
 * Runs a pre-class network check on a worker thread and reports each result as its own EventMgr
 * notification. The events are network_permission, network_connect, server_connect,
 * network_connect_time and dns_time. networkDetect checks the INTERNET permission, then
 * connectivity, then pings the host with the system ping command, then times a DNS lookup. The
 * steps are separated by 500 ms pauses. Listeners get the values one at a time and must gather
 * them. The DNS step depends on the ping result.
 */
package com.tencent.edu.module.setting.preclassdetect;

import android.util.Log;

import androidx.core.content.ContextCompat;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.utils.EduLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetworkDetectMgr {
    private final static String TAG = "NetworkDetectMgr";

    private final static String HOST_NAME = "classroom.example";

    /**
     * Averages the ping output lines that contain "time=", reading from just after "time=" up to
     * "ms". It rounds by adding 0.5 and truncating. For example, 12.3 and 15.1 sum to 27.4, giving
     * 13.7 + 0.5 = 14.2, which becomes 14.
     */
    private static int getTime(String result) {
        String[] content = result.split("\n");
        double avgTime = 0;
        int lineNumber = 0;
        for (String line : content) {
            if (line.contains("time=")) {
                String timeStr = line.substring(line.indexOf("time=") + 5, line.indexOf("ms"));
                EduLog.d(TAG, "serverConnectTime = " + timeStr);
                avgTime += StringUtil.parseDouble(timeStr, 0.0);
                lineNumber++;
            }
        }
        avgTime = avgTime / lineNumber + 0.5;
        return (int) avgTime;
    }

    /**
     * 判断是否被赋予网络权限
     */
    private static void isNetworkPermission() {
        int permission = ContextCompat.checkSelfPermission(AppRunTime.getApplicationContext(), "android.permission.INTERNET");
        EduLog.d(TAG, "network permission is " + permission);
        // A value of 0 is PackageManager.PERMISSION_GRANTED.
        EventMgr.getInstance().notify("network_permission", permission == 0);
    }

    /**
     * 判断网络是否连接
     */
    private static void isNetworkConnect() {
        boolean isNetworkConnect = NetworkUtil.isNetworkAvailable();
        EduLog.d(TAG, "network connect：" + isNetworkConnect);
        EventMgr.getInstance().notify("network_connect", isNetworkConnect);
    }

    /**
     * DNS域名解析时间
     */
    private static void getDnsTime(boolean isNetworkConnect) {
        // When the flag is false, 0 is reported and no lookup is made.
        int dnsTime = 0;
        if (!isNetworkConnect) {
            EventMgr.getInstance().notify("dns_time", dnsTime);
            return;
        }
        // Measures wall-clock time around getByName. After an UnknownHostException the elapsed
        // time is still reported as the DNS time.
        long t1 = System.currentTimeMillis();
        try {
            InetAddress netaddr = InetAddress.getByName(HOST_NAME);
            EduLog.d(TAG, "域名:" + netaddr.getHostName());
            EduLog.d(TAG, "IP地址:" + netaddr.getHostAddress());
        } catch (UnknownHostException e) {
            EduLog.e(TAG, "UnknownHostException", e);
        }
        long t2 = System.currentTimeMillis();
        long duration = t2 - t1;
        EduLog.d(TAG, "dnsTime :" + duration);
        dnsTime = (int) duration;
        EventMgr.getInstance().notify("dns_time", dnsTime);
    }

    /**
     * Returns at once. The work runs on a sub thread and takes at least 2 seconds because of the
     * four 500 ms sleeps, three here and one in pingServerConnect, plus the ping and DNS time.
     */
    public static void networkDetect() {
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                try {

                    Thread.sleep(500);
                    NetworkDetectMgr.isNetworkPermission();

                    Thread.sleep(500);
                    NetworkDetectMgr.isNetworkConnect();

                    boolean isServerConnect = NetworkDetectMgr.pingServerConnect();

                    Thread.sleep(500);
                    // Gets the ping result rather than the connectivity flag, so dns_time is 0
                    // whenever the ping failed.
                    NetworkDetectMgr.getDnsTime(isServerConnect);

                } catch (InterruptedException e) {
                    EduLog.e(TAG, "InterruptedException :", e);
                }


            }
        });

    }

    /**
     * ping服务器是否连通
     */
    private static boolean pingServerConnect() throws InterruptedException {
        int serverConnectTime = ping();
        EduLog.d(TAG, "ping server connect avg time :" + serverConnectTime);
        // ping returns -1 for any failure, which is reported as no server connection.
        boolean serverConnect = serverConnectTime != -1;
        EventMgr.getInstance().notify("server_connect", serverConnect);

        Thread.sleep(500);
        // The time is sent even on failure, as -1.
        EventMgr.getInstance().notify("network_connect_time", serverConnectTime);
        return serverConnect;
    }

    /**
     * ping时间，失败返回-1
     */
    private static int ping() throws InterruptedException {

        String result = null;
        Process p = null;
        BufferedReader b = null;
        try {
            // 执行命令
            p = Runtime.getRuntime().exec("ping -c 2 " + HOST_NAME);

            if (p == null) {
                Log.e(TAG, "ping fail:process is null.");
                Thread.sleep(500);
                return -1;
            }
            b = new BufferedReader(new InputStreamReader(p.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            // 逐行读取输出
            while ((line = b.readLine()) != null) {
                EduLog.d(TAG, line);
                sb.append(line).append("\n");
            }

            int status = p.waitFor();

            if (status == 0) {
                int time = getTime(sb.toString());
                result = String.valueOf(time);
            } else {
                EduLog.e(TAG, "exec cmd fail :" + status);
                Thread.sleep(500);
                return -1;
            }

        } catch (Exception e) {
            EduLog.e(TAG, String.valueOf(e));
            Thread.sleep(500);
            return -1;
        } finally {
            EduLog.d(TAG, "ping exit");
            if (p != null) {
                p.destroy();
            }
            if (b != null) {
                try {
                    b.close();
                } catch (IOException e) {
                    EduLog.e(TAG, String.valueOf(e));
                }
            }

        }

        // result is set only in the status-0 branch, and every other path has already returned.
        return Integer.parseInt(result);
    }

}
