/*
 * Collects local log files into temporary zip archives, uploads them to cloud storage and starts
 * log downloads. uploadLogFile checks network, login and account id, then on a background thread
 * calls getLogFiles. getLogFiles runs the add helpers to zip a copy of the ANR trace and the dated
 * log files of several folders into archives under the user log path, and returns their paths.
 * upload then fetches a signature and loops over the archives on another background thread,
 * passing each to CosMgr through uploadInternal. uploadInternal counts finished files in a
 * per-batch counter, handed over by a ThreadLocal, to decide when the caller gets onSuccess.
 */
package com.tencent.edu.module.log;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.log.sso.CosSignInfo;
import com.tencent.edu.module.log.sso.LogSign;
import com.tencent.edu.module.report.UploadMonitor;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.FileUtil;
import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.pbnewsignature.PbNewSignature;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class LogMgr extends AppMgrBase {
    private static final String TAG = "LogMgr";
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static LogMgr instance;
    private CosMgr mCosMgr;
    /**
     * upload() resets it to 0 at the start of each batch. The finished uploads of a batch are
     * counted in that batch's own counter, which the upload loop hands to uploadInternal through
     * mBatchUploadCnt on the loop's thread.
     */
    private volatile int mCurUploadCnt;
    /**
     * Must be set on the thread that runs the upload loop before that thread calls uploadInternal,
     * because uploadInternal reads it with get() and captures the counter for its callbacks.
     */
    private final ThreadLocal<AtomicInteger> mBatchUploadCnt = new ThreadLocal<>();
    /**
     * Folder scanned by addImSDKAndOpenSDKLog, built once when the class loads.
     */
    public static String IMSDK_LOG_PATH = com.tencent.edu.common.utils.FileUtils.getUserLogPath() + "/Tencent/imsdklogs/com/tencent/edutea/";
    /**
     * Folder scanned by addAppARMXLog, built once when the class loads.
     */
    public static String APP_ARMXLOG_PATH = com.tencent.edu.common.utils.FileUtils.getUserLogPath() + "/Tencent/ARMXLog/com/tencent/edutea/";
    private ArrayList<String> logPaths;

    private LogMgr(Context context) {
        // FileUtils without a package is this package's own class, not the common utils class that
        // is written out in full elsewhere. The JSON is read first so that getLogPathModule can
        // return the parsed paths.
        FileUtils.readFromJsonFile(context);
        logPaths = FileUtils.getLogPathModule().getLogPaths();
        mCosMgr = new CosMgr(context);
    }

    public static LogMgr getInstance() {
        if (instance == null) {
            // Uses the application context from AppRunTime, so the instance does not hold any
            // shorter-lived context.
            instance = new LogMgr(AppRunTime.getInstance().getApplication());
        }

        return instance;
    }

    private void addAnrFile(Set<String> zipFileSet, String accountId, ZipParameters parameters) throws ZipException {
        File anrFile = getAnrFile();

        if (anrFile == null || !anrFile.exists()) {
            return;
        }

        // Its own timestamp and the anr tag keep this archive apart from the dated archives, which
        // the other helpers name with the shared batch time.
        String zipFilePath = String.format("a_%s_anr_%s.zip", accountId, System.currentTimeMillis());

        File tempZip = new File(com.tencent.edu.common.utils.FileUtils.getUserLogPath(), zipFilePath);
        // The path is recorded before addFile. If zipping throws, the path is already in the set
        // that getLogFiles returns.
        zipFileSet.add(tempZip.getAbsolutePath());
        ZipFile zipFile = new ZipFile(tempZip);

        parameters.setFileNameInZip("anr.txt");
        try {
            zipFile.addFile(anrFile, parameters);
        } finally {
            // Only the temporary copy made by getAnrFile is removed, whether or not zipping
            // succeeded. The system trace file is left as it is.
            anrFile.delete();
        }
    }

    private void addAppARMXLog(Set<String> zipFileSet, String lastDate, String todayDate, long currentTimeMillis, String accountId, ZipParameters parameters) throws ZipException {
        String logDirectoryPath = APP_ARMXLOG_PATH;
        LogUtils.i(TAG, "add appARMXlog:" + logDirectoryPath);
        File logDirectory = new File(logDirectoryPath);

        if (!logDirectory.exists()) {
            LogUtils.e(TAG, "appARMXlog file not exist. %s", logDirectoryPath);
            return;
        }

        if (logDirectory.isDirectory()) {
            File[] logFileList = logDirectory.listFiles();
            if (logFileList == null) {
                LogUtils.e(TAG, "appARMXlog log file list is null. %s", logDirectoryPath);
                return;
            }
            for (File logFile : logFileList) {
                if (logFile.getName().contains("ARMXLog")) {
                    // The date is the text between the first '_' and the first '.'. For example,
                    // "ARMXLog_12345.log" gives "12345".
                    String logDate = logFile.getName().substring(logFile.getName().indexOf("_") + 1, logFile.getName().indexOf("."));
                    // The range is inclusive and compared as integers. parseInt falls back to 0
                    // for text that is not a number. For example, with begin "100" and end "102",
                    // date "101" is kept and date "103" is skipped.
                    if (StringUtil.parseInt(logDate, 0) >= StringUtil.parseInt(lastDate, 0) &&
                            StringUtil.parseInt(logDate, 0) <= StringUtil.parseInt(todayDate, 0)) {
                        // Files with the same date get the same archive name, because
                        // currentTimeMillis is shared by the whole batch. They are added to one
                        // zip, and the set stores its path only once.
                        String zipFilePath = String.format(Locale.getDefault(), "a_%s_%s_%d.zip", accountId, logDate, currentTimeMillis);
                        File tempZip = new File(com.tencent.edu.common.utils.FileUtils.getUserLogPath(), zipFilePath);
                        zipFileSet.add(tempZip.getAbsolutePath());
                        ZipFile zipFile = new ZipFile(tempZip);
                        zipFile.addFile(logFile, parameters);
                    }
                }
            }
        }
    }

    private void addImSDKAndOpenSDKLog(Set<String> zipFileSet, String lastDate, String todayDate, long currentTimeMillis, String accountId, ZipParameters parameters) throws ZipException {
        String logDirectoryPath = IMSDK_LOG_PATH;

        LogUtils.i(TAG, "add imsdk:" + logDirectoryPath);
        File logDirectory = new File(logDirectoryPath);

        if (!logDirectory.exists()) {
            LogUtils.e(TAG, "IMSDK log file not exist. %s", logDirectoryPath);
            return;
        }

        if (logDirectory.isDirectory()) {
            File[] logFileList = logDirectory.listFiles();
            if (logFileList == null) {
                LogUtils.e(TAG, "IMSDK log file list is null. %s", logDirectoryPath);
                return;
            }
            for (File logFile : logFileList) {
                // Names with either prefix take their date the same way as in addAppARMXLog.
                if (logFile.getName().contains("QAVSDK_") || logFile.getName().contains("imsdk_")) {
                    String logDate = logFile.getName().substring(logFile.getName().indexOf("_") + 1, logFile.getName().indexOf("."));
                    if (StringUtil.parseInt(logDate, 0) >= StringUtil.parseInt(lastDate, 0) &&
                            StringUtil.parseInt(logDate, 0) <= StringUtil.parseInt(todayDate, 0)) {

                        String zipFilePath = String.format(Locale.getDefault(), "a_%s_%s_%d.zip", accountId, logDate, currentTimeMillis);
                        File tempZip = new File(com.tencent.edu.common.utils.FileUtils.getUserLogPath(), zipFilePath);
                        zipFileSet.add(tempZip.getAbsolutePath());
                        ZipFile zipFile = new ZipFile(tempZip);
                        zipFile.addFile(logFile, parameters);
                    }
                } else if (logFile.getName().contains("mmap")){
                    String todayDateLocal = DateUtil.formatTime(currentTimeMillis, "yyyyMMdd");
                    String zipFilePath = String.format(Locale.getDefault(), "a_%s_%s_%d.zip", accountId, todayDateLocal, currentTimeMillis);
                    File tempZip = new File(com.tencent.edu.common.utils.FileUtils.getUserLogPath(), zipFilePath);
                    zipFileSet.add(tempZip.getAbsolutePath());
                    ZipFile zipFile = new ZipFile(tempZip);
                    zipFile.addFile(logFile, parameters);
                }
            }
        }
    }

    private void addTRTCLog(Set<String> zipFileSet, String lastDate, String todayDate, long currentTimeMillis, String accountId, ZipParameters parameters) {
        // This folder is found through the storage directory, unlike the other helpers, which use
        // the user log path.
        String path = com.tencent.edu.common.utils.FileUtils.getStorageDirectory() + "/files/log/liteav/";
        File logDirectory = new File(path);

        if (!logDirectory.exists()) {
            LogUtils.e(TAG, "trtclog file not exist. %s", path);
            return;
        }

        if (logDirectory.isDirectory()) {
            for (File logFile : logDirectory.listFiles()) {
                LogUtils.i(TAG, "add file liteav:" + logFile.getAbsolutePath());
                // The try wraps each file, so a file that fails is logged and skipped. In the
                // other two helpers, a ZipException instead propagates and ends getLogFiles'
                // collection.
                try {
                    String fileName = logFile.getName();
                    if (fileName.contains("LiteAV_")) {
                        String yearMonthDay = getYearMonthDayFromTrtcLogName(fileName);
                        if (StringUtil.parseInt(yearMonthDay, 0) >= StringUtil.parseInt(lastDate, 0) &&
                                StringUtil.parseInt(yearMonthDay, 0) <= StringUtil.parseInt(todayDate, 0)) {
                            // %s with a long gives the same digits as %d, so these names match the
                            // other helpers for the same date.
                            String zipFilePath = String.format("a_%s_%s_%s.zip", accountId, yearMonthDay, currentTimeMillis);
                            File tempZip = new File(com.tencent.edu.common.utils.FileUtils.getUserLogPath(), zipFilePath);
                            LogUtils.i(TAG, "add file trtc:" + tempZip.getAbsolutePath());
                            zipFileSet.add(tempZip.getAbsolutePath());
                            ZipFile zipFile = new ZipFile(tempZip);
                            zipFile.addFile(logFile, parameters);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "add file error:" + logFile.getName(), e);
                }
            }
        }

        // A second, fixed internal folder that is scanned only for mmap files. If it is missing,
        // the method returns after the first folder is already done.
        String trtcMMapPath = "/data/user/0/com.tencent.edutea/files/log/liteav";
        File trtcMMapFile = new File(trtcMMapPath);
        if (!trtcMMapFile.exists()) {
            LogUtils.e(TAG, "trtcmmap file not exist. %s", trtcMMapPath);
            return;
        }

        // All mmap archives here are filed under the batch day, as in addImSDKAndOpenSDKLog.
        String todayDateLocal = DateUtil.formatTime(currentTimeMillis, "yyyyMMdd");

        if (trtcMMapFile.isDirectory()) {
            File[] files = trtcMMapFile.listFiles();
            for (File file : files) {
                try {
                    String fileName = file.getName();
                    if (fileName.contains("mmap")) {
                        String zipFilePath = String.format(Locale.getDefault(), "a_%s_%s_%d.zip", accountId, todayDateLocal, currentTimeMillis);
                        File tempZip = new File(com.tencent.edu.common.utils.FileUtils.getUserLogPath(), zipFilePath);
                        LogUtils.i(TAG, "trtc mmap:" + tempZip);

                        zipFileSet.add(tempZip.getAbsolutePath());
                        ZipFile zipFile = new ZipFile(tempZip);
                        zipFile.addFile(file, parameters);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "add file error:" + file.getName(), e);
                }
            }
        }
    }

    /*
        从新拷贝anr记录之后读取，避免ANR未写完，就读取了的问题
    */
    private static File getAnrFile() {
        // Returns null when the system trace file is absent.
        File file = new File(Environment.getDataDirectory(),"anr/traces.txt");
        if (!file.exists()) {
            return null;
        }

        // The copy lands in the user log folder with a timestamped name, so repeated calls do not
        // overwrite each other.
        String anrFileName = String.format("/anr_%s.txt", System.currentTimeMillis());
        String anrTempPath = com.tencent.edu.common.utils.FileUtils.getUserLogPath() + anrFileName;
        try {
            FileUtil.copyFile(file.getAbsolutePath(), anrTempPath);
        } catch (IOException e) {
            EduLog.e(TAG, e.getMessage());
            // If the copy fails, no ANR file is returned.
            return null;
        }

        file = new File(anrTempPath);

        return file.exists() ? file : null;
    }

    /**
     * Synchronized on the instance, the same lock that uploadLogFile uses, so only one archive
     * build runs at a time.
     */
    private synchronized Set<String> getLogFiles(String begin, String end) {
        String accountId;
        Set<String> zipFileSet = new HashSet<>();
        // One try covers every step. An exception in an earlier step skips the later sources, and
        // the set then holds only the archives collected so far.
        try {
            accountId = UserInfoMgr.getInstance().getAccountId();
            ZipParameters parameters = new ZipParameters();
            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE); // set compression method to deflate compression

            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL); // set compression level to Deflate Level 5, 压缩率与压缩、解压慢度比
            // One timestamp for the whole batch, so archives with the same date from different
            // helpers get the same name and are merged.
            long currentTimeMillis = System.currentTimeMillis();

            // add anr file
            addAnrFile(zipFileSet, accountId, parameters);

            // add im 和 open sdk 日志
            addImSDKAndOpenSDKLog(zipFileSet, begin, end, currentTimeMillis, accountId, parameters);

            // add app ARMX Log
            addAppARMXLog(zipFileSet, begin, end, currentTimeMillis, accountId, parameters);

            // add liteav trtc Log
            addTRTCLog(zipFileSet, begin, end, currentTimeMillis, accountId, parameters);
        } catch (Exception e) {
            e.printStackTrace();
            EduLog.e(TAG, "" + e.getMessage());
        }

        return zipFileSet;
    }

    /**
     * Tries the external directory if it exists, then the second SD card root if there is one,
     * then the app data path.
     */
    public static String getStoragePath() {
        String temp = com.tencent.edu.common.utils.FileUtils.getExternalDirectoryPath();
        File tempFile = new File(temp);
        if (tempFile.exists()) {
            LogUtils.w(TAG, "getStorageDirectory use ExternalDirectory");
            return temp;
        }

        temp = com.tencent.edu.common.utils.FileUtils.getSecondSDCardRootPath();
        if (temp != null) {
            LogUtils.w(TAG, "getStorageDirectory use SecondSDCardRoot");
            return temp;
        }

        LogUtils.w(TAG, "getStorageDirectory use APP Data");
        return com.tencent.edu.common.utils.FileUtils.getAppDataPath();
    }


    /**
     * Example: in "LiteAV_C_123_4.log" the second '_' is at index 8 and the third at 12, which
     * gives "123". In "LiteAV_C_123.log" there is no third '_', so the text runs to the '.' and
     * gives "123" as well.
     */
    private String getYearMonthDayFromTrtcLogName(String fileName) {
        // Finds the second underscore. The date starts just after it.
        int startIndex = fileName.indexOf("_", fileName.indexOf("_") + 1);
        int endIndex = fileName.indexOf("_", startIndex + 1);
        if (endIndex != -1) {
            return fileName.substring(startIndex + 1, endIndex);
        }

        // With no third underscore, the date ends at the first '.' after the date's start.
        return fileName.substring(startIndex + 1, fileName.indexOf(".", startIndex + 1));
    }

    private void upload(final Set<String> fileList, final String uid, final CosMgr.ICosCallback callback) {
        mCurUploadCnt = 0;
        // The total is captured before any async work, so the count of finished files can be
        // compared against it later.
        final int uploadFileCnt = fileList.size();
        LogSign.getLogSign(new LogSign.IResult() {
            @Override
            public void onFail(int code, String msg) {
                EduLog.i(TAG, "log signature fail." + "code:" + code + ",msg:" + msg);

                if (callback != null) {
                    callback.onFailed(code, msg);
                }

                // Size 0 because nothing was sent before the signature failed.
                UploadMonitor.uploadLogFail(code, "getSignature_" + msg, 0L);
            }

            @Override
            public void onSuc(final CosSignInfo signInfo) {
                // The signature callback only queues the loop, so the uploads run on a sub thread.
                ThreadMgr.postToSubThread(new Runnable() {
                    @Override
                    public void run() {
                        // A fresh counter per batch keeps late callbacks of an earlier batch from
                        // counting toward this one.
                        mBatchUploadCnt.set(new AtomicInteger());
                        for (String path : fileList) {
                            // The remote name is the archive's own file name, under a folder for
                            // the uid.
                            String fileName = path.substring(path.lastIndexOf("/") + 1);
                            String remotePath = "/EduTea/AndroidTea/" + uid + "/" + fileName;

                            uploadInternal(path, remotePath, signInfo, callback, uploadFileCnt);
                        }
                    }
                });
            }
        });

    }

    private void uploadInternal(final String srcPath, String path, CosSignInfo signInfo, final CosMgr.ICosCallback callback, final int uploadFileCnt) {
        // Read on the loop thread while the call is still synchronous. The callbacks below keep
        // this reference, so they count into this batch's counter whatever thread they later run
        // on.
        final AtomicInteger uploadCnt = mBatchUploadCnt.get();
        mCosMgr.uploadInternal(srcPath, path, signInfo, new CosMgr.ICosCallback() {

            @Override
            public void onSuccess() {
                // Example: with 3 archives, the third call that counts reaches 3. If that call is
                // a success, the caller gets onSuccess.
                if (uploadCnt.incrementAndGet() >= uploadFileCnt) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Each failure is forwarded to the caller, whether or not it is counted.
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
                // A failure while offline returns before counting, so that file never adds to the
                // batch total.
                if (!NetworkUtil.isNetworkAvailable()) {
                    return;
                }
                // The failure is reported only when this call brings the count to the total. The
                // size sent is that of this call's own source archive.
                if (uploadCnt.incrementAndGet() >= uploadFileCnt) {
                    File tempFile = new File(srcPath);
                    UploadMonitor.uploadLogFail(code, msg, tempFile.exists() ? tempFile.length() : 0L);
                }
            }

            @Override
            public void onProgress(long sendPos, long totalPos) {
                if (callback != null) {
                    callback.onProgress(sendPos, totalPos);
                }

            }
        });
    }

    @Override
    protected void onTerminate() {

    }

    public void autoUploadLog(CosMgr.ICosCallback callback) {
        // The start is beforeDays days back. The end is found by stepping the same beforeDays
        // forward from that start, not by taking new Date() directly.
        int beforeDays = 3;
        Date lastDate = DateUtil.getDateBefore(new Date(), beforeDays);
        long begin = lastDate.getTime();
        Date todayDate = DateUtil.getDateAfter(lastDate, beforeDays);

        long end = todayDate.getTime();
        // Both ends are yyyyMMdd strings, which the add helpers compare as integers.
        String fileBegin = DateUtil.parseMilSecond2String(begin, "yyyyMMdd");
        String fileEnd = DateUtil.parseMilSecond2String(end, "yyyyMMdd");

        uploadLogFile(fileBegin, fileEnd, callback);

    }

    public void download() {

        // Passes null for the URL, file name and callback.
        downloadLog(null, null, null);

    }

    public void downloadLog(final String downloadUrl, final String fileName, final CosMgr.ICosCallback callback) {


        // A new signature is fetched for each download, on a sub thread.
        ThreadMgr.postToSubThread(new Runnable() {
            public void run() {
                LogFetcher.getSignature(new ICSRequestListener<PbNewSignature.GetNewCosSignatureRsp>() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        if (callback != null) {
                            callback.onFailed(errCode, errMsg);
                        }
                    }

                    @Override
                    public void onReceived(int errCode, String errMsg, PbNewSignature.GetNewCosSignatureRsp result) {

                        // Any non-zero code ends the download here, and the caller gets onFailed.
                        if (errCode != 0) {
                            if (callback != null) {
                                callback.onFailed(errCode, errMsg);
                            }
                            return;
                        }

                        mCosMgr.downloadInternal(result, downloadUrl, fileName, callback);

                    }
                });

            }

        });



    }

    /**
     * Each precondition failure reports -1 to the caller and returns before any file work. Only
     * these checks and the posting run under the lock, and getLogFiles takes the lock again later
     * on the sub thread.
     */
    public synchronized void uploadLogFile(final String begin, final String end, final CosMgr.ICosCallback callback) {

        if (!NetworkUtil.isNetworkAvailable()) {
            Tips.showShortToast(R.string.net_work_error);
            if (callback != null) {
                callback.onFailed(-1, "without net");
            }

            return;
        }

        if (!IMSDKLoginMgr.getInstance().isCurrentUserLogin()) {
            EduLog.i(TAG, "without loginByPhone");
            if (callback != null) {
                callback.onFailed(-1, "without loginByPhone");
            }
            return;
        }

        final String uid = UserInfoMgr.getInstance().getAccountId();
        if (TextUtils.isEmpty(uid)) {
            if (callback != null) {
                callback.onFailed(-1, "uid null");
            }
            return;
        }

        // Monitoring starts only after every precondition has passed.
        UploadMonitor.startUploadLog();

        ThreadMgr.postToSubThread(new Runnable() {

            @Override
            public void run() {
                Thread currentThread = Thread.currentThread();
                // Lowered so that zipping competes less with other threads.
                currentThread.setPriority(Thread.MIN_PRIORITY);

                Set<String> fileList = getLogFiles(begin, end);
                // An empty set is reported as success without requesting a signature.
                if (fileList.size() == 0) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    return;
                }
                upload(fileList, uid, callback);
            }
        });
    }

    public void uploadTodayLogFile(CosMgr.ICosCallback callback) {
        // The same day is used for both ends, so only files dated today, plus the undated mmap and
        // ANR files, are collected.
        String todaySimpleStr = DateUtil.parseMilSecond2String(System.currentTimeMillis(), "yyyyMMdd");
        uploadLogFile(todaySimpleStr, todaySimpleStr, callback);
    }
}
