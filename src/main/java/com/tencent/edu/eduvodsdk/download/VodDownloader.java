/*
 * Singleton front for VOD downloads that routes each call by the data source's type. Only the
 * ARMQCloud type reaches EduARMVodDownloader; other types are logged as unsupported and otherwise
 * ignored. Callers' listeners are kept in a map. One shared wrapper listener is what the ARM
 * downloader actually calls, and on each callback it looks up the caller's listener by data
 * source. createInstance must run before getInstance, and file add and switch notifications go
 * straight to the ARM downloader.
 */
package com.tencent.edu.eduvodsdk.download;

import android.content.Context;

import com.tencent.edu.eduvodsdk.EduVodDataSource;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.eduvodsdk.download.arm.EduARMVodDownloader;
import com.tencent.edu.utils.EduLog;

import java.util.HashMap;
import java.util.Map;

public class VodDownloader implements IVodDownloadDeviceListener, IFileVerifyListener {
    private static final String TAG = "VodDownloader";
    private static volatile VodDownloader sInstance;
    private EduARMVodDownloader mARMQCloudInstance;
    /**
     * Keyed by EduVodDataSource, so lookups depend on that class's equals and hashCode. A second
     * put for an equal source replaces the earlier listener.
     */
    private Map<EduVodDataSource, IVodDownloadListener> mListenerMap = new HashMap<>();

    /**
     * Registered with the ARM downloader for every ARMQCloud source. Callbacks for a source with
     * no map entry, such as one removed by removeDownloadTaskListener, are dropped silently.
     */
    private IVodDownloadListener mVodDownloadListener = new IVodDownloadListener() {
        @Override
        public void onProgress(long current, long total, long speed, int percent, EduVodDataSource dataSource) {
            IVodDownloadListener listener = mListenerMap.get(dataSource);
            if (listener != null) {
                listener.onProgress(current, total, speed, percent, dataSource);
            }
        }

        @Override
        public void onStatus(int state, int errorCode, String errorMsg, EduVodDataSource dataSource) {
            EduLog.d(TAG, "state:%s, errorCode:%s, errorMsg:%s, dataSource:%s", state, errorCode, errorMsg, dataSource);
            IVodDownloadListener listener = mListenerMap.get(dataSource);
            if (listener != null) {
                listener.onStatus(state, errorCode, errorMsg, dataSource);
            }
        }
    };


    public static VodDownloader getInstance() {
        if (sInstance == null) {
            // Throws instead of returning null when createInstance has not run yet.
            throw new RuntimeException("VodDownloader在调用getInstance()前请调用createInstance(Context)");
        }
        return sInstance;
    }

    /**
     * Double-checked locking on the volatile field builds the instance once. Later calls return
     * that instance and ignore the context they pass.
     */
    public static VodDownloader createInstance(Context context) {
        if (sInstance == null) {
            synchronized (VodDownloader.class) {
                if (sInstance == null) {
                    sInstance = new VodDownloader(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    private VodDownloader(Context appCtx) {
        mARMQCloudInstance = EduARMVodDownloader.getInstance();
    }

    public void startDownload(EduVodDataSource dataSource) {
        EduLog.d(TAG, "dataSource:%s start Download", dataSource);
        // Any non-ARMQCloud source, TVK included, falls through to the error log and no download
        // starts.
        if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
            mARMQCloudInstance.startDownload(dataSource);
            return;
        }
        EduLog.e(TAG, "startDownload not support tvk:%s", dataSource);
    }

    @Override
    public boolean isTaskFileExist(EduVodDataSource dataSource) {
        if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
            return mARMQCloudInstance.isTaskFileExist(dataSource);
        }

        if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeTVK) {
            EduLog.e(TAG, "isTaskFileExist not support tvk:%s", dataSource);
        }

        // Reached for every non-ARMQCloud type, but only TVK is logged.
        return false;
    }

    public void stopDownload(EduVodDataSource dataSource) {
        EduLog.d(TAG, "dataSource:%s stop Download", dataSource);
        if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
            // Stopping maps to a pause on the ARM side rather than a cancel; deleteDownload is the
            // call that cancels the task.
            mARMQCloudInstance.pauseTaskDownload(dataSource);
            return;
        }
        EduLog.e(TAG, "stopDownload not support tvk:%s", dataSource);
    }


    public void deleteDownload(EduVodDataSource dataSource) {
        EduLog.d(TAG, "dataSource:%s delete Download", dataSource);
        if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
            mARMQCloudInstance.cancelTaskDownload(dataSource);
            return;
        }
        EduLog.e(TAG, "cancelTaskDownload not support tvk:%s", dataSource);
    }

    public void addDownloadTaskListener(EduVodDataSource dataSource,
                                        IVodDownloadListener listener) {
        // Stored before the type check, so a TVK source still gets a map entry even though no
        // callbacks will arrive for it.
        mListenerMap.put(dataSource, listener);
        if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud) {
            mARMQCloudInstance.addDownloadTaskListener(dataSource, mVodDownloadListener);
        } else if (dataSource.getVodDataSourceType() == EduVodDataSourceType.EduVodDataSourceTypeTVK) {
            EduLog.e(TAG, "addDownloadTaskListener not support tvk:%s", dataSource);
        }

        EduLog.d(TAG, "dataSource:%s add listener", dataSource);
    }

    public void removeDownloadTaskListener(EduVodDataSource dataSource) {
        EduLog.d(TAG, "dataSource:%s remove listener", dataSource);
        // Only drops the map entry. The wrapper stays registered with the ARM downloader, and its
        // later callbacks for this source find no listener.
        mListenerMap.remove(dataSource);
    }

    @Override
    public void onAdd(String fileId, String filePath) {
        EduLog.d(TAG, "storageId:%s, dataPath:%s", fileId, filePath);
        // Forwarded to the ARM downloader with no type check, and nothing is kept here.
        mARMQCloudInstance.onAdd(fileId, filePath);
    }

    @Override
    public void onSwitch(String fileId) {
        EduLog.d(TAG, "storageId:%s", fileId);
        mARMQCloudInstance.onSwitch(fileId);
    }

}
