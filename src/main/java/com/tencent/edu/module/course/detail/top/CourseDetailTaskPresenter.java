/*
 * Handles task-item clicks that arrive as "ev_course_detail_item_click" events. Each click passes
 * login, package, purchase, sign-up deadline and term-expiry gates before it is dispatched by task
 * type. Video and live tasks go to the ICourseTaskItemHandle for playback or to the classroom
 * activity, while exams and materials open web pages. Several paths first show an apply or buy
 * dialog, whose confirm button posts "ev_course_apply". init and unInit pair to add and remove the
 * observer, and the gates read the course and term last passed to updateData.
 */
package com.tencent.edu.module.course.detail.top;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.DebugLog;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.audiovideo.session.ClassroomParameter;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.task.entity.ExamTaskInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.MaterialTaskInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.previewstudymaterials.PreviewStudyMaterialsWebActivity;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;
import com.tencent.edutea.R;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;

public class CourseDetailTaskPresenter {
    private static final String TAG = "CourseDetailTaskPresenter";
    private Context mContext;
    private CourseInfo mCourseInfo;
    private CourseInfo.TermInfo mTermInfo;
    private ICourseTaskItemHandle mTaskItemHandle;

    public static final String KEY_FROM = "from";
    public static final String KEY_TASK_INFO = "task_info";
    /**
     * FROM_ITEM and FROM_COVER only select the "content" or "cover" label in watch reports.
     */
    public static final int FROM_ITEM = 0;
    public static final int FROM_COVER = 1;

    /**
     * Checks the event name again before handing the payload to dealTaskItem.
     */
    private EventObserver mOnDetailItemClickObserver = new EventObserver(null) {
        @Override
        public void onEvent(String nsType, Object o) {
            if (!"ev_course_detail_item_click".equals(nsType)) {
                return;
            }
            dealTaskItem(o);
        }
    };

    public CourseDetailTaskPresenter(Context context, ICourseTaskItemHandle handle) {
        mContext = context;
        mTaskItemHandle = handle;
    }

    public void init() {
        EventMgr.getInstance().addEventObserver("ev_course_detail_item_click", mOnDetailItemClickObserver);
    }

    public void unInit() {
        EventMgr.getInstance().delEventObserver("ev_course_detail_item_click", mOnDetailItemClickObserver);
    }

    public void updateData(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        mCourseInfo = courseInfo;
        mTermInfo = termInfo;
    }

    private void dealTaskItem(Object o){
        if (o != null && o instanceof Bundle) {
            Bundle bundle = (Bundle) o;
            // A bundle with no "from" entry defaults to FROM_ITEM.
            int from = bundle.getInt(KEY_FROM, FROM_ITEM);
            Serializable serializable = bundle.getSerializable(KEY_TASK_INFO);
            // Payloads that are not a Bundle, or that carry no TaskItemInfo, are ignored silently.
            if (serializable != null && serializable instanceof TaskItemInfo) {
                TaskItemInfo info = (TaskItemInfo) serializable;
                clickTaskItem(info, from);
            }
        }
    }

    private void clickTaskItem(TaskItemInfo info, int from) {
        if (info == null) {
            LogUtils.w("TaskOfLessonItemForCourseDetail", "mInfo is null。");
            return;
        }

        // Stops here when the helper shows a login dialog.
        if (CourseDetailUtil.showLoginDlgIfNotLogin()) {
            return;
        }

        // Inside a course package, only items with a nonzero previewType respond to clicks.
        if (CourseDetailUtil.isPkgCourse(mCourseInfo, mTermInfo)) {
            // 课程包中的非试看任务不响应点击
            if (info.previewType == 0) {
                return;
            }
        }

        if (CourseDetailUtil.isConfineCourseIllegal(mCourseInfo, mTermInfo)) {
            Tips.showShortToast(R.string.course_illegal_tips);
            return;
        }

        // Items with a nonzero previewType skip the purchase requirement.
        if (!info.taskCourseInfo.isPaySuccessedOrFree() && info.previewType == 0) {
            Tips.showToast("请先购买");
            return;
        }

        // mSignTimeEnd is in seconds, so it is multiplied by 1000L to compare with milliseconds;
        // the long literal prevents int overflow, since 1700000000 times 1000 does not fit in an
        // int. Users who have paid or applied can still enter after the deadline.
        if (info.taskCourseInfo.mSignTimeEnd * 1000L < KernelUtil.currentTimeMillis()
                && !info.taskCourseInfo.isPaySuccessedOrApply()) {
            Tips.showToast("报名已截止");
            return;
        }

        if (MiscUtils.isTermTimeExpired(info.taskCourseInfo.termendtime)) {
            MiscUtils.showTermExpiredTips(mContext);
            return;
        }

        // Task types other than these four fall through with no action.
        if (info instanceof VideoRecordTaskInfo) {
            clickVideoRecordTask(info, from);
        } else if (info instanceof LiveTaskItemInfo) {
            clickLiveTask(info, from);
        } else if (info instanceof ExamTaskInfo) {
            clickExamTask(info);
        } else if (info instanceof MaterialTaskInfo) {
            clickMeterialTask(info);
        }
    }

    private void clickExamTask(TaskItemInfo info) {
        // Any paystatus other than 5 shows the apply dialog and ends the click here.
        if (showApplyDlgifNotApply(info, "报名后可以答题，确认报名吗？")) {
            return;
        }

        if (!NetworkUtil.isNetworkAvailable()) {
            Tips.showToast(R.string.fullscreen_nonetworkconnected);
            return;
        }
        ExamTaskInfo taskInfo = (ExamTaskInfo) info;
        String courseId = taskInfo.courseId;
        String termId = taskInfo.taskCourseInfo.termId;
        String taskId = taskInfo.taskId;
        long eid = taskInfo.eid;

        // An eid of 0 or any empty id rejects the exam before a URL is built.
        if (eid == 0 || TextUtils.isEmpty(courseId) || TextUtils.isEmpty(termId) || TextUtils.isEmpty(taskId)) {
            Tips.showShortToast("习题参数有误");
            DebugLog.e(TAG, "parameter is null");
            return;
        }

        // State 0 opens the question page; any other state opens the transcript of the submitted
        // exam.
        if (taskInfo.state == 0) {
            String url = String.format(Locale.getDefault(),
                    "https://m.edu.example/exam/core.html#/question?cid=%s&termid=%s&taskid=%s&eid=%s&from=app",
                    courseId, termId, taskId, eid);
            LocalUri.jumpToEduUri(url);
        } else { //已经提交了，直接显示提交的历史记录，等同于查看成绩单；
            String url = String.format(Locale.getDefault(),
                    "https://m.edu.example/exam/core.html#/transcripts/%s?etype=1&cid=%s&taskid=%s&termid=%s&from=app",
                    eid, courseId, taskId, termId);
            LocalUri.jumpToEduUri(url);
        }
        //进入H5前重置封面
        EventMgr.getInstance().notify("ev_reset_course_detail_cover", null);
    }

    private void clickMeterialTask(TaskItemInfo info) {
        if (showApplyDlgifNotApply(info, "报名后可以预览资料，确认报名吗？")) {
            return;
        }

        // Without a network, the click proceeds only if the material task is recorded as
        // downloaded.
        if (!(NetworkUtil.isNetworkAvailable() || CourseDownloadManager.getInstance().isTaskDownloaded(info.taskId))) {
            Tips.showToast(R.string.fullscreen_nonetworkconnected);
            return;
        }

        DownloadTask download_task = CourseDownloadManager.getInstance().getTaskWithTaskId(info.taskId);
        if (download_task != null) {
            TransferTask transferTask = download_task.getMaterialTransferTask();
            if (transferTask != null) {
                // If the local file exists and there is no network, it opens offline. If the file
                // is missing and the task is not downloading, the stale task is deleted and the
                // online preview follows.
                File localFile = new File(transferTask.getFileAbsolutePath());
                //文件不存在且不在下载中时删除下载任务
                if (localFile.exists()) {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        MiscUtils.openLocalFile(localFile);//离线查看资料；
                        return;
                    }
                } else if (!download_task.isDownloading()) {
                    CourseDownloadManager.getInstance().deleteTask(download_task);
                }
            }
        }

        // Reached whenever the local-file branch did not return, including offline clicks whose
        // task has no transfer or no file.
        PreviewStudyMaterialsWebActivity.startPreviewStudyMaterialsWebActivity(mContext, (MaterialTaskInfo) info);
        // Resets the detail cover before leaving for the web page, as the exam path does.
        EventMgr.getInstance().notify("ev_reset_course_detail_cover", null);
    }

    private void clickVideoRecordTask(TaskItemInfo info, int from) {
        VideoRecordTaskInfo taskInfo = (VideoRecordTaskInfo) info;
        // A finished download under either the QCloud id or the VOD id plays at once. Otherwise
        // UtilPrompt.checkNetWork decides, and both its auto-confirm and confirm callbacks enter
        // the same playback.
        if (!TextUtils.isEmpty(taskInfo.qCloudVideoId) && CourseDownloadManager.getInstance().
                isVideoTaskDownloadFinished(taskInfo.qCloudVideoId, DownloadTaskType.QCLOUD)) {
            enterVideoCourse(info, from);
        } else if (!TextUtils.isEmpty(taskInfo.videoid) && CourseDownloadManager.getInstance().
                isVideoTaskDownloadFinished(taskInfo.videoid, DownloadTaskType.VOD)) {
            enterVideoCourse(info, from);
        } else {
            UtilPrompt.CheckNetworkCallback callback = new UtilPrompt.CheckNetworkCallback() {
                @Override
                public void onAutoConfirm() {
                    enterVideoCourse(info, from);
                }

                @Override
                public void onConfirm() {
                    enterVideoCourse(info, from);
                }
            };

            UtilPrompt.checkNetWork(mContext, callback);
        }
    }

    private void clickLiveTask(TaskItemInfo info, int from) {
        final LiveTaskItemInfo item = (LiveTaskItemInfo) info;
        // When a playback exists and its first video is downloaded, the network prompt is skipped;
        // the QCloud list is checked before the VOD list.
        if (item.playbackstate != 0) {
            if (item.qCloudPlayBackVideoInfos.size() != 0 &&
                    CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(item.qCloudPlayBackVideoInfos.get(0).vid, DownloadTaskType.QCLOUD)
                    ) {
                enterVideoCourse(info, from);
                return;
            }
            if (item.playBackVideoInfos.size() != 0 &&
                    CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(item.playBackVideoInfos.get(0).vid,
                            DownloadTaskType.VOD)) {
                enterVideoCourse(info, from);
                return;
            }
        }

        // Both callbacks run dealLiveTask, so the network prompt only decides whether the flow
        // continues.
        UtilPrompt.CheckNetworkCallback callback = new UtilPrompt.CheckNetworkCallback() {
            @Override
            public void onAutoConfirm() {
                dealLiveTask(item, from);
            }

            @Override
            public void onConfirm() {
                dealLiveTask(item, from);
            }
        };

        UtilPrompt.checkNetWork(mContext, callback);
    }

    private void dealLiveTask(final LiveTaskItemInfo item, int from) {
        // The checks run in this order: playback, currently live, not yet started, then no
        // playback.
        if (item.playbackstate != 0) { //有回放，直接播放
            enterVideoCourse(item, from);
            return;
        }

        if (item.taskCourseInfo.isLivingTask(item.taskId)) { // 当前正在直播的就进去
            enterLiveCourse(item, from);
            return;
        }

        if (item.livestate == 0) { //直播暂未开始
            // A live that has not started is entered directly once its begin time has passed, or
            // when showLiveApplyDlg returns false because paystatus is 5. Otherwise the dialog it
            // shows takes over.
            if (CourseDetailUtil.hasStart(item.beginTime) || !showLiveApplyDlg(item)) {
                enterLiveCourse(item, from);
            }
            return;
        }

        // 暂无回放
        if (showApplyDlgifNotApply(item, "该任务暂无回放，是否报名预约还未开课的上课提醒？")) {
            return;
        }

        // A live that has ended and has no playback only writes a debug log.
        if (CourseDetailUtil.hasEnd(item.endTime)) {
            DebugLog.d(TAG, "直播已经结束了");
            return;
        }
        enterLiveCourse(item, from);
    }

    private boolean showApplyDlgifNotApply(TaskItemInfo info, String content) {
        TaskCourseInfo task = info.taskCourseInfo;
        // Returning false lets the caller continue without any dialog.
        if (task.paystatus == 5) {
            return false;
        }
        String title = "报名提醒";
        // For paytype 2, the sign-up word is replaced by the buy word in both the content and the
        // title.
        if (task.paytype == 2) {
            try {
                content = content.replaceAll("报名", "购买");
                title = "购买提醒";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns true after showing the dialog, so the caller aborts; sign-up itself is triggered
        // by the dialog's event.
        showApplyOrBuyDlg(title, content, MiscUtils.getString(R.string.cancel), MiscUtils.getString(R.string.ok));
        return true;
    }

    private void showApplyOrBuyDlg(String title, String content, String leftBtn, String rightBtn) {
        DialogUtil.createDialog(mContext, title,
                content,
                leftBtn, rightBtn, EduCustomizedDialog.mDismissListener,
                new EduCustomizedDialog.OnDialogBtnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                        // The right button posts "ev_course_apply" with true; the left button uses
                        // the shared dismiss listener.
                        EventMgr.getInstance().notify("ev_course_apply", true);
                        dialog.dismiss();
                    }
                }).show();
    }

    private boolean showLiveApplyDlg(TaskItemInfo info) {
        if (info.taskCourseInfo.paystatus == 5) {
            return false;
        }

        // Preview items get a one-button notice that the live has not started, instead of an apply
        // prompt.
        if (info.previewType != 0) {
            DialogUtil.createOneBtnDialog(mContext, null, "该直播还未开始", "关闭", true).show();
            return true;
        }

        showApplyOrBuyDlg("报名提醒", MiscUtils.getString(R.string.live_not_start_tips),
                "不报名", "报名");
        return true;
    }

    private void enterVideoCourse(TaskItemInfo info, int from) {
        mTaskItemHandle.playVideo(info, from);
        // from selects the "cover" or "content" label for the video watch report.
        CourseDetailReport.reportWatchWithoutSign(from == FROM_COVER ? "cover" : "content",
                "video", info);
    }

    private void enterLiveCourse(final LiveTaskItemInfo item, final int from) {
        // When a live classroom is already open, the user must confirm before the old activity is
        // finished and the new one starts; declining only closes the dialog.
        if (ClassroomActivity.JudgeHasCourseLive()) {
            DialogUtil.createDialog(mContext,  "", "是否关闭原直播，并打开新的直播课堂", "否", "是",
                    new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                            dialog.dismiss();
                        }
                    },
                    new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                            // 关闭原直播
                            if (ClassroomActivity.mIntantce != null &&
                                    ClassroomActivity.mIntantce.get() != null) {
                                ClassroomActivity.mIntantce.get().finish();
                            }
                            startToClassroom(item, from);
                            dialog.dismiss();
                        }
                    }
            ).show();
            return;
        }
        startToClassroom(item, from);
    }

    private void startToClassroom(LiveTaskItemInfo info, int from) {
        Bundle parameter = ClassroomParameter.convertToBundle(info);
        // Opens the classroom for a result with request code 257, passing the task as a bundle,
        // then reports a live watch.
        ClassroomActivity.startForResult(mContext, parameter, 257);
        CourseDetailReport.reportWatchWithoutSign(from == FROM_COVER ? "cover" : "content",
                "live", info);
    }
}
