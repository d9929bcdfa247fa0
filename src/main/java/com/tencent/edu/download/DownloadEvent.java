/*
 * Integer codes 1 to 7 for network changes, card removal or insertion, storage changes and account
 * changes.
 */
package com.tencent.edu.download;

/**
 *         下载事件定义
 */
public interface DownloadEvent {
    int EVENT_NET_2_NONE = 1;
    int EVENT_NET_2_MOBILE = 2;
    int EVENT_NET_2_WIFI = 3;

    int EVENT_SDCARD_REMOVE = 4;
    int EVENT_SDCARD_MOUNTED = 5;
    int EVENT_STORAGE_CHANGED = 6;
    int EVENT_ACCOUNT_CHANGED     = 7;
}
