/*
 * A singleton that drives the TVK download manager for EduVodDataSource tasks. Every task is keyed
 * by a global id of the form "vid.definition". The start, pause and cancel methods register the
 * task in mTasks and build or reuse a cached DownloadParam, then call the manager. Manager
 * callbacks arrive in VideoDownloadListener, which finds the task by global id and translates
 * operation results and manager states into status codes. Those codes go to the
 * IVodDownloadListener registered for that id. createInstance must run before getInstance.
 */
package com.tencent.edu.eduvodsdk.download.tvk;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.eduvodsdk.EduVodDataSource;
import com.tencent.edu.eduvodsdk.download.IFileVerifyListener;
import com.tencent.edu.eduvodsdk.download.IVodDownloadDeviceListener;
import com.tencent.edu.eduvodsdk.download.IVodDownloadListener;
import com.tencent.edu.eduvodsdk.player.tvk.TVKBizInfo;
import com.tencent.edu.framework.AppLifeMonitor;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.settings.Settings;
import com.tencent.edu.utils.EduLog;
import com.tencent.httpproxy.api.DownloadParam;
import com.tencent.httpproxy.api.IDownloadListener;
import com.tencent.httpproxy.api.IDownloadManager;
import com.tencent.httpproxy.api.IDownloadRecord;
import com.tencent.httpproxy.apiinner.FactoryManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TVKVodDownloader implements IFileVerifyListener, IVodDownloadDeviceListener {
    private static final String TAG = "TVKVodDownloader";

    /**
     * Settings namespace under which record-update progress is stored.
     */
    private static final String NAMESPACE = "txv";

    /**
     * Volatile so that the double-checked locking in createInstance publishes a fully built
     * instance.
     */
    private static volatile TVKVodDownloader sInstance = null;
    private Context mContext;

    /**
     * Static and assigned in the constructor; the inner listener reads it to build error messages.
     */
    private static DownloadErrorCode mDownloadErrorCode;

    /**
     * Maps each global id to the task info passed most recently. Manager callbacks for ids not in
     * this map are ignored.
     */
    private static final Map<String, EduVodDataSource> mTasks = new HashMap<>();
    /**
     * One DownloadParam per global id, created once and reused; its auth info is refreshed on
     * every getDownloadParam call.
     */
    private final Map<String, DownloadParam> mVideoDownloadParams = new HashMap<>();
    /**
     * One listener per global id; registering again for the same id replaces the earlier listener.
     */
    private final Map<String, IVodDownloadListener> mDownloadTaskListeners = new HashMap<>();

    /**
     * A single manager shared through this class; its listener, cookie and storage are all
     * configured through this one object.
     */
    static final IDownloadManager mVideoDownLoadMgr = FactoryManager.getDownloadManager();

    /**
     * Error messages for codes outside 1–5 come back empty until the background load started here
     * has finished.
     */
    private TVKVodDownloader(Context context) {
        mVideoDownLoadMgr.setDownloadListener(new VideoDownloadListener());
        mVideoDownLoadMgr.setCookie(EduFramework.getAccountManager().getCookie());
        mDownloadErrorCode = new DownloadErrorCode();
        mDownloadErrorCode.loadInBackground(context);
        mContext = context.getApplicationContext();
        registerAppLifeListener();
    }

    /**
     * Uses double-checked locking so that only one instance is built, even when the first calls
     * come from several threads. It keeps the application context rather than the caller's
     * context.
     */
    public static TVKVodDownloader createInstance(Context context) {
        if (sInstance == null) {
            synchronized (TVKVodDownloader.class) {
                if (sInstance == null) {
                    sInstance = new TVKVodDownloader(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * Throws a RuntimeException if createInstance has not been called yet.
     */
    public static TVKVodDownloader getInstance() {
        if (sInstance == null) {
            throw new RuntimeException("在调用getInstance()前请调用createInstance(Context)");
        }
        return sInstance;
    }

    /**
     * Forwards app background and foreground changes to the download manager.
     */
    private void registerAppLifeListener() {
        EduFramework.getAppLifeMonitor().addAppLifeListener(new AppLifeMonitor.IAppLifeListener() {
            @Override
            public void onBackground() {
                mVideoDownLoadMgr.appToBack();
            }

            @Override
            public void onForeground() {
                mVideoDownLoadMgr.appToFront();
            }
        });
    }

    @Override
    public void onAdd(String storageId, String storageParam) {
        mVideoDownLoadMgr.setVideoStorage(storageId, storageParam);
    }

    @Override
    public void onSwitch(String storageId) {
        mVideoDownLoadMgr.switchVideoStorage(storageId);
    }

    /**
     * 检测任务文件是否已经存在，已经下载完成才算完成。
     * 先检测当前目录是否存在文件，是否已经下载完成是通过下载记录的状态判断的
     *
     * @return true 表示文件已经存在。
     */
    @Override
    public boolean isTaskFileExist(EduVodDataSource taskInfo) {
        // A task counts as downloaded only when a matching file is on disk and the manager's
        // record has state 3. If the query throws, the exception is logged and the result is
        // false.
        boolean isDownloaded = false;
        String vid = taskInfo.getVideoFileId();
        String definition = taskInfo.getVideoDefinition();
        if (isVideoFileExist(vid, taskInfo.getLocalVideoPath())) {
            try {
                IDownloadRecord downloadState = mVideoDownLoadMgr.queryDownload(vid, definition);
                if (null != downloadState) {
                    EduLog.d(TAG, "isTaskFileExist %s state:%d", vid + "." + definition, downloadState.getState());
                    // 下载完成状态
                    isDownloaded = (3 == downloadState.getState());
                } else {
                    EduLog.d(TAG, "isTaskFileExist %s record not exists", vid + "." + definition);
                }
            } catch (Exception e) {
                e.printStackTrace();
                EduLog.e(TAG, " queryDownload Exception:" + vid + " message:" + e.getMessage());
            }
        }
        return isDownloaded;
    }

    /**
     * Checks the exact path first, then any sibling file whose name starts with the vid. For
     * example, with "/d/v1.mp4" missing but "/d/v1.part" present and vid "v1", the result is true.
     * An empty path gives false.
     */
    private boolean isVideoFileExist(String vid, String localVideoPath) {
        boolean isVideoExist = false;
        if (!TextUtils.isEmpty(localVideoPath)) {
            File videoFile = new File(localVideoPath);
            if (videoFile.exists()) {
                isVideoExist = true;
            } else {
                File dir = new File(localVideoPath).getParentFile();
                File[] files = dir.listFiles();
                if (null != files && files.length > 0) {
                    for (File file : files) {
                        if (file.getName().startsWith(vid)) {
                            isVideoExist = true;
                            break;
                        }
                    }
                }
            }
        }
        return isVideoExist;
    }

    /**
     * 获取任务对应的下载任务参数，同时更新鉴权信息
     *
     * @param taskInfo   任务信息
     * @param vid        视频id
     * @param definition 清晰度
     * @return DownloadParam 下载参数
     */
    private DownloadParam getDownloadParam(EduVodDataSource taskInfo, String vid, String definition) {
        // mTasks is updated on every call, so callbacks report the most recent task info for this
        // id. The second lookup inside the lock stops two threads from each creating a param for
        // the same id.
        String tid = getGlobalId(vid, definition);
        DownloadParam downloadParam = mVideoDownloadParams.get(tid);
        mTasks.put(tid, taskInfo);

        // 创建下载任务参数
        if (null == downloadParam) {
            synchronized (this) {
                downloadParam = mVideoDownloadParams.get(tid);
                if (null == downloadParam) {
                    downloadParam = createDownloadParam(taskInfo, vid, definition);
                    mVideoDownloadParams.put(tid, downloadParam);
                }
            }
        }

        // Auth info is fetched again on every call. An empty result keeps whatever ext info the
        // cached param already has.
        String authInfo = getDownloadAuthInfo(taskInfo);
        if (!TextUtils.isEmpty(authInfo)) {
            EduLog.d(TAG, "updateAuthInfo:%s tid:%s", authInfo, tid);
            downloadParam.setExtInfo(authInfo);
        }

        return downloadParam;

    }

    private static String getDownloadAuthInfo(EduVodDataSource taskInfo) {
        return TVKBizInfo.getTVKDownloadBizInfo(
                taskInfo.getVideoFileId(),
                taskInfo.getCourseId(),
                taskInfo.getTermId(),
                taskInfo.getTaskId());
    }

    private DownloadParam createDownloadParam(EduVodDataSource taskInfo, String vid, String definition) {

        String tid = getGlobalId(vid, definition);
        DownloadParam param = new DownloadParam(vid, definition, true);
        // The global id is set so that manager callbacks carry the same "vid.definition" key used
        // by the maps here.
        param.setGlobalId(tid);
        String authInfo = getDownloadAuthInfo(taskInfo);
        EduLog.d(TAG, "createDownloadParam authInfo" + authInfo);
        param.setExtInfo(authInfo);
        EduLog.d(TAG, "add video mTaskInfo:" + taskInfo.getVideoFileId());
        return param;
    }

    /**
     * 返回下载管理中使用的任务id
     *
     * @param vid        视频id
     * @param definition 清晰度
     * @return 任务ID
     */
    private String getGlobalId(String vid, String definition) {
        // For example, vid "v1" and definition "hd" give "v1.hd".
        return vid + "." + definition;
    }

    public void startTaskDownload(EduVodDataSource taskInfo) {
        String vid = getCurrentVid(taskInfo);
        String definition = getCurrentDefinition(taskInfo);
        String globalId = vid + "." + definition;
        // A finished task reports status 3 with error code 0 straight away and never reaches the
        // manager. In that branch getDownloadParam is not called, so mTasks is not updated.
        if (isTaskFileExist(taskInfo)) {
            // 直接上报下载成功
            notifyStatusChanged(3, 0, "", taskInfo, globalId);
        } else {
            DownloadParam downloadParam = getDownloadParam(taskInfo, vid, definition);
            // An empty vid or format is reported as status 4 with code -10011 instead of being
            // passed to the manager.
            if (TextUtils.isEmpty(downloadParam.getFormat())
                    || TextUtils.isEmpty(downloadParam.getVid())) {
                notifyStatusChanged(4, -10011, "参数错误，vid或清晰度为空", taskInfo, globalId);
            } else {
                // The cookie is set again before each start, so the current account cookie is used
                // rather than the one read in the constructor.
                mVideoDownLoadMgr.setCookie(EduFramework.getAccountManager().getCookie());
                mVideoDownLoadMgr.startDownload(downloadParam);
                EduLog.d(TAG, "startTaskDownload, authinfo:%s, tid:%s", getDownloadAuthInfo(taskInfo), globalId);
            }
        }
    }

    private String getCurrentVid(EduVodDataSource taskInfo) {
        return taskInfo.getVideoFileId();
    }

    private String getCurrentDefinition(EduVodDataSource taskInfo) {
        return taskInfo.getVideoDefinition();
    }

    public void pauseTaskDownload(EduVodDataSource taskInfo) {

        String vid = getCurrentVid(taskInfo);
        String definition = getCurrentDefinition(taskInfo);
        String globalId = getGlobalId(vid, definition);
        // As in startTaskDownload, a finished task reports status 3 instead of being stopped.
        if (isTaskFileExist(taskInfo)) {
            // 直接上报下载成功
            notifyStatusChanged(3, 0, "", taskInfo, globalId);
        } else {
            DownloadParam downloadParam = getDownloadParam(taskInfo, vid, definition);
            mVideoDownLoadMgr.stopDownload(downloadParam.getVid(), downloadParam.getFormat());
        }
    }

    public void cancelTaskDownload(EduVodDataSource taskInfo) {
        // Goes through getDownloadParam so that the task is registered in mTasks for callbacks. It
        // then stops the download and removes it from the manager, without checking whether the
        // file already exists.
        DownloadParam downloadParam = getDownloadParam(taskInfo, getCurrentVid(taskInfo), getCurrentDefinition(taskInfo));
        mVideoDownLoadMgr.stopDownload(downloadParam.getVid(), downloadParam.getFormat());
        mVideoDownLoadMgr.removeDownload(downloadParam.getVid(), downloadParam.getFormat());
    }

    /**
     * Register before starting a download, otherwise status callbacks for that global id are
     * dropped.
     */
    public void addDownloadTaskListener(EduVodDataSource taskInfo, IVodDownloadListener listener) {

        String vid = taskInfo.getVideoFileId();
        String definition = taskInfo.getVideoDefinition();
        String globalId = getGlobalId(vid, definition);

        mDownloadTaskListeners.put(globalId, listener);
    }

    /**
     * Receives callbacks from the shared manager. Each callback that names a task looks it up in
     * mTasks and does nothing when the id is unknown.
     */
    public class VideoDownloadListener implements IDownloadListener {

        @Override
        public void onDownloadOperateFinish(String vid, String definition, int operateType, int result, String globalId) {
            EduLog.d(TAG, "onDownloadOperateFinish:" + globalId + " format:" + definition
                    + " operateType:" + operateType + " errorCode:" + result);
            EduVodDataSource taskInfo = mTasks.get(globalId);
            if (null != taskInfo) {
                if (result != 0) {
                    notifyStatusChanged(4, result, mDownloadErrorCode.getErrorMessage(result), taskInfo, globalId);
                    return;
                }

                switch (operateType) {
                case 1:
                    notifyStatusChanged(0, result, "", taskInfo, globalId);
                    break;
                case 3:
                    notifyStatusChanged(5, result, "", taskInfo, globalId);
                    break;
                case 4:
                    notifyStatusChanged(3, result, "", taskInfo, globalId);
                    break;
                case 5:
                    notifyStatusChanged(0, result, "", taskInfo, globalId);
                    break;
                default:
                    break;
                }
            }
        }

        @Override
        public void onDownloadStatusChange(String vid, String definition, int downloadState, int errCode, String globalId) {
            EduLog.d(TAG, "onDownloadStatusChange:" + globalId + " curStatus:" + downloadState + " errorCode:" + errCode);
            EduVodDataSource taskInfo = mTasks.get(globalId);
            if (null != taskInfo) {

                // Manager states 0, 5 and 8 map to 0; 1 maps to 1; 2 and 6 map to 2; 4 maps to 4
                // with an error message. State 3 and any other state send no notification.
                switch (downloadState) {
                case 0:
                case 5:
                case 8:
                    notifyStatusChanged(0, errCode, "", taskInfo, globalId);
                    break;
                case 1:
                    notifyStatusChanged(1, errCode, "", taskInfo, globalId);
                    break;
                case 2:
                case 6:
                    notifyStatusChanged(2, errCode, "", taskInfo, globalId);
                    break;
                case 4:
                    notifyStatusChanged(4, errCode, mDownloadErrorCode.getErrorMessage(errCode), taskInfo, globalId);
                    break;
                default:
                    break;
                }

            }
        }

        @Override
        public void onDownloadProgress(String vid, String definition, long totalSize, int percent, int duration, long speedInKB, String globalId, int errCode) {
            // Progress values are forwarded unchanged; errCode is not used.
            EduVodDataSource taskInfo = mTasks.get(globalId);
            if (null != taskInfo) {
                notifyProgressChanged(totalSize, speedInKB, percent, duration, taskInfo, globalId);
            }
        }

        @Override
        public void onSwitchVideoStorage(String storagePath, int reason) {
            EduLog.d(TAG, "onSwitchVideoStorage:" + storagePath + "errorCode:" + reason);
        }

        @Override
        public void onLoadOfflineSuccess(String storageId) {
            EduLog.d(TAG, "onLoadOfflineSuccess:storageId:" + storageId);
        }

        @Override
        public void onVerifyOfflineFailed(String vid, String definition, int result, long totalSize) {
            EduLog.d(TAG, "onVerifyOfflineFailed:" + vid + definition + " state:" + result + " currentSize:" + totalSize);
            // This callback carries no global id, so it is rebuilt from vid and definition to
            // match the keys used here.
            String globalId = vid + "." + definition;
            EduVodDataSource taskInfo = mTasks.get(globalId);
            if (null != taskInfo) {
                notifyStatusChanged(4, -11002, "视频已损坏, 请重新下载", taskInfo, globalId);
            }
        }

        @Override
        public void onUpdateProcessChanged(int result, int process, int total, String reportParams, IDownloadRecord record) {
            EduLog.d(TAG, "onUpdateProcessChanged--process:" + process + " total:" + total);
            // Total and current index are stored in Settings so that they can be read outside this
            // callback.
            Settings.put(NAMESPACE, "update_total", total);
            Settings.put(NAMESPACE, "update_process", process);

            // 逐条更新下载记录，直到全部完成
            if (process < total) {
                // For example, with total 3 and process 1 the record at index 1 is updated next;
                // when process reaches 3 the chain stops.
                mVideoDownLoadMgr.startUpdateRecordByIndex(process);
            }
        }
    }

    /**
     * When no listener is registered for the global id, the status is dropped without notice.
     */
    private void notifyStatusChanged(int status, int errorCode, String errMsg, EduVodDataSource taskInfo, String globalId) {
        IVodDownloadListener listener = mDownloadTaskListeners.get(globalId);
        if (null != listener) {
            listener.onStatus(status, errorCode, errMsg, taskInfo);
        }
    }

    /**
     * As with status, progress is dropped when no listener is registered for the global id.
     */
    private void notifyProgressChanged(long fileSize, long rate, int percent, int duration, EduVodDataSource taskInfo, String globalId) {
        IVodDownloadListener listener = mDownloadTaskListeners.get(globalId);
        if (null != listener) {
            listener.onProgress(fileSize, rate, percent, duration, taskInfo);
        }
    }
}
