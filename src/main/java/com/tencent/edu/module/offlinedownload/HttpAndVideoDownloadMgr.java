/*
 * Reads download records saved in older on-disk formats and turns each one into a DownloadTask for
 * the current download system. loadOldTasks first scans the "storage_list" preferences; each entry
 * whose path begins with "/storage" makes loadOldTasksWithStorageId deserialize that storage's
 * object file. Only when no entry matched does it fall back to the single pre-3.4 data file or, if
 * that file is absent, to JSON kept in UserDB. All sources fill one shared list of
 * DownloadCourseItem, and createCourseDownloadTask then maps each DownloadItem in it, dropping
 * items it cannot map. The nested serializable classes define the layout the old files were
 * written with, so they have to match for those files to deserialize.
 */
package com.tencent.edu.module.offlinedownload;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.code.http4j.utils.IOUtils;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.TransferBucketTask;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.module.offlinedownload.HttpAndVideoDownloadMgr.DownloadCourseItem.DownloadItem;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edutea.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 读取旧版本保存的视频和资料下载数据，并转换为 DownloadTask。
 */
@Deprecated
class HttpAndVideoDownloadMgr {

    private static final String TAG = "edu_" + HttpAndVideoDownloadMgr.class.getSimpleName();

    // 下载任务状态
    private static final int STATE_INIVALID = -1;


    // 等待下载
    private static final int STATE_WAITTING = 0;

    // 下载
    private static final int STATE_DOWNLOADING = 1;

    // 停止状态
    private static final int STATE_PAUSE = 2;

    // 下载 ok
    private static final int STATE_FINISH = 3;

    // 下载出错
    private static final int STATE_ERROR = 4;

    /**
     * Builds one TransferBucketTask holding a single TransferTask from an old item. It returns
     * null when the item lacks a task id or file name, or when the type-specific fields are empty:
     * material needs a file id and download URL, while VOD and live need a video id. The transfer
     * keeps the old file path, downloaded offset and state, so the new task starts from what was
     * already on disk.
     */
    @Deprecated
    private static DownloadTask createCourseDownloadTask(DownloadCourseItem course, DownloadItem downloadItem) {
        if (TextUtils.isEmpty(downloadItem.strTaskid) || TextUtils.isEmpty(downloadItem.strFileName)) {
            return null;
        }
        DownloadTask downloadTask = new TransferBucketTask(downloadItem.strTaskid);
        downloadTask.setTaskName(downloadItem.strTaskName);
        downloadTask.setCourseId(course.strCourseID);
        downloadTask.setTaskId(downloadItem.strTaskid);
        downloadTask.setTermId(course.strTermID);
        downloadTask.setLessonId(downloadItem.lessionId);
        downloadTask.setLessonName(downloadItem.strLession);
        downloadTask.putExtra("chapter_id", downloadItem.chapterId);
        downloadTask.putExtra("chapter", downloadItem.strChapter);

        // An item saved without a definition takes the current offline resolution setting; only
        // the VOD and live branches use this value.
        String definition = TextUtils.isEmpty(downloadItem.strVideoDefinition) ? SettingUtil.getOfflineResolution().definition : downloadItem.strVideoDefinition;

        TransferTask transferTask = null;
        switch (downloadItem.getType()) {
            case MATERIAL:
                if (!TextUtils.isEmpty(downloadItem.strFileID) && !TextUtils.isEmpty(downloadItem.strDownloadUrl)) {
                    transferTask = new TransferTask(DownloadTaskType.MATERIAL, downloadItem.strFileID, downloadItem.strDownloadUrl, downloadItem.strFileName);
                }
                break;
            case VOD:
                if (!TextUtils.isEmpty(downloadItem.strVideoID)) {
                    transferTask = new TransferTask(DownloadTaskType.VOD, downloadItem.strVideoID, definition);
                    downloadTask.putExtra("video_duration", downloadItem.nVideoDuration);
                }
                break;
            case LIVE:
                if (!TextUtils.isEmpty(downloadItem.strVideoID)) {
                    transferTask = new TransferTask(DownloadTaskType.LIVE, downloadItem.strVideoID, definition);
                    downloadTask.putExtra("video_duration", downloadItem.nVideoDuration);
                }
                break;
            default:
                break;
        }
        if (transferTask == null) {
            return null;
        }
        // Auth info is looked up by the transfer's fid together with the course and term ids read
        // back from downloadTask, so setCourseId and setTermId above must run before this line.
        transferTask.setAuthInfo(CourseInfoMgr.getDownloadBizInfo(transferTask.getFid(), downloadTask.getCourseId(), downloadTask.getTermId()));
        transferTask.setFileAbsolutePath(downloadItem.strFileName);
        transferTask.setOffsetSize(downloadItem.nProgress);
        long totalSize = downloadItem.nTotalSize;
        // A recorded total of zero or less falls back to the expected size; for example,
        // nTotalSize 0 with nExpectFileTotalSize 52428800 gives a total of 52428800.
        transferTask.setTotalSize(totalSize <= 0 ? downloadItem.nExpectFileTotalSize : totalSize);
        transferTask.setState(getDownloadState(downloadItem));
        // The bucket stores the transfer under its own tid, so each migrated task carries exactly
        // one transfer.
        downloadTask.putTransferTask(transferTask.geTid(), transferTask);
        return downloadTask;
    }

    // 内部类状态和 bucket 状态更新
    private static int getDownloadState(DownloadItem downloadItem) {
        switch (downloadItem.nDownLoadState) {
            case STATE_FINISH:
                return STATE_FINISH;
            case STATE_WAITTING:
                return STATE_WAITTING;
            case STATE_INIVALID:
                return STATE_INIVALID;
            case STATE_ERROR:
                return STATE_ERROR;
            case STATE_PAUSE:
                return STATE_PAUSE;
            case STATE_DOWNLOADING:
                return STATE_DOWNLOADING;
            default:
                return STATE_PAUSE;

        }
    }

    /**
     * Returns a new list, which is empty when no old data exists, and rereads preferences and
     * files on every call. The UserDB JSON source is cleared as it is read, so it yields tasks at
     * most once.
     */
    static List<DownloadTask> loadOldTasks() {
        LogUtils.d(TAG, "loadOldDownloadListFromDiskOnce");
        List<DownloadTask> ret = new ArrayList<>();
        List<DownloadCourseItem> courseList = new ArrayList<>();

        boolean bStorageLoad = false;

        // Keys are storage ids, used as file name prefixes, and values are storage root paths. An
        // entry whose value does not start with "/storage" is skipped, including a null value,
        // which String.valueOf turns into "null".
        SharedPreferences sp = AppRunTime.getInstance().getApplication().getSharedPreferences("storage_list", Context.MODE_PRIVATE);
        Map<String, ?> all = sp.getAll();

        for (String title : all.keySet()) {
            Object path = all.get(title);
            LogUtils.d(TAG, "detect storageId:%s, path:%s", title, String.valueOf(path));
            if (title != null && String.valueOf(path).startsWith("/storage")) {
                bStorageLoad = true;
                loadOldTasksWithStorageId(courseList, title, String.valueOf(path));
            }
        }

        // The pre-3.4 sources are read only when no storage entry matched, so per-storage data and
        // legacy data are never combined in one load.
        if (!bStorageLoad) {
            loadOldTasksForVersionBefore3_4(courseList);
        }

        LogUtils.d(TAG, " loadOldDownloadListFromDiskOnce end:" + courseList.size());

        // Items that createCourseDownloadTask rejects are dropped without a log, and a course with
        // an empty taskList contributes nothing.
        for (DownloadCourseItem courseItem : courseList) {
            for (DownloadItem downloadItem : courseItem.taskList) {
                DownloadTask downloadTask = createCourseDownloadTask(courseItem, downloadItem);
                if (downloadTask != null) {
                    ret.add(downloadTask);
                }
            }
        }
        return ret;
    }

    // 3.4 及以上的版本对下载数据进行了升级，保持 3.4 以下的数据兼容处理
    private static void loadOldTasksForVersionBefore3_4(List<DownloadCourseItem> courseList) {
        // When download_config.data is missing, a download_config.tmp in the same folder is
        // renamed to that name and then read as if it were the data file.
        String filename = FileUtils.getAppDataPath() + "/download_config.data";
        String tmpName = FileUtils.getAppDataPath() + "/download_config.tmp";
        File file = new File(filename);
        if (!file.exists()) {
            File tmp = new File(tmpName);
            tmp.renameTo(file);
        }
        List<DownloadCourseItem> versionLowerTasks = null;
        // A read failure is only logged and leaves versionLowerTasks null, so nothing is added.
        // The UserDB fallback runs only when the data file does not exist at all, not when it
        // fails to parse.
        if (file.exists()) {
            ObjectInputStream in = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                in = new ObjectInputStream(new BufferedInputStream(fis));
                versionLowerTasks = (List<DownloadCourseItem>) in.readObject();

            } catch (Exception e) {
                LogUtils.d(TAG, "loadOldDownloadListFromDiskOnce failed:" + e.getMessage());
                e.printStackTrace();
            } finally {
                IOUtils.close(in);
                IOUtils.close(fis);
            }
        } else {
            LogUtils.d(TAG, "loadOldDownloadListFromDiskOnce file not exist:" + file);
            versionLowerTasks = loadOldVersionDownload();
        }
        if (versionLowerTasks != null) {
            courseList.addAll(versionLowerTasks);
        }
    }

    /**
     * Reads "<storageId>_downloadTask.obj" from the app data path, first renaming the matching
     * .tmp file into place if the .obj file is absent. Any exception while reading leaves this
     * storage's list empty instead of aborting the whole load.
     */
    private static void loadOldTasksWithStorageId(List<DownloadCourseItem> courseList, String title, String path) {
        LogUtils.d(TAG, "loadOldTasksWithStorageId storageId:%s", title);

        List<DownloadCourseItem> list;
        ObjectInputStream in = null;
        FileInputStream fis = null;
        try {
            File file = new File(FileUtils.getAppDataPath(),
                    title + "_downloadTask.obj");
            if (!file.exists()) {
                LogUtils.d(TAG, "loadOldTasksWithStorageId %s file not exists", file.getAbsolutePath());
                File tmp = new File(FileUtils.getAppDataPath(),
                        title + "_downloadTask.tmp");

                if (tmp.exists()) {
                    tmp.renameTo(file);
                }
            }
            if (file.exists()) {
                fis = new FileInputStream(file);
                in = new ObjectInputStream(new BufferedInputStream(fis));
                list = (List<DownloadCourseItem>) in.readObject();
                LogUtils.d(TAG, "loadOldTasksWithStorageId read from object, size:%d", list.size());
            } else {
                list = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<>();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
            IOUtils.close(fis);
        }

        // fix stringFilename
        for (DownloadCourseItem o : list) {
            // InitTaskID builds the id by string concatenation, so null parts become the text
            // "null". For example, strTaskid null and strVideoID "v1" give "nullv1"; such items
            // keep an empty file name, and createCourseDownloadTask later drops them.
            for (DownloadItem downloadItem : o.taskList) {
                if (TextUtils.isEmpty(downloadItem.strFileName)) {
                    downloadItem.InitTaskID();
                    if (!downloadItem.GetTaskID().startsWith("null")) {
                        // For example, storage path "/storage/emulated/0/edu" and task id "t1v1"
                        // give "/storage/emulated/0/edu/t1v1.tmv".
                        downloadItem.strFileName = new File(
                                path,
                                downloadItem.GetTaskID() + ".tmv")
                                .getAbsolutePath();
                    }
                }
            }
        }

        // The repaired items are appended to the caller's list, which loadOldTasks shares across
        // every storage id it finds.
        courseList.addAll(list);
    }

    /**
     * Converts the oldest JSON record, stored in UserDB under
     * "offlinedownload.OfflineCacheMgr.CourseInfo", into one DownloadCourseItem per term, with one
     * DownloadItem per lesson.
     */
    private static List<DownloadCourseItem> loadOldVersionDownload() {
        List<DownloadCourseItem> downloadCourseItems = new ArrayList<>();
        String sCourseListJson = UserDB.readValue("offlinedownload.OfflineCacheMgr.CourseInfo");
        if (TextUtils.isEmpty(sCourseListJson)) {
            return downloadCourseItems;
        }
        // The key is cleared right after reading and before parsing, so later calls return an
        // empty list even if this parse finds nothing usable.
        UserDB.writeValue("offlinedownload.OfflineCacheMgr.CourseInfo", "");
        OfflineDownloadCourseInfo mCourseInfo = new OfflineDownloadCourseInfo();
        mCourseInfo.putJsonString(sCourseListJson);
        if (mCourseInfo.mCourseList == null) {
            return downloadCourseItems;
        }
        for (OfflineDownloadCourseInfo.CourseData mCourseData : mCourseInfo.mCourseList) {
            if (mCourseData.mTermList == null) {
                continue;
            }
            for (OfflineDownloadCourseInfo.TermData mTermData : mCourseData.mTermList) {
                DownloadCourseItem downloadCourseItem = new DownloadCourseItem();
                downloadCourseItem.strCourseID = mCourseData.mCourseInfo.mCourseId;
                downloadCourseItem.strCourseName = mCourseData.mCourseInfo.mName;
                downloadCourseItem.strInstitutionName = mCourseData.mCourseInfo.mAgencyName;
                downloadCourseItem.coverPicUrl = mCourseData.mCourseInfo.mCoverImgUrl;

                downloadCourseItem.strTermID = mTermData.mTermInfo.mTermId;
                downloadCourseItem.strTermName = mTermData.mTermInfo.mTermName;

                // A term with no lesson list is skipped after its item is built, so it never
                // reaches the result; a term with an empty list is added with no tasks.
                if (mTermData.mLessonList == null) {
                    continue;
                }
                downloadCourseItems.add(downloadCourseItem);
                for (OfflineDownloadCourseInfo.LessonInfo mLessonInfo : mTermData.mLessonList) {
                    DownloadItem downloadItem = new DownloadItem();
                    downloadItem.strTaskName = mLessonInfo.mLessonName;
                    downloadItem.strLession = downloadItem.strTaskName;
                    downloadItem.lessionId = mLessonInfo.mLessonId;
                    downloadItem.strChapter = "";
                    downloadItem.chapterId = 0;
                    downloadItem.strVideoID = mLessonInfo.mVid;
                    downloadItem.strTaskid = downloadItem.strVideoID;
                    downloadItem.nVideoDuration = 0L;
                    downloadItem.strVideoDefinition = mLessonInfo.mResolutionType;
                    downloadItem.nVideoDuration = mLessonInfo.mLessonTime;
                    // The stored sizes are scaled by 1000 * 1000. The cast to long happens before
                    // multiplying, so a value such as 3000 gives 3000000000 without int overflow.
                    downloadItem.nProgress = (long) mLessonInfo.mDownLoadedSize * 1000 * 1000;
                    downloadItem.nTotalSize = (long) mLessonInfo.mAllSize * 1000 * 1000;
                    downloadItem.nExpectFileTotalSize = (long) mLessonInfo.mAllSize * 1000 * 1000;
                    // Both paused and downloading old states become STATE_PAUSE, and so do unknown
                    // states, so this path yields only paused, finished or error items.
                    if (mLessonInfo.mDownLoadState == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE) {
                        downloadItem.nDownLoadState = STATE_PAUSE;
                    } else if (mLessonInfo.mDownLoadState == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DOWNLOADING) {
                        downloadItem.nDownLoadState = STATE_PAUSE;
                    } else if (mLessonInfo.mDownLoadState == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DONE) {
                        downloadItem.nDownLoadState = STATE_FINISH;
                    } else if (mLessonInfo.mDownLoadState == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.FAIL) {
                        downloadItem.nDownLoadState = STATE_ERROR;
                    } else {
                        downloadItem.nDownLoadState = STATE_PAUSE;
                    }

                    downloadCourseItem.taskList.add(downloadItem);
                }

            }
        }

        return downloadCourseItems;
    }

    /**
     * One course term as written by Java serialization in the old files. Changing serialVersionUID
     * or a field's type makes readObject fail; the loaders catch that failure, so the stored tasks
     * are then silently lost.
     */
    public static class DownloadCourseItem implements Serializable {
        static final long serialVersionUID = 8600212149829831952L;

        public String strCourseID;

        public String strCourseName;

        public String strTermID;

        public String strTermName;

        public String strInstitutionName;

        public long mLatestStudyTime;

        /**
         * Field initializers run only for instances built with new. A deserialized object takes
         * this list from the stream, and it stays null if the stream has no such field.
         */
        public List<DownloadItem> taskList = new ArrayList<>();

        public String coverPicUrl;

        public String mResolutionType = null;

        /**
         * One downloadable file inside a course term. Its kind depends on which fields are set: a
         * non-empty download URL means material, and otherwise isLiveVideo chooses between live
         * and VOD.
         */
        public static class DownloadItem implements Serializable {

            static final long serialVersionUID = 8010008780503169209L;

            public int chapterId;
            public int lessionId;
            public long nProgress;
            public int nSpeed;
            public long nTotalSize;
            public long nExpectFileTotalSize = 0;
            public int relativeLessonIndex;
            public String storageId;

            public boolean isLiveVideo = false;

            public String strChapter;
            public String strLession;
            public String strTaskName;
            // fileName
            public String strFileName;
            public String strVideoID;
            public String strVideoRecordID;
            // for offline download
            public boolean bNeedAutoStartWhenCheckToStart = false;
            public String strDownloadTaskID;

            public String strFileID;
            public String strDownloadUrl;

            public String strTaskid;

            protected long lTaskStartTime = 0;
            protected long lTaskStartTimeProgress = 0;

            public String strVideoDefinition = "";

            public long nVideoDuration = 0;

            @Deprecated
            public int nTaskIconRes = R.drawable.material;
            public int nDownLoadState = HttpAndVideoDownloadMgr.STATE_WAITTING;

            public DownloadItem() {

            }

            /**
             * Returns the first non-null value among strDownloadTaskID, strVideoID and strFileID,
             * or an empty string when all three are null; an empty field is returned as it is, not
             * skipped.
             */
            public String GetTaskID() {
                if (strDownloadTaskID != null) {
                    return strDownloadTaskID;
                } else if (strVideoID != null) {
                    return strVideoID;
                } else if (strFileID != null) {
                    return strFileID;
                } else {
                    return "";
                }
            }

            /**
             * Only a null URL takes the video branch. For example, strFileID "f1", strFileName
             * "a.pdf" and strTaskid "t1" give the document id "f1a.pdft1".
             */
            public void InitTaskID() {
                if (strDownloadUrl == null) {
                    // video
                    strDownloadTaskID = strTaskid + strVideoID;
                } else {
                    // doc
                    strDownloadTaskID = strFileID + strFileName + strTaskid;
                }

            }

            /**
             * A stored live or VOD icon is returned directly. A stored material icon is kept only
             * for HTTP tasks, and any other value is recomputed from isHttpTask and isLiveVideo.
             */
            public int getIconResourceID() {
                if (nTaskIconRes == R.drawable.material
                        || nTaskIconRes == R.drawable.livecourse_onlive
                        || nTaskIconRes == R.drawable.vodcourse_canvod) {
                    if (nTaskIconRes != R.drawable.material) {
                        return nTaskIconRes;
                    }
                    if (isHttpTask()) {
                        return R.drawable.material;
                    }
                }

                if (isHttpTask()) {
                    return R.drawable.material;
                } else if (isLiveVideo) {
                    return R.drawable.livecourse_onlive;
                } else {
                    return R.drawable.vodcourse_canvod;
                }
            }

            /**
             * The HTTP check comes first, so an item that has both a download URL and isLiveVideo
             * set counts as MATERIAL.
             */
            public DownloadTaskType getType() {
                if (isHttpTask()) {
                    return DownloadTaskType.MATERIAL;
                } else if (isLiveVideo) {
                    return DownloadTaskType.LIVE;
                } else {
                    return DownloadTaskType.VOD;
                }
            }

            boolean isHttpTask() {
                return strDownloadUrl != null && !strDownloadUrl.isEmpty();
            }
        }
    }
}
