package com.tencent.edu.download;

import com.tencent.edu.download.storage.StorageDevice;

import java.util.List;

/**
 * The download manager as the app sees it: the task operations plus the storage devices.
 */
public interface IEduDownloadManager extends IDownloadTaskHandler {

    void addDevicePath(String path);

    StorageDevice getCurrentStorageDevice();

    List<StorageDevice> getStorageDevices();

    void initialize();

    boolean isDownloadDirWritable();

    void switchStorage(StorageDevice storageDevice);
}
