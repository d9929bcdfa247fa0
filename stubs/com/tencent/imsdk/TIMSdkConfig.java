// Stand-in for the IM SDK's TIMSdkConfig (com.tencent.imsdk): the settings given to TIMManager.init.
package com.tencent.imsdk;

public class TIMSdkConfig {

    private final int mSdkAppId;
    private boolean mLogPrint;
    private int mLogLevel;
    private String mLogPath;
    private boolean mTestEnv;

    public TIMSdkConfig(int sdkAppId) {
        mSdkAppId = sdkAppId;
    }

    public TIMSdkConfig enableLogPrint(boolean enable) {
        mLogPrint = enable;
        return this;
    }

    public TIMSdkConfig setLogLevel(int level) {
        mLogLevel = level;
        return this;
    }

    public TIMSdkConfig setLogPath(String path) {
        mLogPath = path;
        return this;
    }

    public TIMSdkConfig setTestEnv(boolean testEnv) {
        mTestEnv = testEnv;
        return this;
    }
}
