/*
 * Holds one flat set of CPU, round-trip time, packet-loss and traffic figures, filled from either
 * a TRTC statistics object or an AV SDK AVQualityStats object through the two updateStat
 * overloads. Callers read the same fields whichever SDK produced them. Values stay as last written
 * until the next updateStat.
 */
package com.tencent.edulivesdk.adapt;

import com.tencent.av.sdk.AVQualityStats;
import com.tencent.trtc.TRTCStatistics;

public class AVQualityStatistics
{
    private static final String TAG = "AVQualityStatistics";


    public int     appCpu;              // 应用 CPU
    public int     systemCpu;           // 系统 CPU
    public int     rtt;                 // 延迟
    public int     upLoss;              // 上行 丢包率
    public int     downLoss;            // 下行 丢包率
    /**
     * The unit depends on the overload that ran last: the TRTC overload stores byte counts, while
     * the AVQualityStats overload stores kbps rates.
     */
    public long    sendBytes;
    public long    receiveBytes;

    @Override
    public String toString()
    {
        return "AVQualityStatistics{" + "appCpu=" + appCpu +
                ", systemCpu=" + systemCpu +
                ", rtt=" + rtt +
                ", upLoss=" + upLoss +
                ", downLoss=" + downLoss +
                ", sendBytes=" + sendBytes +
                ", receiveBytes=" + receiveBytes + '}';
    }

    public void updateStat(TRTCStatistics statistics)
    {
        appCpu = statistics.appCpu;
        systemCpu = statistics.systemCpu;
        rtt = statistics.rtt;
        upLoss = statistics.upLoss;
        downLoss = statistics.downLoss;
        sendBytes = statistics.sendBytes;
        receiveBytes = statistics.receiveBytes;
    }

    /**
     * Copies each value unchanged, with no rescaling.
     */
    public void updateStat(AVQualityStats statistics)
    {
        appCpu = statistics.wExeCpuRate;
        systemCpu = statistics.wSysCpuRate;
        rtt = statistics.dwRTT;
        upLoss = statistics.wLossRateSend;
        downLoss = statistics.wLossRateRecv;
        // A send rate of 300 kbps is stored as sendBytes = 300.
        sendBytes = statistics.dwKbpsSend;
        receiveBytes = statistics.dwKbpsRecv;
    }
}
