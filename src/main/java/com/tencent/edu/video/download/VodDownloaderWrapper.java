/*
 * Adapts the VodDownloader SDK to the app's transfer-engine calls. Each TransferTask is turned
 * into an EduVodDataSource, TVK for VOD and LIVE tasks and ARM QCloud for QCLOUD ones, and that
 * data source is the key by which SDK callbacks find their task again in mDataSourceToTaskMaps.
 * startTask, pauseTask and removeTask register the mapping and one shared listener before calling
 * the SDK. The listener copies progress and state into the task and passes them on through
 * notifyProgressChanged and notifyStatusChanged. removeTask is the only place a mapping is
 * dropped, together with the SDK listener and, for TVK, the encryption info.
 */
package com.tencent.edu.video.download;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.download.transfer.engine.BaseTransferEngine;
import com.tencent.edu.download.update.IUpdateListener;
import com.tencent.edu.eduvodsdk.EduVodDataSource;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.eduvodsdk.download.IVodDownloadListener;
import com.tencent.edu.eduvodsdk.download.VodDownloader;
import com.tencent.edu.framework.component.impl.AppConfigManager;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;
import com.tencent.edu.video.encrypt.VideoFileEncrypt;
import com.tencent.edu.video.player.VodDebugInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 点播下载
 */
public class VodDownloaderWrapper extends BaseTransferEngine {
    private static final String TAG = "VodDownloaderWrapper";
    private static final String APP_CONFIG_DOWNLOAD_ENCRYPT = "download_encrypt";
    private static final String APP_CONFIG_DOWNLOAD_ENCRYPT_TYPE = "download_encrypt_type";

    private Map<EduVodDataSource, TransferTask> mDataSourceToTaskMaps = new HashMap<>();
    private VodDownloader mVodDownloader;

    /**
     * createInstance is called with the context, and the field is then read back from getInstance,
     * so this wrapper drives the SDK's shared instance.
     */
    public VodDownloaderWrapper(Context context) {
        super(context);
        if (null == mVodDownloader) {
            mVodDownloader = VodDownloader.createInstance(context);
        }
        mVodDownloader = VodDownloader.getInstance();
    }

    @Override
    public void onAdd(StorageDevice storageDevice) {
        // Tells the SDK about a newly added storage by its id and data path; onSwitch below passes
        // only the id.
        mVodDownloader.onAdd(storageDevice.getStorageId(), storageDevice.getDataPath());
    }

    @Override
    public void onSwitch(StorageDevice storageDevice) {
        mVodDownloader.onSwitch(storageDevice.getStorageId());
    }

    /**
     * Registering first lets the stop status reach the task, and the mapping is kept so a later
     * start reuses it. A task type with no data source is logged and ignored.
     */
    @Override
    public void pauseTask(TransferTask transferTask) {
        EduVodDataSource dataSource = convertTransferTaskToEduVodDataSource(transferTask);
        if (dataSource == null) {
            EduLog.d(TAG, "dataSource == null");
            return;
        }
        addTaskToMapAndAddListener(transferTask, dataSource);
        mVodDownloader.stopDownload(dataSource);
    }

    /**
     * One listener instance serves every data source and finds its task through the map; callbacks
     * for an unmapped data source are logged and dropped.
     */
    private IVodDownloadListener mVodDownloadListener = new IVodDownloadListener() {
        @Override
        public void onProgress(long progress, long total, long speed, int speed2, EduVodDataSource dataSource) {
            EduLog.d(TAG, "progress:%s, total:%s, normalSpeed:%s, accelerateSpeed:%s, dateSource:%s", progress, total,
                    speed, speed2, dataSource);
            TransferTask transferTask = mDataSourceToTaskMaps.get(dataSource);
            if (transferTask == null) {
                EduLog.e(TAG, "onProgress.dataSource==null");
                return;
            }
            transferTask.setOffsetSize(progress);
            transferTask.setTotalSize(total);
            // speed arrives as a long and is cast to int, so a value beyond Integer.MAX_VALUE
            // would wrap.
            transferTask.setNormalSpeed((int) speed);
            transferTask.setAccelerateSpeed(speed2);
            notifyProgressChanged(progress, total, (int) speed, speed2, transferTask);

        }

        @Override
        public void onStatus(int state, int errorCode, String msg, EduVodDataSource dataSource) {
            EduLog.d(TAG, "state:%s, errorCode:%s, errorMsg:%s, dataSource:%s", state, errorCode, msg, dataSource);
            TransferTask transferTask = mDataSourceToTaskMaps.get(dataSource);
            if (transferTask == null) {
                EduLog.e(TAG, "onStatus.dataSource==null");
                return;
            }
            // On every QCloud status, the SDK's local path replaces the task's path and is also
            // kept in the qcloud_absolute_path extra.
            if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
                transferTask.putExtra("qcloud_absolute_path", dataSource.getLocalVideoPath());
                transferTask.setFileAbsolutePath(dataSource.getLocalVideoPath());
            }
            // Encryption runs only for TVK downloads reporting state 3. It runs before the state
            // is stored and listeners are notified, so they see the task after encryption.
            if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeTVK &&
                    state == 3) {
                encryptTransferTask(transferTask);
            }
            transferTask.setState(state);
            notifyStatusChanged(state, errorCode, msg, transferTask);
        }
    };

    /**
     * VOD and LIVE share the TVK conversion. Any other type yields null, which startTask,
     * pauseTask and removeTask treat as nothing to do.
     */
    private EduVodDataSource convertTransferTaskToEduVodDataSource(TransferTask transferTask) {
        EduVodDataSource dataSource = null;
        if (transferTask.getType() == DownloadTaskType.VOD || transferTask.getType()
                == DownloadTaskType.LIVE) {
            dataSource = convertTVKTaskToEduVodDataSource(transferTask);
        } else if (transferTask.getType() == DownloadTaskType.QCLOUD) {
            dataSource = convertQCloudTaskToEduVodDataSource(transferTask);
        }
        return dataSource;
    }

    @Override
    public void removeTask(TransferTask transferTask) {
        EduVodDataSource dataSource = convertTransferTaskToEduVodDataSource(transferTask);
        if (dataSource == null) {
            EduLog.d(TAG, "dataSource == null");
            return;
        }
        // Registers before deleting, so status callbacks sent during the delete reach this task.
        // The mapping is dropped afterwards, so a later task for the same video gets its own.
        addTaskToMapAndAddListener(transferTask, dataSource);
        mVodDownloader.deleteDownload(dataSource);
        mDataSourceToTaskMaps.remove(dataSource);
        mVodDownloader.removeDownloadTaskListener(dataSource);
        // Only TVK tasks are encrypted by this class, so only they have encryption info to clear.
        if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeTVK) {
            removeTaskEncryptInfo(transferTask);
        }
    }

    /**
     * Auth info is JSON whose eduext object supplies term_id and course_id, with the course id
     * stored as the task id. A missing field reads as 0 and is logged but still set, while
     * unparsable JSON leaves both unset. For example, {"eduext":{"term_id":5}} logs and gives term
     * 5 and task id 0. The file id comes from getQCloudFId, and QCloud encryption is always
     * requested.
     */
    private EduVodDataSource convertQCloudTaskToEduVodDataSource(TransferTask transferTask) {
        EduVodDataSource dataSource = new EduVodDataSource();
        String tvk = transferTask.getAuthInfo();
        if (!TextUtils.isEmpty(tvk)) {
            try {
                JSONObject jsonObject = new JSONObject(tvk);
                JSONObject extJsonObject = jsonObject.optJSONObject("eduext");
                if (extJsonObject == null) {
                    EduLog.e(TAG, "tvk:" + tvk);
                } else {
                    int termId = extJsonObject.optInt("term_id");
                    long courseID = extJsonObject.optLong("course_id");
                    if (courseID == 0 || termId == 0) {
                        EduLog.e(TAG, "tvk:" + tvk);
                    }
                    dataSource.setTermId(termId);
                    dataSource.setTaskId(courseID);
                }
            } catch (Exception e) {
                EduLog.e(TAG, "tvk:" + tvk + e.getMessage());
            }
        }

        dataSource.setVodDataSourceType(EduVodDataSourceType.EduVodDataSourceTypeARMQCloud);
        dataSource.setVideoDefinition(transferTask.getDefinition());
        dataSource.setVideoFileId(transferTask.getQCloudFId());
        dataSource.setLocalVideoPath(transferTask.getFileAbsolutePath());
        dataSource.setEncryptQCloud(true);
        return dataSource;
    }

    /**
     * Parses auth info exactly as the QCloud conversion does, but takes the file id from getFid
     * and does not set the QCloud encryption flag.
     */
    private EduVodDataSource convertTVKTaskToEduVodDataSource(TransferTask transferTask) {
        EduVodDataSource dataSource = new EduVodDataSource();
        String tvk = transferTask.getAuthInfo();
        if (!TextUtils.isEmpty(tvk)) {
            try {
                JSONObject jsonObject = new JSONObject(tvk);
                JSONObject extJsonObject = jsonObject.optJSONObject("eduext");
                if (extJsonObject == null) {
                    EduLog.e(TAG, "tvk:" + tvk);
                } else {
                    int termId = extJsonObject.optInt("term_id");
                    long courseID = extJsonObject.optLong("course_id");
                    if (courseID == 0 || termId == 0) {
                        EduLog.e(TAG, "tvk:" + tvk);
                    }
                    dataSource.setTermId(termId);
                    dataSource.setTaskId(courseID);
                }
            } catch (Exception e) {
                EduLog.e(TAG, "tvk:" + tvk + e.getMessage());
            }
        }
        dataSource.setVideoDefinition(transferTask.getDefinition());
        dataSource.setVodDataSourceType(EduVodDataSourceType.EduVodDataSourceTypeTVK);
        dataSource.setVideoFileId(transferTask.getFid());
        dataSource.setLocalVideoPath(transferTask.getFileAbsolutePath());
        return dataSource;
    }

    /**
     * The same config gate as in VideoDownloadEngine applies: download_encrypt must be 1, then
     * type 0 covers every task and type 1 covers only pay_type 1. A file not yet encrypted gets
     * encryptTransferTask, and one already encrypted goes through randomEncryptEncryptTask
     * instead.
     */
    private void encryptTransferTask(TransferTask task) {
        long encrypt = AppConfigManager.getInstance().getLong(APP_CONFIG_DOWNLOAD_ENCRYPT, 0);
        if (encrypt == 1) {
            long type = AppConfigManager.getInstance().getLong(APP_CONFIG_DOWNLOAD_ENCRYPT_TYPE, 0);
            int payType = task.getIntExtra("pay_type", 0);
            if (type == 0 || (type == 1 && payType == 1)) {
                if (!VideoFileEncrypt.getInstance().isTransferTaskEncrypted(task)) {
                    VideoFileEncrypt.getInstance().encryptTransferTask(task);
                } else {
                    VideoFileEncrypt.getInstance().randomEncryptEncryptTask(task);
                }
            }
        }
    }

    private void removeTaskEncryptInfo(TransferTask task) {
        VideoFileEncrypt.getInstance().removeTaskEncryptInfo(task);
    }

    @Override
    public void startTask(TransferTask transferTask) {
        EduVodDataSource dataSource = convertTransferTaskToEduVodDataSource(transferTask);
        if (dataSource == null) {
            EduLog.d(TAG, "dataSource == null");
            return;
        }

        // With the debug info switch on, a toast names the source kind and its video file id.
        if (VodDebugInfo.getShowVodDebugInfo()) {
            if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
                ToastUtil.showToast("下载云视频" + dataSource.getVideoFileId());
            } else if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeTVK) {
                ToastUtil.showToast("下载腾讯视频" + dataSource.getVideoFileId());
            }
        }
        EduLog.d(TAG, "startTask:" + transferTask.hashCode() + "," + dataSource.hashCode() + "," + dataSource);
        // The mapping is registered before state 1 is set and the download started, so the first
        // SDK callback already finds the task.
        addTaskToMapAndAddListener(transferTask, dataSource);
        transferTask.setState(1);
        mVodDownloader.startDownload(dataSource);
    }

    @Override
    public void startUpdate(IUpdateListener updateListener) {
        // There is nothing to update here, so completion is reported at once as 1 of 1.
        updateListener.onProgress(1, 1);
    }

    /**
     * The SDK decides whether the file exists for the converted data source. A missing file goes
     * through removeTask, which deletes the download, mapping and TVK encryption info, before
     * onError reports -11002.
     */
    @Override
    public void verifyTask(TransferTask task, IEduListener iEduListener) {
        EduVodDataSource dataSource = convertTransferTaskToEduVodDataSource(task);
        EduLog.d(TAG, "verifyTask:" + task);
        if (mVodDownloader.isTaskFileExist(dataSource)) {
            iEduListener.onComplete(0, task);
        } else {
            removeTask(task);
            String errorMsg = "文件不存在";
            EduLog.d(TAG, "verifyTask %s not exist:%d", task.geTid(), -11002);
            iEduListener.onError(-11002, errorMsg);
        }
    }

    /**
     * The first task registered for a data source keeps the mapping until removeTask drops it.
     * Later tasks with an equal data source neither replace it nor add another listener.
     */
    private void addTaskToMapAndAddListener(TransferTask transferTask, EduVodDataSource dataSource) {
        // Data sources are built fresh on every conversion, so this lookup, like the callback
        // lookups, matches tasks through EduVodDataSource's equals and hashCode.
        if (!mDataSourceToTaskMaps.containsKey(dataSource)) {
            mDataSourceToTaskMaps.put(dataSource, transferTask);
            mVodDownloader.addDownloadTaskListener(dataSource, mVodDownloadListener);
        }
    }
}
