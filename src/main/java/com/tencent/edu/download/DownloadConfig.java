/*
 * Setting key names for WiFi-only download mode and the default download directory.
 */
package com.tencent.edu.download;

public interface DownloadConfig {
    String WIFI_DOWNLOAD_ONLY = "wifi_download_only";           // 仅WiFi下载模式
    String DEFAULT_DOWNLOAD_PATH = "default_download_path";     // 默认下载目录
}
