package com.tencent.edu.download.storage;

/**
 * Told when a storage device is found and when the current one changes.
 */
public interface IDeviceListener {
    void onAdd(StorageDevice storageDevice);

    void onSwitch(StorageDevice storageDevice);
}
