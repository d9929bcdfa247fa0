// Stand-in for the RQD crash SDK's crash callback (com.tencent.feedback.eup.CrashHandleListener).
package com.tencent.feedback.eup;

public interface CrashHandleListener {
    void onCrashHandleStart(boolean isNativeCrash);

    boolean onCrashHandleEnd(boolean isNativeCrash);

    boolean onCrashSaving(boolean isNativeCrash, String errorLog, String msg, String appVer, int crashType,
                          long crashTime, String threadName, String stackInfo, String vmTrace, String tombPath);

    byte[] getCrashExtraData(boolean isNativeCrash, String errorLog, String msg, String appVer, int crashType,
                             long crashTime);

    String getCrashExtraMessage(boolean isNativeCrash, String errorLog, String msg, String appVer, int crashType,
                                long crashTime);
}
