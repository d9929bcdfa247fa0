package com.tencent.mobileqq.utils;

/**
 * Stand-in for the QQ audio library's AudioRecordConfig (com.tencent.mobileqq.utils): keeps the account
 * id the recorder files its settings under; the app sets it at login and logout.
 */
public final class AudioRecordConfig {

    private static volatile String sAccountId;

    private AudioRecordConfig() {
    }

    public static void setAccountId(String accountId) {
        sAccountId = accountId;
    }
}
