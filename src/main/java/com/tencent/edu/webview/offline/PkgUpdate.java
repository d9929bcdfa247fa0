/*
 * Downloads, patches, unpacks and prunes per-business offline HTML packages, and caches each
 * package's parsed config and verifier. downUpdatePkg stops if a bid.lock file exists, fetches
 * into DIR_ZIP_TMP, may bspatch the result against the kept b.zip, and then calls unzipPkg.
 * unzipPkg extracts into DIR_HTML_ROOT/bid, deletes files not keyed in verify.json, keeps the zip
 * as b.zip for the next patch, and refreshes both caches. The static maps are keyed by bid and
 * shared by every instance; the last-update time per bid lives in the local_html SharedPreferences
 * file.
 */
package com.tencent.edu.webview.offline;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.FileUtil;
import com.tencent.edu.utils.IoUtils;
import com.tencent.edu.web.WebOfflineManager;
import com.tencent.edu.webview.util.IReport;
import com.tencent.edu.webview.util.MiscUtil;
import com.tencent.edu.webview.util.ZipUtils;
import com.tencent.open.base.BspatchUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PkgUpdate {

    /**
     * 离线包更新回调
     */
    interface IUpdateCallback {
        void onComplete(int code, String msg);
    }

    /**
     * Result codes passed to IUpdateCallback: 0 after a checked unzip, 5 when the download finally
     * fails, 6 when unzipping or the verify.json check fails.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERR_DOWN = 5;
    public static final int CODE_ERR_UNZIP = 6;

    private static final String TAG = "[ak]PkgUpdate";
    private static final String PREF_FILE = "local_html";

    private Context mContext;
    /**
     * Both directories are joined directly with the bid, as in DIR_HTML_ROOT + bid +
     * "/config.json", so each must end with a path separator.
     */
    private String DIR_ZIP_TMP; // zip临时目录
    private String DIR_HTML_ROOT; // 静态文件的存储目录
    /**
     * Verifiers are created lazily by getVerify and replaced or removed by unzipPkg; configs are
     * filled by getConfig and dropped by reloadConfig.
     */
    private static final Map<String, OfflineVerify> sVerifyMap = new HashMap<>();
    private static final Map<String, OfflinePkgInfo> sConfigJsonMap = new HashMap<>();

    PkgUpdate(Context context, String DIR_ZIP_TMP, String DIR_HTML_ROOT) {
        mContext = context;
        this.DIR_ZIP_TMP = DIR_ZIP_TMP;
        this.DIR_HTML_ROOT = DIR_HTML_ROOT;
    }

    /**
     * 检查离线包是否符合规格，删除verify.json中未列出的文件
     */
    private boolean checkOfflineFiles(String pkgName) {
        // Returns false only when verify.json is missing or not valid JSON; the pruning pass below
        // never fails the check, whatever it deletes.
        String baseDir = DIR_HTML_ROOT + pkgName + "/";
        String verifyFile = baseDir + "verify.json";
        FileInputStream fis = null;
        JSONObject json;
        try {
            fis = new FileInputStream(new File(verifyFile));
            json = new JSONObject(MiscUtil.inputStream2String(fis));
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.close(fis);
        }
        // Passing the top directory's length lets every recursion level cut the same prefix, so
        // keys stay relative to the package root.
        listOfflineFiles(baseDir, baseDir.length(), json);
        return true;
    }

    private static final String CONFIG_FILE = "config.json";
    /**
     * Metadata names kept regardless of verify.json; they are matched by bare file name, so a file
     * with one of these names in a subdirectory is kept too.
     */
    private static final String[] EX_OFFLINE_FILES = {
            CONFIG_FILE,
            "verify.json",
            "verify.signature",
    };
    /**
     * Walks the tree depth-first and deletes each regular file whose path relative to the package
     * root is not a key of json. Returns false only when baseDir is missing, not a directory or
     * not listable.
     */
    private boolean listOfflineFiles(String baseDir, int len, JSONObject json) {
        File file = new File(baseDir);
        if (!file.exists() || !file.isDirectory()) {
            return false;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return false;
        }

        List<String> exFilesArray = Arrays.asList(EX_OFFLINE_FILES);
        for (int i = 0; i < files.length; i++) {
            if (files[i] == null) {
                continue;
            }

            String canonicalPath;
            try {
                canonicalPath = files[i].getCanonicalPath();
            } catch (IOException e) {
                continue;
            }
            if (files[i].isFile()) {
                String fileName = files[i].getName();
                if (TextUtils.isEmpty(fileName) || !exFilesArray.contains(fileName)) {
                    // Example: with len taken from "/root/abc/" (10 characters),
                    // "/root/abc/js/a.js" becomes "js/a.js", which must be a key in verify.json.
                    String relativePath = canonicalPath.substring(len);
                    try {
                        // JSONObject.get throws JSONException when the key is absent, so the catch
                        // branch is the delete path; the returned value is not examined.
                        json.get(relativePath);
                    } catch (JSONException e) {
                        files[i].delete();
                    }
                }
            } else if (files[i].isDirectory()) {
                listOfflineFiles(canonicalPath, len, json);
            }
        }

        return true;
    }

    /**
     * 获取本地上次更新的时间
     */
    private static long getLastUpTime(Context context, String bid) {
        return getSp(context, "last_up_new_" + bid);
    }

    /**
     * 存在.lock时不更新
     */
    private boolean isLockFileExists(String bid) {
        // For bid "course" the lock is DIR_HTML_ROOT + "course/course.lock", inside the package
        // folder.
        String lockPath = DIR_HTML_ROOT + bid;
        File lockFile = new File(lockPath, bid + ".lock");
        return lockFile.exists();
    }

    /**
     * 合并文件
     *
     * @param context 上下文
     * @param bid     业务ID
     * @return 是否合并成功
     */
    protected boolean combineZip(Context context, String bid) {
        // The downloaded diff sits at the plain .zip temporary path and is patched against b.zip,
        // which unzipPkg kept from the last install; if either file is absent the method returns
        // false without patching.
        String diff = DIR_ZIP_TMP + bid + ".zip";
        String folderPath = DIR_HTML_ROOT + bid;
        String bigPkgPath = folderPath + "/b.zip";
        File file = new File(bigPkgPath);
        EduLog.i(TAG, "combine zip:" + bid);
        if (file.exists() && new File(diff).exists()) {
            try {
                // The same temporary path goes in as second and third argument, and unzipPkg later
                // reads that path; any Throwable becomes false so downUpdatePkg falls back to a
                // full download.
                return BspatchUtil.patch(bigPkgPath, diff, diff);
            } catch (Throwable th) {
                return false;
            }
        }
        return false;
    }

    /**
     * 重新加载配置, 会删除配置缓存
     *
     * @param bid 业务ID
     */
    public void reloadConfig(String bid) {
        // Drops the cached entry and re-reads config.json at once; the re-read result is cached
        // again only if all five fields parse.
        sConfigJsonMap.remove(bid);
        getConfig(bid);
    }

    /**
     * 获取对应业务配置内容
     *
     * @param bid 业务ID
     * @return info
     */
    public OfflinePkgInfo getConfig(String bid) {

        // Null only for an empty bid or an unset root; otherwise an OfflinePkgInfo comes back, at
        // worst one with only bid set, returned uncached so a later call reads the disk again.
        if (TextUtils.isEmpty(bid) || DIR_HTML_ROOT == null) {
            return null;
        }

        // 是否存有内存
        OfflinePkgInfo info = sConfigJsonMap.get(bid);
        if (info != null) {
            return info;
        }

        String configPath = DIR_HTML_ROOT + bid + "/" + CONFIG_FILE;
        File configFile = new File(configPath);

        OfflinePkgInfo configInfo = new OfflinePkgInfo();
        configInfo.bid = bid;
        if (!configFile.exists()) {
            return configInfo;
        }

        String configContent = FileUtil.getFileContent(configFile);
        if (configContent == null) {
            return configInfo;
        }

        JSONObject obj = null;
        try {
            obj = new JSONObject(configContent);

            // getInt throws on a missing or non-numeric field, leaving the fields set so far: if
            // "bsdiff" is missing, loadmode through version are filled and the object is returned
            // but not cached.
            configInfo.loadmode = obj.getInt("loadmode");
            configInfo.frequency = obj.getInt("frequency");
            configInfo.verifyType = obj.getInt("verifyType");
            configInfo.version = obj.getInt("version");
            configInfo.bsdiff = obj.getInt("bsdiff");

            configInfo.localUpdateTime = PkgUpdate.getLastUpTime(mContext, bid);

            // cache json
            sConfigJsonMap.put(bid, configInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return configInfo;
    }

    OfflineVerify getVerify(String bid) {
        // Created on first request for a bid and then reused until unzipPkg replaces it.
        OfflineVerify verify = sVerifyMap.get(bid);
        if (verify == null) {
            verify = new OfflineVerify(DIR_HTML_ROOT + bid);
            sVerifyMap.put(bid, verify);
        }
        return verify;
    }

    private static long getSp(Context context, String key) {
        SharedPreferences config = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return config.getLong(key, 0);
    }

    private static void setSp(Context context, String key, long value) {
        SharedPreferences config = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = config.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * 更新上次最新显示页面的时间
     */
    private static void updateLastUpTime(Context context, String bid) {
        // downUpdatePkg calls this after a successful download but before unzipping, so the time
        // is stored even when the unzip then fails.
        setSp(context, "last_up_new_" + bid, System.currentTimeMillis());
    }

    /**
     * 删除离线包
     */
    public void deleteOfflinePackage(String bid) {
        if (TextUtils.isEmpty(bid)) {
            return;
        }

        // Removes the installed folder, the temporary download and a zip directly under the root;
        // the closing reloadConfig finds no config.json and so leaves no cache entry.
        String folderPath = DIR_HTML_ROOT + bid;
        MiscUtil.deleteDirectory(folderPath);

        // 删除临时文件
        String tmpPath = DIR_ZIP_TMP + bid + ".zip";
        MiscUtil.deleteFile(tmpPath);

        // 删除老的zip
        String orgPath = DIR_HTML_ROOT + bid + ".zip";
        MiscUtil.deleteFile(orgPath);

        reloadConfig(bid);
    }

    /**
     * 下载更新离线包
     *
     * @param info       更新信息
     * @param complete   回调函数
     */
    public void downUpdatePkg(HtmlCheckUpdate.CheckUpInfo info, IUpdateCallback complete) {
        // Starts with three retries, so a download that keeps failing with retryable errors is
        // attempted up to four times.
        downUpdatePkg(info, complete, 3);
    }

    /**
     * 解压离线包
     *
     * @param bid              业务ID
     * @param hasPreCompressed 先解压
     * @return 结果
     */
    synchronized public boolean unzipPkg(final String bid, boolean hasPreCompressed) {
        EduLog.e(TAG, "unzipPkg(" + bid + ")");
        if (TextUtils.isEmpty(bid)) {
            return false;
        }

        // 压缩方案：zip = 压缩一次后，twice_zip = 压缩两次后
        if (hasPreCompressed) {
            // The twice-compressed download is unpacked into the temporary directory and then
            // deleted; the next step needs DIR_ZIP_TMP + bid + ".zip" to exist afterwards.
            String preUnzipPath = DIR_ZIP_TMP + bid + ".compress_twice.zip";
            if (new File(preUnzipPath).exists()) {
                ZipUtils.unZipFolder(preUnzipPath, DIR_ZIP_TMP);
                MiscUtil.deleteFile(preUnzipPath);
            }
        }

        // 解压一次之后的压缩包地址由zip下载路径决定
        String zipFilePath = DIR_ZIP_TMP + bid + ".zip";
        File zipFile = new File(zipFilePath);

        if (!zipFile.exists()) { // 不可能...
            EduLog.e(TAG, String.format("file %s not exist", zipFilePath));
            return false;
        }

        String folderPath = DIR_HTML_ROOT + bid;
        File folder = new File(folderPath);
        if (!folder.exists() && !folder.mkdirs()) {
            EduLog.e(TAG, String.format("folder %s not exist", folderPath));
            return false;
        }

        // 解压文件
        if (!ZipUtils.unZipFolder(zipFilePath, folderPath)) {
            EduLog.e(TAG, String.format("unzip fail: %s => %s", zipFilePath, folderPath));
            // 在checkOfflineFiles方法前执行
            MiscUtil.deleteDirectory(folderPath);
            MiscUtil.deleteFile(zipFilePath);
            reloadConfig(bid);
            return false;
        }

        boolean result = checkOfflineFiles(bid);
        if (result) {
            // 存储.zip, 增量更新时需要
            File bigPkgFile = new File(folderPath + "/b.zip");
            // The kept b.zip is what combineZip patches against next time; the rename result is
            // not checked.
            zipFile.renameTo(bigPkgFile);
            EduLog.e(TAG, "renameTo " + folderPath + "/b.zip");
        } else {
            EduLog.e(TAG, "checkOfflineFiles error: delete folderPath:" + folderPath + ", zipFile:" + zipFilePath);
            MiscUtil.deleteDirectory(folderPath);
            MiscUtil.deleteFile(zipFilePath);
            reloadConfig(bid);
            sVerifyMap.remove(bid);
            return false;
        }

        // Reload so the cached config matches the newly extracted config.json; the getConfig call
        // after it then hits the cache when parsing succeeded.
        reloadConfig(bid);
        OfflinePkgInfo config = getConfig(bid);
        EduLog.e(TAG, "unzip success:%d %s => %s", config.version, zipFilePath, folderPath);

        // 更新Verify缓存
        sVerifyMap.put(bid, new OfflineVerify(folderPath));
        return true;
    }

    /**
     * retryCount is the number of attempts left after this one; the error retry recurses here,
     * while the full-package fallback re-enters through the public overload with a fresh count of
     * three.
     */
    private void downUpdatePkg(final HtmlCheckUpdate.CheckUpInfo info, final IUpdateCallback callback, int retryCount) {
        // 有锁则不更新
        if (isLockFileExists(info.bid)) {
            // Returning here never invokes the callback.
            EduLog.e(TAG, "LockFileExists return, url=" + info.url);
            return;
        }

        EduLog.e(TAG, "downUpdatePkg url=" + info.url);
        final Context context = EduFramework.getApplicationContext();

        // A twice-compressed package downloads to .compress_twice.zip and a plain one to .zip, the
        // name unzipPkg and combineZip read.
        String localFilePath = DIR_ZIP_TMP + info.bid + (info.compressTwice ? ".compress_twice.zip" : ".zip");

        reportStartDownload();
        FileDownloader.startDownload(info.url, localFilePath, new FileDownloader.DownloadCallback() {

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause) {
                // Only COMPLETED and ERROR are handled; any other EndCause ends the task with no
                // callback and no report.
                if (cause == EndCause.COMPLETED) {
                    // 下载成功
                    final String SERVER_URL = info.url; // 记录下载的url
                    EduLog.e(TAG, "downUpdatePkg success:" + info.bid + " url:" + SERVER_URL);

                    if (info.bsDiff) {
                        // 增量更新
                        if (!combineZip(context, info.bid)) {
                            EduLog.e(TAG, "combineZip error:" + info.bid + " url:" + SERVER_URL);
                            MiscUtil.deleteFile(localFilePath);
                            info.url = info.fullPackageUrl;
                            info.fileSize = info.baseFileSize;
                            info.bsDiff = false;
                            downUpdatePkg(info, callback); // 重新下载整包
                            return;
                        }
                    }

                    EduLog.e(TAG, "downUpdatePkg updateLastUpTime:" + info.bid);
                    // 重置时间
                    if (isLockFileExists(info.bid)) {
                        EduLog.e(TAG, "LockFileExists return##2, url=" + info.url);
                        return;
                    }

                    PkgUpdate.updateLastUpTime(context, info.bid);
                    EduLog.e(TAG, "info.compressTwice:" + info.compressTwice);
                    boolean isSuccess = unzipPkg(info.bid, info.compressTwice);
                    if (isSuccess) {
                        if (callback != null) {
                            callback.onComplete(CODE_SUCCESS, "");
                        }
                    } else {
                        // 出错通知
                        if (callback != null)  {
                            callback.onComplete(CODE_ERR_UNZIP, "unzip or verify error");
                            AkOfflinePkgManager.get().resetPackage(info.bid);
                        }
                    }
                } else if (cause == EndCause.ERROR) {
                    // Retries only errors that OkDownloadExceptionHandler allows; the final
                    // failure alone is reported.
                    if (OkDownloadExceptionHandler.allowRetry(realCause) && retryCount > 0) {
                        downUpdatePkg(info, callback, retryCount - 1);
                    } else {
                        // 出错通知
                        EduLog.e(TAG, "downUpdatePkg error:" + info.bid + " url:" + info.url + " realCause:" + realCause);
                        if (callback != null) {
                            callback.onComplete(CODE_ERR_DOWN, "download error");
                        }
                        reportDownloadFail(realCause, info.fileSize, info.bid, info.url);
                    }
                }
            }
        });
    }

    private void reportStartDownload() {
        IReport report = WebOfflineManager.getInstance().getReport();
        if (report != null) {
            report.startDownloadOffline();
        }
    }

    private void reportDownloadFail(Exception e, int fileSize, String bid, String url) {
        IReport report = WebOfflineManager.getInstance().getReport();
        // Skipped when no IReport is set or no exception is available, since the error code and
        // message come from it.
        if (report != null && e != null) {
            int errorCode = OkDownloadExceptionHandler.getErrorCode(e);
            report.downloadOfflineFail(errorCode, e.getMessage(), fileSize, bid, url);
        }
    }
}
