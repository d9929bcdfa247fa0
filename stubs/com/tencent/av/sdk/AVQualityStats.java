// Stand-in for the AV SDK (com.tencent.av): a plain stand-in that lets the code run.
package com.tencent.av.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Link statistics of the room: CPU use, round trip, loss and rates. Nothing is sent or received by
 * this stand-in, so its counters stay at zero.
 */
public class AVQualityStats {
    public int wExeCpuRate;
    public int wSysCpuRate;
    public int dwRTT;
    public int wLossRateSend;
    public int wLossRateRecv;
    public int dwKbpsSend;
    public int dwKbpsRecv;
    public int dwPktpsSend;
    public int dwPktpsRecv;

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("wExeCpuRate", wExeCpuRate);
            json.put("wSysCpuRate", wSysCpuRate);
            json.put("dwRTT", dwRTT);
            json.put("wLossRateSend", wLossRateSend);
            json.put("wLossRateRecv", wLossRateRecv);
            json.put("dwKbpsSend", dwKbpsSend);
            json.put("dwKbpsRecv", dwKbpsRecv);
            json.put("dwPktpsSend", dwPktpsSend);
            json.put("dwPktpsRecv", dwPktpsRecv);
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
