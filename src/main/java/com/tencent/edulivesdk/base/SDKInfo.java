/*
 * Holds debug and test-environment flags, both false until set, and reports a fixed version code
 * of 1 and version name "1.0".
 */
package com.tencent.edulivesdk.base;

public class SDKInfo {
    private boolean mIsDebug = false;
    private boolean mIsTestEnv = false;

    public boolean isDebug(){
        return mIsDebug;
    }

    public boolean isIsTestEnv() {
        return mIsTestEnv;
    }

    public void setDebug(boolean isDebug){
        mIsDebug = isDebug;
    }

    public void setIsTestEnv(boolean isTestEnv){
        mIsTestEnv = isTestEnv;
    }

    public int getVersionCode() {
        return 1;
    }

    public String getVersionName() {
        return "1.0";
    }

}
