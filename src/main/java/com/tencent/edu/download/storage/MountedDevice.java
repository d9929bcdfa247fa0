package com.tencent.edu.download.storage;

import android.os.Environment;
import android.os.StatFs;

/**
 * A storage volume seen by the system: its root path, the name shown for it, its mount state
 * and whether it can be removed. Identity is the root path.
 */
public class MountedDevice {
    private final String mName;
    private final String mRootPath;
    private String mMounted;
    private boolean mRemovable;

    public MountedDevice(String name, String rootPath) {
        mName = name;
        mRootPath = rootPath;
    }

    /**
     * Free bytes on the volume; 0 when it is not mounted or cannot be read.
     */
    public long getAvailableSize() {
        if (!isMounted()) {
            return 0;
        }
        try {
            return new StatFs(mRootPath).getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public String getName() {
        return mName;
    }

    public String getRootPath() {
        return mRootPath;
    }

    public long getTotalSize() {
        if (!isMounted()) {
            return 0;
        }
        try {
            return new StatFs(mRootPath).getTotalBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(mMounted);
    }

    public boolean isRemovable() {
        return mRemovable;
    }

    public void setMounted(String mounted) {
        mMounted = mounted;
    }

    public void setRemovable(boolean removable) {
        mRemovable = removable;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof MountedDevice && mRootPath.equals(((MountedDevice) obj).mRootPath);
    }

    @Override
    public int hashCode() {
        return mRootPath.hashCode();
    }

    @Override
    public String toString() {
        return "name:" + mName + " root:" + mRootPath + " state:" + mMounted;
    }
}
