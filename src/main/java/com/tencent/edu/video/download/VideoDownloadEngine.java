/*
 * A transfer engine, marked deprecated, that starts loading the download error table as it is
 * constructed and decides whether a stored download still counts as complete. verifyTask checks
 * the task record first and then the video file on disk, reporting 0 through onComplete or
 * -11001/-11002 through onError. encryptTransferTask gates encryption of a task on two app-config
 * values and the task's pay type.
 */
package com.tencent.edu.video.download;

import android.content.Context;

import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.download.transfer.engine.BaseTransferEngine;
import com.tencent.edu.download.update.IUpdateListener;
import com.tencent.edu.framework.component.impl.AppConfigManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.FileUtil;
import com.tencent.edu.utils.IEduListener;
import com.tencent.edu.video.encrypt.VideoFileEncrypt;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@Deprecated
public class VideoDownloadEngine extends BaseTransferEngine {
    private static final String TAG = "edu_VideoDownloadEngine";

    private final Map<String, TransferTask> mTasks = new HashMap<>();
    private final DownloadErrorCode mDownloadErrorCode = new DownloadErrorCode();

    private static final String NAMESPACE = "txv";
    private IUpdateListener mUpdateListener;
    private static final String APP_CONFIG_DOWNLOAD_ENCRYPT = "download_encrypt";
    private static final String APP_CONFIG_DOWNLOAD_ENCRYPT_TYPE = "download_encrypt_type";

    public VideoDownloadEngine(Context context) {
        super(context);
        mDownloadErrorCode.loadInBackground(context);
        registerAppLifeListener();
    }

    private void registerAppLifeListener() {

    }

    @Override
    public void onAdd(StorageDevice storageDevice) {

    }

    @Override
    public void onSwitch(StorageDevice storageDevice) {

    }

    @Override
    public void startUpdate(IUpdateListener updateListener) {

    }

    @Override
    public void startTask(TransferTask transferTask) {

    }

    @Override
    public void pauseTask(TransferTask transferTask) {

    }

    private boolean isTaskFinish(TransferTask transferTask) {
        return false;
    }

    /**
     * A file at the task's path counts only when it holds at least getTotalSize() bytes; a shorter
     * file there fails at once without looking at siblings. Files beside it are searched only when
     * the path is missing, and an empty or unlistable directory gives false. For example, with fid
     * "abc" and total 1000, a missing path plus a 1200-byte sibling "abc.part" returns true.
     */
    private boolean isVideoFileExist(TransferTask transferTask) {
        File file = new File(transferTask.getFileAbsolutePath());
        if (file.exists()) {
            if (FileUtil.getFileSize(file) < transferTask.getTotalSize()) {
                return false;
            }
        } else {
            // Look for a sibling file whose name starts with the fid
            File parentFile = new File(transferTask.getFileAbsolutePath());
            File[] files = parentFile.getParentFile().listFiles();
            if (files != null && files.length > 0) {
                boolean exist = false;
                for (File viceFile : files) {
                    if (viceFile.getName().startsWith(transferTask.getFid())) {
                        if (FileUtil.getFileSize(viceFile) >= transferTask.getTotalSize()) {
                            exist = true;
                            break;
                        }
                    }
                }
                if (!exist) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * download_encrypt must be 1, and its default of 0 leaves files alone. download_encrypt_type 0
     * then encrypts every task, 1 encrypts only tasks whose pay_type extra is 1, and any other
     * value encrypts none. For example, encrypt 1, type 1 and pay_type 0 skips encryption.
     */
    private void encryptTransferTask(TransferTask task) {
        long encrypt = AppConfigManager.getInstance().getLong(APP_CONFIG_DOWNLOAD_ENCRYPT, 0);
        if (encrypt == 1) {
            long type = AppConfigManager.getInstance().getLong(APP_CONFIG_DOWNLOAD_ENCRYPT_TYPE, 0);
            int payType = task.getIntExtra("pay_type", 0);
            if (type == 0 || (type == 1 && payType == 1)) {
                VideoFileEncrypt.getInstance().encryptTransferTask(task);
            }
        }
    }

    private void removeTaskEncryptInfo(TransferTask task) {
        VideoFileEncrypt.getInstance().removeTaskEncryptInfo(task);
    }

    /**
     * The record check comes first, so the file is examined only for a finished task. A missing
     * file removes the task before onError reports -11002, while an unfinished record reports
     * -11001 and the task is kept.
     */
    @Override
    public void verifyTask(TransferTask transferTask, IEduListener iEduListener) {
        if (isTaskFinish(transferTask)) {
            EduLog.d(TAG, "verifyTask:" + transferTask);
            if (isVideoFileExist(transferTask)) {
                iEduListener.onComplete(0, transferTask);
            } else {
                removeTask(transferTask);
                String errorMsg = "文件不存在";
                EduLog.d(TAG, "verifyTask %s not exist:%d", transferTask.geTid(), -11002);
                iEduListener.onError(-11002, errorMsg);
            }
        } else {
            String errorMsg = "视频记录不存在";
            EduLog.d(TAG, "verifyTask %s record not finish:%d", transferTask.geTid(), -11001);
            iEduListener.onError(-11001, errorMsg);
        }
    }

    @Override
    public void removeTask(TransferTask transferTask) {

    }
}
