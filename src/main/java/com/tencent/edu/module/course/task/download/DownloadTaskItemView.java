/*
 * Renders one task row under a lesson in the download tree. refreshView shows the task name and
 * builds a subtitle from duration or file extension plus size. It appends a state label taken from
 * the task's DownloadTask in CourseDownloadManager and switches between the checkbox and the
 * progress control. A click on the progress control pauses every download registered under the
 * task id if any is running or queued, and otherwise starts them all. It then reports the click
 * and asks IItemCallback to redraw. The checkbox has no listener here, and its checked state comes
 * from the caller.
 */
package com.tencent.edu.module.course.task.download;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.MaterialTaskInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.course.task.util.CourseTaskReport;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo;
import com.tencent.edu.module.offlinedownload.widget.DownloadProgressBar;
import com.tencent.edutea.R;

import java.util.List;

/**
 * 当前类用于展示 TreeView 的子节点，即{@link TaskItemInfo}
 */
public class DownloadTaskItemView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "DownloadTaskItemView";
    private CheckBox mCheckBox;
    private TextView mContentTxt;
    private TextView mSubTxt;
    private DownloadProgressBar mRoundProgressBtn;

    /**
     * Set by refreshView and read by the click handler, so clicks do nothing until a task with a
     * non-empty id is bound.
     */
    private TaskItemInfo mTaskItemInfo;

    private IItemCallback mItemCallback;

    public DownloadTaskItemView(Context context) {
        super(context);
        init();
    }

    private void clickDownloadState() {
        if (null == mTaskItemInfo || TextUtils.isEmpty(mTaskItemInfo.taskId)) {
            return;
        }
        // 根据 TaskItemInfo 一个任务对应多个下载任务计算下载状态
        startOrPause(mTaskItemInfo);

        if (null != mItemCallback) {
            // The redraw request also runs when startOrPause returned early because the manager
            // had no task list.
            mItemCallback.refreshView();
        }
    }

    /**
     * Example: 45 gives "45秒", 120 gives "2分钟", and 125 gives 2 minutes with remainder 5, rounded
     * up to "3分钟".
     */
    private String convertTime(int videoLength) {
        String timeStr;
        if (videoLength < 60) {
            //小于1分钟
            timeStr = String.format("%s秒", Integer.toString(videoLength));
        } else {
            int minutes = videoLength / 60;
            //不足1分钟的部分向上取整
            timeStr = String.format("%s分钟", Integer.toString(videoLength % 60 > 0 ? minutes + 1 : minutes));
        }
        return timeStr;
    }

    private String getFileSize(DownloadTask task, long fileSize) {
        // When the task is absent or reports no positive size, the size from the entity passed by
        // the caller is formatted instead.
        if (null != task && task.getTotalSize() > 0) {
            // 能拿到文件大小时，取得的是真实的文件大小
            fileSize = task.getTotalSize();
        }
        return StringUtil.getFileSizeStr(fileSize);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_download_task_view, this);
        mCheckBox = (CheckBox) findViewById(R.id.item_download_task_checkBox);
        mRoundProgressBtn = (DownloadProgressBar) findViewById(R.id.pause_start_control);
        mContentTxt = (TextView) findViewById(R.id.item_download_task_content_txt);
        mSubTxt = (TextView) findViewById(R.id.item_download_task_sub_txt);
        mRoundProgressBtn.setOnClickListener(this);
        setBackgroundResource(R.drawable.setting_item_bkg);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    private String refreshDownloadState(DownloadTask task) {
        String desc = null;
        // No task, a finished task or an errored task shows the checkbox. Only a finished task
        // gets the "已下载" label, the DONE state and a checked, disabled box. An errored or absent
        // task gets an enabled box and no label.
        if (null == task || task.isFinish() || task.isError()) {
            showCheckBox();
            if (null != task && task.isFinish()) {
                desc = "已下载";
                mRoundProgressBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DONE);
                mCheckBox.setEnabled(false);
                mCheckBox.setChecked(true);
            }
        } else {
            showDownloadProgress();
            if (task.isDownloading()) {
                desc = "下载中";
                mRoundProgressBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DOWNLOADING);
                // A zero total size forces 0% instead of the task's own progress value.
                if (task.getTotalSize() == 0) {
                    mRoundProgressBtn.setPercentage(0);
                } else {
                    mRoundProgressBtn.setPercentage(task.getProgress());
                }
            } else if (task.isWaiting()) {
                desc = "列队中";
                mRoundProgressBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.WAITING);
            } else if (task.isPause()) {
                desc = "下载暂停";
                mRoundProgressBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE);
            } else if (task.isError()) {
                desc = "下载暂停";
                mRoundProgressBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.FAIL);
            } else {
                // Any other unfinished state falls back to an enabled checkbox with no label, so
                // desc stays null.
                showCheckBox();
            }
        }
        return desc;
    }

    private void showCheckBox() {
        mCheckBox.setVisibility(VISIBLE);
        mCheckBox.setEnabled(true);
        mRoundProgressBtn.setVisibility(GONE);
    }

    private void showDownloadProgress() {
        mCheckBox.setVisibility(GONE);
        mRoundProgressBtn.setVisibility(VISIBLE);
    }

    private void startOrPause(TaskItemInfo taskItemInfo) {
        // The id may map to several DownloadTasks, so the list lookup is used here, while
        // refreshView shows the state of a single task from getTaskWithTaskId.
        List<DownloadTask> downloadTaskList = CourseDownloadManager.getInstance().getTasksWithDownloadTaskId(taskItemInfo.taskId);
        if (downloadTaskList == null) {
            return;
        }
        boolean isDownloading = false;
        for (DownloadTask downloadTask : downloadTaskList) {
            // One running or queued task is enough to pause them all. For example, one waiting and
            // two paused tasks are all paused, and only when none is running or waiting are all of
            // them started.
            if (downloadTask.isDownloading() || downloadTask.isWaiting()) {
                isDownloading = true;
            }
        }

        for (DownloadTask downloadTask : downloadTaskList) {
            if (isDownloading) {
                CourseDownloadManager.getInstance().pauseTask(downloadTask);
            } else {
                CourseDownloadManager.getInstance().startTask(downloadTask);
            }
        }
        // 上报暂停/开始点击
        CourseTaskReport.reportDownload(getContext(), taskItemInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pause_start_control:
                clickDownloadState();
                break;
        }
    }

    public void refreshView(TaskItemInfo info, boolean checked) {
        if (info == null) {
            return;
        }
        mTaskItemInfo = info;
        // Applied before refreshDownloadState, which overrides it to checked and disabled for a
        // finished task.
        mCheckBox.setChecked(checked);
        mContentTxt.setText(info.taskName);
        String subTxt = null;
        DownloadTask downloadTask = CourseDownloadManager.getInstance().getTaskWithTaskId(info.taskId);
        if (info instanceof LiveTaskItemInfo) {
            LiveTaskItemInfo liveTask = (LiveTaskItemInfo) info;
            // Tencent Cloud playback durations take priority, and the other playback list is
            // summed only when that list is empty. Example: cloud lengths 300 and 200 give 500
            // seconds, which is 8 minutes with remainder 20, shown as "9分钟". If both lists are
            // empty, this branch adds no subtitle.
            if (!liveTask.playBackVideoInfos.isEmpty() || !liveTask.qCloudPlayBackVideoInfos.isEmpty()) {
                int videoLength = 0;
                //算出所有录播视频的总时长
                for (int j = 0; j < liveTask.qCloudPlayBackVideoInfos.size(); j++) {
                    videoLength += liveTask.qCloudPlayBackVideoInfos.get(j).videolength;
                }
                if (liveTask.qCloudPlayBackVideoInfos.isEmpty()) {
                    for (int j = 0; j < liveTask.playBackVideoInfos.size(); j++) {
                        videoLength += liveTask.playBackVideoInfos.get(j).videolength;
                    }
                }
                String fileSize = getFileSize(downloadTask, liveTask.taskFileSize);
                StringBuilder txtBuilder = new StringBuilder();
                txtBuilder.append(convertTime(videoLength)).append("  ").append(fileSize);
                subTxt = txtBuilder.toString();
            }
        } else if (info instanceof VideoRecordTaskInfo) {
            VideoRecordTaskInfo recordTask = (VideoRecordTaskInfo) info;
            int videoLength = recordTask.videoduration;
            String fileSize = getFileSize(downloadTask, recordTask.taskFileSize);
            StringBuilder txtBuilder = new StringBuilder();
            txtBuilder.append(convertTime(videoLength)).append("  ").append(fileSize);
            subTxt = txtBuilder.toString();
        } else if (info instanceof MaterialTaskInfo) {
            MaterialTaskInfo materialTask = (MaterialTaskInfo) info;
            // The text after the last dot: "notes.pdf" gives "pdf". A name with no dot gives index
            // -1+1 = 0, so the whole name is used.
            String suffix = materialTask.filename.substring(materialTask.filename.lastIndexOf(".") + 1);
            String fileSize = getFileSize(downloadTask, materialTask.filesize);
            StringBuilder txtBuilder = new StringBuilder();
            txtBuilder.append(suffix).append("  ").append(fileSize);
            subTxt = txtBuilder.toString();
        }
        String downloadState = refreshDownloadState(downloadTask);
        if (!TextUtils.isEmpty(downloadState)) {
            // The state label is appended after two spaces, for example the duration, the size,
            // then "下载中". When there is no media subtitle, the label stands alone.
            subTxt = subTxt == null ? downloadState : subTxt + "  " + downloadState;
        }
        // An empty subtitle leaves mSubTxt unchanged, so it keeps whatever text it showed before.
        if (!TextUtils.isEmpty(subTxt)) {
            mSubTxt.setText(subTxt);
        }
    }

    public void setItemCallback(IItemCallback itemCallback) {
        mItemCallback = itemCallback;
    }
}
