/*
 * Static helpers that find storage volumes, give them ids, measure their space and remember the
 * chosen offline download location. getMountedDevices lists volumes through reflection on
 * StorageManager and keeps only those where the app's data folder exists or can be written.
 * getStorageId gives a path a lasting id by reading, or on first use creating, a marker file named
 * edu_guid_ plus the id. getAvailableSize and getTotalSize read StatFs, the offline path and
 * virtual devices are kept in Settings, and fmtSpace turns byte counts into display text.
 */
package com.tencent.edu.download.storage;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import androidx.core.os.EnvironmentCompat;

import com.google.code.http4j.utils.IOUtils;
import com.tencent.edu.framework.settings.Settings;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.FileUtil;
import com.tencent.edu.utils.digest.DigestSignUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class StorageUtils {
    private static final String TAG = "edu_StorageUtils";
    private static final String SYSTEM_SETTING_OFFLINE_STORAGE = "SystemSetting.Offline_storage";

    private static final float KB_1 = 1024f;
    private static final float MB_1 = KB_1 * KB_1;
    private static final float GB_1 = MB_1 * KB_1;

    /**
     * Switch-over points for fmtSpace: 1,024,000 bytes to MB and 1,024,000,000 bytes to GB, while
     * the divisors stay powers of 1024.
     */
    private static final int KB_BOUND = 1024 * 1000;
    private static final int MB_BOUND = KB_BOUND * 1000;

    /**
     * Records the device's data path in Settings under the folder storage_list, keyed by its
     * storage id.
     */
    public static void addVirtualDevice(Context context, StorageDevice storageDevice) {
        String folder = "storage_list";
        Settings.put(folder, storageDevice.getStorageId(), storageDevice.getDataPath());
    }

    /**
     * Writes the id into a file named edu_guid_ plus the id inside path, which getStorageId later
     * finds by its name prefix; returns the id on success and null if the write throws.
     */
    private static String createStorageIdFile(String path, String id) {
        String resultId = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path + "/" + "edu_guid_" + id);
            fos.write(id.getBytes());
            fos.flush();
            resultId = id;
        } catch (IOException e) {
            EduLog.d(TAG, "createStorageIdFile failed:" + e.getMessage());
            e.printStackTrace();
        } finally {
            IOUtils.close(fos);
        }
        return resultId;
    }

    /**
     * Picks a unit by size: under 102.4 prints whole bytes, below KB_BOUND whole KB (2048 gives
     * 2KB), below MB_BOUND MB with one decimal (1,500,000 gives 1.4MB), and otherwise GB
     * (2,000,000,000 gives 1.9GB).
     */
    public static String fmtSpace(long byteSize) {
        if (byteSize < 102.4f) {
            return String.format(Locale.CHINESE, "%dB", byteSize);
        } else if (byteSize < KB_BOUND) {
            return String.format(Locale.CHINESE, "%dKB", (int) (byteSize / KB_1));
        } else if (byteSize < MB_BOUND) {
            return String.format(Locale.CHINESE, "%.1fMB", byteSize / MB_1);
        } else if (byteSize >= MB_BOUND) {
            return String.format(Locale.CHINESE, "%.1fGB", byteSize / GB_1);
        }

        return "0B";
    }

    /**
     * Builds rootPath/Android/data/<package>/files/video; getMountedDevices tests this path for
     * writability.
     */
    public static String getAppDataPath(Context context, String rootPath) {
        return rootPath + "/Android/data/" + context.getPackageName() + "/files/video";
    }

    /**
     * Multiplies block size by available blocks, using the long StatFs getters from API 18 on; any
     * exception yields 0.
     */
    public static long getAvailableSize(String path) {
        long blockSize;
        long availableBlocks;
        try {
            StatFs statFs = new StatFs(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = statFs.getBlockSizeLong();
                availableBlocks = statFs.getAvailableBlocksLong();
            } else {
                blockSize = statFs.getBlockSize();
                availableBlocks = statFs.getAvailableBlocks();
            }
            return blockSize * availableBlocks;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Set<MountedDevice> getMountedDevices(Context context) {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        Method getVolumeList;
        try {
            // getVolumeList and the StorageVolume getters are found by reflection; any exception
            // in this block ends in an empty set.
            getVolumeList = sm.getClass().getMethod("getVolumeList");
            Class<?> cStorageVolume = Class.forName("android.os.storage.StorageVolume");
            Method getPath = cStorageVolume.getMethod("getPath");
            Method isRemovable = cStorageVolume.getMethod("isRemovable");

            // getState is looked up only above KitKat and stays null if absent, which sends the
            // state lookup to the Environment fallbacks below.
            Method getState = null;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                try {
                    getState = cStorageVolume.getMethod("getState");
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }

            Set<MountedDevice> mountedDevices = new HashSet<>();
            Object result = getVolumeList.invoke(sm);
            int length = Array.getLength(result);
            int sdNum = 0;
            int phoneNum = 0;
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);

                String mounted;
                // Mount state comes from getState when available, else from
                // Environment.getStorageState on KitKat, else from EnvironmentCompat for removable
                // volumes, while built-in storage before KitKat is taken as mounted.
                if (getState != null) {
                    mounted = (String) getState.invoke(storageVolumeElement);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mounted = Environment.getStorageState(new File(path));
                } else {
                    if (removable) {
                        mounted = EnvironmentCompat.getStorageState(new File(path));
                    } else {
                        mounted = Environment.MEDIA_MOUNTED;
                    }
                }

                // Only volumes where the app's data folder already exists or its video directory
                // is writable become devices.
                if (new File(path + "/Android/data/" + context.getPackageName()).exists()
                        || FileUtil.isPathWritable(getAppDataPath(context, path))) {
                    String rootName;
                    // Names are counted per kind: the first removable volume is SD卡, the second
                    // SD卡1, the third SD卡2, and built-in volumes follow the same pattern with
                    // 手机存储.
                    if (removable) {
                        rootName = "SD卡";
                        if (sdNum != 0) {
                            rootName += sdNum;
                        }
                        sdNum++;
                    } else {
                        rootName = "手机存储";
                        if (phoneNum != 0) {
                            rootName += phoneNum;
                        }
                        phoneNum++;
                    }
                    MountedDevice mountedDevice = new MountedDevice(rootName, path);
                    mountedDevice.setMounted(mounted);
                    mountedDevice.setRemovable(removable);
                    mountedDevices.add(mountedDevice);
                }
            }

            return mountedDevices;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return Collections.emptySet();
    }

    public static String getOfflineStorage() {
        return Settings.getString("storage", SYSTEM_SETTING_OFFLINE_STORAGE, "");
    }

    /**
     * Only paths starting with / are handled; the directory is created if absent, and the first
     * entry whose name starts with edu_guid_ supplies the id from the rest of its name.
     */
    public static String getStorageId(String path) {
        String id = null;
        if (path != null && path.startsWith("/")) {
            File storageDir = new File(path);
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }

            if (storageDir.isDirectory()) {
                String[] names = storageDir.list();
                if (names != null) {
                    for (String name : names) {
                        if (name.startsWith("edu_guid_")) {
                            id = name.substring("edu_guid_".length(), name.length());
                            break;
                        }
                    }
                }
            }

            // Without a marker, the id is the MD5 hex of the total size followed by the absolute
            // path, and it is written back as a marker so later calls read the same id even if the
            // size changes; the id is returned even when writing the marker fails.
            if (TextUtils.isEmpty(id)) {
                String canonicalPath = new File(path).getAbsolutePath();
                String temp = StorageUtils.getTotalSize(canonicalPath) + canonicalPath;
                id = DigestSignUtil.md5Hex(temp);
                createStorageIdFile(path, id);
            }
        }

        if (TextUtils.isEmpty(id)) {
            EduLog.d(TAG, "FileStorageManager getStorageId failed, path:" + path);
        }
        return id;
    }

    /**
     * Same as getAvailableSize but counts all blocks, giving the volume's capacity; 0 on any
     * exception.
     */
    public static long getTotalSize(String path) {
        long blockSize;
        long blockCount;
        try {
            StatFs statFs = new StatFs(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = statFs.getBlockSizeLong();
                blockCount = statFs.getBlockCountLong();
            } else {
                blockSize = statFs.getBlockSize();
                blockCount = statFs.getBlockCount();
            }
            return blockSize * blockCount;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void saveOfflineStorage(String path) {
        Settings.put("storage", SYSTEM_SETTING_OFFLINE_STORAGE, path);
    }
}
