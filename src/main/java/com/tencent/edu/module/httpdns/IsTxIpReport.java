/*
 * Reports, for one host, the address the system resolver returns alongside the address HTTP DNS
 * returned, as a single authenticated IsTxIp request. The system lookup runs synchronously on the
 * calling thread before the request is built. If that lookup fails, the error is logged and the
 * report is still sent. The server reply is only logged, on the UI handler.
 */
package com.tencent.edu.module.httpdns;

import android.os.SystemClock;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbIsTxIp.PbIsTxIp;

import java.net.InetAddress;

/**
 * 上报系统DNS与HttpDNS解析出来的ip
 */
public class IsTxIpReport {

    private static final String TAG = "IsTxIpReport";

    /**
     * url is a host name here, as passed by the lookup callback; it goes both to
     * InetAddress.getByName and into the request's url field.
     */
    public static void isTxIp(final String url, String httpDnsIp) {
        PbIsTxIp.IsTxIpReq req = new PbIsTxIp.IsTxIpReq();

        String localDnsIp = "";

        try {
            // getByName blocks while the system resolver runs, and throws UnknownHostException
            // when the host cannot be resolved.
            InetAddress address = InetAddress.getByName(url);
            localDnsIp = address.getHostAddress();
        } catch (Exception e) {
            LogUtils.e(TAG, "InetAddress.getByName error, " + url, e);
        }

        req.url.set(url);
        req.dns_ip.set(localDnsIp);
        req.http_dns_ip.set(httpDnsIp);
        // uin and call_time are numbers sent as decimal strings; call_time is
        // System.currentTimeMillis() at the moment the request is built.
        req.uin.set(String.valueOf(MiscUtils.getSelfUinLong()));
        req.platform.set(1);
        req.version_str.set(VersionUtils.getVersionName());
        req.call_time.set(String.valueOf(System.currentTimeMillis()));
        req.cli_appid.set("ketang");
        req.trace_id.set(MiscUtils.generateTraceId());

        LogUtils.d(TAG, "url:%s, localDnsIp:%s httpDnsIp:%s", url, localDnsIp, httpDnsIp);
        WnsRequest<PbIsTxIp.IsTxIpRsp> request = new WnsRequest<>(AuthType.WithAuth, "IsTxIp", req, PbIsTxIp.IsTxIpRsp.class);

        // Both callbacks only log; nothing is retried or stored, and both are delivered on the UI
        // handler.
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbIsTxIp.IsTxIpRsp>() {
            @Override
            public void onReceived(int errCode, String errMsg, PbIsTxIp.IsTxIpRsp response) {
                LogUtils.i(TAG, "IsTxIp success, code:%s, msg:%s", response.rcode.get(), response.rmsg.get());
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.i(TAG, "IsTxIp failed, code:%s, msg:%s", code, msg);
            }
        }, EduFramework.getUiHandler());
    }
}
