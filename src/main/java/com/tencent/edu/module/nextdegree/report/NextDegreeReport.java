package com.tencent.edu.module.nextdegree.report;

import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.kernel.report.Report;

/**
 * 专升本打点
 */
public class NextDegreeReport {
    //查看学习进度
    public static final String ACTION_COMMENT_1 = "click_comment";
    //批量下载
    public static final String ACTION_DOWNLOAD_2 = "click_download";
    //批量下载,批量下载列表页使用
    public static final String ACTION_DOWNLOAD_ALL_3 = "click_downloadall";
    //单课下载
    public static final String ACTION_DOWNLOAD_4 = "click_right_download";
    //单课暂停
    public static final String ACTION_PAUSE_5 = "click_right_pause";
    //单课删除
    public static final String ACTION_DELETE_6 = "click_right_delete";
    //分享
    public static final String ACTION_SHARE_7 = "click_share";
    //更多
    public static final String ACTION_MORE_8 = "click_more";
    //点击继续学习
    public static final String ACTION_CONTINUE_9 = "click_continue";
    //exposure 曝光次数
    public static final String ACTION_EXPOSURE_10 = "exposure";
    public static final String ACTION_CLICK_TASK_11 = "click_task";
    //退出学习页
    public static final String ACTION_QUIT_12 = "click_escape";
    //课程列表的章节
    public static final String ACTION_CLICK_CHAPTER_13 = "click_chapter";
    //状态切换时通过 studytime 上报时长
    public static final String ACTION_STUDY_TIME_14 = "studytime";
    /**
     * Static, so the last setCourseInfo call applies to every caller.
     */
    private static String mTermId;
    private static String mCourseId;

    public static void setCourseInfo(String courseId, String termId) {
        mTermId = termId;
        mCourseId = courseId;
    }

    /**
     * Submits an event named actionName that carries the current time in milliseconds, the user's
     * uin, a fixed opername, the action type and parameters, and the current course and term ids.
     */
    public static void report(String actionName, String actionType, String actionParam, String actionParam2) {
        Report.customDataBulider().addParam("ts", System.currentTimeMillis() + "")
                .addParam("uin", MiscUtils.getSelfUin())
                .addParam("opername", "Edu")
                .addParam("type", actionType)
                .addParam("param", actionParam)
                .addParam("param2", actionParam2)
                .addParam("course_id", mCourseId)
                .addParam("term_id", mTermId).submit(actionName);
    }

    /**
     * 状态切换时通过 studytime 上报用的
     */
    public static void reportTime(String actionName, long time) {
        // Same ts, uin and opername fields as report, plus the duration as a decimal string under "time".
        Report.customDataBulider().addParam("ts", System.currentTimeMillis() + "")
                .addParam("uin", MiscUtils.getSelfUin())
                .addParam("opername", "Edu").addParam("time", time + "").submit(actionName);
    }

    /**
     * Values sent as the "type" parameter by reportDownload.
     */
    public static final int REPORT_DOWNLOAD_TYPE_DOWNLOAD = 1;
    public static final int REPORT_DOWNLOAD_TYPE_PAUSE = 2;
    public static final int REPORT_DOWNLOAD_TYPE_DEL = 3;

    /**
     * 课程列表使用此方法 、单课的下载，暂停，删除
     */
    public static void reportDownload(int fromType) {
        // Single-lesson download, pause and delete are all submitted under ACTION_DOWNLOAD_4 and
        // told apart only by "type".
        Report.customDataBulider().addParam("ts", System.currentTimeMillis() + "")
                .addParam("uin", MiscUtils.getSelfUin())
                .addParam("opername", "Edu")
                .addParam("type", String.valueOf(fromType)).submit(ACTION_DOWNLOAD_4);

    }
}
