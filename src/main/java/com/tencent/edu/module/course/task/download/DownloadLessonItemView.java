/*
 * Renders one lesson row of the download-selection tree. refreshView binds a TreeNode whose extra
 * data is a LessonInfo and whose second extra data is a boolean selection flag, then shows the
 * numbered title and the expand arrow. It combines the states of the lesson's downloadable tasks,
 * as held by CourseDownloadManager, to choose between a checkbox and a progress control. A
 * checkbox click writes the toggled flag to the node and its direct children; a progress-control
 * click starts or pauses the lesson's unfinished tasks. Both click paths then notify
 * IItemCallback, and they only take effect after refreshView has bound a node.
 */
package com.tencent.edu.module.course.task.download;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.commonview.widget.TreeView.TreeNode;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo;
import com.tencent.edu.module.offlinedownload.widget.DownloadProgressBar;
import com.tencent.edutea.R;

import java.util.ArrayList;

public class DownloadLessonItemView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "DownloadLessonItemView";
    private CheckBox mCheckBox;
    private TextView mContentTxt;
    /**
     * Cached copy of the node's selection flag: loaded in refreshView and flipped by each checkbox
     * click.
     */
    private boolean mSelected;
    private TreeNode mTreeNode;
    private DownloadProgressBar mRoundProgressBtn;
    private ImageView mArrowImgv;
    private IItemCallback mItemCallback;

    public DownloadLessonItemView(Context context) {
        super(context);
        init();
    }

    private void clickCheckBox() {
        // The flag flips before the null check, so with no bound node the local state changes but
        // nothing else does.
        mSelected = !mSelected;
        if (null == mTreeNode) {
            return;
        }
        mTreeNode.setExtraData2(mSelected);
        // Only one level of children is updated, so the lesson's task rows follow the lesson's
        // checkbox.
        for (TreeNode treeNode : mTreeNode.getChildren()) {
            treeNode.setExtraData2(mSelected);
        }
        // The owner redraws first and then recounts selections, which reads the flags just written
        // to the nodes.
        if (null != mItemCallback) {
            mItemCallback.refreshView();
            mItemCallback.calcSelectNum();
        }
    }

    private void clickDownloadState() {
        if (null == mRoundProgressBtn || null == mTreeNode) {
            return;
        }
        // The toggle is decided by the control's current state: PAUSE means the click starts
        // tasks, and any other state (DOWNLOADING, WAITING) pauses them.
        boolean isStart = mRoundProgressBtn.getState() == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE;
        LessonInfo lessonInfo = (LessonInfo) mTreeNode.getExtraData();
        if (lessonInfo == null) {
            return;
        }
        ArrayList<TaskItemInfo> taskList = lessonInfo.tasklist;
        CourseDownloadManager instance = CourseDownloadManager.getInstance();
        for (TaskItemInfo taskItem : taskList) {
            // Tasks that cannot be downloaded, have no DownloadTask in the manager, or are already
            // finished are left untouched.
            if (taskItem == null || !taskItem.isCanDownload()) {
                continue;
            }
            DownloadTask task = instance.getTaskWithTaskId(taskItem.taskId);
            if (task == null || task.isFinish()) {
                continue;
            }
            if (isStart) {
                instance.startTask(task);
            } else {
                instance.pauseTask(task);
            }
        }
        if (null != mItemCallback) {
            mItemCallback.refreshView();
        }
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_download_lesson_view, this);
        mArrowImgv = (ImageView) findViewById(R.id.item_download_lesson_arrow_imgv);
        mCheckBox = (CheckBox) findViewById(R.id.item_download_lesson_checkBox);
        mRoundProgressBtn = (DownloadProgressBar) findViewById(R.id.pause_start_control);
        mContentTxt = (TextView) findViewById(R.id.item_download_lesson_title_txt);
        mCheckBox.setOnClickListener(this);
        mRoundProgressBtn.setOnClickListener(this);
        setBackgroundResource(R.drawable.setting_item_bkg);
        // Children cannot take focus, so the row itself keeps focus rather than the checkbox or
        // the progress control.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    private void refreshDownloadState(LessonInfo lessonInfo, boolean isSelect) {
        ArrayList<TaskItemInfo> taskList = lessonInfo.tasklist;
        CourseDownloadManager instance = CourseDownloadManager.getInstance();
        int totalCount = 0;
        int downloadedCount = 0;
        int pauseCount = 0;
        int downloadingCount = 0;
        int waitingCount = 0;

        long totalSize = 0;
        long downloadSize = 0;
        for (TaskItemInfo taskItem : taskList) {
            if (taskItem == null || !taskItem.isCanDownload()) {
                continue;
            }
            // Counted before the DownloadTask lookup, so a downloadable task with no manager task
            // raises totalCount without matching any state counter and keeps the lesson out of the
            // finished and all-paused branches.
            totalCount++;
            DownloadTask task = instance.getTaskWithTaskId(taskItem.taskId);
            if (task == null) {
                continue;
            }
            totalSize += task.getTotalSize();
            if (task.isFinish()) {
                downloadedCount++;
            } else if (task.isDownloading()) {
                downloadingCount++;
            } else if (task.isWaiting()) {
                waitingCount++;
            } else if (task.isPause()) {
                pauseCount++;
            }
            // Finished tasks add their full size and the others add their offset, so downloadSize
            // is the lesson's total bytes received.
            downloadSize += task.isFinish() ? task.getTotalSize() : task.getOffsetSize();
        }
        // The branch order matters: with 2 finished and 1 paused, this test fails and the next one
        // matches. A lesson with no downloadable tasks gives 0 == 0 and shows as finished.
        if (downloadedCount == totalCount) {
            // 全部已下载
            showFinishView();
        } else if ((pauseCount + downloadedCount) == totalCount) {
            // 全部已暂停
            showDownloadProgress();
            mRoundProgressBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE);
        } else if (downloadingCount > 0) {
            showDownloadProgress();
            mRoundProgressBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DOWNLOADING);
            // Example: 30 MB received of 120 MB gives 30*100/120 = 25. A zero total gives 0 and
            // avoids division by zero. The percentage is only updated in this branch.
            int percentage = totalSize == 0 ? 0 : (int) (downloadSize * 100 / totalSize);
            mRoundProgressBtn.setPercentage(percentage);
        } else if (waitingCount > 0) {
            showDownloadProgress();
            mRoundProgressBtn.setState(OfflineDownloadCourseInfo.LessonInfo.DownLoadState.WAITING);
        } else {
            // Reached when no task is running, waiting or all-paused, for example when some
            // downloadable tasks have no DownloadTask yet. The row then offers selection and shows
            // the node's flag.
            showCheckBox();
            mCheckBox.setChecked(isSelect);
        }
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

    /**
     * A fully downloaded lesson shows a checked checkbox that cannot be changed.
     */
    private void showFinishView() {
        showCheckBox();
        mCheckBox.setChecked(true);
        mCheckBox.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_download_lesson_checkBox:
                clickCheckBox();
                break;
            case R.id.pause_start_control:
                clickDownloadState();
                break;
        }
    }

    public void refreshView(TreeNode treeNode) {
        if (treeNode == null) {
            return;
        }
        mTreeNode = treeNode;
        LessonInfo data = (LessonInfo) treeNode.getExtraData();
        // The node's second extra data must be a non-null Boolean, or the unboxing throws.
        mSelected = (boolean) treeNode.getExtraData2();
        // The index is zero-based and shown one-based: index 2 with title "Intro" gives "3.
        // Intro".
        String content = "" + (data.relativelessonIndex + 1) + ". " + data.title;
        mContentTxt.setText(content);
        mArrowImgv.setImageResource(treeNode.isExpand() ? R.drawable.icon_download_arrow_up : R.drawable.icon_download_arrow_down);
        refreshDownloadState(data, mSelected);
    }

    public void setItemCallback(IItemCallback itemCallback) {
        mItemCallback = itemCallback;
    }

}
