/*
 * Builds analytics events for the course task list and sends them either at once, through Report's
 * custom-data and exposure calls, or through a delayed batch. The Context-based report overloads
 * start from the page's AutoReportMgr info and fill in the event code, module, position and an
 * optional ver1 value. They then hand the event to add, which queues it and schedules report()
 * when no batch is pending. The scheduled runnable runs on a sub thread about one second later,
 * drains the shared queue under the class lock and sends each event with Report.autoReportData.
 * getModule maps a task's subclass to the module name that the list and click reports use.
 */
package com.tencent.edu.module.course.task.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.task.entity.ExamTaskInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.MaterialTaskInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.report.AutoReportMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseTaskReport {
    public static final String TASK_LIST_MORE_CLK = "tasklist_moreclk";
    public static final String TASK_LIST_TERM_CHANGE_CLK = "tasklist_termchangeclk";
    public static final String TASK_LIST_MORE_COMMENTCLK = "tasklist_more_commentclk";
    public static final String TASK_LIST_MORE_SHARE_CLK = "tasklist_more_shareclk";
    public static final String TASK_LIST_MORE_SUGGEST = "tasklist_more_suggest";
    public static final String TASK_LIST_CONTACT_INSTITUTION = "tasklist_contactinstitution";
    public static final String TASK_LIST_PAGEDOWN = "tasklist_pagedown";
    public static final String REPORT_MODULE_PLAYVIDEO = "playvideo";
    public static final String REPORT_MODULE_PLAYLIVE = "playvideo";
    public static final String REPORT_MODULE_REPLAY = "replay";
    public static final String REPORT_MODULE_FILE = "file";
    public static final String REPORT_MODULE_EXERCISE = "exercise";

    /**
     * True from the moment a batch is scheduled until its queued reports have been taken for sending.
     */
    private static boolean isRunning;
    /**
     * Queue shared by callers and the batch runnable. add creates it lazily, and it is only
     * touched while the CourseTaskReport class lock is held.
     */
    private static List<ReportExtraInfo> mReportDatas;

    /**
     * Synchronized on the class, like report() and the drain step, so an event added while a batch
     * is being taken lands either in that batch or in a newly scheduled one. An event added while
     * isRunning is true just waits for the batch that is already scheduled.
     */
    private static synchronized void add(ReportExtraInfo reportExtraInfo) {
        if (null == mReportDatas) {
            mReportDatas = new ArrayList<ReportExtraInfo>();
        }
        mReportDatas.add(reportExtraInfo);
        if (!isRunning) {
            report();
        }
    }

    /**
     * Returns null for a null task, for an unrecognised subclass, or for a live task that is
     * neither live now nor has a nonzero playbackstate. Callers treat an empty result as a signal
     * not to report.
     */
    private static String getModule(TaskItemInfo taskItemInfo) {
        if (null == taskItemInfo) {
            return null;
        }

        String module = null;
        if (taskItemInfo instanceof MaterialTaskInfo) {
            module = REPORT_MODULE_FILE;
        } else if (taskItemInfo instanceof VideoRecordTaskInfo) {
            module = REPORT_MODULE_PLAYVIDEO;
        } else if (taskItemInfo instanceof LiveTaskItemInfo) {
            // A live task counts as live only when its course info says this taskId is the one
            // currently live; otherwise a nonzero playbackstate marks it as a replay.
            if (taskItemInfo.taskCourseInfo != null && taskItemInfo.taskCourseInfo.isLivingTask(taskItemInfo.taskId)) {
                module = REPORT_MODULE_PLAYLIVE;
            } else {
                if (((LiveTaskItemInfo) taskItemInfo).playbackstate != 0) {
                    module = REPORT_MODULE_REPLAY;
                }
            }
        } else if (taskItemInfo instanceof ExamTaskInfo) {
            module = REPORT_MODULE_EXERCISE;
        }
        return module;
    }

    public static void report(Context context, String eventCode, String module) {
        report(context, eventCode, module, null, null);
    }

    public static void reportCourseNormal(String event_id, String course_id, String term_id) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("course_id", course_id);
        data.put("term_id", term_id);
        Report.reportCustomData(event_id, true, -1, data, false);
    }

    public static void reportCoverTask(Context context, String module) {
        report(context, "exposure", module, "video", null);
    }

    /**
     * Only material tasks, recorded videos and live tasks with a nonzero playbackstate produce a
     * download event; any other task returns without reporting.
     */
    public static void reportDownload(Context context, TaskItemInfo taskItemInfo) {
        String downloadEventCode = null;
        if (taskItemInfo instanceof MaterialTaskInfo) {
            downloadEventCode = "download_file";
        } else if (taskItemInfo instanceof VideoRecordTaskInfo) {
            downloadEventCode = "download_video";
        } else if (taskItemInfo instanceof LiveTaskItemInfo) {
            if (((LiveTaskItemInfo) taskItemInfo).playbackstate != 0) {
                downloadEventCode = "download_replay";
            }
        }
        if (TextUtils.isEmpty(downloadEventCode)) {
            return;
        }
        report(context, "click", downloadEventCode);
    }

    public static void reportDownloadSelectDisplay(String course_id, String term_id) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("course_id", course_id);
        data.put("term_id", term_id);
        data.put("last_display", "course_task_acitvity");
        Report.reportCustomData("downloadselect_display", true, -1, data, false);
    }

    public static void reportExposure(String course_id, String term_id, String task_id, String lesson_id, int source) {
        // Either way the method ends with a tasklist_display exposure, so the push_click event is
        // sent in addition to it, not instead of it.
        if (14 == source) { // 推送点击进入时额外上报
            Map<String, String> data = new HashMap<String, String>();
            data.put("course_id", course_id);
            data.put("term_id", term_id);
            data.put("lesson_id", lesson_id);
            data.put("task_id", task_id);
            data.put("push_type", "1");
            Report.reportExposed("push_click", data, true);

        }
        reportTaskListDisplay(course_id, term_id, source);

    }

    /**
     * A task that getModule cannot classify is not reported.
     */
    public static void reportListTask(Context context, TaskItemInfo taskItemInfo) {
        String module = getModule(taskItemInfo);
        if (TextUtils.isEmpty(module)) {
            return;
        }
        report(context, "exposure", module, "tab", null);
    }

    // 各个任务的点击数据
    public static void reportTaskClick(String course_id, String term_id, int task_id, int task_type) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("course_id", course_id);
        data.put("term_id", term_id);
        data.put("task_id", Integer.toString(task_id));
        data.put("task_type", Integer.toString(task_type));
        Report.reportCustomData("tasklist_taskclk", true, -1, data, false);
    }

    // 进入页面数据
    public static void reportTaskListDisplay(String course_id, String term_id, int source) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("course_id", course_id);
        data.put("term_id", term_id);
        data.put("source", String.valueOf(source));
        Report.reportExposed("tasklist_display", data, true);
    }

    // 切换班级成功
    public static void reportTermChangeSucc(String course_id, String term_id, String termIdBefore) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("course_id", course_id);
        data.put("term_id", term_id);
        data.put("term_idbefore", termIdBefore);
        Report.reportCustomData("tasklist_termchangesuccess", true, -1, data, false);
    }

    /**
     * Returns without queuing when the context is null or AutoReportMgr has no info for it. An
     * empty argument leaves its field as built from that info, while the page is always set to
     * course_list. For example, reportCoverTask sends event exposure, the given module, position
     * video and no ver1.
     */
    public static void report(Context context, String eventCode, String module, String page, String pageParam) {
        if (context == null) {
            return;
        }

        ReportExtraInfo extraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (extraInfo == null) {
            return;
        }
        ReportExtraInfo reportData = extraInfo.getBuilder().build();

        Map<String, String> params = reportData.getCustomDatas();
        // Custom data may be absent, so an empty map is attached first to give ver1 somewhere to
        // be stored.
        if (params == null) {
            params = new HashMap<String, String>();
            reportData.setCustomDatas(params);
        }

        if (!TextUtils.isEmpty(pageParam)) {
            params.put("ver1", pageParam);
        }
        if (!TextUtils.isEmpty(eventCode)) {
            reportData.setEventCode(eventCode);
        }
        reportData.setPage("course_list");
        if (!TextUtils.isEmpty(module)) {
            reportData.setModule(module);
        }
        if (!TextUtils.isEmpty(page)) {
            reportData.setPosition(page);
        }

        add(reportData);
    }

    /**
     * Index 0 reports with position tab and index 1 with position video. Any other index, or a
     * task without a module, sends nothing.
     */
    public static void reportTaskClick(Context context, TaskItemInfo taskItemInfo, int mChoosePageIndex) {
        String module = getModule(taskItemInfo);
        if (TextUtils.isEmpty(module)) {
            return;
        }
        if (mChoosePageIndex == 0) {
            report(context, "click", module, "tab", null);
        } else if (mChoosePageIndex == 1) {
            report(context, "click", module, "video", null);
        }
    }

    public static void reportExposure(Context context) {
        report(context, "pageView", null, null, null);
    }

    /**
     * Marks a batch as pending and schedules the drain 1000 ms later on a sub thread, so events
     * added in that window are sent together.
     */
    private static synchronized void report() {
        isRunning = true;

        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                List<ReportExtraInfo> reportXData = new ArrayList<ReportExtraInfo>();
                // Copying and clearing under the lock, and resetting isRunning in the same block,
                // means the next add after this point schedules a fresh batch. The Report calls
                // below then run without holding the class lock.
                synchronized (CourseTaskReport.class) {
                    reportXData.addAll(mReportDatas);
                    mReportDatas.clear();
                    CourseTaskReport.isRunning = false;
                }

                for (ReportExtraInfo reportData : reportXData) {
                    Report.autoReportData(reportData);
                }
            }
        }, 1000);
    }
}
