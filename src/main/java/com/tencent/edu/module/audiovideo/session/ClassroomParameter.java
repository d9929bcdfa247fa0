/*
 * Packs classroom launch parameters into a Bundle and reads them back into a RequestInfo. Each
 * convertToBundle overload takes a source object (a live task item, course and term info, or a
 * next-degree course and lesson) and funnels into the long overload, which writes the keys.
 * fromBundle reads the same keys back and builds the share info. getLiveClass uses the task bit
 * flag in the bundle to choose the activity class to open. fromRequestInfo rebuilds a smaller
 * bundle from an existing RequestInfo.
 */
package com.tencent.edu.module.audiovideo.session;

import android.os.Bundle;

import com.tencent.edu.module.audiovideo.rtmp.EduRtmpActivity;
import com.tencent.edu.module.audiovideo.widget.EduAVActivity;
import com.tencent.edu.module.course.common.CourseShare;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.bean.TaskInfo;
import com.tencent.edu.utils.EduLog;

public class ClassroomParameter
{
    private static final String KEY_ABSTRACT_ID = "AbstractId";
    private static final String KEY_CLASS_TIME = "ClassTime";
    private static final String KEY_COURSE_ID = "CourseId";
    private static final String KEY_COURSE_NAME = "CourseName";
    private static final String KEY_LESSON_INDEX = "LessonIndex";
    private static final String KEY_LIVE_PULL_FLOW_URL = "livePullFlowUrl";
    private static final String KEY_PAY_STATUS = "payStatus";
    private static final String KEY_PAY_TYPE = "payType";
    /**
     * Public key name, separate from the per-field keys, which stay private to this class.
     */
    public static final String KEY_REQUEST_INFO_BUNDLE = "RequestInfoId";
    private static final String KEY_ROLE_ID = "RoleId";
    private static final String KEY_SHARE_IMAGE_URL = "ShareImageUrl";
    private static final String KEY_TASK_BIT_FLAG = "taskBitFlag";
    private static final String KEY_TASK_ID = "TaskId";
    private static final String KEY_TERM_ID = "TermId";
    private static final String KEY_VID = "vid";

    // Bit 5 of the task flag selects the RTMP live classroom.
    private static boolean isTxcloudLive(int taskBitFlag)
    {
        // Shift binds tighter than AND, so this tests bit 5: a flag of 32 gives (32 >> 5) & 1 = 1
        // and returns true, while 31 gives 0 and returns false.
        return (taskBitFlag >> 5 & 1) == 1;
    }

    /**
     * Returns null for a null info. Without taskCourseInfo, the task's own course and term ids
     * are used with no cover and default pay values. vid is turned into a String here.
     */
    public static Bundle convertToBundle(LiveTaskItemInfo info)
    {
        Bundle bundle;
        if (info == null) {
            bundle = null;
        } else if (info.taskCourseInfo == null) {
            bundle = convertToBundle(info.abstractId, info.courseId, info.termID, info.taskName, info.beginTime, String.valueOf(info.vid), info.relativeLessonIndex, info.taskId, null, 0, 0, info.taskBitFlag, info.livePullFlowUrl);
        } else {
            bundle = convertToBundle(info.abstractId, info.taskCourseInfo.courseId, info.taskCourseInfo.termId, info.taskName, info.beginTime, String.valueOf(info.vid), info.relativeLessonIndex, info.taskId, info.taskCourseInfo.coverurl, info.taskCourseInfo.paystatus, info.taskCourseInfo.paytype, info.taskBitFlag, info.livePullFlowUrl);
        }
        return bundle;
    }

    /**
     * Neither argument is null-checked, so both must be non-null. Pay status comes from the term,
     * while pay type and cover come from the course.
     */
    public static Bundle convertToBundle(CourseInfo courseInfo, CourseInfo.TermInfo termInfo, long abstractId, String courseName, long classTime, String vid, int lessonIndex, String taskId, int taskBitFlag, String livePullFlowUrl)
    {
        return convertToBundle(abstractId, courseInfo.mCourseId, termInfo.mTermId, courseName, classTime, vid, lessonIndex, taskId, courseInfo.mCoverImgUrl, termInfo.mPayStatus, courseInfo.mPayType, taskBitFlag, livePullFlowUrl);
    }

    /**
     * When both arguments are non-null, lesson.task must also be non-null, because its abstract
     * id, begin time, bit flag and pull URL are read without a check.
     */
    public static Bundle convertToBundle(NextDegreeCourseInfo courseInfo, Lesson lesson, int lessonIndex)
    {
        Bundle bundle;
        if ((courseInfo != null) && (lesson != null)) {
            bundle = convertToBundle(lesson.task.abstractId, courseInfo.courseId, courseInfo.termId, lesson.mName, lesson.task.bgtime, lesson.getVid(), lessonIndex, lesson.getTaskId(), courseInfo.cover_url, courseInfo.payStatus, courseInfo.payType, lesson.task.taskBitFlag, lesson.task.livePullFlowUrl);
        } else {
            bundle = null;
        }
        return bundle;
    }

    /**
     * Every overload ends here. RoleId is never written by this method, so fromBundle reads it as
     * 0 for bundles built this way.
     */
    public static Bundle convertToBundle(long abstractId, String courseId, String termId, String courseName, long classTime, String vid, int lessonIndex, String taskId, String shareImageUrl, int payStatus, int payType, int taskBitFlag, String livePullFlowUrl)
    {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ABSTRACT_ID, abstractId);
        bundle.putString(KEY_COURSE_ID, courseId);
        bundle.putString(KEY_TERM_ID, termId);
        bundle.putString(KEY_COURSE_NAME, courseName);
        bundle.putLong(KEY_CLASS_TIME, classTime);
        bundle.putString(KEY_VID, vid);
        bundle.putInt(KEY_LESSON_INDEX, lessonIndex);
        bundle.putString(KEY_TASK_ID, taskId);
        bundle.putString(KEY_SHARE_IMAGE_URL, shareImageUrl);
        bundle.putInt(KEY_PAY_STATUS, payStatus);
        bundle.putInt(KEY_PAY_TYPE, payType);
        bundle.putInt(KEY_TASK_BIT_FLAG, taskBitFlag);
        bundle.putString(KEY_LIVE_PULL_FLOW_URL, livePullFlowUrl);
        return bundle;
    }

    /**
     * A null bundle yields a RequestInfo left at whatever its constructor sets. Missing long and
     * int keys read as 0, and missing strings read as null.
     */
    public static RequestInfo fromBundle(Bundle bundle)
    {
        RequestInfo requestInfo = new RequestInfo();
        if (bundle == null) {
            return requestInfo;
        }
        requestInfo.mAbstractId = bundle.getLong(KEY_ABSTRACT_ID);
        requestInfo.mCourseId = bundle.getString(KEY_COURSE_ID);
        requestInfo.mTermId = bundle.getString(KEY_TERM_ID);
        requestInfo.mCourseName = bundle.getString(KEY_COURSE_NAME);
        requestInfo.mClassTime = bundle.getLong(KEY_CLASS_TIME);
        requestInfo.mRoleId = bundle.getInt("RoleId");
        requestInfo.mLessonIndex = bundle.getInt("LessonIndex");
        requestInfo.mVid = bundle.getString("vid");
        requestInfo.mTaskId = bundle.getString("TaskId");
        // The share info repeats the course, term and task ids and the cover URL, so sharing needs
        // no further lookup.
        requestInfo.mShareInfo.mCoverImgUrl = bundle.getString("ShareImageUrl");
        requestInfo.mShareInfo.mCourseId = requestInfo.mCourseId;
        requestInfo.mShareInfo.mCourseName = requestInfo.mCourseName;
        requestInfo.mShareInfo.mTermId = requestInfo.mTermId;
        requestInfo.mShareInfo.mTaskId = requestInfo.mTaskId;
        requestInfo.mPayStatus = bundle.getInt("payStatus");
        requestInfo.mPayType = bundle.getInt("payType");
        requestInfo.mLivePullFlowUrl = bundle.getString("livePullFlowUrl");
        // Example: task "t1", course "c2", term "t3" give
        // "pages/live/live?taid=t1&cid=c2&termId=t3&from=androidapp". Null ids are formatted as
        // "null".
        requestInfo.mShareInfo.mShareMiniProgram = true;
        requestInfo.mShareInfo.mMiniProgramPath = String.format("pages/live/live?taid=%s&cid=%s&termId=%s&from=androidapp", new Object[] { requestInfo.mTaskId, requestInfo.mCourseId, requestInfo.mTermId });
        return requestInfo;
    }

    /**
     * Returns null for a null bundle. A missing flag defaults to 0, which selects EduAVActivity.
     * Only bit 5 switches the choice to EduRtmpActivity.
     */
    public static Class<?> getLiveClass(Bundle bundle)
    {
        if (bundle == null) {
            return null;
        }
        int taskBitFlag = bundle.getInt("taskBitFlag", 0);
        EduLog.e("EduLive", "taskBitFlag:" + taskBitFlag);
        boolean isTxcloud = isTxcloudLive(taskBitFlag);
        Class<?> liveClass = EduAVActivity.class;
        if (isTxcloud) {
            liveClass = EduRtmpActivity.class;
        }
        return liveClass;
    }

    /**
     * Writes only ids, name, time, role, lesson index, cover and vid. A bundle from here has no
     * task id, pay values, bit flag or pull URL, so getLiveClass on it returns EduAVActivity and
     * fromBundle reads a null task id.
     */
    public static Bundle fromRequestInfo(RequestInfo requestInfo, String shareImageUrl)
    {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_ABSTRACT_ID, requestInfo.mAbstractId);
        bundle.putString(KEY_COURSE_ID, requestInfo.mCourseId);
        bundle.putString(KEY_TERM_ID, requestInfo.mTermId);
        bundle.putString(KEY_COURSE_NAME, requestInfo.mCourseName);
        bundle.putLong(KEY_CLASS_TIME, requestInfo.mClassTime);
        bundle.putInt(KEY_ROLE_ID, requestInfo.mRoleId);
        bundle.putInt(KEY_LESSON_INDEX, requestInfo.mLessonIndex);
        bundle.putString("ShareImageUrl", shareImageUrl);
        bundle.putString("vid", requestInfo.mVid);
        return bundle;
    }
}
