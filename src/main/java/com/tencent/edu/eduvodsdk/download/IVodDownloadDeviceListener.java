package com.tencent.edu.eduvodsdk.download;

/**
 * Told when a storage device is added (its id and download path) and when the current one
 * changes.
 */
public interface IVodDownloadDeviceListener {
    void onAdd(String storageId, String dataPath);

    void onSwitch(String storageId);
}
