/*
 * Carries the outcome given to IAppUpdateResult.onSuccess: the URL, tip text and MD5 of the chosen
 * entry plus one of the three update-type constants.
 */
package com.tencent.edutea.appupdate;

public class AppUpdateResult {
    public static final int Res_Been_Newest = 0;            // 没有要更新的版本
    public static final int Res_Can_Update_later = 1;       // 有新版本更新，但不是强制的，可以关闭之后下载更新
    public static final int Res_Force_Update = 2;           // 强制更新，需要立即下载更新包

   /**
    * Set only by the constructor; the strings are null when the JSON entry lacked them.
    */
   String apkUrl;
   String updateMsg;
   String apkMd5;
   int updateType;

    public AppUpdateResult(String apkUrl, String updateMsg, String apkMd5, int updateType) {
        this.apkUrl = apkUrl;
        this.updateMsg = updateMsg;
        this.apkMd5 = apkMd5;
        this.updateType = updateType;
    }

    public String getApkMd5() {
        return apkMd5;
    }


    public String getApkUrl() {
        return apkUrl;
    }


    public String getUpdateMsg() {
        return updateMsg;
    }


    public int getUpdateType() {
        return updateType;
    }

}
