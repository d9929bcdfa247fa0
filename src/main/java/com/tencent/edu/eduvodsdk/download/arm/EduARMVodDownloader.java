/*
 * Bridges the app's download API to the ARM download manager, which reports progress through
 * callbacks. startDownload picks a start path by product type (K12 starts by FD from an auth data
 * source, others by course and term) and records each returned media info under its
 * EduVodDataSource. The inner listener, registered once in init, maps each callback's media info
 * back to its data source by identity and forwards status or throttled progress to the listener
 * registered for that source. Cancel deletes the local file at once, or else stops the running
 * tasks and marks them so the stop callback deletes the file. The static preload methods fetch a
 * safe sign first on non-K12 products and build the request once it arrives.
 */
package com.tencent.edu.eduvodsdk.download.arm;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.edu.arm.player.log.ARMLog;
import com.tencent.edu.eduvodsdk.EduVodDataSource;
import com.tencent.edu.eduvodsdk.EduVodSDKMgr;
import com.tencent.edu.eduvodsdk.download.IFileVerifyListener;
import com.tencent.edu.eduvodsdk.download.IVodDownloadDeviceListener;
import com.tencent.edu.eduvodsdk.download.IVodDownloadListener;
import com.tencent.edu.eduvodsdk.player.arm.QCloudVodAuthInfo;
import com.tencent.edu.eduvodsdk.qcloud.download.ARMPlayerAuthBuilder;
import com.tencent.edu.eduvodsdk.qcloud.download.ARMVodDownloadDataSource;
import com.tencent.edu.eduvodsdk.qcloud.download.ARMVodDownloadManager;
import com.tencent.edu.eduvodsdk.qcloud.download.ARMVodDownloadMediaInfo;
import com.tencent.edu.eduvodsdk.qcloud.download.IARMVodDownloadListener;
import com.tencent.edu.utils.EduLog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EduARMVodDownloader implements IVodDownloadDeviceListener, IFileVerifyListener {
    private static final String TAG = "EduARMVodDownloader";
    /**
     * Lazily created singleton; getInstance creates it and calls init exactly once per creation.
     */
    private static EduARMVodDownloader manager = null;
    /**
     * Lookups here depend on EduVodDataSource's equals/hashCode, so a callback only reaches a
     * listener if its source matches the key passed to addDownloadTaskListener.
     */
    private Map<EduVodDataSource, IVodDownloadListener> mDownloadTaskListeners = new HashMap();

    // DataSource与ARMMediaInfo是一对多的关系。
    private final Map<EduVodDataSource, CopyOnWriteArrayList<ARMVodDownloadMediaInfo>> mDataSourceToMediaInfoMap
            = new ConcurrentHashMap<>();

    /**
     * Filled by onAdd and read by onSwitch; onSwitch appends "/txdownload" to the stored path.
     */
    private Map<String, String> mStorageIdToDataPath = new HashMap<>();
    /**
     * Only false is ever stored; false means "delete the file and report deletion when this task's
     * stop callback arrives", and a missing entry means a plain pause.
     */
    private Map<ARMVodDownloadMediaInfo, Boolean> mDeleteTaskSuccess = new HashMap<>();

    private EduARMVodDownloader() {}

    /**
     * Appends rather than replaces, so starting the same source twice leaves two media infos, and
     * later pause or cancel stops both.
     */
    private void addMediaInfoToMap(EduVodDataSource source, ARMVodDownloadMediaInfo mediaInfo) {
        // 先看看Map中有没有
        CopyOnWriteArrayList<ARMVodDownloadMediaInfo> mediaInfos = mDataSourceToMediaInfoMap.get(source);
        if (mediaInfos == null) {  // 没有就创建加入List
            mediaInfos = new CopyOnWriteArrayList<>();
            mDataSourceToMediaInfoMap.put(source, mediaInfos);
        }
        mediaInfos.add(mediaInfo);  // 将ArmMediaInfo添加到ArmMediaInfoList中
    }

    /**
     * Used for non-K12 products: the download manager is given file id, term id and the numeric
     * resolution, and the returned media info is recorded for callback lookup.
     */
    private void downloadWithCourse(EduVodDataSource dataSource) {
        String videoFileId = dataSource.getVideoFileId();
        int definition = getResolution(dataSource.getVideoDefinition(), dataSource.isEncryptQCloud());

        ARMVodDownloadMediaInfo mediaInfo = ARMVodDownloadManager.getInstance()
                .startDownloadWithCourse(videoFileId,
                        dataSource.getTermId(), definition);
        addMediaInfoToMap(dataSource, mediaInfo);
    }

    /**
     * Used for K12: no safe sign is passed, so the auth builder is made from the file id alone.
     */
    private void downloadWithFD(EduVodDataSource dataSource) {
        String videoFileId = dataSource.getVideoFileId();
        ARMVodDownloadDataSource qCsource = getQCloudDataSource(dataSource, null);
        ARMVodDownloadMediaInfo mediaInfo = ARMVodDownloadManager.getInstance().startDownloadWithFd(qCsource);
        addMediaInfoToMap(dataSource, mediaInfo);
        EduLog.d(TAG, "startTaskDownload fd, start fileId:%s, mediaInfo:%s", videoFileId, mediaInfo);
    }

    /**
     * Linear scan over all sources comparing media infos by reference (==), so only the exact
     * object returned by a start call matches; returns null if the media info was never recorded
     * or was already removed.
     */
    private EduVodDataSource getDataSourceFromMap(ARMVodDownloadMediaInfo mediaInfo) {  // armMediaInfo
        Set<Map.Entry<EduVodDataSource, CopyOnWriteArrayList<ARMVodDownloadMediaInfo>>> entries =
                mDataSourceToMediaInfoMap.entrySet();
        for (Map.Entry<EduVodDataSource, CopyOnWriteArrayList<ARMVodDownloadMediaInfo>> entry : entries) {
            EduVodDataSource key = entry.getKey();
            CopyOnWriteArrayList<ARMVodDownloadMediaInfo> armMediaInfos = entry.getValue();
            for (ARMVodDownloadMediaInfo armMediaInfo : armMediaInfos) {
                if (armMediaInfo == mediaInfo) {
                    return key;
                }
            }
        }
        return null;
    }

    /**
     * First call also runs init, which wires the download callbacks and log printer, so callbacks
     * are only received after some code has called getInstance.
     */
    public static EduARMVodDownloader getInstance() {
        if (manager == null) {
            manager = new EduARMVodDownloader();
            manager.init();
        }
        return manager;
    }

    /**
     * Never returns null for a non-null source: a missing entry is created as an empty list and
     * stored, so callers' null checks only fire for a null source.
     */
    private List<ARMVodDownloadMediaInfo> getMediaInfoFromMap(EduVodDataSource dataSource) {
        if (dataSource == null) {
            EduLog.d(TAG, "getMediaInfo, input datasource is null");
            return null;
        }

        CopyOnWriteArrayList<ARMVodDownloadMediaInfo> mediaInfos = mDataSourceToMediaInfoMap.get(dataSource);
        if (mediaInfos == null) {  // 没有就创建加入List
            mediaInfos = new CopyOnWriteArrayList<>();
            mDataSourceToMediaInfoMap.put(dataSource, mediaInfos);
        }
        return mediaInfos;
    }

    /**
     * Forwards the source's fields; note the term id is what gets passed as the token-type
     * argument of the static overload.
     */
    private ARMVodDownloadDataSource getQCloudDataSource(EduVodDataSource dataSource, QCloudVodAuthInfo.QCloudSafeSign qCloudSafeSign) {
        return getQCloudDataSource(dataSource.getVideoFileId(), dataSource.getVideoDefinition(), dataSource.isEncryptQCloud(), dataSource.getTermId(), qCloudSafeSign);
    }

    /**
     * Same mapping as the static getResolution, but reads definition and encryption flag from the
     * data source.
     */
    private int getResolution(EduVodDataSource dataSource) {
        if (!dataSource.isEncryptQCloud()) {
            return 0;
        } else {
            String type = dataSource.getVideoDefinition();
            if (TextUtils.equals(type.toLowerCase(), "sd")) {
                return 1;
            } else if (TextUtils.equals(type.toLowerCase(), "hd")) {
                return 2;
            } else if (TextUtils.equals(type.toLowerCase(), "shd")) {
                return 3;
            } else if (TextUtils.equals(type.toLowerCase(), "fhd")) {
                return 4;
            } else {
                return 1;  // 默认是SD
            }
        }
    }

    /**
     * Registers the callback listener with the download manager and routes ARM logs through
     * EduARMLogPrinter.
     */
    private void init() {
        ARMVodDownloadManager.getInstance().setListener(new ARMQCloudVideoDownloadListener());
        ARMLog.setLogPrinter(new EduARMLogPrinter());
    }

    /**
     * Status 5 is what this class sends after a local file has been deleted, with error 0 and
     * empty message.
     */
    private void notifyDeleteSuccess(EduVodDataSource dataSource) {
        IVodDownloadListener listener = mDownloadTaskListeners.get(dataSource);
        if (listener != null) {
            listener.onStatus(5, 0, "", dataSource);
        }
    }

    /**
     * Asynchronous on non-K12 products, since the request is only built inside the safe-sign
     * callback; an empty file id returns without any callback.
     */
    public static void preloadBitrateM3u8(String videoFileId, String videoDefinition, boolean isK12EncryptQCloud, int tokenType) {
        if (TextUtils.isEmpty(videoFileId)) {
            EduLog.e(TAG, "preloadM3u8 but videoFileId is null");
            return;
        }

        if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.K12) {
            preloadBitrateM3u8Internal(videoFileId, videoDefinition, isK12EncryptQCloud, tokenType, null);
        } else {
            // On sign failure only a log line is written; nothing is preloaded and the caller is
            // not told.
            QCloudVodAuthInfo.getQCloudSafeSign(tokenType, videoFileId, new QCloudVodAuthInfo.IOnGetQCloudSafeSign() {
                @Override
                public void onGetFailure(int errorCode, String errorMsg) {
                    EduLog.e(TAG, "preloadKtM3u8 error, getQCloudSafeSign failed, fileId:%s, errorCode:%d, errorMsg:%s", videoFileId, errorCode, errorMsg);
                }

                @Override
                public void onGetQCloudSafeUrl(QCloudVodAuthInfo.QCloudSafeSign qCloudSafeSing) {
                    preloadBitrateM3u8Internal(videoFileId, videoDefinition, isK12EncryptQCloud, tokenType, qCloudSafeSing);
                }
            });
        }
    }

    /**
     * Builds the same data source as a download would and asks the manager to preload the bitrate
     * playlist.
     */
    private static void preloadBitrateM3u8Internal(String videoFileId, String videoDefinition, boolean
            isK12EncryptQCloud, int tokenType, QCloudVodAuthInfo.QCloudSafeSign qCloudSafeSign) {
        ARMVodDownloadDataSource vodDownloadDataSource = getQCloudDataSource(videoFileId,
                videoDefinition, isK12EncryptQCloud, tokenType, qCloudSafeSign);
        ARMVodDownloadManager.getInstance().preloadBitrateM3u8(vodDownloadDataSource);
        EduLog.d(TAG, "preloadBitrateM3u8Internal, start fileId:%s, definition:%s", videoFileId, videoDefinition);
    }

    // 异步接口
    public static void preloadIdrM3u8(String videoFileId, String videoDefinition, boolean isK12EncryptQCloud, int token) {
        if (TextUtils.isEmpty(videoFileId)) {
            EduLog.e(TAG, "preloadM3u8 but videoFileId is null");
            return;
        }

        // Same branching as preloadBitrateM3u8: K12 preloads right away without a sign, other
        // products wait for getQCloudSafeSign.
        if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.K12) {
            preloadIdrM3u8Internal(videoFileId, videoDefinition, isK12EncryptQCloud, token, null);
        } else {
            QCloudVodAuthInfo.getQCloudSafeSign(token, videoFileId, new QCloudVodAuthInfo.IOnGetQCloudSafeSign() {
                @Override
                public void onGetFailure(int errorCode, String errorMsg) {
                    EduLog.e(TAG, "preloadKtM3u8 error, getQCloudSafeSign failed, fileId:%s, errorCode:%d, errorMsg:%s", videoFileId, errorCode, errorMsg);
                }

                @Override
                public void onGetQCloudSafeUrl(QCloudVodAuthInfo.QCloudSafeSign qCloudSafeSing) {
                    preloadIdrM3u8Internal(videoFileId, videoDefinition, isK12EncryptQCloud, token, qCloudSafeSing);
                }
            });
        }
    }

    private static void preloadIdrM3u8Internal(String videoFileId, String videoDefinition, boolean
            isK12EncryptQCloud, int token, QCloudVodAuthInfo.QCloudSafeSign qCloudSafeSign) {
        ARMVodDownloadDataSource vodDownloadDataSource = getQCloudDataSource(videoFileId,
                videoDefinition, isK12EncryptQCloud, token, qCloudSafeSign);
        // Differs from the bitrate variant only in calling preloadIdrM3u8 on the manager.
        ARMVodDownloadManager.getInstance().preloadIdrM3u8(vodDownloadDataSource);
        EduLog.d(TAG, "preloadIdrM3u8Internal, start fileId:%s, definition:%s", videoFileId, videoDefinition);
    }


    /**
     * const_status is used as the token type, both for fetching the safe sign and for encoding the
     * token.
     */
    public static void preloadMasterM3u8(String videoFileId, int const_status) {
        if (TextUtils.isEmpty(videoFileId)) {
            EduLog.e(TAG, "preloadM3u8 but videoFileId is null");
            return;
        }

        if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.K12) {
            preloadMasterM3u8Internal(videoFileId, const_status, null);
        } else {
            QCloudVodAuthInfo.getQCloudSafeSign(const_status, videoFileId, new QCloudVodAuthInfo.IOnGetQCloudSafeSign() {
                @Override
                public void onGetFailure(int errorCode, String errorMsg) {
                    EduLog.e(TAG, "preloadKtM3u8 error, getQCloudSafeSign failed, fileId:%s, errorCode:%d, errorMsg:%s", videoFileId, errorCode, errorMsg);
                }

                @Override
                public void onGetQCloudSafeUrl(QCloudVodAuthInfo.QCloudSafeSign qCloudSafeSing) {
                    preloadMasterM3u8Internal(videoFileId, const_status, qCloudSafeSing);
                }
            });
        }
    }

    private static void preloadMasterM3u8Internal(String videoFileId, int const_status, QCloudVodAuthInfo.QCloudSafeSign qCloudSafeSign) {

        // Unlike the other preloads, no ARMVodDownloadDataSource is built, so no resolution is
        // chosen; the auth builder and the encoded token go to the manager separately.
        ARMPlayerAuthBuilder auth = QCloudVodAuthInfo.getARMPlayerAuth(videoFileId, qCloudSafeSign);
        String token = QCloudVodAuthInfo.getEncodeAuthTokenInfo(const_status);
        ARMVodDownloadManager.getInstance().preloadMasterM3u8(auth, token);
        EduLog.e(TAG, "preloadMasterM3u8Internal but not support, start fileId:%s", videoFileId);
    }

    /**
     * Like getMediaInfoFromMap, creates an empty list for an unknown source before removing, so
     * removal never fails on a missing entry; removal uses the list's equals-based remove.
     */
    private void removeMediaInfoFromMap(EduVodDataSource dataSource, ARMVodDownloadMediaInfo mediaInfo) {
        if (dataSource == null) {
            EduLog.d(TAG, "remove datasource is null");
            return;
        }
        CopyOnWriteArrayList<ARMVodDownloadMediaInfo> mediaInfos = mDataSourceToMediaInfoMap.get(dataSource);
        if (mediaInfos == null) {  // 没有就创建加入List
            mediaInfos = new CopyOnWriteArrayList<>();
            mDataSourceToMediaInfoMap.put(dataSource, mediaInfos);
        }
        mediaInfos.remove(mediaInfo);  // 将ArmMediaInfo从ArmMediaInfoList中移除
    }

    /**
     * 注册下载状态监听。
     */
    public void addDownloadTaskListener(EduVodDataSource taskInfo, IVodDownloadListener listener) {
        // A later call for an equal source replaces the earlier listener; only one listener per
        // source is kept.
        mDownloadTaskListeners.put(taskInfo, listener);
    }

    public void cancelTaskDownload(EduVodDataSource dataSource) {
        // 思路：1. 先尝试直接删除文件
        //       2. 删除失败，检查下载列表中是否包含
        //            1. 包含，则先停止，然后被stopDownload回调时执行删除，并且回调上层删除回调。
        //            2. 不包含，不做任何处理。
        String filePath = dataSource.getLocalVideoPath();
        if (TextUtils.isEmpty(filePath)) {
            EduLog.d(TAG, "input dataSource is null");
            return;
        }
        // A successful delete means no stop is needed and status 5 is sent at once.
        boolean isDeleteSuccess = ARMVodDownloadManager.getInstance().deleteDownloadFile(filePath);
        EduLog.d(TAG, "cancelTaskDownload delete file, fileId:%s, success:%s", dataSource.getVideoFileId(), isDeleteSuccess);
        if (isDeleteSuccess) {  // 删除成功，直接回调删除事件即可
            notifyDeleteSuccess(dataSource);
        }
        if (!isDeleteSuccess) {  // 删除失败，则停止下载并把删除标志位记为false，这样等stop下载回调的时候自动删除。
            // The returned list is a CopyOnWriteArrayList, so iterating its snapshot is unaffected
            // if a stop callback removes entries during the loop.
            List<ARMVodDownloadMediaInfo> mediaInfos = getMediaInfoFromMap(dataSource);
            if (mediaInfos == null) {
                EduLog.d(TAG, "删除文件失败, 也未发现需要暂停的任务, dataSource:%s", dataSource.getVideoFileId());
                return;
            }
            for (ARMVodDownloadMediaInfo mediaInfo : mediaInfos) {
                ARMVodDownloadManager.getInstance().stopDownload(mediaInfo);
                EduLog.d(TAG, "文件正在下载, 删除失败, 需要先暂停任务.stopTaskDownload, fileId:%s, mediaInfo:%s", dataSource.getVideoFileId(), mediaInfo);
                // The mark is what makes onDownloadStop delete the file and send status 5 instead
                // of only reporting a pause.
                mDeleteTaskSuccess.put(mediaInfo, false);
            }
        }
        EduLog.d(TAG, "cancelTaskDownload log final, fileId:%s", dataSource.getVideoFileId());
    }

    /**
     * 检查本地视频文件是否存在。
     */
    @Override
    public boolean isTaskFileExist(EduVodDataSource taskInfo) {
        // False when no local path has been set yet, without touching the file system.
        boolean exist = false;
        if (!TextUtils.isEmpty(taskInfo.getLocalVideoPath())) {
            File file = new File(taskInfo.getLocalVideoPath());
            exist = file.exists();
        }
        EduLog.d(TAG, "video:%s exists:%s", taskInfo.getLocalVideoPath(), exist);
        return exist;
    }

    @Override
    public void onAdd(String sid, String param) {
        // A later onAdd with the same sid overwrites the stored path.
        mStorageIdToDataPath.put(sid, param);
    }

    @Override
    public void onSwitch(String sid) {
        // Expects onAdd to have registered sid first; the resulting path is handed to the manager
        // as the directory for new downloads.
        String armDataPath = mStorageIdToDataPath.get(sid) + "/txdownload";

        EduLog.d(TAG, "armdataPath:%s", armDataPath);
        ARMVodDownloadManager.getInstance().setDownloadPath(armDataPath);
    }

    /**
     * 异步接口
     */
    public void pauseTaskDownload(EduVodDataSource taskInfo) {
        // Asynchronous: stopDownload only requests the stop, and status 2 reaches the listener
        // later from onDownloadStop.
        if (taskInfo == null) {
            EduLog.d(TAG, "pauseTaskDownload, dataSource == null");
            return;
        }

        List<ARMVodDownloadMediaInfo> mediaInfos = getMediaInfoFromMap(taskInfo);
        // The size check is the one that matters, because getMediaInfoFromMap returns an empty
        // list rather than null for an unknown source.
        if (mediaInfos == null || mediaInfos.size() == 0) {
            EduLog.d(TAG, "fileId:%s, mediaInfo.size==0", taskInfo.getVideoFileId());
            return;
        }

        // Media infos are not removed here; onDownloadStop removes each one when its callback
        // arrives.
        for (ARMVodDownloadMediaInfo mediaInfo : mediaInfos) {
            ARMVodDownloadManager.getInstance().stopDownload(mediaInfo);
            EduLog.d(TAG, "pauseTaskDownload, fileId:%s, mediaInfo:%s", taskInfo.getVideoFileId(), mediaInfo);
        }
    }

    /**
     * 异步接口, 下载状态通过注册的监听回调。
     */
    public void startDownload(EduVodDataSource taskInfo) {
        if (taskInfo == null) {
            EduLog.d(TAG, "startDownload, taskInfo == null");
            return;
        }

        if (TextUtils.isEmpty(taskInfo.getVideoFileId())) {
            EduLog.e(TAG, "videoFileId is null");
            return;
        }
        // Product type decides the start path; results arrive only through the listener registered
        // with addDownloadTaskListener.
        if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.K12) {
            downloadWithFD(taskInfo);
        } else {
            downloadWithCourse(taskInfo);
        }
    }

    /**
     * Combines auth (file id plus optional safe sign), numeric resolution and the encoded token
     * into one request used by downloads and playlist preloads.
     */
    private static ARMVodDownloadDataSource getQCloudDataSource(String videoFileId, String videoDefinition, boolean
            isK12EncryptQCloud, int tokenType, QCloudVodAuthInfo.QCloudSafeSign qCloudSafeSign) {
        ARMPlayerAuthBuilder auth = QCloudVodAuthInfo.getARMPlayerAuth(videoFileId, qCloudSafeSign);
        ARMVodDownloadDataSource dataSource = new ARMVodDownloadDataSource(auth, getResolution(videoDefinition, isK12EncryptQCloud));
        dataSource.setToken(QCloudVodAuthInfo.getEncodeAuthTokenInfo(tokenType));
        return dataSource;
    }

    /**
     * Maps a definition name, compared case-insensitively, to a number: for example "HD" becomes
     * "hd" and gives 2, "FHD" gives 4, any other name gives 1; an unencrypted video gives 0
     * whatever the name. The definition must be non-null when encrypted, since toLowerCase is
     * called on it.
     */
    private static int getResolution(String videoDefinition, boolean isK12EnDrmQCloud) {
        if (!isK12EnDrmQCloud) {  // 不是加密视频时返回0
            return 0;
        } else {
            if (TextUtils.equals(videoDefinition.toLowerCase(), "sd")) {
                return 1;
            } else if (TextUtils.equals(videoDefinition.toLowerCase(), "hd")) {
                return 2;
            } else if (TextUtils.equals(videoDefinition.toLowerCase(), "shd")) {
                return 3;
            } else if (TextUtils.equals(videoDefinition.toLowerCase(), "fhd")) {
                return 4;
            } else {
                return 1;  // 默认是SD
            }
        }
    }

    // 接收到下载回调~通知出去
    private class ARMQCloudVideoDownloadListener implements IARMVodDownloadListener {
        /**
         * Per-task baselines for the speed calculation, keyed by media info; both maps are updated
         * together.
         */
        private Map<ARMVodDownloadMediaInfo, Long> lastDownloadBytes = new HashMap<>();
        private Map<ARMVodDownloadMediaInfo, Long> lastTimeStampMS = new HashMap<>();

        /**
         * Minimum gap in milliseconds between two progress reports for one task.
         */
        private int NOTIFY_DOWNLOAD_SPEED_INTERVAL_1_SECOND = 1 * 1000; // 1秒钟回调一次进度

        // 控制1秒钟回调一次，返回下载速度KB/S；未到间隔返回-1
        private long getDownloadSpeed(ARMVodDownloadMediaInfo mediaInfo) {
            // First sighting of a task stores a baseline and reports speed 0, so the first
            // progress callback is always forwarded.
            if (!lastTimeStampMS.containsKey(mediaInfo)) {  // 如果没有记录
                lastTimeStampMS.put(mediaInfo, SystemClock.uptimeMillis());
                lastDownloadBytes.put(mediaInfo, mediaInfo.getDownloadSize());
                return 0;
            }
            long currentMS = SystemClock.uptimeMillis();
            long deltaMS = currentMS - lastTimeStampMS.get(mediaInfo);
            // Returning -1 inside the interval tells onDownloadProgress to skip this report.
            if (deltaMS < NOTIFY_DOWNLOAD_SPEED_INTERVAL_1_SECOND) {
                return -1;
            }

            long currentDownloadBytes = mediaInfo.getDownloadSize();
            long deltaBytes = currentDownloadBytes - lastDownloadBytes.get(mediaInfo);
            // Bytes per millisecond, which equals thousands of bytes per second: 2,048,000 new
            // bytes over 1,600 ms gives 1,280; integer division drops the remainder.
            long currentSpeed = deltaBytes / deltaMS;

            // The baseline is reset only when a speed is reported, so each value covers the whole
            // time since the last report.
            lastTimeStampMS.put(mediaInfo, currentMS);
            lastDownloadBytes.put(mediaInfo, currentDownloadBytes);
            return currentSpeed;
        }

        @Override
        public void onDownloadError(ARMVodDownloadMediaInfo mediaInfo, int error, String reason) {
            // Media infos not started through this class are ignored with only a log line.
            EduVodDataSource dataSource = getDataSourceFromMap(mediaInfo);
            if (dataSource == null) {
                EduLog.e(TAG, "error, can't find correspond dataSource, media:%s", mediaInfo.getPlayPath());
                return;
            }
            IVodDownloadListener listener = mDownloadTaskListeners.get(dataSource);
            // 删除MediaInfo和DataSource关联关系。
            removeMediaInfoFromMap(dataSource, mediaInfo);

            if (listener == null) {
                EduLog.e(TAG, "error, listener is null, source:%s", dataSource);
                return;
            }
            // Status 4 carries the manager's error code and reason through to the listener.
            listener.onStatus(4, error, reason, dataSource);
            EduLog.d(TAG, "onDownloadError, fileId:%s, downloadTaskId:%s, mediaInfo:%s," +
                            " downloadedSize:%s, size:%s, errorCode:%s, errorMsg:%s",
                    dataSource.getVideoFileId(), mediaInfo.getTaskId(), mediaInfo, mediaInfo.getDownloadSize(),
                    mediaInfo.getSize(), error, reason);
        }

        @Override
        public void onDownloadFinish(ARMVodDownloadMediaInfo mediaInfo) {
            // Same lookup and removal as the error path, then status 3 with error 0.
            EduVodDataSource dataSource = getDataSourceFromMap(mediaInfo);
            if (dataSource == null) {
                EduLog.e(TAG, "finish, can't find correspond dataSource, media:%s", mediaInfo.getPlayPath());
                return;
            }
            IVodDownloadListener listener = mDownloadTaskListeners.get(dataSource);
            // 删除MediaInfo和DataSource关联关系。
            removeMediaInfoFromMap(dataSource, mediaInfo);

            if (listener == null) {
                EduLog.e(TAG, "finish, listener is null, source:%s", dataSource);
                return;
            }
            EduLog.d(TAG, "onDownloadFinish, fileId:%s, downloadTaskId:%s, mediaInfo:%s," +
                            " downloadedSize:%s, size:%s",
                    dataSource.getVideoFileId(), mediaInfo.getTaskId(), mediaInfo, mediaInfo.getDownloadSize(),
                    mediaInfo.getSize());
            listener.onStatus(3, 0, "", dataSource);
        }

        @Override
        public void onDownloadProgress(ARMVodDownloadMediaInfo mediaInfo) {
            // No null check on the source: a media info not found gives a null key, the map lookup
            // finds no listener and the method returns.
            EduVodDataSource dataSource = getDataSourceFromMap(mediaInfo);
            IVodDownloadListener listener = mDownloadTaskListeners.get(dataSource);
            if (listener == null) {
                EduLog.e(TAG, "progress, listener is null, source:%s", dataSource);
                return;
            }

            // 计算下载速度
            long downloadSpeed = getDownloadSpeed(mediaInfo);
            // 没有到达1秒，直接返回不调用回调。
            if (downloadSpeed < 0) {
                return;
            }
            // The fourth argument is always 0 here.
            listener.onProgress(mediaInfo.getDownloadSize(), mediaInfo.getSize(), downloadSpeed, 0, dataSource);
        }

        @Override
        public void onDownloadStart(ARMVodDownloadMediaInfo mediaInfo) {
            // The start callback is the only place the data source learns its local play path,
            // which cancelTaskDownload and isTaskFileExist later rely on.
            EduVodDataSource dataSource = getDataSourceFromMap(mediaInfo);
            if (dataSource == null) {
                EduLog.e(TAG, "start, can't find correspond dataSource, media:%s", mediaInfo.getPlayPath());
                return;
            }
            dataSource.setLocalVideoPath(mediaInfo.getPlayPath());
            IVodDownloadListener listener = mDownloadTaskListeners.get(dataSource);
            if (listener == null) {
                EduLog.e(TAG, "start, listener is null, source:%s", dataSource);
                return;
            }
            // Status 1 is sent after the path is stored, so a listener reading the source already
            // sees the local path.
            listener.onStatus(1, 0, "", dataSource);
            EduLog.d(TAG, "onDownloadStart, fileId:%s, downloadTaskId:%s, mediaInfo:%s," +
                            " downloadedSize:%s, size:%s",
                    dataSource.getVideoFileId(), mediaInfo.getTaskId(), mediaInfo, mediaInfo.getDownloadSize(),
                    mediaInfo.getSize());
        }

        @Override
        public void onDownloadStop(ARMVodDownloadMediaInfo mediaInfo) {
            // Handles both plain pauses and stops requested by cancelTaskDownload; the pause
            // status is sent in both cases before any deletion.
            EduVodDataSource dataSource = getDataSourceFromMap(mediaInfo);
            if (dataSource == null) {
                EduLog.e(TAG, "stop, can't find correspond dataSource, media:%s", mediaInfo.getPlayPath());
                return;
            }

            IVodDownloadListener listener = mDownloadTaskListeners.get(dataSource);

            // 删除MediaInfo和DataSource关联关系。
            removeMediaInfoFromMap(dataSource, mediaInfo);
            EduLog.d(TAG, "onDownloadStop, fileId:%s, downloadTaskId:%s, mediaInfo:%s, size:%s, downloadedSize:%s",
                    dataSource.getVideoFileId(), mediaInfo.getTaskId(), mediaInfo, mediaInfo.getSize(),
                    mediaInfo.getDownloadSize());
            if (listener == null) {
                EduLog.e(TAG, "stop, listener is null, source:%s", dataSource);
            } else {
                // 回调暂停。
                listener.onStatus(2, 0, "", dataSource);
            }

            // 被标记为待删除的任务，停止后删除文件并回调删除。
            Boolean isMarkDeleteSuccess = mDeleteTaskSuccess.get(mediaInfo);
            // Only the false mark set by cancelTaskDownload triggers deletion; a missing entry is
            // a plain pause.
            if (isMarkDeleteSuccess != null && !isMarkDeleteSuccess) {
                // Without a play path nothing can be deleted, so status 5 is not sent for this
                // task.
                if(TextUtils.isEmpty(mediaInfo.getPlayPath())){
                    EduLog.d(TAG, "mediaInfo.getPlayPath is null or empty");
                    return;
                }
                // The delete result is not checked here; status 5 is sent regardless of whether
                // this second delete succeeds.
                ARMVodDownloadManager.getInstance().deleteDownloadFile(mediaInfo.getPlayPath());
                notifyDeleteSuccess(dataSource);
                EduLog.d(TAG, "想删除的任务已已暂停下载, 准备删除, delete task, fileId:%s, ownloadTaskId:%s, mediaInfo:%s, size:%s, downloadedSize:%s",
                        dataSource.getVideoFileId(), mediaInfo.getTaskId(), mediaInfo, mediaInfo.getSize(),
                        mediaInfo.getDownloadSize());
            }
        }
    }
}
