/*
 * Drives a course task page. On creation it reads the course and term ids from the view's intent,
 * tags report events with them, adds a download listener for the term, registers on EventBus and
 * makes sure offline bundle "167" is prepared and checked for updates. request asks the model to
 * load the course, and the result comes back as an "ev_next_degree" event that stores the course
 * in NextDegreeCourseMgr and refreshes the view. getDownloadStatus and getStorageSizeDesc walk
 * that stored course's parts, chapters and lessons. downloadOrPauseAll acts on the status last
 * cached by getDownloadStatus, and detachView undoes the registrations.
 */
package com.tencent.edu.module.nextdegree.persenter;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.download.storage.StorageUtils;
import com.tencent.edu.kernel.EduEvent;
import com.tencent.edu.module.nextdegree.INextDegreeContract;
import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.bean.Part;
import com.tencent.edu.module.nextdegree.model.NextDegreeCourseMgr;
import com.tencent.edu.module.nextdegree.report.NextDegreeReport;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.ICourseDownloadListener;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.webview.offline.AkOfflinePkgManager;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NextDegreeTaskPresenter extends INextDegreeContract.TaskPresenter {

    private static final String TAG = "NextDegreeTaskPresenter";
    /**
     * Batch download states: NORMAL means something is left to start, DOWNLOADING means every
     * video task is queued or running, FINISHED means nothing is left.
     */
    public static final int DOWNLOAD_STATUS_NORMAL = 0;
    private static final int DOWNLOAD_STATUS_DOWNLOADING = 1;
    public static final int DOWNLOAD_STATUS_FINISHED = 2;
    private INextDegreeContract.Model<NextDegreeCourseInfo> mModel;
    private INextDegreeContract.ITaskView mView;
    private String mCourseId;
    private String mTermId;

    private ICourseDownloadListener mDownloadListener;
    /**
     * Cached by getDownloadStatus and read by downloadOrPauseAll; it stays 0 (NORMAL) until
     * getDownloadStatus first runs.
     */
    private int mDownloadStatus;

    public NextDegreeTaskPresenter(INextDegreeContract.Model<NextDegreeCourseInfo> model, INextDegreeContract.ITaskView view) {
        mModel = model;
        mView = view;
    }

    /**
     * Asks for an update check on bundle "167"; both callbacks ignore their results.
     */
    private void checkNextBizPackageUpdate() {
        AkOfflinePkgManager.get().checkUp("167", true, new AkOfflinePkgManager.IOfflineUpdateCallback() {
            @Override
            public void onState(int State) {

            }

            @Override
            public void onFinish(int version, String errMsg) {
            }
        });
    }

    /**
     * Needs a live view reference. Without one the ids stay unset, so downloadOrPauseAll returns
     * early and request passes them along unset.
     */
    private void initData() {
        if (mViewRef != null && mViewRef.get() != null) {
            Intent intent = mViewRef.get().getExIntent();
            mCourseId = intent.getStringExtra("courseid");
            if (TextUtils.isEmpty(mCourseId)) {
                mCourseId = intent.getStringExtra("courseid");
            }
            mTermId = intent.getStringExtra("termid");
            if (TextUtils.isEmpty(mTermId)) {
                mTermId = intent.getStringExtra("termid");
            }
            // The ids are stored before the exposure event is sent, so that event carries them as
            // course_id and term_id.
            NextDegreeReport.setCourseInfo(mCourseId, mTermId);
            NextDegreeReport.report(NextDegreeReport.ACTION_EXPOSURE_10, "", "", "");
        } else {
            EduLog.e(TAG, "view is null");
        }
    }

    /**
     * The listener is created and registered only once. It is keyed by mTermId, so initData must
     * run first, and detachView removes it under the same key.
     */
    private void initListener() {
        if (mDownloadListener == null) {
            mDownloadListener = new ICourseDownloadListener() {
                @Override
                public void onProgress(long progress, long total, int normalSpeedKB, int flowSpeedKB, DownloadTask task) {
                    // Progress and status callbacks only log and ask the view to refresh, and the
                    // view then reads the new state through getDownloadStatus.
                    LogUtils.i(TAG, "download.progress:" + progress + ",total:" + total + ",normalSpeed:" + normalSpeedKB + ",accelerateSpeed:" + flowSpeedKB);
                    if (mView != null) {
                        mView.updateDownloadStatus();
                    }
                }

                @Override
                public void onStatus(int errorCode, int playKey, String strMsg, DownloadTask task) {
                    LogUtils.i(TAG, "download.state:" + errorCode + ",code:" + playKey + ",message:" + strMsg);
                    if (mView != null) {
                        mView.updateDownloadStatus();
                    }
                }
            };
            CourseDownloadManager.getInstance().addTaskListener(mTermId, mDownloadListener);
        }
    }


    /**
     * Only lessons with a video task count toward the download status and the storage summary.
     */
    private boolean isCanDownload(Lesson lesson) {
        return lesson.isVideoTask();
    }

    private void loadOfflinePackage() {
        int version = AkOfflinePkgManager.get().getBundleVersion("167");

        EduLog.d(TAG, "loadPackage: bundle version:" + version);

        // A version of 0 makes the bundle get prepared before the update check; otherwise only the
        // check runs.
        if (version == 0) {
            AkOfflinePkgManager.get().prepareBizPackage("167");
        }
        checkNextBizPackageUpdate();
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
        if (mModel != null) {
            mModel.unInit();
        }
        if (mDownloadListener != null) {
            CourseDownloadManager.getInstance().removeTaskListener(mTermId, mDownloadListener);
        }
    }

    @Override
    public void downloadOrPauseAll() {
        if (TextUtils.isEmpty(mCourseId) || TextUtils.isEmpty(mTermId)) {
            return;
        }
        // NORMAL starts every task of the course and term, FINISHED only logs "already
        // downloaded", and DOWNLOADING or any other value pauses them all.
        switch (mDownloadStatus) {
            default:
            case DOWNLOAD_STATUS_DOWNLOADING:
                CourseDownloadManager.getInstance().PauseTaskAllCourseTask(mCourseId, mTermId);
                break;
            case DOWNLOAD_STATUS_NORMAL:
                CourseDownloadManager.getInstance().addAndStartNextDegreeAllTask(mCourseId, mTermId);
                break;
            case DOWNLOAD_STATUS_FINISHED:
                LogUtils.i(TAG, "已下载完");
                break;
        }
    }


    @Override
    public int getDownloadStatus() {
        // With no course loaded yet it returns 0, which is NORMAL, and leaves the cached status as
        // it was.
        NextDegreeCourseInfo bean = NextDegreeCourseMgr.get().getCourse();
        if (bean == null) {
            return 0;
        }

        boolean hasDownloading = false;
        boolean hasUnfinished = false;
        boolean hasPausedOrError = false;
        for (Part part : bean.m_PartList) {
            for (Chapter chapter : part.classList) {
                for (Lesson lesson : chapter.section) {

                    if (lesson.task == null) {
                        continue;
                    }

                    if (!isCanDownload(lesson)) {
                        continue;
                    }

                    DownloadTask task = CourseDownloadManager.getInstance().getTaskWithTaskId(String.valueOf(lesson.task.tid));
                    // A lesson with no task, or one that is paused or failed, counts as
                    // unfinished, and hasPausedOrError is set only when such a task actually
                    // exists.
                    if (task == null || task.isPause() || task.isError()) {
                        //其中一项未下载
                        hasUnfinished = true;
                        //确保有下载任务曾进行
                        if (task != null) {
                            hasPausedOrError = true;
                        }
                    }
                    if (task != null && (task.isWaiting() || task.isDownloading())) {
                        hasDownloading = true;
                    }

                    // Once all three flags are set, no later lesson can change the result. These
                    // two breaks leave the lesson and chapter loops, but the part loop goes on.
                    if (hasUnfinished && hasPausedOrError && hasDownloading) {
                        break;
                    }
                }

                if (hasUnfinished && hasPausedOrError && hasDownloading) {
                    break;
                }
            }
        }

        // Unfinished work wins over running work. For example, if one lesson is downloading and
        // another has no task, the status is NORMAL, so downloadOrPauseAll would start all. If
        // every video task is waiting or downloading, it is DOWNLOADING. If no video lesson sets
        // any flag, including a course with none, it is FINISHED.
        if (hasDownloading || hasUnfinished || hasPausedOrError) {
            if (hasPausedOrError || hasUnfinished) {
                mDownloadStatus = DOWNLOAD_STATUS_NORMAL;
            } else if (hasDownloading) {
                mDownloadStatus = DOWNLOAD_STATUS_DOWNLOADING;
            }
        } else {
            mDownloadStatus = DOWNLOAD_STATUS_FINISHED;
        }

        return mDownloadStatus;
    }

    @Override
    public String getStorageSizeDesc() {
        // Returns null when no course is loaded.
        NextDegreeCourseInfo bean = NextDegreeCourseMgr.get().getCourse();
        if (bean == null) {
            return null;
        }

        StorageDevice device = CourseDownloadManager.getInstance().getCurrentStorageDevice();
        // If there is no current storage device, the free space is reported as 0.
        long storage = 0;
        if (device != null) {
            storage = device.getAvailableSize();
        }

        long totalSize = 0;
        int hasDownloadCount = 0;
        for (Part part : bean.m_PartList) {
            for (Chapter chapter : part.classList) {
                for (Lesson lesson : chapter.section) {

                    if (lesson.task == null) {
                        continue;
                    }

                    if (!isCanDownload(lesson)) {
                        continue;
                    }
                    // Sums the video size of every video lesson, whatever its download state, so
                    // the total is the size of the whole course.
                    totalSize += lesson.task.videoSize;
                    ++hasDownloadCount;
                }
            }
        }

        // For example, three video lessons give "共3个视频/<total>, 可用空间<free>", meaning three videos,
        // their total size and the free space, with both sizes formatted by StorageUtils.fmtSpace.
        return String.format(Locale.getDefault(), "共%d个视频/%s, 可用空间%s", hasDownloadCount, StorageUtils.fmtSpace(totalSize), StorageUtils.fmtSpace(storage));
    }


    /**
     * Runs on the main thread because it touches the view. Only "ev_next_degree" is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(EduEvent e) {

        switch (e.getEventName()) {
            case "ev_next_degree":
                // Null data marks a failed load and shows the failure page.
                if (e.data == null) {
                    mView.setLoadingViewState(LoadingPageLayoutView.PageState.LoadingFailed);
                } else {
                    mView.setLoadingViewState(LoadingPageLayoutView.PageState.Invisible);
                    NextDegreeCourseInfo data = (NextDegreeCourseInfo) e.data;
                    NextDegreeCourseMgr.get().setCourse(data);
                    // The latest task id is turned into a string by concatenation before it is
                    // stored.
                    NextDegreeCourseMgr.get().setLastLearningTaskId(data.latest_task_id + "");
                    NextDegreeCourseMgr.get().setLastChapterId(data.latestChapterId);
                    NextDegreeCourseMgr.get().setLastLearningPartId(data.lastPartId);
                    mView.notifyDataSetChanged(data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: initData sets mTermId, which initListener needs as its key, and
     * registering on EventBus before any request lets the course event be received.
     */
    public void init() {
        initData();
        initListener();
        EventBus.getDefault().register(this);
        loadOfflinePackage();
    }

    @Override
    public void onCreated() {
        init();
    }

    @Override
    public void request() {
        if (mModel != null) {
            mModel.request(mCourseId, mTermId);
        }
    }
}
