/*
 * Reacts to course task item clicks delivered through the event bus and opens the matching screen
 * for each task type. The constructor registers an observer for ev_course_task_item_click. The
 * observer unpacks the task and the click source from a Bundle, then dispatches on the task's
 * runtime class to the recorded-video, live, exam or material handler, and reports the click.
 * Video playback goes to the ICourseTaskItemHandle given at construction, live classes open
 * ClassroomActivity, exams jump to a web page, and materials open locally or in a preview
 * activity. uninit must be called when the owner goes away, or the observer stays registered.
 */
package com.tencent.edu.module.course.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.module.audiovideo.session.ClassroomParameter;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.course.detail.top.ICourseTaskItemHandle;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.task.data.OnLiveTaskInfoMgr;
import com.tencent.edu.module.course.task.entity.ExamTaskInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.MaterialTaskInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.course.task.util.CourseTaskReport;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.previewstudymaterials.PreviewStudyMaterialsWebActivity;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;
import com.tencent.edutea.R;

import java.io.File;
import java.io.Serializable;
import java.util.Locale;

public class CourseTaskItemPresenter {
    private static final String  TAG = "CourseTask";

    // 课程任务点击来源：点击课程任务条目、点击课程任务封面、点击课程即将上课提醒、通过链接打开
    public static final String KEY_FROM = "key_from";
    /**
     * These values are stored under KEY_FROM, and a missing value is read as KEY_FROM_ITEM. Here
     * only KEY_FROM_REMIND changes behaviour, in enterLiveCourse; the value is also forwarded to
     * CourseTaskReport.
     */
    public static final int KEY_FROM_ITEM = 0;
    public static final int KEY_FROM_COVER = 1;
    public static final int KEY_FROM_REMIND = 2;
    public static final int KEY_FROM_URL = 3;
    /**
     * Bundle key for the Serializable TaskItemInfo. If anything else is stored under it, the
     * observer ignores the event.
     */
    public static final String KEY_TASK_INFO = "key_task_info";

    private ICourseTaskItemHandle mTaskItemHandle;
    private Context mContext;

    public CourseTaskItemPresenter(Context context, ICourseTaskItemHandle handle) {
        mContext = context;
        mTaskItemHandle = handle;
        init();
    }

    private void init() {
        EventMgr.getInstance().addEventObserver("ev_course_task_item_click", mOnDetailItemClickObserver);
    }

    public void uninit() {
        EventMgr.getInstance().delEventObserver("ev_course_task_item_click", mOnDetailItemClickObserver);
    }

    /**
     * Filters on both the event key and the payload type. Events whose value is not a Bundle, or
     * that carry no TaskItemInfo, are dropped without any message.
     */
    private EventObserver mOnDetailItemClickObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if (!"ev_course_task_item_click".equals(key)) {
                return;
            }
            if (value == null || !(value instanceof Bundle)) {
                return;
            }
            Bundle bundle = (Bundle) value;
            int from = bundle.getInt(KEY_FROM, KEY_FROM_ITEM);
            Serializable serializable = bundle.getSerializable(KEY_TASK_INFO);
            if (serializable == null || !(serializable instanceof TaskItemInfo)) {
                return;
            }
            TaskItemInfo info = (TaskItemInfo) serializable;
            dealTaskItem(info, from);
            // Runs after dealTaskItem whatever that method did. Clicks on expired terms are
            // therefore still reported here, even though dealTaskItem returns early and skips its
            // own typed report for them.
            CourseTaskReport.reportTaskClick(mContext, info, from);
        }
    };

    private void dealTaskItem(TaskItemInfo info, final int from) {
        if (info == null) {
            return;
        }
        // An expired term stops processing before any dispatch or typed report. When
        // taskCourseInfo is null, the expiry check is skipped entirely.
        if (info.taskCourseInfo != null && MiscUtils.isTermTimeExpired(info.taskCourseInfo.termendtime)) {
            MiscUtils.showTermExpiredTips(mContext);
            return;
        }
        // Stays 0 for a task that is none of the four subclasses. Such a click opens nothing, but
        // it is still reported with type 0 when taskCourseInfo exists.
        int taskType = 0; // 任务类型  1:直播, 2:录播, 3:资料, 4:测验
        if (info instanceof VideoRecordTaskInfo) {
            taskType = 2; // 2:录播
            clickVideoRecordTask(info);
        } else if (info instanceof LiveTaskItemInfo) {
            taskType = 1; // 1:直播
            clickLiveTask(info, from);
        } else if (info instanceof ExamTaskInfo) {
            taskType = 4; // 4:测验
            clickExamTask(info);
        } else if (info instanceof MaterialTaskInfo) {
            taskType = 3; // 3:资料
            clickMaterialTask(info);
        }
        TaskCourseInfo taskCourseInfo = info.taskCourseInfo;
        if (taskCourseInfo != null) {
            CourseTaskReport.reportTaskClick(info.courseId, taskCourseInfo.termId, info.relativeLessonIndex, taskType);
        }
    }

    /**
     * A finished download under either id plays at once without a network prompt; the cloud id is
     * checked first. Otherwise UtilPrompt.checkNetWork decides, and both of its confirm callbacks
     * play the video.
     */
    private void clickVideoRecordTask(final TaskItemInfo mInfo) {
        VideoRecordTaskInfo videoRecordTaskInfo = (VideoRecordTaskInfo) mInfo;
        // 判断腾讯云vodId
        if (!TextUtils.isEmpty(videoRecordTaskInfo.qCloudVideoId)
                && CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(videoRecordTaskInfo.qCloudVideoId, DownloadTaskType.QCLOUD)) {
            enterVideoCourse(mInfo);
            return;
        }
        //判断旧vodId
        if (!TextUtils.isEmpty(videoRecordTaskInfo.videoid)
                && CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(videoRecordTaskInfo.videoid, DownloadTaskType.VOD)) {
            enterVideoCourse(mInfo);
            return;
        }

        UtilPrompt.checkNetWork(mContext, new UtilPrompt.CheckNetworkCallback() {
            @Override
            public void onConfirm() {
                enterVideoCourse(mInfo);
            }

            @Override
            public void onAutoConfirm() {
                enterVideoCourse(mInfo);
            }
        });
    }

    private void clickLiveTask(final TaskItemInfo info, final int from) {
        LiveTaskItemInfo liveTaskItemInfo = (LiveTaskItemInfo) info;
        // A non-zero playbackstate marks a replay. Only the first entry of each playback list is
        // checked for a finished download. Both lists are dereferenced without a null check, so
        // they must be non-null for replays.
        if ((liveTaskItemInfo.playbackstate != 0)) {
            // 判断腾讯云vodId
            if (liveTaskItemInfo.qCloudPlayBackVideoInfos.size() != 0) {
                if (CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(liveTaskItemInfo.qCloudPlayBackVideoInfos.get(0).vid, DownloadTaskType.QCLOUD)) {
                    enterVideoCourse(info);
                    return;
                }
            }
            if (liveTaskItemInfo.playBackVideoInfos.size() != 0) {
                // 判断旧vodId
                if (CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(liveTaskItemInfo.playBackVideoInfos.get(0).vid, DownloadTaskType.VOD)) {
                    enterVideoCourse(info);
                    return;
                }
            }
        }

        // Live tasks, and replays without a local copy, pass through the network prompt before
        // dealLiveTask runs.
        UtilPrompt.checkNetWork(mContext, new UtilPrompt.CheckNetworkCallback() {
            @Override
            public void onConfirm() {
                dealLiveTask((LiveTaskItemInfo) info, from);
            }

            @Override
            public void onAutoConfirm() {
                dealLiveTask((LiveTaskItemInfo) info, from);
            }
        });
    }

    /**
     * Replays play as video. For a live task, if hasTaskOnLive returns true for this course, term
     * and task, the user must confirm the switch; the message differs once endTime has passed, and
     * cancel or back only dismiss the dialog. Otherwise the classroom opens directly. Both entry
     * paths send ev_reset_course_task_cover after entering.
     */
    private void dealLiveTask(final LiveTaskItemInfo info, final int from) {
        if (info.playbackstate != 0) {
            //回放
            enterVideoCourse(info);
            return;
        }
        int resId = R.string.switch_to_onLiveTask;
        if (CourseDetailUtil.hasEnd(info.endTime)) {
            resId = R.string.switch_end_to_onLiveTask;
        }

        if (OnLiveTaskInfoMgr.getInstance().hasTaskOnLive(info.courseId, info.termID, info.taskId)) {
            DialogUtil.createDialog(mContext, "",
                    MiscUtils.getString(resId),
                    MiscUtils.getString(R.string.confirm_switch),
                    MiscUtils.getString(R.string.cancel),
                    new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                            enterLiveCourse(info, from);

                            EventMgr.getInstance().notify("ev_reset_course_task_cover", null);
                            dialog.dismiss();
                        }
                    },
                    new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                            dialog.dismiss();
                        }
                    })
                    .setOnBackPressListener(new EduCustomizedDialog.OnDialogBackPressedListener() {
                        @Override
                        public void onBackPress(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    })
                    .setMsgMaxLines(10)
                    .show();
        } else {
            enterLiveCourse(info, from);
            EventMgr.getInstance().notify("ev_reset_course_task_cover", null);
        }
    }

    private void enterVideoCourse(TaskItemInfo info) {
        // Recorded tasks and replays both end up here; the playback itself belongs to the
        // ICourseTaskItemHandle passed to the constructor.
        mTaskItemHandle.playVideo(info, 0);
    }

    private void enterLiveCourse(LiveTaskItemInfo info, int from) {
        if (info == null) {
            return;
        }
        // Remind clicks broadcast the course id before the classroom opens. When taskCourseInfo is
        // null, the task's own course and term ids are used here and in the log line.
        TaskCourseInfo courseInfo = info.taskCourseInfo;
        if (from == KEY_FROM_REMIND) {
            Bundle bundle = new Bundle();
            bundle.putString("CourseId", courseInfo != null ? courseInfo.courseId : info.courseId);
            EventMgr.getInstance().notify("ev_live_class_remind", bundle);
        }

        ClassroomActivity.start(mContext, ClassroomParameter.convertToBundle(info));
        LogUtils.w(TAG, "enterLiveCourse:AbstractId=%s, CourseId=%s, TermId=%s",
                String.valueOf(info.abstractId), courseInfo != null ? courseInfo.courseId : info.courseId,
                courseInfo != null ? courseInfo.termId : info.termID);
    }

    /**
     * Exams need the network plus four parameters: courseId and taskId from the task, termId only
     * from taskCourseInfo, and a non-zero eid. If any of these is missing, the method shows a
     * toast and logs instead of navigating.
     */
    private void clickExamTask(TaskItemInfo info) {
        if (!NetworkUtil.isNetworkAvailable()) {
            Tips.showToast(R.string.fullscreen_nonetworkconnected);
            return;
        }
        ExamTaskInfo examTaskInfo = (ExamTaskInfo) info;
        String courseId = examTaskInfo.courseId;
        String termId = examTaskInfo.taskCourseInfo != null ? examTaskInfo.taskCourseInfo.termId : null;
        String taskId = examTaskInfo.taskId;
        long eid = examTaskInfo.eid;

        if ((eid == 0) || TextUtils.isEmpty(courseId) || TextUtils.isEmpty(termId) || TextUtils.isEmpty(taskId)) {
            Tips.showShortToast("习题参数有误");
            LogUtils.e(TAG, "parameter is null");
            return;
        }

        // State 0 opens the answering page; any other state opens the transcript page, with eid in
        // the path. Both URLs carry from=app. For example, cid 1, termid 2, taskid 3 and eid 4 in
        // state 0 give a question page with cid=1&termid=2&taskid=3&eid=4&from=app.
        if (examTaskInfo.state == 0) { // 答题
            LocalUri.jumpToEduUri(String.format(Locale.CHINESE, "https://m.ke.qq.com/exam/core.html#/question?cid=%s&termid=%s&taskid=%s&eid=%s&from=app", courseId, termId, taskId, eid));
        } else { // 成绩单
            LocalUri.jumpToEduUri(String.format(Locale.CHINESE, "https://m.ke.qq.com/exam/core.html#/transcripts/%s?etype=1&cid=%s&taskid=%s&termid=%s&from=app", eid, courseId, taskId, termId));
        }
        EventMgr.getInstance().notify("ev_reset_course_task_cover", null);
    }

    private void clickMaterialTask(TaskItemInfo info) {
        // Offline use is allowed only when the material is already recorded as downloaded.
        if (!NetworkUtil.isNetworkAvailable() && !CourseDownloadManager.getInstance().isTaskDownloaded(info.taskId)) {
            Tips.showToast(R.string.fullscreen_nonetworkconnected);
            return;
        }
        DownloadTask task = CourseDownloadManager.getInstance().getTaskWithTaskId(info.taskId);
        if (task != null) {
            TransferTask transferTask = task.getMaterialTransferTask();
            if (transferTask != null) {
                File file = new File(transferTask.getFileAbsolutePath());
                // An existing local file is opened directly only when the device is offline;
                // online, the preview page is used even if the file exists.
                if (file.exists()) {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        MiscUtils.openLocalFile(file);
                        return;
                    }
                } else if (!task.isDownloading()) {
                    CourseDownloadManager.getInstance().deleteTask(task);
                }
            }
        }
        // Reached when online, or offline when the download record lacks a transfer task or file.
        // The cast relies on dealTaskItem sending only MaterialTaskInfo here.
        MaterialTaskInfo materialTaskInfo = (MaterialTaskInfo) info;
        PreviewStudyMaterialsWebActivity.startPreviewStudyMaterialsWebActivity(mContext, materialTaskInfo);
        EventMgr.getInstance().notify("ev_reset_course_task_cover", null);
        EventMgr.getInstance().notify("ev_refresh_personal_center", null);
    }

}
