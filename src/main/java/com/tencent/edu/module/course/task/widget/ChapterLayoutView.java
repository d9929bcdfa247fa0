/*
 * Renders a chapter header row in the course task list, with a title and an optional chapter-wide
 * download button. refreshChapterView binds a ChapterInfo and works out the button from the
 * CourseDownloadManager state of the chapter's tasks. refreshDownloadState asks for the same work
 * later on the UI thread and merges repeated requests into one. A click on the button pauses or
 * starts the chapter's tasks and sets the button state right away instead of waiting for the next
 * refresh. Everything here reads mInfo, so the button does nothing until refreshChapterView has
 * bound a chapter.
 */
package com.tencent.edu.module.course.task.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo;
import com.tencent.edu.module.offlinedownload.widget.RoundProgressBtn;
import com.tencent.edutea.R;

public class ChapterLayoutView extends LinearLayout {

    private TextView mTitleView;
    private ChapterInfo mInfo;
    private RoundProgressBtn mDownloadBtn;
    private View mChapterDivider;
    /**
     * When this is false, doRefreshDownloadState only clears the title padding and leaves the
     * button's visibility as it was.
     */
    private boolean mShowDownloadBtn;
    /**
     * Time of the last accepted click, used to ignore clicks that follow within 2000 ms.
     */
    private long mLastClickDownloadBtnTime;
    /**
     * Set while a posted refresh is waiting, so further refreshDownloadState calls made before it
     * runs only update mShowDownloadBtn.
     */
    private boolean mRefreshDownloadStatePending;

    public ChapterLayoutView(Context context) {
        super(context);
        initLayout();
    }

    private String getChapterString(int chapterId) {
        // Places the number rendered by StringUtil.makeNumberToWord between the two fixed
        // characters.
        return "第" + StringUtil.makeNumberToWord(chapterId) + "章";
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_chapter, this);

        mTitleView = (TextView) this.findViewById(R.id.chaptertitle);
        mDownloadBtn = (RoundProgressBtn) this.findViewById(R.id.downloadBtn);

        mDownloadBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // A second tap within 2000 ms of the last accepted one only shows a toast, so
                // rapid taps do not alternate between pause and start.
                if (System.currentTimeMillis() - mLastClickDownloadBtnTime < 2000) {
                    Tips.showToast("正在操作, 请稍候...");
                    return;
                }
                mLastClickDownloadBtnTime = System.currentTimeMillis();

                // The state is set here without checking the manager's result; the next
                // doRefreshDownloadState replaces it with the state derived from the tasks.
                if (mDownloadBtn.getState() == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DOWNLOADING) {
                    pauseDownloadChapter();
                    mDownloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE);

                } else if (mDownloadBtn.getState() == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.WAITING) {
                    // 暂停等待的任务
                    pauseDownloadChapter();
                    mDownloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE);

                } else { // 未下载 & 下载完毕
                    startDownloadChapter();
                    mDownloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DOWNLOADING);
                }
            }
        });

        mChapterDivider = (View) findViewById(R.id.chapter_divider);

        this.setBackgroundColor(Color.parseColor("#ffffff"));

    }

    /**
     * Pauses each task in the chapter that has a download record and is not finished. Tasks with
     * no record, or already finished, are left alone.
     */
    private void pauseDownloadChapter() {
        if (mInfo != null) {
            for (LessonInfo lessonInfo : mInfo.lessonInfoList) {
                for (TaskItemInfo task : lessonInfo.tasklist) {
                    DownloadTask downloadTask = CourseDownloadManager.getInstance().getTaskWithTaskId(task.taskId);
                    if (downloadTask != null && !downloadTask.isFinish()) {
                        CourseDownloadManager.getInstance().pauseTask(downloadTask);
                    }
                }
            }
        }
    }

    /**
     * One call to addAndStartChapterAllTask covers the whole chapter, so the ids come from the
     * first task found and the method returns at once. A chapter with no tasks starts nothing.
     */
    private void startDownloadChapter() {
        if (mInfo != null) {
            for (LessonInfo lessonInfo : mInfo.lessonInfoList) {
                for (TaskItemInfo taskItemInfo : lessonInfo.tasklist) {
                    CourseDownloadManager.getInstance().addAndStartChapterAllTask(taskItemInfo.taskCourseInfo.courseId,
                            taskItemInfo.taskCourseInfo.termId, taskItemInfo.chapterId);
                    return;
                }
            }
        }
    }

    /**
     * Rolls the download state of each downloadable task into flags and picks one button state by
     * priority. Paused or failed tasks come first and never-downloaded tasks second, both shown as
     * PAUSE, then downloading, then waiting. If downloadable tasks exist but none matches these
     * cases, for instance when all are finished, the button is hidden, just as it is when no task
     * can be downloaded.
     */
    public void doRefreshDownloadState() {
        if (mInfo == null) {
            return;
        }

        if (mShowDownloadBtn) {
            // The right padding leaves room for the download button beside the title.
            mTitleView.setPadding(0, 0, PixelUtil.dp2px(20), 0);

            boolean hasCanDownloadTask = false;
            boolean hasWaitingTask = false;
            boolean hasFreshTask = false;
            boolean hasPauseTask = false;
            boolean hasDownloadingTask = false;

            loop1:
            for (LessonInfo lessonInfo : mInfo.lessonInfoList) {
                for (TaskItemInfo task : lessonInfo.tasklist) {
                    if (task.isCanDownload()) {
                        hasCanDownloadTask = true;

                        DownloadTask downloadTask = CourseDownloadManager.getInstance().getTaskWithTaskId(task.taskId);
                        if (downloadTask == null) { // 数据库无记录，未下载
                            hasFreshTask = true;
                            continue;
                        } else {
                            downloadTask.isFinish();
                            if (downloadTask.isWaiting()) {
                                hasWaitingTask = true;
                            } else if (downloadTask.isDownloading()) {
                                hasDownloadingTask = true;
                            } else if (downloadTask.isPause()
                                    || downloadTask.isError()) {
                                hasPauseTask = true;
                            }
                        }
                    }

                    // Scanning stops once downloading, waiting and never-downloaded tasks have all
                    // been seen. By then the never-downloaded flag already fixes the result as
                    // PAUSE, and a paused task would also give PAUSE, so the remaining tasks
                    // cannot change the outcome.
                    if ((hasCanDownloadTask) && hasDownloadingTask && hasWaitingTask && hasFreshTask) {
                        break loop1;
                    }
                }
            }

            if (hasCanDownloadTask) {
                mDownloadBtn.setVisibility(View.VISIBLE);

                if (hasPauseTask) { // 存在暂停的下载任务 则显示继续
                    mDownloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE);

                } else if (hasFreshTask) {
                    mDownloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE);

                } else if (hasDownloadingTask) { //有任务在下载
                    mDownloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DOWNLOADING);

                } else if (hasWaitingTask) {
                    mDownloadBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.WAITING);

                } else {
                    mDownloadBtn.setVisibility(View.GONE);
                }
            } else {
                mDownloadBtn.setVisibility(View.GONE);
            }
        } else {
            mTitleView.setPadding(0, 0, 0, 0);
        }
    }

    public void refreshChapterView(ChapterInfo chapterInfo, boolean showDownloadBtn) {
        mInfo = chapterInfo;

        String prefix = getChapterString(chapterInfo.chapterid);
        mTitleView.setText(prefix + " " + chapterInfo.chaptername);
        // Hidden first so that a reused view does not show the previous chapter's button when
        // showDownloadBtn is false or no task can be downloaded.
        mDownloadBtn.setVisibility(View.GONE);
        mShowDownloadBtn = showDownloadBtn;
        doRefreshDownloadState();
    }

    public void refreshDownloadState(boolean showDownloadBtn) {
        mShowDownloadBtn = showDownloadBtn;

        if (mRefreshDownloadStatePending) {
            return;
        }

        mRefreshDownloadStatePending = true;

        // The refresh runs later from the view's message queue, so several calls made before it
        // runs lead to a single pass using the latest showDownloadBtn.
        post(new Runnable() {

            @Override
            public void run() {
                mRefreshDownloadStatePending = false;
                doRefreshDownloadState();
            }
        });
    }

    /**
     * The first chapter gets a 1 dp divider in the chapter divider colour and a 10 dp top margin
     * for the title. Later chapters get a 10 dp band in the other colour and a 20 dp margin. The
     * existing layout params objects are edited in place.
     */
    public void setChapterDivider(boolean isFirst) {
        FrameLayout.LayoutParams dividerParams = (android.widget.FrameLayout.LayoutParams) mChapterDivider.getLayoutParams();
        FrameLayout.LayoutParams chapterParams = (android.widget.FrameLayout.LayoutParams) mTitleView.getLayoutParams();
        if (isFirst) {
            dividerParams.height = PixelUtil.dp2px(1);
            mChapterDivider.setBackgroundColor(getResources().getColor(R.color.task_chapter_divider));
            chapterParams.topMargin = PixelUtil.dp2px(10);
        } else {
            dividerParams.height = PixelUtil.dp2px(10);
            mChapterDivider.setBackgroundColor(getResources().getColor(R.color.interest_next_bg_default));
            chapterParams.topMargin = PixelUtil.dp2px(20);
        }
    }
}
