/*
 * Describes one storage location for downloads by name, data path, root path and storage id, with
 * identity taken from the id alone. Space and removability come from a MountedDevice attached
 * after construction, so they read as 0 or false until attachMountedDevice is called. Writability
 * and sort order are plain values the caller sets.
 */
package com.tencent.edu.download.storage;

import com.tencent.edu.utils.AssertUtils;

public class StorageDevice implements Comparable<StorageDevice> {
    private MountedDevice mDevice;
    private String name;
    private String dataPath;
    private String mRootPath;
    private String storageId;
    private boolean mWritable;
    /**
     * Sort key for compareTo, in ascending order; it stays Integer.MAX_VALUE unless setSort is
     * called.
     */
    private int mSort = Integer.MAX_VALUE;

    /**
     * All four arguments go through AssertUtils.assertNonNull, which keeps storageId non-null for
     * equals and hashCode.
     */
    public StorageDevice(String name, String storageId, String dataPath, String rootPath) {
        this.name = AssertUtils.assertNonNull(name);
        this.storageId = AssertUtils.assertNonNull(storageId);
        this.dataPath = AssertUtils.assertNonNull(dataPath);
        this.mRootPath = AssertUtils.assertNonNull(rootPath);
    }

    public void attachMountedDevice(MountedDevice device){
        mDevice = device;
    }

    @Override
    public boolean equals(Object obj) {
        // Two devices are equal when their storage ids match, whatever their names or paths; any
        // other object falls back to Object identity.
        if (obj != null && obj instanceof StorageDevice) {
            return storageId.equals(((StorageDevice) obj).storageId);
        }
        return super.equals(obj);
    }

    public long getAvailableSize() {
        if (mDevice != null) {
            return mDevice.getAvailableSize();
        } else {
            return 0;
        }
    }

    public String getDataPath() {
        return dataPath;
    }

    public String getName() {
        return name;
    }

    public String getRootPath() {
        return mRootPath;
    }

    public String getStorageId() {
        return storageId;
    }

    public long getTotalSize() {
        if (mDevice != null) {
            return mDevice.getTotalSize();
        } else {
            return 0;
        }
    }

    @Override
    public int hashCode() {
        return storageId.hashCode();
    }

    public boolean isRemovable() {
        if (mDevice != null) {
            return mDevice.isRemovable();
        } else {
            return false;
        }
    }

    public boolean isWritable() {
        return mWritable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(int sort) {
        this.mSort = sort;
    }

    public void setWritable(boolean writable) {
        this.mWritable = writable;
    }

    @Override
    public String toString() {
        return "name:" + name + " storageId:" + storageId + " dataPath:" + dataPath;
    }

    @Override
    public int compareTo(StorageDevice another) {
        return another == null ? 0 : mSort - another.mSort;
    }
}
