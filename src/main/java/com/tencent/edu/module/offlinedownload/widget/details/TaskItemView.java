/*
 * Shows one download task as a list row with a title, an icon, a status subtitle, an optional
 * checkbox and a round control button. The row view is inflated lazily on the first updateView
 * call, so until then the checkbox and text views are null and a selection is only kept in
 * mSelected, which updateView applies when it inflates. Each later updateView call rebuilds the
 * subtitle and control button from the current DownloadTask, which refreshData can swap for a
 * newer object. getItemId returns the task's lesson id, which the list adapter uses to tie the row
 * to its lesson header, and getViewType returns 1 to mark it as a task row.
 */
package com.tencent.edu.module.offlinedownload.widget.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.storage.StorageUtils;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.module.offlinedownload.CourseInfoMgr;
import com.tencent.edu.module.offlinedownload.widget.RoundProgressBtn;
import com.tencent.edutea.R;

import java.util.Locale;

public class TaskItemView implements ITaskView<DownloadTask> {
    /**
     * Fixed from the first task at construction; refreshData does not change it.
     */
    private final int mLessonId;
    private final Context mContext;

    private View mRootView;
    private FrameLayout mFrame;
    private TextView mTitleView;
    private TextView mSubTitleView;
    private TextView mErrorTipsTextView;
    private ImageView mIconView;

    private RoundProgressBtn mControlBtn;
    private CheckBox mCheckBox;

    private DownloadTask mCourseDownloadTask;

    /**
     * Resolved once in the constructor; zero means the image view is left as inflated.
     */
    private int mIconResourceId;
    private boolean mSelected;

    public TaskItemView(Context context, DownloadTask data) {
        mContext = context;
        mCourseDownloadTask = data;
        mLessonId = data.getLessonId();
        mIconResourceId = CourseInfoMgr.getTaskIconRes(data);
    }

    /**
     * Returns the text after the last dot: "notes.pdf" gives "pdf", "notes." gives an empty
     * string, and a name with no dot gives the whole name because lastIndexOf returns -1 and
     * substring then starts at 0. A null name throws.
     */
    private String getFileTypeString(String fileName) {
        String tmp = fileName.substring(fileName.lastIndexOf(".") + 1);
        if (tmp.isEmpty()) {
            return "";
        } else {
            return tmp;
        }
    }

    /**
     * Reads the checkbox's live visibility, so a setSelected call, which forces the box visible,
     * also drops the speed and status text from the next subtitle.
     */
    private boolean isCheckBoxShow() {
        if (mCheckBox == null) {
            return false;
        }
        return (mCheckBox.getVisibility() == View.VISIBLE);
    }

    /**
     * Takes the first matching status in the order finished, waiting, paused, downloading, error;
     * if none matches, the button keeps its previous state and visibility. A finished task hides
     * the button.
     */
    private void updateControlBtn() {
        if (mCourseDownloadTask.isFinish()) {
            // 已经下载
            mControlBtn.setState(3);
            mControlBtn.setVisibility(View.GONE);
        } else if (mCourseDownloadTask.isWaiting()) {
            mControlBtn.setState(2);
            mControlBtn.setVisibility(View.VISIBLE);
        } else if (mCourseDownloadTask.isPause()) {
            mControlBtn.setState(0);
            mControlBtn.setVisibility(View.VISIBLE);
        } else if (mCourseDownloadTask.isDownloading()) {
            mControlBtn.setState(1);
            // The percentage is only refreshed while downloading.
            mControlBtn.setPercentage(mCourseDownloadTask.getProgress());
            mControlBtn.setVisibility(View.VISIBLE);
        } else if (mCourseDownloadTask.isError()) {
            mControlBtn.setState(4);
            mControlBtn.setVisibility(View.VISIBLE);
        }
    }

    private void updateSubTitleView() {
        String value;
        // Downloading rows show "done/total" and then the speed unless checkboxes are shown; the
        // speed is multiplied by 1024 before fmtSpace, so a getDownloadSpeed of 300 is formatted
        // as 307200.
        if (mCourseDownloadTask.isDownloading()) {
            value = String.format(Locale.CHINESE, "%s/%s    ",
                    StorageUtils.fmtSpace(mCourseDownloadTask.getOffsetSize()), StorageUtils.fmtSpace(mCourseDownloadTask.getTotalSize()));
            if (!isCheckBoxShow()) {
                // checkbox 状态下, 不显示速度
                value = value + StorageUtils.fmtSpace(mCourseDownloadTask.getDownloadSpeed() * 1024) + "/s";
            }
        } else if (mCourseDownloadTask.isFinish()) {
            // Finished rows show the material file's extension or the video duration, then "/" and
            // the total size, for example "pdf/" followed by the formatted size; with no
            // "video_duration" extra the duration is 0.
            TransferTask transferTask = mCourseDownloadTask.getMaterialTransferTask();
            String fileTypeOrDuration;
            if (null != transferTask) {
                // 若课件下载任务存在, 则显示文件类型
                fileTypeOrDuration = getFileTypeString(transferTask.getFileName());
            } else {
                long totalTime = mCourseDownloadTask.getLongExtra("video_duration", 0L);
                fileTypeOrDuration = DateUtil.stringOfTime(totalTime);
            }

            value = fileTypeOrDuration + "/" + StorageUtils.fmtSpace(mCourseDownloadTask.getTotalSize());
        } else if (mCourseDownloadTask.isError()) {
            value = mContext.getString(R.string.download_error);
        } else {
            // Any other state shows "done/total" with two trailing spaces instead of four, and a
            // status word only while checkboxes are hidden.
            value = String.format(Locale.CHINESE, "%s/%s  ",
                    StorageUtils.fmtSpace(mCourseDownloadTask.getOffsetSize()), StorageUtils.fmtSpace(mCourseDownloadTask.getTotalSize()));
            if (!isCheckBoxShow()) {
                // checkbox 状态下, 不显示 "下载等待中" 或 "已暂停"
                if (mCourseDownloadTask.isWaiting()) {
                    value = value + mContext.getString(R.string.waiting_for_download);
                } else if (mCourseDownloadTask.isPause()) {
                    // A paused task whose stored account id differs from the current account gets
                    // a permission tip and no pause text; a null id is treated as the current
                    // user's. The tip view is only written in this branch, so in other states it
                    // keeps its last text.
                    String uin = mCourseDownloadTask.getUin();
                    if (uin != null && !uin.equals(EduFramework.getAccountManager().getUin())) {
                        mErrorTipsTextView.setText(mContext.getString(R.string.no_download_permission));
                    } else {
                        mErrorTipsTextView.setText("");
                        value = value + mContext.getString(R.string.download_pauseing);
                    }

                }
            }
        }

        mSubTitleView.setText(value);
    }

    @Override
    public int getItemId() {
        return mLessonId;
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void hideCheckBox() {
        if (mCheckBox != null) {
            mCheckBox.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        // Also forces the checkbox visible even when clearing the selection, so a caller that
        // deselects while leaving manage mode must hide the checkboxes afterwards.
        mSelected = selected;

        // 因为 updateView() 可能没调用, CheckBox 的状态同步需要放在这里.
        if (mCheckBox != null) {
            mCheckBox.setChecked(selected);
            mCheckBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCheckBox() {
        if (mCheckBox != null) {
            mCheckBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateView(boolean isCheckShow) {
        // isCheckShow only matters on the first call, when the row is inflated; the title and icon
        // are set only then as well, so a refreshed task's new name is not shown. Later calls only
        // refresh the subtitle and button.
        if (mRootView == null) {
            mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_download_task_item_task, null);

            mTitleView = (TextView) mRootView.findViewById(R.id.titleTextView);
            mSubTitleView = (TextView) mRootView.findViewById(R.id.subTitleTextView);
            mErrorTipsTextView = (TextView) mRootView.findViewById(R.id.error_tips);

            mFrame = (FrameLayout) mRootView.findViewById(R.id.frame_layout);
            mIconView = (ImageView) mRootView.findViewById(R.id.imageView);

            mControlBtn = (RoundProgressBtn) mRootView.findViewById(R.id.pause_start_control);

            mTitleView.setText(mCourseDownloadTask.getTaskName());
            mCheckBox = (CheckBox) mRootView.findViewById(R.id.checkBox);
            // A selection made before inflation is applied here; otherwise the checkbox keeps its
            // inflated visibility unless isCheckShow is true.
            if (mSelected) {
                mCheckBox.setChecked(true);
                mCheckBox.setVisibility(View.VISIBLE);
            } else if (isCheckShow) {
                mCheckBox.setVisibility(View.VISIBLE);
            }

            if (mIconResourceId != 0) {
                mIconView.setImageResource(mIconResourceId);
            }
        }
        updateSubTitleView();
        updateControlBtn();
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public DownloadTask getData() {
        return mCourseDownloadTask;
    }

    @Override
    public void refreshData(DownloadTask data) {
        // A null task is ignored and the old one kept; the caller must call updateView to redraw.
        if (data != null) {
            mCourseDownloadTask = data;
        }
    }
}
