/*
 * Holds one bundle's stored config. AkOfflinePkgManager reads version, frequency in minutes and
 * localUpdateTime in epoch ms from it to decide whether to check for updates.
 */
package com.tencent.edu.webview.offline;

public class OfflinePkgInfo {
    public String  bid;  // 业务id
    public long    expired;
    public int     loadmode; // 加载方式
    public int     bsdiff;
    public int     verifyType; // 校验方式
    public int     version; // 版本
    public int     frequency; // 检测更新频率（分钟）
    public long    localUpdateTime; // 本地上次更新时间
}
