/*
 * Carries requests over WNS using the client held by WnsClientWrapper and turns each transfer
 * result into one listener call. It also holds a helper that reports how long ago the skey was
 * refreshed.
 */
package com.tencent.edu.kernel.protocol;

import android.text.TextUtils;

import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.protocol.ICSRequest;
import com.tencent.edu.protocol.IExecuteListener;
import com.tencent.edu.protocol.IRequestExecutor;
import com.tencent.wns.client.WnsClient;

import java.util.HashMap;
import java.util.Map;

public class WnsRequestExecutor implements IRequestExecutor {
    private static final String TAG = "edu_WnsRequestExecutor";

    public static final String PROTOCOL_WNS = "wns";

    /**
     * Sends the request bytes under its authority (the WNS command) through the WNS client. A
     * transfer that fails goes to onError, a server answer (any business code) to onReceived.
     */
    @Override
    public void execute(ICSRequest request, final IExecuteListener listener) {
        // getWnsClient returns null until WnsClientWrapper.initWnsConfig_1 has run, so this call
        // needs that setup first.
        WnsClientWrapper.getInstance().getWnsClient().transfer(request.getAuthority(), request.getByteData(),
                new WnsClient.TransferCallback() {
                    @Override
                    public void onTransferFinished(int wnsCode, String wnsMsg, int bizCode, String bizMsg, byte[] data) {
                        // With wnsCode 0, listeners receive bizCode and must check it themselves.
                        if (wnsCode != 0) {
                            listener.onError(wnsCode, wnsMsg);
                        } else {
                            listener.onReceived(bizCode, bizMsg, data);
                        }
                    }
                });
    }

    // skey无效上报：上报距上次刷新skey的时长
    private void reportSKeyInvalid() {
        String timeSec = UserDB.readValue("login_skey_freshtime");
        String account = UserDB.readValue("login_userAccout");
        long loginTime;
        // A missing freshness time counts as 0, so the reported period becomes the whole current
        // epoch time in seconds; a non-numeric value makes parseLong throw.
        if (null == timeSec || TextUtils.isEmpty(timeSec)) {
            loginTime = 0;
        } else {
            loginTime = Long.parseLong(timeSec);
        }

        long now = System.currentTimeMillis();
        // The stored time is treated as milliseconds: a value 90,500 ms before now gives a period
        // of 90 seconds, and periods of zero or less, such as from a future timestamp, are not
        // reported.
        long periodSec = (now - loginTime) / 1000;
        if (periodSec > 0) {
            Map<String, String> reportValues = new HashMap<String, String>();
            reportValues.put("time", String.valueOf(periodSec));
            reportValues.put("uin", account);
            Report.reportCustomData("kernel_skey_period", true, -1L, reportValues, false);
        }
    }

}
