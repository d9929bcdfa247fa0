/*
 * Binds a chapter header row in a course catalog list: its title, its expand indicator, and a
 * one-tap download area that summarizes the chapter's video lessons. updateDownloadView stores the
 * chapter, then recomputes the area's visibility, size text and button state from each lesson's
 * download task. Clicks on the download or delete button then act on that stored chapter. Both
 * click handlers return early while no chapter is stored, so updateDownloadView must run first.
 */
package com.tencent.edu.module.nextdegree.viewHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.storage.StorageUtils;
import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.TaskInfo;
import com.tencent.edu.module.nextdegree.report.NextDegreeReport;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo;
import com.tencent.edu.module.offlinedownload.widget.RoundProgressBtn;
import com.tencent.edutea.R;

import java.util.List;
import java.util.Locale;

/**
 * 章viewHolder
 */
public class ChapterViewHolder extends BaseViewHolder implements View.OnClickListener {
    private static final String TAG = "ChapterViewHolder";
    public String mName;
    // 是否需要显示一键下载区域
    private boolean isShowDownload;
    private boolean isExpanded;     // 是否展开
    private Chapter mChapter;   // 章对象
    private Context mContext;

    /**
     * constructor
     *
     * @param resId   布局ID
     */
    public ChapterViewHolder(Context context, int resId, ViewGroup parent) {
        // The view is inflated with a null root, so the list sets its layout params when it
        // attaches the row.
        init(context, View.inflate(context, resId, null));
        this.mContext = context;
    }

    /**
     * @return 是否展开
     */
    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * @return 是否显示一键下载区域
     */
    public boolean isShowDownload() {
        return isShowDownload;
    }

    @Override
    public void onClick(View view) {
        // This holder becomes the listener for these two buttons only in updateDownloadView, and
        // only when the download area ends up visible.
        switch (view.getId()) {
            case R.id.chapter_download_btn:
                downloadOrPause();
                break;
            case R.id.chapter_del_btn:
                delDownloadTask();
                break;
        }
    }

    private void delDownloadTask() {
        if (null == mChapter) {
            return;
        }

        // Removes any download task found by each lesson's task id, whatever the lesson type, so
        // this is not limited to video lessons.
        List<Lesson> section = mChapter.section;
        if (section == null || section.size() == 0) {
            return;
        }
        Lesson lesson;
        // Reports code 3 once before the loop, even when none of the lessons has a task to delete.
        NextDegreeReport.reportDownload(3);
        for (int i = 0; i < section.size(); i++) {
            lesson = section.get(i);
            DownloadTask downloadTask;
            downloadTask = CourseDownloadManager.getInstance().getTaskWithTaskId(String.valueOf(lesson.task.tid));
            if (downloadTask != null) {
                CourseDownloadManager.getInstance().deleteTask(downloadTask);
            }
        }
    }

    /**
     * 设置展开状态
     *
     * @param expanded
     */
    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    /**
     * 设置分组展开状态标示图
     *
     * @param isExpanded
     */
    public void setGroupIndicator(boolean isExpanded) {
        // The indicator is set visible here because updateDownloadView hides it whenever the
        // download area is shown.
        ImageView img = getView(R.id.img_groupIndicator);
        img.setVisibility(View.VISIBLE);
        if (isExpanded) {
            img.setImageResource(R.drawable.cataloglist_expand);
        } else {
            img.setImageResource(R.drawable.cataloglist_collapse);

        }
    }

    /**
     * set的标题
     *
     * @param title
     * @return this
     */
    public ChapterViewHolder setTitle(String title) {
        TextView description = getView(R.id.description);
        description.setText(title);
        return this;
    }

    private void downloadOrPause() {
        if (null == mChapter) {
            return;
        }

        List<Lesson> section = mChapter.section;
        if (section == null || section.size() == 0) {
            return;
        }
        Lesson lesson;
        // Each lesson makes its own pause-or-start decision. For example, a lesson that is
        // downloading gets paused, while a paused lesson in the same chapter gets started.
        for (int i = 0; i < section.size(); i++) {
            lesson = section.get(i);
            downloadOrPauseItem(lesson);
        }
    }

    private void downloadOrPauseItem(Lesson lesson) {
        if (lesson == null) {
            return;
        }
        // Non-video lessons and task id 0 are skipped before any lookup, so neither can create or
        // change a download task.
        if (!lesson.isVideoTask()) {
            return;
        }
        TaskInfo info = lesson.task;
        if (info.tid == 0) {
            return;
        }

        List<DownloadTask> downloadTasks = null;
        downloadTasks = CourseDownloadManager.getInstance().getTasksWithDownloadTaskId(String.valueOf(info.tid));
        // A lesson with no task yet needs network. In that case a new task is added and started
        // from the course, term and task ids, with report code 1.
        if (downloadTasks == null || downloadTasks.size() == 0) {
            if (!NetworkUtil.isNetworkAvailable()) {
                Tips.showToast(R.string.download_with_network);
                return;
            }

            CourseDownloadManager.getInstance().addAndStartNextDegreeTask(String.valueOf(info.cid), String.valueOf(info.termId),
                    String.valueOf(info.tid));
            NextDegreeReport.reportDownload(1);
            return;
        }
        // 下载或者暂停
        boolean isBackLoading = false;
        // If any task for this lesson is downloading or waiting, every task for it is paused.
        // Otherwise each unfinished task is started. For example, {waiting, paused} pauses both,
        // and {paused, finished} starts only the paused one.
        for (DownloadTask task : downloadTasks) {
            if (task.isDownloading() || task.isWaiting()) {
                isBackLoading = true;
            }
        }
        if (isBackLoading) {
            NextDegreeReport.reportDownload(2);
        } else {
            NextDegreeReport.reportDownload(1);
        }
        for (DownloadTask task : downloadTasks) {
            if (isBackLoading) {
                CourseDownloadManager.getInstance().pauseTask(task);
            } else {
                if (!task.isFinish()) {
                    CourseDownloadManager.getInstance().startTask(task);
                }
            }
        }

    }

    /**
     * 更新一键下载状态
     *
     * @param showDownload 是否显示一键下载区域
     */
    public void updateDownloadView(boolean showDownload, Chapter chapter) {
        if (null == chapter) {
            return;
        }
        // The chapter is stored before any visibility check, so later button clicks act on it even
        // if the area is hidden.
        mChapter = chapter;
        LogUtils.i(TAG, "chapter.id:" + chapter.id + ".name:" + chapter.mName);
        List<Lesson> section = mChapter.section;
        View downloadLayout = getView(R.id.coding_chapter_download_layout);
        // An empty chapter returns here, before isShowDownload and the indicator are updated, so
        // both keep their earlier values.
        if (section == null || section.size() == 0) {
            downloadLayout.setVisibility(View.GONE);
            return;
        }

        downloadLayout.setVisibility(View.VISIBLE);
        TextView downloadSize = getView(R.id.chapter_download_size_txt);
        RoundProgressBtn downloadBtn = getView(R.id.chapter_download_btn);
        View delBtn = getView(R.id.chapter_del_btn);
        long totalSize = 0;
        Lesson lesson;
        TaskInfo info;
        int videoCount = 0;
        boolean isBackLoading = false;
        boolean isWaiting = false;
        DownloadTask downloadTask;
        int finishCount = 0;
        long offsetTotalSize = 0;
        // Only video lessons add to videoCount, totalSize and the downloaded bytes. Finished tasks
        // are counted, and any downloading task sets isBackLoading. A waiting task sets isWaiting
        // only if no downloading task came earlier in the list, so both flags can be true when the
        // waiting lesson comes first.
        for (int i = 0; i < section.size(); i++) {
            lesson = section.get(i);
            info = lesson.task;
            if (!lesson.isVideoTask()) {
                continue;
            }
            videoCount++;
            totalSize += info.videoSize;
            downloadTask = CourseDownloadManager.getInstance().getTaskWithTaskId(String.valueOf(info.tid));

            if (downloadTask != null) {
                offsetTotalSize += downloadTask.getOffsetSize();
                if (downloadTask.isFinish()) {
                    finishCount++;
                } else if (downloadTask.isDownloading()) {
                    isBackLoading = true;
                } else if (!downloadTask.isPause()) {
                    if (!isBackLoading && downloadTask.isWaiting()) {
                        isWaiting = true;
                    }
                }
            }
        }
        // In download mode the area shows for any chapter with at least one video. The delete
        // button replaces the download button only when every video is finished, for example 3 of
        // 3.
        if (showDownload) {
            if (videoCount <= 0) {
                downloadLayout.setVisibility(View.GONE);
            } else {
                downloadLayout.setVisibility(View.VISIBLE);
                if (finishCount == videoCount) {
                    downloadBtn.setVisibility(View.GONE);
                    delBtn.setVisibility(View.VISIBLE);
                } else {
                    downloadBtn.setVisibility(View.VISIBLE);
                    delBtn.setVisibility(View.GONE);
                }
            }

        } else {
            // Outside download mode the area stays visible only while some video is downloading or
            // queued, so it can show that progress.
            LogUtils.i(TAG, "chapter.name:" + chapter.mName + ",notshowdownload");
            if (isBackLoading) {
                downloadLayout.setVisibility(View.VISIBLE);
            } else if (isWaiting) {
                downloadLayout.setVisibility(View.VISIBLE);
            } else {
                downloadLayout.setVisibility(View.GONE);
            }
        }
        if (downloadLayout.getVisibility() == View.VISIBLE) {
            downloadSize.setText(String.format(Locale.getDefault(), "共%d个视频/%s", videoCount, StorageUtils.fmtSpace(totalSize)));
            // Percent is downloaded bytes over the summed video sizes. For example, 30 MB of 120
            // MB gives 3000 / 120 = 25. Multiplying before dividing keeps integer precision, and
            // the totalSize check avoids dividing by zero.
            if (isBackLoading && totalSize != 0) {
                downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DOWNLOADING);
                long percent = (offsetTotalSize * 100) / totalSize;
                downloadBtn.setPercentage((int) percent);
                LogUtils.i(TAG, "chapter.name:" + chapter.mName + ",downloading.offsetTotalSize:" + offsetTotalSize + ",totalSize:" + totalSize + ".percent:" + percent);
            } else if (isWaiting) {
                downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.WAITING);
                LogUtils.i(TAG, "chapter.name:" + chapter.mName + ",waiting");
            } else {
                // Covers chapters whose tasks are all paused, finished or missing.
                downloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE);
                LogUtils.i(TAG, "chapter.name:" + chapter.mName + ",pause");
            }
            downloadBtn.setOnClickListener(this);
            delBtn.setOnClickListener(this);

        }

        // isShowDownload mirrors the area's final visibility. The group indicator is hidden while
        // the area shows, so the two never appear together after a full update.
        isShowDownload = downloadLayout.getVisibility() == View.VISIBLE;
        View img = getView(R.id.img_groupIndicator);
        img.setVisibility(isShowDownload ? View.GONE : View.VISIBLE);

    }
}
