// Stand-in for the RQD ANR monitor (com.tencent.feedback.anr.ANRReport): remembers that monitoring was asked
// for; there is no ANR trace source on this host.
package com.tencent.feedback.anr;

import android.content.Context;

public class ANRReport {
    private static boolean sStarted;

    public static void startANRMonitor(Context context) {
        sStarted = true;
    }

    public static boolean isStarted() {
        return sStarted;
    }
}
