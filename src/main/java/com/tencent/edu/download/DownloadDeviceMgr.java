/*
 * Tracks the storage devices usable for downloads and picks the current one. detectMountedStorage
 * rebuilds the device map from scratch: first from paths given to addDevicePath, then from storage
 * ids that have download records, then from any mounted volume not yet covered, falling back to
 * external storage when nothing matched. updateDownloadPath then chooses the saved storage id or,
 * when that device is gone, a removable device first and the larger one next, saves that choice
 * and reports the switch to the listener. A media receiver registered in the constructor reruns
 * detection on card eject and mount.
 */
package com.tencent.edu.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.edu.download.database.EduDownloadDBManager;
import com.tencent.edu.download.receiver.MediaDeviceReceiver;
import com.tencent.edu.download.storage.IDeviceListener;
import com.tencent.edu.download.storage.MountedDevice;
import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.download.storage.StorageUtils;
import com.tencent.edu.framework.settings.Settings;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 管理所有的存储设备：
 * 1.监听各种设备，发出通知
 */
class DownloadDeviceMgr {
    private static final String TAG = "edu_DownloadDeviceMgr";

    private final IDeviceListener mIDeviceListener; // 设备监听事件。
    private MediaDeviceReceiver mMediaDeviceReceiver; // 媒体事件接收。
    private IDownloadEventListener mDownloadEventListener; // 下载事件监听。
    private Context mContext;

    private StorageDevice mCurrentStorageDevice; // 当前使用的存储设备。
    /**
     * Volumes seen as mounted at the last detection; deviceDetected adds a device only if its data
     * path lies under one of these roots.
     */
    private final Set<MountedDevice> mMountedDevices = new HashSet<>();
    /**
     * Keyed by storage id, so a second device with the same id is ignored.
     */
    private final HashMap<String, StorageDevice> mStorageDevices = new HashMap<>();        // 存储设备列表。
    /**
     * Result of the writability check made when the current device last changed.
     */
    private boolean mDownloadDirCanWrite = false;
    /**
     * Paths given through addDevicePath; they survive each detection and are the first source of
     * devices.
     */
    private HashSet<String> mPathSet = new HashSet<>();

    DownloadDeviceMgr(Context context, IDeviceListener listener) {
        mContext = context;
        mIDeviceListener = listener;

        // The receiver is registered at construction, so onDestroy must be called to unregister it
        // from the context.
        registerUsbStateListener();
    }

    private void addDefaultStorageDevice() {
        for (MountedDevice device : mMountedDevices) {
            boolean exist = false;
            for (StorageDevice storageDevice : mStorageDevices.values()) {
                // A mounted volume counts as covered when some known device's data path starts
                // with its root path.
                if (storageDevice.getDataPath().startsWith(device.getRootPath())) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                String dataPath = StorageUtils.getAppDataPath(mContext, device.getRootPath());
                // The storage id is derived from the app data path on that volume, and
                // deviceDetected matches that path back to a mounted root.
                deviceDetected(StorageUtils.getStorageId(dataPath), dataPath);
            }
        }
        // Fallback when no mounted volume yielded a device; this device is added directly, without
        // the mount match in deviceDetected.
        if (mStorageDevices.size() == 0) {
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (rootPath == null) {
                rootPath = "";
            }
            String dataPath = StorageUtils.getAppDataPath(mContext, rootPath);
            String id = StorageUtils.getStorageId(dataPath);
            if (id == null) {
                // Fixed id used when none can be derived from the path, so the map still gets a
                // key.
                id = "hwajay";
            }
            StorageDevice device = new StorageDevice("内置存储", id, dataPath, rootPath);
            addStorageDevice(device);
        }
    }

    private void addHasRecordStorageDevice() {
        // Restores devices that hold earlier downloads, using the data path saved in settings for
        // each storage id; ids with no saved path are skipped.
        Set<String> allStorageIds = EduDownloadDBManager.getInstance().getAllStorageIds();

        for (String storageId : allStorageIds) {
            String dataPath = Settings.getString("storage_list", storageId, null);
            EduLog.d(TAG, "addHasRecordStorageDevice, storageId:" + storageId + " dataPath:" + dataPath);
            if (!TextUtils.isEmpty(dataPath)) {
                deviceDetected(storageId, dataPath);
            }
        }
    }

    private void addSettingDevices() {
        EduLog.d(TAG, "addSettingDevices:" + mPathSet.size());
        Iterator<String> it = mPathSet.iterator();
        String path;
        while (it.hasNext()) {
            path = it.next();
            // Paths for which no storage id can be derived are skipped.
            String storageId = StorageUtils.getStorageId(path);
            EduLog.d(TAG, "addSettingDevices, storageId:" + storageId + " path:" + path);
            if (!TextUtils.isEmpty(storageId)) {
                deviceDetected(storageId, path);
            }
        }
    }

    /**
     * Returns false and notifies no one when the id is already known, so onAdd fires at most once
     * per id per detection.
     */
    private boolean addStorageDevice(StorageDevice storageDevice) {
        EduLog.d(TAG, "addStorageDevice:" + storageDevice);
        if (!mStorageDevices.containsKey(storageDevice.getStorageId())) {
            mStorageDevices.put(storageDevice.getStorageId(), storageDevice);
            mIDeviceListener.onAdd(storageDevice);
            return true;
        }
        return false;
    }

    private StorageDevice getSettingStorageDevice() {
        // The saved id wins as long as it is still in the map.
        String settedStorageId = StorageUtils.getOfflineStorage();      // 拿到当前设置的存储ID。
        StorageDevice storageDevice = mStorageDevices.get(settedStorageId);

        // 当前设置的设备已经失效的话，设备默认为容量最大的。
        if (storageDevice == null) {
            List<StorageDevice> storageDevices = getStorageDevices(); // 获取存储设备列表。
            if (storageDevices.size() > 0) {
                // 可移除设备排在前面，其次按容量排序，大的排在前面
                Collections.sort(storageDevices, new Comparator<StorageDevice>() {
                    @Override
                    public int compare(StorageDevice lhs, StorageDevice rhs) {
                        // Removable devices sort first, then larger total size: a removable 32 GB
                        // card comes before a fixed 128 GB store, and of two fixed devices the 128
                        // GB one comes before a 64 GB one.
                        long offset = ((rhs.isRemovable() ? 1L : 0L) - (lhs.isRemovable() ? 1L : 0L));
                        if (offset == 0) {
                            offset = rhs.getTotalSize() - lhs.getTotalSize();
                        }
                        if (offset == 0) {
                            return 0;
                        }
                        // The long difference is reduced to its sign rather than cast to int, so
                        // large size gaps cannot overflow the result.
                        return offset > 0 ? 1 : -1;
                    }
                });

                storageDevice = storageDevices.get(0);

                // 保存新的离线数据
                StorageUtils.saveOfflineStorage(storageDevice.getStorageId());
            }
        }
        return storageDevice;
    }

    private void registerUsbStateListener() {
        mMediaDeviceReceiver = new MediaDeviceReceiver(new MediaDeviceReceiver.IMediaStateListener() {
            @Override
            public void onEject() {
                EduLog.d(TAG, "sdcard onEject--");
                // Detection runs before the event, so listeners see the refreshed device list; the
                // current device is not switched here.
                detectMountedStorage();
                if (mDownloadEventListener != null) {
                    mDownloadEventListener.onEvent(DownloadEvent.EVENT_SDCARD_REMOVE, "SD卡移除", null);
                }
            }

            @Override
            public void onMounted() {
                EduLog.d(TAG, "sdcard mounted--");
                detectMountedStorage();
                if (mDownloadEventListener != null) {
                    mDownloadEventListener.onEvent(DownloadEvent.EVENT_SDCARD_MOUNTED, "SD卡插入", null);
                }
            }
        });
        IntentFilter intent = new IntentFilter();
        intent.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media broadcasts carry file-scheme data, and a filter without a data scheme would not
        // match them.
        intent.addDataScheme("file");
        // One receiver is registered under two filters, one per action; a single unregister call
        // in onDestroy removes both.
        mContext.registerReceiver(mMediaDeviceReceiver, intent);
        intent = new IntentFilter();
        intent.addAction(Intent.ACTION_MEDIA_MOUNTED);
        intent.addDataScheme("file");
        mContext.registerReceiver(mMediaDeviceReceiver, intent);
    }

    private synchronized void updateDownloadPath() {
        StorageDevice storageDevice = getSettingStorageDevice();
        // Returns early when there is no device or the chosen one equals the current one, so the
        // listener hears only of real switches.
        if (storageDevice == null || storageDevice.equals(mCurrentStorageDevice)) {
            return;
        }
        mCurrentStorageDevice = storageDevice;
        EduLog.d(TAG, "switchVideoStorage:" + mCurrentStorageDevice);
        // Writability is checked only when the device switches, not before each download.
        mDownloadDirCanWrite = FileUtil.isPathWritable(mCurrentStorageDevice.getDataPath());

        // 将存储设备添加到虚拟空间。
        StorageUtils.addVirtualDevice(mContext, mCurrentStorageDevice);

        mIDeviceListener.onSwitch(mCurrentStorageDevice); // 将存储切换该为当前的设备。
    }

    void addDevicePath(String path) {
        // Null and empty paths are ignored and duplicates collapse in the set; a new path is used
        // at the next detection.
        if (!TextUtils.isEmpty(path)) {
            mPathSet.add(path);
        }
    }

    /**
     * 检测出手机中可用的存储设备
     */
    synchronized void detectMountedStorage() {
        EduLog.d(TAG, "detectMountedStorage()---");
        // Both collections are cleared first, so devices that are no longer mounted disappear; the
        // current device field is left as it was.
        mStorageDevices.clear();
        mMountedDevices.clear();
        mMountedDevices.addAll(StorageUtils.getMountedDevices(mContext));
        // 加入已设置路径对应的存储设备
        addSettingDevices();
        // 加入有下载记录的存储设备列表
        addHasRecordStorageDevice();

        addDefaultStorageDevice();
    }

    /**
     * 根据存储ID和路径匹配已挂载的设备，并加入设备列表
     *
     * @param storageId
     */
    void deviceDetected(String storageId, String path) {
        // An id that is already known is not rebuilt, so the first source that reports an id
        // decides its path.
        if (!mStorageDevices.containsKey(storageId)) {
            for (MountedDevice mountedDevice : mMountedDevices) {
                // The first mounted root that prefixes the path wins; a path under no mounted root
                // adds nothing.
                if (path.startsWith(mountedDevice.getRootPath())) {
                    String name = mountedDevice.getName();
                    StorageDevice storageDevice = new StorageDevice(name, storageId, path, mountedDevice.getRootPath());
                    storageDevice.attachMountedDevice(mountedDevice);
                    storageDevice.setSort(mountedDevice.isRemovable() ? 1 : 0);

                    // 将存储设备添加到虚拟空间。
                    StorageUtils.addVirtualDevice(mContext, storageDevice);
                    addStorageDevice(storageDevice);
                    break;
                }
            }
        }
    }

    StorageDevice getCurrentStorageDevice() {
        // Picks a device on first use; the result may still be null when no device is known.
        if (mCurrentStorageDevice == null) {
            updateDownloadPath();
        }
        return mCurrentStorageDevice;
    }

    String getCurrentStorageId() {
        // Throws NullPointerException when no device is available.
        return getCurrentStorageDevice().getStorageId();
    }

    List<StorageDevice> getStorageDevices() {
        List<StorageDevice> storageDevices = new ArrayList<>(mStorageDevices.values());
        // Uses StorageDevice's own ordering, not the removable-then-size order used to choose a
        // default.
        Collections.sort(storageDevices);
        return storageDevices;
    }

    /**
     * Detection must run first, because choosing the current device reads the freshly built map.
     */
    synchronized void initStorage() {
        EduLog.d(TAG, "initStorage()---");
        // 检测使用的设备。
        detectMountedStorage();

        // 更新自己的存储设备。
        updateDownloadPath();
    }

    /**
     * 下载目录可能已被删除，因此需要再检查一次是否存在
     */
    boolean isDownloadDirWritable() {
        // False until a device has been chosen, and false once its data directory is removed even
        // if it was writable at the switch.
        return mDownloadDirCanWrite && mCurrentStorageDevice != null && new File(mCurrentStorageDevice.getDataPath()).exists();
    }

    void onDestroy() {
        // Exceptions, such as the IllegalArgumentException for a receiver that is not registered,
        // are printed and ignored.
        try {
            mContext.unregisterReceiver(mMediaDeviceReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setEventListener(IDownloadEventListener eventListener) {
        mDownloadEventListener = eventListener;
    }

    /**
     * 切换存储设备，到storage所指定的设备。
     *
     * @param storage
     */
    void switchStorage(StorageDevice storage) {
        // Saves the id first so that getSettingStorageDevice picks it; if that id is not in the
        // current map, the default choice replaces it.
        StorageUtils.saveOfflineStorage(storage.getStorageId());
        updateDownloadPath();
    }
}
