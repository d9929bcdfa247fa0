/*
 * Static helpers that pick where the app keeps its files and manage those folders on Android.
 * Storage roots come from three places: primary external storage, a secondary SD card, or the
 * app's private directory. The SD card is found through StorageManager by reflection, and the
 * output of the mount command is parsed only when that lookup fails. Path getters build subfolders
 * on top of these roots and usually create them on each call. StatFs is used to measure volumes,
 * and the files under a folder can be cleaned, deleted or summed recursively. The async variants
 * post the same work to the shared file thread and report back through callbacks on that thread.
 * The one piece of shared state is the cached storage root, which getStorageDirectory sets once.
 */
package com.tencent.edu.common.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class FileUtils {
    private static final String TAG = "edu_Utils";

    /**
     * Appended directly to the external storage root in getImagePath, so it must start with a
     * slash; being public and non-final, a change takes effect on the next call.
     */
    public static String PIC_ROOT_PATH = "/Tencent/Edu_pic";
    /**
     * App包名 com.tencent.edutea
     * 应用在sd卡对应的目录为/sdcard/Android/data/com.tencent.edutea/
     */
    public static String PACKAGE_NAME = "com.tencent.edutea";

    /**
     * Cache for getStorageDirectory. Null means it has not been computed yet; once set, it is
     * returned without checking that the folder still exists.
     */
    private static String getStorageDirectoryRet = null;

    /**
     * Called on the file thread after cleanDirectoryAsync has finished deleting files.
     */
    public interface OnCleanDirectoryAsyncCallback {
        void onDirectoryCleaned();
    }

    /**
     * Receives the byte total computed by getDirectorySizeAsync, on the file thread.
     */
    public interface OnGetDirectorySizeCallback {
        void onGetDirectorySize(long directorySize);
    }

    /**
     * 清除目录里的所有内容
     *
     * @param directoryPath 要清除的目录的路径
     */
    public static void cleanDirectory(final String directoryPath) {
        // Deletes every regular file under the path recursively but keeps the folder itself and
        // all subfolders, unlike deleteDirectory which removes the whole tree.
        cleanDirectoryInternal(new File(directoryPath));
    }

    /**
     * 清除目录里的所有内容(异步,请注意后续的删除操作可能没有查到这个目录)
     *
     * @param directoryPath 要清除的目录的路径
     * @param cbk           清除后的回调，可传null
     */
    public static void cleanDirectoryAsync(final String directoryPath, final OnCleanDirectoryAsyncCallback cbk) {
        // Posted to the shared file thread, so this returns at once and files may still exist
        // until the callback fires.
        ThreadMgr.getInstance().getFileThreadHandler().post(new Runnable() {

            @Override
            public void run() {
                cleanDirectory(directoryPath);

                // The callback is optional; the cleaning runs either way.
                if (cbk != null) {
                    cbk.onDirectoryCleaned();
                }
            }
        });
    }

    /**
     * Depth-first: a missing path returns, a plain file is deleted, and a folder recurses into its
     * entries. Delete failures are ignored.
     */
    private static void cleanDirectoryInternal(final File directory) {
        if (!directory.exists()) {
            return;
        }

        if (directory.isDirectory()) {
            File[] files = directory.listFiles();

            // listFiles gives null on an I/O error, and an empty folder gives no entries; both
            // leave nothing to do.
            if (files != null && files.length > 0) {
                for (File file : files) {
                    cleanDirectoryInternal(file);
                }
            }
        } else {
            directory.delete();
        }
    }

    /**
     * 将Asset 内容复制到 sdcard中
     * @param context
     * @param fromAssetPath
     * @param newPath
     */
    public static void copyAssets(Context context, String fromAssetPath, String fileName, String newPath) {
        // Copies an asset file or folder tree into newPath, keeping relative paths. fileName is
        // relative to fromAssetPath and grows with each level: with fromAssetPath "a", fileName ""
        // lists "a"; entry "b" recurses with "b"; its child "c" becomes "b/c" and is copied from
        // "a/b/c" to newPath/b/c.
        try {
            String[] fileNames;
            // An empty fileName marks the top-level call. fileName must not be null, because
            // equals is called on it.
            if (fileName.equals("")) {
                fileNames = context.getAssets().list(fromAssetPath);
            } else {
                fileNames = context.getAssets().list(fromAssetPath + "/" + fileName);
            }
            // AssetManager.list returns entries for a folder and none for a file, which is how the
            // two cases are told apart.
            if (fileNames.length > 0) {
                // Creates the target folder before its children are copied, so that
                // FileOutputStream finds the parent folder in place.
                File file = new File(newPath + "/" + fileName);
                if (!file.exists()) {
                    EduLog.d(TAG, "copyAssets:newFile=" + file.getPath());
                    file.mkdirs();
                }
                for (String fileItemName : fileNames) {
                    if (!fileName.equals("")) {
                        fileItemName = fileName + "/" + fileItemName;
                    }
                    EduLog.d(TAG, "assets:" + fileItemName);
                    copyAssets(context, fromAssetPath, fileItemName, newPath);
                }

            } else {
                // An empty asset folder or a missing path also lists as empty, so open throws here
                // and the error is printed at the outer catch.
                InputStream inputStream = context.getAssets().open(fromAssetPath + "/" + fileName);
                BufferedInputStream bis = new BufferedInputStream(inputStream);
                FileOutputStream fos = new FileOutputStream(newPath + "/" + fileName);
                EduLog.d(TAG, "phoneFile:" + newPath + "/" + fileName);
                BufferedOutputStream bos = new BufferedOutputStream(fos);

                // Copies in 5 KB chunks.
                byte[] buffer = new byte[1024 * 5];
                int count;
                try {
                    while ((count = bis.read(buffer)) != -1) {
                        bos.write(buffer, 0, count);
                    }
                    bos.flush();
                } catch (IOException e) {
                    // Rethrown so the finally block closes the streams before the outer catch logs
                    // the error.
                    throw e;
                } finally {
                    bis.close();
                    bos.close();
                    fos.close();
                    inputStream.close();
                }
            }
        } catch (IOException e) {
            // Each recursive call has its own catch, so one failing entry does not stop its
            // siblings from being copied.
            e.printStackTrace();
        }
    }

    /**
     * Decodes the asset as a bitmap and writes it back as PNG into outputDir under the same name.
     * Only IOException is caught here. A sourceFileName containing "/" needs that subfolder to
     * exist inside outputDir.
     */
    public static void copyAssetsImg(Context context, String sourceFileName, String outputDir) {
        File file = new File(outputDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        AssetManager assetManager = context.getAssets();

        InputStream is = null;
        FileOutputStream fOut = null;
        try {
            is = assetManager.open(sourceFileName);
            Bitmap bm = BitmapFactory.decodeStream(is);
            fOut = new FileOutputStream(outputDir + "/" + sourceFileName);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(fOut);
            IoUtils.close(is);
        }
    }

    /**
     * 删除文件夹
     *
     * @param path 路径
     */
    public static void deleteDirectory(final String path) {
        // Children are removed first because File.delete fails on a non-empty folder. A path to a
        // plain file just deletes that file.
        File file = new File(path);
        File[] files;
        if (file.exists()) {
            if (file.isDirectory()) {
                files = file.listFiles();
                if (files != null) {
                    for (File sonFile : files) {
                        if (sonFile.isDirectory()) {
                            deleteDirectory(sonFile.getPath());
                        } else {
                            sonFile.delete();
                        }
                    }
                }
            }
            // Runs for files and folders alike once the children are gone.
            file.delete();
        }
    }

    /**
     * 安全地过滤SDcard的StorageDirectory
     *
     * @param sdCardPaths all sdcard root path
     * @return sdcard StorageDirectory
     */
    private static List<String> filterSDCardDownloadPath(List<String> sdCardPaths) {
        // Returns an empty list, never null, when there are no input paths.
        List<String> validSdcardPaths = new ArrayList<>();
        if (sdCardPaths != null && sdCardPaths.size() > 0) {
            // 内置存储,不作为外部存储
            File privateRoot = Environment.getExternalStorageDirectory();
            // The primary storage root is skipped by exact string comparison, so the same place
            // written differently, for example with a trailing slash, is not skipped.
            String externalRootPath = privateRoot.getPath();
            for (String path : sdCardPaths) {
                if (!TextUtils.equals(path, externalRootPath)) {
                    // Builds the app's video folder on each candidate volume. isPathWritable then
                    // creates this folder chain as a side effect, and it is left in place even
                    // when the volume is rejected.
                    path = path + "/Android/data/" + PACKAGE_NAME + "/files/" + getAppDirectoryName() + "/video";
                    LogUtils.d(TAG,"filterSecondSDCardRootPath path:" + path);
                    // Keeps a volume only if a probe folder can be created and its total size
                    // exceeds 800 MiB, which is 838,860,800 bytes.
                    if (isPathWritable(path) && getDevTotalSize(path) > 800 * 1024 * 1024) {
                        validSdcardPaths.add(path);
                    }
                }
            }
        }

        return validSdcardPaths;
    }

    /**
     * 通过执行 mount 命令获取外部存储路径集合
     * @return
     */
    public static List<String> getAllExterSdcardRootPath() {
        // Reads the output of the shell mount command line by line. Lines containing any blocked
        // keyword are dropped, and lines mentioning fat, fuse or ntfs provide their second column
        // as a mount point. Example: "/dev/block/x /mnt/sdcard2 vfat rw 0 0" passes every filter,
        // contains "fat" through "vfat", and yields "/mnt/sdcard2".
        List<String> listSdcard = new ArrayList<>();
        Process proc = null;
        BufferedReader br = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            proc = runtime.exec("mount");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            String line;
            String mountPoint;
            while ((line = br.readLine()) != null)
            {
                // The keyword checks are plain substring matches anywhere in the line, including
                // the device and option fields, so "sys" also drops every line that contains
                // "system".
                if (line.contains("secure"))
                    continue;
                if (line.contains("asec"))
                    continue;
                if (line.contains("media"))
                    continue;
                if (line.contains("system"))
                    continue;
                if (line.contains("cache"))
                    continue;
                if (line.contains("sys"))
                    continue;
                if (line.contains("data"))
                    continue;
                if (line.contains("tmpfs"))
                    continue;
                if (line.contains("shell"))
                    continue;
                if (line.contains("root"))
                    continue;
                if (line.contains("acct"))
                    continue;
                if (line.contains("proc"))
                    continue;
                if (line.contains("misc"))
                    continue;
                if (line.contains("obb"))
                    continue;

                if (line.contains("fat") ||
                        line.contains("fuse") ||
                        line.contains("ntfs")) {
                    // TF card
                    String columns[] = line.split(" ");
                    // Lines with no space have no second column and are skipped.
                    if (columns != null && columns.length > 1) {
                        mountPoint = columns[1];
                        // The mount point must contain "sd" in any letter case, and duplicates are
                        // added only once.
                        if (mountPoint != null && !listSdcard.contains(mountPoint)
                                && mountPoint.toLowerCase().contains("sd")) {
                            LogUtils.i(TAG, "getAllExterSdcardRootPath " + columns[1]);
                            listSdcard.add(columns[1]);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On any failure the paths gathered so far are still returned, possibly an empty list.
            e.printStackTrace();
        } finally {
            IoUtils.close(br);
            if (proc != null) {
                // Ends the mount process even when reading stopped early.
                proc.destroy();
            }
        }

        return listSdcard;
    }

    /**
     * 通过系统API获取外部存储路径集合
     * @return 获取失败时返回null
     */
    public static List<String> getAllExterSdcardRootPathBySys() {
        // Returns null on any failure, and callers take null as the signal to fall back to parsing
        // mount.
        List<String> listSdcard;
        StorageManager sm = (StorageManager) AppRunTime.getInstance().getApplication()
                .getApplicationContext().getSystemService(Context.STORAGE_SERVICE);
        try {
            // getVolumePaths is not part of the public SDK, so it is looked up by name at runtime.
            Method method = sm.getClass().getMethod("getVolumePaths");
            String[] paths = (String[]) method.invoke(sm);
            listSdcard = new ArrayList<String>();

            for (String path : paths) {
                listSdcard.add(path);
            }

            return listSdcard;
        } catch (Exception e) {
            // This also covers a null array from the call, because the loop then throws inside the
            // try.
            return null;
        }
    }

    /**
     * 获取所有可用的外置sdcard下载路径
     *
     * @return sd卡下载路径集合
     */
    public static List<String> getAllSDCardDownloadPath() {
        // The mount fallback is used only when the system lookup fails (null), not when it returns
        // an empty list.
        List<String> listSdcard = null;
        List<String> list = getAllExterSdcardRootPathBySys();
        if (list == null) {
            listSdcard = getAllExterSdcardRootPath();
        } else {
            listSdcard = list;
        }

        return filterSDCardDownloadPath(listSdcard);
    }

    /**
     * 获取app可用的临时目录路径
     * @return
     */
    public static String getAppCanUseTempPath() {
        // Chooses the temp folder on external storage when it is usable, otherwise the one in the
        // private app folder; both are created on demand.
        if (isSDCardMounted()) {
            return getAppSDCardTempPath();
        } else {
            return getAppTempPath();
        }
    }

    public static String getAppDataPath(String path) {
        // Same layout as the video path built in filterSDCardDownloadPath and
        // getSDCardDownloadDirectory, but this one creates nothing.
        return path + "/Android/data/" + PACKAGE_NAME + "/files/" + getAppDirectoryName() + "/video";
    }

    public static String getAppSDCardTempPath() {
        String path = getValidExternalDirectoryPath() + "/temp";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getAppTempPath() {
        String path = getAppDataPath() + "/temp";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getAppUserPath() {
        // The account id is fetched before the login check, so getCurrentAccountData is called
        // even when the user is not logged in.
        String accountId = AccountMgr.getInstance().getCurrentAccountData().getAccountId();
        // A per-account folder is used only with an IM SDK login and a non-empty id; otherwise the
        // shared "All Users" folder is used. The folder is not created here.
        if (LoginMgr.getInstance().isIMSDKLogin() && !TextUtils.isEmpty(accountId)) {
            return getAppUsersPath() + "/" + accountId;
        } else {
            return getAppUsersPath() + "/" + "All Users";
        }
    }

    /**
     * 获取应用所有用户存储路径
     *
     * @return getAppDataPath()+"/"+getAppUsersDirectoryName()
     */
    public static String getAppUsersPath() {
        return getAppDataPath() + "/" + getAppUsersDirectoryName();
    }

    /**
     * 获取app的虚拟背景材质路径
     * @return
     */
    public static String getAppVirtualBackgroundPath() {
        // Each call creates the folder if missing; the imgs and model getters below nest inside
        // it, as in .../virtualbackground/imgs.
        String path = getAppDataPath() + "/virtualbackground";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 获取app虚拟背景材质图片路径
     * @return
     */
    public static String getAppVirtualImgPath() {
        String path = getAppVirtualBackgroundPath() + "/imgs";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 获取app虚拟背景材质模型路径
     * @return
     */
    public static String getAppVirtualModelPath() {
        String path = getAppVirtualBackgroundPath() + "/model";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 获取设备的剩余存储空间
     *
     * @return 返回字节数
     */
    public static long getDevRemainingSize(String path) {
        // Free space equals available blocks times block size, for example 1000 blocks of 4096
        // bytes giving 4,096,000 bytes. Any error, such as StatFs rejecting a missing path, yields
        // 0.
        long totalSize = 0;

        try {
            StatFs fs = new StatFs(path);
            long blockSize = 0;
            long blockCount = 0;

            // The long-returning StatFs getters exist from API 18; older devices use the int
            // versions, widened to long before multiplying.
            if (Build.VERSION.SDK_INT >= 18) {
                blockSize = fs.getBlockSizeLong();
                blockCount = fs.getAvailableBlocksLong();
            } else {
                blockSize = fs.getBlockSize();
                blockCount = fs.getAvailableBlocks();
            }
            totalSize = blockSize * blockCount;
        } catch (Exception e) {
            LogUtils.i(TAG, "getDevRemainingSize e path=" + path);
            e.printStackTrace();
        }

        return totalSize;
    }

    /**
     * 获取设备总的存储空间
     *
     * @return 返回字节数
     */
    public static long getDevTotalSize(String path) {
        // Same scheme as getDevRemainingSize but with the total block count, so it measures the
        // whole volume holding the path.
        long totalSize = 0;
        try {
            StatFs fs = new StatFs(path);
            long blockSize = 0;
            long blockCount = 0;

            if (Build.VERSION.SDK_INT >= 18) {
                blockSize = fs.getBlockSizeLong();
                blockCount = fs.getBlockCountLong();
            } else {
                blockSize = fs.getBlockSize();
                blockCount = fs.getBlockCount();
            }
            totalSize = blockSize * blockCount;
        } catch (Exception e) {
            LogUtils.d(TAG, "getDevTotalSize path=" + path + " error:" + e.getMessage());
            e.printStackTrace();

        }

        // Logged on every call, including when the result is 0 after an error.
        LogUtils.d(TAG,"getDevTotalSizepath=" + path + " size:" + totalSize);
        return totalSize;
    }

    /**
     * Sums the lengths of all files beneath the path. A missing path is not a folder, and
     * File.length gives 0 for it, so the result is 0.
     */
    public static long getDirectorySize(String directoryPath) {
        return getDirectorySizeInternal(new File(directoryPath));
    }

    /**
     * 获取目录的大小(异步,请注意后续的删除操作可能没有查到这个目录)
     *
     * @param directoryPath 要获取大小的目录的路径
     * @param cbk           获取到目录大小后的回调
     */
    public static void getDirectorySizeAsync(final String directoryPath, final OnGetDirectorySizeCallback cbk) {
        // Nothing is posted without a callback, since the result would go nowhere.
        if (cbk == null) {
            return;
        }

        ThreadMgr.getInstance().getFileThreadHandler().post(new Runnable() {

            @Override
            public void run() {
                long directorySize = getDirectorySize(directoryPath);
                cbk.onGetDirectorySize(directorySize);
            }
        });
    }

    private static long getDirectorySizeInternal(final File directory) {
        long length = 0;

        if (directory.isDirectory()) {
            File[] files = directory.listFiles();

            if (files != null && files.length > 0) {
                for (File file : files) {
                    length += getDirectorySizeInternal(file);
                }
            }
        } else {
            length += directory.length();
        }

        return length;
    }

    public static String getExternalDirectoryPath() {
        // The primary external storage root, returned without checking whether it is mounted.
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Returns null when the file is null or missing, larger than maxSize, or unreadable. The file
     * is read whole into memory, so maxSize also caps memory use.
     */
    public static String getFileBase64Content(File file, long maxSize) {
        if (file == null || !file.exists()) {
            return null;
        }

        long fileSize = file.length();
        if (fileSize > maxSize) {
            return null;
        }

        byte[] bean = new byte[(int) fileSize];

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            fis.read(bean);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.close(fis);
        }

        // Base64.DEFAULT wraps the output with line breaks.
        return Base64.encodeToString(bean, Base64.DEFAULT);
    }

    /**
     * Takes the text after the last dot: "a.tar.gz" gives "gz", "name." gives "", and a name with
     * no dot gives "". Dots in folder names count too: "dir.v1/file" gives "v1/file". A null name
     * throws.
     */
    public static String getFileNameExtension(String fileName) {
        String extension = "";
        int index = fileName.lastIndexOf('.');
        if (index >= 0) {
            extension = fileName.substring(index + 1, fileName.length());
        }

        return extension;
    }

    public static String getImagePath() {
        // For example <external root>/Tencent/Edu_pic, created if missing.
        String path = getExternalDirectoryPath() + PIC_ROOT_PATH;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 获取其他每次登录用户自己的日志路径
     *
     * @return
     */
    public static String getOtherUserLogPath() {
        // Sits under the cached getStorageDirectory root.
        String path = getStorageDirectory() + "/otherUserLogs";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }


    /**
     * @return /sdcard/Android/data/com.tencent.edutea/files/tencentedutea/video
     * @deprecated
     */
    @Deprecated
    public static String getPhoneStorageDownloadDirectory() {
        return getValidExternalDirectoryPath() + "/video";
    }

    /**
     * @return /sdcard2/Android/data/com.tencent.edutea/files/tencentedutea/video
     * @deprecated
     */
    @Deprecated
    public static String getSDCardDownloadDirectory() {
        // Uses only the system volume lookup, without the mount fallback, and returns null when no
        // card passes the size check.
        String sdCardPath = getSecondSDCardRootPathBySys();
        if (!TextUtils.isEmpty(sdCardPath)) {
            return sdCardPath + "/Android/data/" + PACKAGE_NAME + "/files/" + getAppDirectoryName() + "/video";
        }

        return null;
    }


    /**
     * Returns [total, available] of primary external storage in whole MiB, truncated: 1,000,000
     * blocks of 4096 bytes gives 4,096,000,000 / 1,048,576 = 3906. Both values stay 0 when no card
     * is available, and both are -1 on an exception.
     */
    public static long[] getSDCardMemory() {
        try {
            long[] sdCardMemory = new long[2];
            Environment.getExternalStorageState();
            if (AndroidUtil.isSDCardAvailable()) {
                File pathFile = Environment.getExternalStorageDirectory();
                // Uses the int StatFs getters on every API level, unlike getDevTotalSize.
                StatFs statfs = new StatFs(pathFile.getPath());
                // 获取SDCard上BLOCK总数
                long nTotalBlocks = statfs.getBlockCount();
                // 获取SDCard上每个block的SIZE
                long nBlocSize = statfs.getBlockSize();
                // 获取可供程序使用的Block的数量
                long nAvailaBlock = statfs.getAvailableBlocks();
                // 计算SDCard总容量大小M
                sdCardMemory[0] = nTotalBlocks * nBlocSize / 1024 / 1024;
                // 计算 SDCard 剩余大小M
                sdCardMemory[1] = nAvailaBlock * nBlocSize / 1024 / 1024;
            }
            return sdCardMemory;
        } catch (Exception e) {
            e.printStackTrace();
            return new long[]{-1, -1};
        }
    }

    /**
     * 获取sd卡的剩余存储空间
     *
     * @return 返回字节数
     */
    @TargetApi(18)
    public static long getSDCardRemainingSize() {
        // A missing card returns 0, the same value getDevRemainingSize gives on error.
        if (!isSDCardMounted()) {
            return 0;
        }

        return getDevRemainingSize(getExternalDirectoryPath());
    }

    /**
     * 获取手机sdcard的总存储空间
     *
     * @return 返回字节数
     */
    @TargetApi(18)
    public static long getSDCardTotalSize() {
        if (!isSDCardMounted()) {
            return 0;
        }

        return getDevTotalSize(getExternalDirectoryPath());
    }

    /**
     * Same source fallback as getAllSDCardDownloadPath, but returns the single largest volume
     * instead of a list.
     */
    public static String getSecondSDCardRootPath() {
        List<String> listSdcard = null;
        List<String> list = getAllExterSdcardRootPathBySys();
        if (list == null) {
            listSdcard = getAllExterSdcardRootPath();
        } else {
            listSdcard = list;
        }
        String path = getSecondSDCardRootPathInternel(listSdcard);

        return path;
    }

    /**
     * 获取手机上第二张SD卡的根目录路径
     *
     * @return 不可用或者无第二张SD卡时, 返回为null
     */
    public static String getSecondSDCardRootPathBySys() {
        // Skips the mount fallback; a failed system lookup passes null, which gives null.
        return getSecondSDCardRootPathInternel(getAllExterSdcardRootPathBySys());
    }

    /**
     * 获取手机上第二张SD卡的根目录路径
     *
     * @return 不可用或者无第二张SD卡时, 返回为null
     */
    private static String getSecondSDCardRootPathInternel(List<String> list) {
        // 内置存储,不作为外部存储
        File privateRoot = Environment.getExternalStorageDirectory();
        // Candidates equal to this root are skipped by exact string match.
        String InnerRootPath = privateRoot.getPath();
        String availablePath = null;
        long devTotalSize = 0;
        if (list != null && list.size() > 0) {
            for (String path : list) {
                if (!TextUtils.equals(path, InnerRootPath)) {
                    long size = getDevTotalSize(path);
                    // The largest total wins, and the strict comparison keeps the first of equal
                    // sizes and never picks a volume measured as 0. Example: [primary, A at 32
                    // GiB, B at 2 GiB] picks A.
                    if (size > devTotalSize) {
                        devTotalSize = size;
                        availablePath = path;
                    }
                }
            }
        }

        // Even the largest volume is rejected if it is 800 MiB or smaller, so a small card yields
        // null.
        if (devTotalSize > 800 * 1024 * 1024) {
            return availablePath;
        }

        return null;
    }


    /**
     * @return /sdcard/Android/data/com.tencent.edutea
     */
    public static String getStorageDirectory() {
        // Computed once and then cached. Later changes to PACKAGE_NAME or to mounted storage do
        // not change the result.
        if (getStorageDirectoryRet != null) {
            return getStorageDirectoryRet;
        }

        // Order of choice: the primary external root if it exists, else the second SD card, else
        // the private app folder.
        getStorageDirectoryRet = getExternalDirectoryPath();
        if (new File(getStorageDirectoryRet).exists()) {
            LogUtils.w(TAG, "getStorageDirectory use ExternalDirectory");
        } else {
            getStorageDirectoryRet = getSecondSDCardRootPath();
            if (getStorageDirectoryRet == null) {
                LogUtils.w(TAG, "getStorageDirectory use APP Data");
                // In this case the result becomes <private folder>/Android/data/<package>, nested
                // inside app-private storage.
                getStorageDirectoryRet = getAppDataPath();
            } else {
                LogUtils.w(TAG, "getStorageDirectory use SecondSDCardRoot");
            }
        }

        getStorageDirectoryRet = getStorageDirectoryRet + "/Android/data/" + PACKAGE_NAME;
        File sdcardStorage = new File(getStorageDirectoryRet);
        // The mkdirs result is ignored, so the returned path may not exist.
        sdcardStorage.mkdirs();
        LogUtils.i(TAG, "getStorageDirectory:" + getStorageDirectoryRet);
        return getStorageDirectoryRet;
    }


    /**
     * 获取用户日志路径
     *
     * @return
     */
    public static String getUserLogPath() {
        String path = getStorageDirectory() + "/userLogs";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 获取设备有效外部存储路径
     *
     * @return external(sd卡的根目录)/Android/data/PACKAGE_NAME/files/tencentedutea
     */
    public static String getValidExternalDirectoryPath() {
        // Example from the doc above: /sdcard/Android/data/com.tencent.edutea/files/tencentedutea,
        // created if missing on each call.
        String path = getExternalDirectoryPath() + "/Android/data/" + PACKAGE_NAME + "/files/" + getAppDirectoryName();
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        return path;
    }

    public static boolean isPathWritable(String path) {
        boolean isAvailable = false;
        try {

            // The random suffix makes a clash with an existing entry unlikely. The probe is a
            // folder, created with mkdirs.
            File newFile = new File(path, "edutestwrite.temp" + Math.random());
            // mkdirs also creates the path itself and any missing parents; those stay after the
            // probe is deleted.
            newFile.mkdirs();
            isAvailable = newFile.exists();
            newFile.delete();
            if (!isAvailable) {
                LogUtils.e(TAG, "path can not write:" + newFile.getAbsolutePath());
            }
        } catch (Exception e) {
            isAvailable = false;
            LogUtils.e(TAG, "path can not write:" + path + " error:" + e.getMessage());
        }
        return isAvailable;

    }

    /**
     * sd卡是否挂载
     *
     * @return 已挂载, 或者虽需要挂载失败,但是可以创建
     */
    public static boolean isSDCardMounted() {
        // First requires AndroidUtil.isSDCardAvailable, then requires that the app's external
        // folder exists or can be created.
        if (!AndroidUtil.isSDCardAvailable()) {
            return false;
        }

        // getValidExternalDirectoryPath has already tried to create the folder, so the result
        // rests on whether it exists after the attempts.
        File validExternalDirectory = new File(getValidExternalDirectoryPath());
        if (!validExternalDirectory.exists()) {
            validExternalDirectory.mkdirs();
            if (!validExternalDirectory.exists()) {
                return false;
            }
        }
        return true;
    }

    public static String getAppDataPath() {
        // Context.getDir creates the folder if needed and prefixes the name with "app_", giving a
        // path ending in app_tencentedutea.
        return AppRunTime.getInstance().getApplication().getApplicationContext().getDir(getAppDirectoryName(), Context.MODE_PRIVATE).getPath();
    }

    /**
     * 获取app的文件夹名称
     *
     * @return
     */
    public static String getAppDirectoryName() {
        // The same folder name is used for the external app folder, the SD card video paths and
        // the private folder.
        return "tencentedutea";
    }

    /**
     * 获取app存储所有用户文件夹名称
     *
     * @return
     */
    public static String getAppUsersDirectoryName() {
        // Folder under getAppDataPath that holds the per-account and "All Users" folders.
        return "users";
    }
}
