/*
 * Builds one task row of the offline-download detail list and acts when the row is tapped. The
 * constructor inflates the row and keeps its clickable content hidden until a chapter expands it.
 * Each time the adapter binds the row, updateView redraws the name, colour and indent. A tap runs
 * clickItem, then checkAndPlayTask, then playTask: an unfinished task only shows a toast, and a
 * task whose pay_type is 1 and whose uin differs from the logged-in one asks the user to switch
 * accounts. Any other finished task opens either the player, with one entry per video transfer, or
 * the downloaded material file.
 */
package com.tencent.edu.module.offlinedownload.widget.details;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.MediaType;
import com.tencent.edu.module.LoginActivity;
import com.tencent.edu.module.course.vodcompact.VodCompactUtils;
import com.tencent.edu.module.offlinedownload.CourseInfoMgr;
import com.tencent.edutea.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DownloadNextItemTaskView implements INextTaskView<DownloadTask>, View.OnClickListener {
    /**
     * Current task, replaced by refreshData, so the getters other than getItemId read the latest
     * one.
     */
    private DownloadTask mDownloadTask;
    /**
     * Copied once at construction; refreshData leaves it alone, so getItemId keeps the first
     * task's id.
     */
    private String       mTaskId;
    /**
     * Used as the player's course name; when it is empty or null, playTask falls back to the task
     * name.
     */
    private String       mCourseName;
    private View mDotView;
    private View mContentLayout;
    private TextView mContentTxt;
    // 该视图根视图
    private View    mRootView;
    private Context mContext;

    // item有没有被选中
    private boolean mSelected;

    public DownloadNextItemTaskView(Context context, DownloadTask downloadTask, String courseName) {
        mContext = context;
        mDownloadTask = downloadTask;
        mTaskId = downloadTask.getTaskId();
        mCourseName = courseName;
        initView();
    }

    @Override
    public int getChapterId() {
        // A task without chapter_id reports chapter 0, so such tasks group together.
        return mDownloadTask.getIntExtra("chapter_id", 0);
    }

    @Override
    public int getItemId() {
        // Parses the stored id; an id that is not a decimal integer throws NumberFormatException.
        return Integer.valueOf(mTaskId);
    }

    @Override
    public int getPartId() {
        return mDownloadTask.getIntExtra("partId", 0);
    }

    @Override
    public int getTaskId() {
        return Integer.valueOf(mDownloadTask.getTaskId());
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    public void isShowView(boolean isShow) {
        // Toggles only the clickable content layout, not the root returned by getView; rows start
        // hidden and the adapter's chapter expand callback turns them on.
        mContentLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the content layout registers this listener, so only its id starts playback.
        switch (v.getId()) {
        case R.id.task_item_subtask_root_layout:
            clickItem();
            break;

        default:
            break;
        }
    }

    @Override
    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    @Override
    public void updateView(boolean checkBoxShow) {
        // Finished and unfinished tasks get different text colours, in line with clickItem, which
        // plays only finished tasks.
        mContentTxt.setText(mDownloadTask.getTaskName());
        if (mDownloadTask.isFinish()) {
            mContentTxt.setTextColor(Color.parseColor("#121821"));
        } else {
            mContentTxt.setTextColor(Color.parseColor("#757575"));
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDotView.getLayoutParams();
        // Indents the dot by 60dp while the list shows checkboxes and by 20dp otherwise; the dot's
        // params must be LinearLayout params or the cast throws.
        layoutParams.setMargins(PixelUtil.dp2px(checkBoxShow ? 60 : 20), 0, 0, 0);
        mDotView.setLayoutParams(layoutParams);
    }

    private void checkAndPlayTask(final DownloadTask downloadTask) {
        // Requires at least one transfer task, because pay_type is read from the first transfer
        // only.
        TransferTask transferTask0 = downloadTask.getTransferTasks().get(0);

        int freeFlag = transferTask0.getIntExtra("pay_type", 0);

        String uin = downloadTask.getUin();

        // pay_type为1且有有效uin,登录账号与uin不同时,提示切换到对应账号才能观看;
        if (freeFlag == 1 && uin != null && !uin.equals(EduFramework.getAccountManager().getUin())) {
            String uinLogin = "微信";
            // A uin of up to 14 characters is shown as QQ(uin), so "12345" gives QQ(12345); a
            // longer one gets the other label.
            if (uin.length() <= 14) {
                uinLogin = "QQ(" + uin + ")";
            }
            // The dialog attaches to whatever activity is current; confirming dismisses it and
            // opens the login page, while cancelling only dismisses it.
            DialogUtil.createDialog(EduFramework.getAppLifeMonitor().getCurrentActivity(), null,
                    String.format(Locale.CHINESE, "该任务属于%s账号, 切换账号才能观看", uinLogin),
                    "取消", "切换", EduCustomizedDialog.mDismissListener, new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn type) {
                            dialog.dismiss();
                            openLoginPage();
                        }
                    }).show();
        } else {
            // A pay_type other than 1, a null uin, or a uin equal to the logged-in one all play
            // directly.
            playTask(downloadTask);
        }
    }

    private void clickItem() {
        DownloadTask downloadTask = mDownloadTask;
        // 下载完成才能播放
        if (downloadTask.isFinish()) {
            checkAndPlayTask(downloadTask);
        } else {
            Tips.showShortToast("此视频未下载");
        }
    }

    private void initView() {
        // Inflated without a parent and kept for the row's life, so the adapter hands this same
        // root to the ListView on every getView.
        mRootView = View.inflate(mContext, R.layout.layout_download_task_item_subtask, null);
        mContentTxt = (TextView) mRootView.findViewById(R.id.task_item_subtask_content_txt);
        mContentLayout = mRootView.findViewById(R.id.task_item_subtask_root_layout);
        mContentLayout.setOnClickListener(this);
        mDotView = mRootView.findViewById(R.id.task_item_subtask_dot);
        // Rows start collapsed until their chapter shows them.
        isShowView(false);
    }

    private void openLoginPage() {
        Activity activity = EduFramework.getAppLifeMonitor().getCurrentActivity();
        // Skips the jump when no activity is current or it is finishing, since the login page is
        // started from that activity.
        if (activity != null && !activity.isFinishing()) {
            // 跳转LoginActivity
            LoginActivity.startLoginActivity(activity, false);
        }
    }

    private void playTask(DownloadTask downloadTask) {
        String courseId = downloadTask.getCourseId();
        String termId = downloadTask.getTermId();
        // Video transfers pick the branch: any video yields player entries, and none falls back to
        // the material file.
        List<TransferTask> vodTaskList = downloadTask.getVideoTasks();

        if (vodTaskList.size() > 0) {
            // 生成播放信息列表，传递给播放器
            List<MediaInfo> mediaInfoList = new ArrayList<>();
            int index = 1;
            for (TransferTask vodTask : vodTaskList) {
                String mediaName;
                // With several videos, each name gets a numeral suffix from StringUtil counting
                // from 1; a single video keeps the plain task name.
                if (vodTaskList.size() > 1) {
                    mediaName = downloadTask.getTaskName() + "(" + StringUtil.NumberToChineseNumber(index++) + ")";
                } else {
                    mediaName = downloadTask.getTaskName();
                }
                // 课程点播，取出File ID和降级vid
                String fileId = VodCompactUtils.getVodFileId(vodTask);
                String extId = VodCompactUtils.getDowngradeVid(vodTask);
                DownloadTaskType vodType = vodTask.getType();
                EduVodDataSourceType mediaVodType = VodCompactUtils.getVodType(vodType);

                // Every entry is marked local and VOD, starts at position 0 at normal speed, and
                // uses the definition the transfer was downloaded in.
                MediaInfo mediaInfo = new MediaInfo.Builder(mediaVodType, fileId)
                        .setDowngradeVid(extId)
                        .setMediaName(mediaName)
                        .setMediaType(MediaType.VOD)
                        .setBizInfo(CourseInfoMgr.getPlayBizInfo(fileId, courseId, termId))
                        .setDefinitionInfo(new DefinitionInfo(vodTask.getDefinition(), null))
                        .setPlayPosition(0)
                        .setPlaySpeedRatio(1.0f)
                        .setIsLocalVideo(true)
                        .setCourseId(courseId)
                        .setTermId(termId)
                        .build();

                mediaInfoList.add(mediaInfo);
            }

            // 作为参数传入到播放页面
            MediaInfoPacket mediainfoPack = new MediaInfoPacket(mediaInfoList);
            mediainfoPack.lessonName = downloadTask.getLessonName();
            mediainfoPack.lessonId = downloadTask.getLessonId();
            mediainfoPack.taskName = downloadTask.getTaskName();
            mediainfoPack.taskId = downloadTask.getTaskId();
            mediainfoPack.courseId = courseId;
            mediainfoPack.termId = termId;
            if (TextUtils.isEmpty(mCourseName)) {
                mediainfoPack.courseName = downloadTask.getTaskName();
            } else {
                mediainfoPack.courseName = mCourseName;
            }
            MiscUtils.openVideoWithTXPlayer(mediainfoPack, mContext);
        } else {
            // 打开文件
            TransferTask materialTsk = downloadTask.getMaterialTransferTask();
            // A task with neither videos nor material does nothing on tap.
            if (materialTsk != null) {
                File file = new File(materialTsk.getFileAbsolutePath());
                // When the file no longer exists at its saved path, the row only shows a toast and
                // logs an error.
                if (file.exists()) {
                    MiscUtils.openLocalFile(file);
                } else {
                    Tips.showShortToast(R.string.download_file_notexist);
                    LogUtils.e("DownloadTasksView", "download file not exist:" + materialTsk.getFileName());
                }
            }
        }
    }

    @Override
    public int getViewType() {
        // 2 equals INextTaskView.VIEW_TYPE_TASK, which the adapter checks before casting rows to
        // this class.
        return 2;
    }

    @Override
    public DownloadTask getData() {
        return mDownloadTask;
    }

    @Override
    public void refreshData(DownloadTask downloadTaskNew) {
        // Null is ignored, so the row keeps its last task.
        if (downloadTaskNew != null) {
            mDownloadTask = downloadTaskNew;
        }
    }

    /**
     * Both checkbox hooks are empty, so checkbox mode changes this row only through the dot indent
     * set in updateView.
     */
    @Override
    public void showCheckBox() {

    }

    @Override
    public void hideCheckBox() {

    }

}
