/*
 * Builds the JSON extension strings attached to download and play tasks. It also fills course
 * details for the offline-download screens from locally cached data. queryMixCourseInfo is the
 * central lookup. It reads the cache_data table first, then falls back to the older local-data
 * store, and as a last step asks DownloadTaskWithDataCache to cache the course and reads the table
 * again. The table path decodes two stored protobuf blobs, one for course detail and one for the
 * task list, and converts them through CourseDetailRequester and TaskListDataHandler.
 * getDownloadCourseInfo and getAllDownloadCourseInfo copy the name, agency, cover and term name
 * from that lookup into DownloadCourseInfo objects.
 */
package com.tencent.edu.module.offlinedownload;

import android.database.Cursor;

import com.google.code.http4j.utils.IOUtils;
import com.tencent.edu.common.misc.APPStartPerformanceTracker;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.datamgr.database.CourseDatabaseManager;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.localdata.CourseAndTaskInfoMgr;
import com.tencent.edu.module.localdata.CourseMixInfo;
import com.tencent.edu.module.localdata.DownloadTaskWithDataCache;
import com.tencent.edu.module.localdata.data.EduLocalDataMgr;
import com.tencent.edu.module.localdata.data.ILocalDataCallback;
import com.tencent.edutea.R;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcourseinfo.PbCourseInfo;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程信息管理
 **/
public class CourseInfoMgr
{
    private static final String TAG = "edu_CourseInfoMgr";


    /*** 构造下载任务的拓展信息：{eduext:{course_id,term_id,vid,source,action}}
     **/
    private static String getBizInfo(String vid, String courseId, String termId, int source, int action)
    {
        // If parsing or a put fails before eduext is attached, the exception is only printed and
        // the empty outer object is returned, so the result is "{}". For example, a non-numeric
        // courseId fails at the first put. For courseId "123", termId "456", vid "v", source 2 and
        // action 1, the result is an eduext object holding course_id 123 and term_id 456 as
        // numbers, plus vid, source and action.
        JSONObject extObj = new JSONObject();
        try {
            JSONObject eduext = new JSONObject();
            eduext.put("course_id", Long.parseLong(courseId));
            eduext.put("term_id", Long.parseLong(termId));
            eduext.put("vid", vid);
            eduext.put("source", source);
            eduext.put("action", action);
            extObj.put("eduext", eduext);
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return extObj.toString();
    }

    public static String getDownloadBizInfo(String vid, String courseId, String termId)
    {
        // The action value 1 marks a download; the source is fixed at 2, the same as in the play
        // variant.
        int action = 1; // 1:download
        int source = 2;
        return getBizInfo(vid, courseId, termId, source, action);
    }


    public static String getPlayBizInfo(String vid, String courseId, String termId)
    {
        // The action value 0 marks playback; everything else matches getDownloadBizInfo.
        int action = 0; // 0:play
        int source = 2;
        return getBizInfo(vid, courseId, termId, source, action);
    }

    /**
     * Unlike getBizInfo, the argument is stored as a string value, not as a nested object, so any
     * JSON it holds ends up escaped inside a string. A null argument makes org.json drop the key,
     * which yields "{}".
     */
    public static String getExercisesPlayBizInfo(String eduext) {
        JSONObject extObj = new JSONObject();
        try {
            extObj.put("eduext", eduext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extObj.toString();
    }

    /**
     * Returns null when the lookup fails or the cached course has no name. termName stays null
     * when termId is not one of the course's terms.
     */
    public static DownloadCourseInfo getDownloadCourseInfo(String courseId, String termId)
    {
        DownloadCourseInfo downloadCourseInfo = new DownloadCourseInfo();
        downloadCourseInfo.courseId = courseId;
        downloadCourseInfo.termId = termId;

        CourseMixInfo mixCourseInfo = queryMixCourseInfo(courseId, termId);
        if (mixCourseInfo != null) {
            downloadCourseInfo.agencyName = mixCourseInfo.mCourseInfo.mAgencyName;
            downloadCourseInfo.courseName = mixCourseInfo.mCourseInfo.mName;
            downloadCourseInfo.coverPicUrl = mixCourseInfo.mCourseInfo.mCoverImgUrl;
            CourseInfo.TermInfo termInfo = mixCourseInfo.mCourseInfo.getTermInfoById(downloadCourseInfo.termId);
            if (termInfo != null) {
                downloadCourseInfo.termName = termInfo.mTermName;
            }
        }

        // The course name serves as the success marker; the ids set above are not enough for a
        // result.
        if (downloadCourseInfo.courseName == null) {
            return null;
        }

        return downloadCourseInfo;
    }

    /**
     * Fills the elements of the list from CourseDownloadManager in place and returns that same
     * list. Unlike getDownloadCourseInfo, entries whose lookup fails are kept with whatever fields
     * they already had.
     */
    public static List<DownloadCourseInfo> getAllDownloadCourseInfo()
    {
        List<DownloadCourseInfo> downloadCourseInfoList = CourseDownloadManager.getInstance().getAllDownloadCourseInfo();

        for (DownloadCourseInfo downloadCourseInfo : downloadCourseInfoList) {
            int courseType = downloadCourseInfo.courseType; // 0：普通融合课，1：专业融合课

            CourseMixInfo mixCourseInfo = queryMixCourseInfo(downloadCourseInfo.courseId, downloadCourseInfo.termId);
            if (mixCourseInfo != null) {
                downloadCourseInfo.agencyName = mixCourseInfo.mCourseInfo.mAgencyName;
                downloadCourseInfo.courseName = mixCourseInfo.mCourseInfo.mName;
                downloadCourseInfo.coverPicUrl = mixCourseInfo.mCourseInfo.mCoverImgUrl;
                CourseInfo.TermInfo termInfo = mixCourseInfo.mCourseInfo.getTermInfoById(downloadCourseInfo.termId);
                if (termInfo != null) {
                    downloadCourseInfo.termName = termInfo.mTermName;
                }
            }
        }

        return downloadCourseInfoList;
    }

    /**
     * Picks one icon by priority: live beats VOD, and VOD beats material. QCLOUD transfers count
     * as VOD. For example, a task with a VOD transfer and a material transfer gets
     * vodcourse_canvod. With no transfers, or only other types, it returns 0.
     */
    public static int getTaskIconRes(DownloadTask task)
    {
        int res = 0;
        boolean hasLive = false;
        boolean hasVod = false;
        boolean hasMaterial = false;
        List<TransferTask> transferTaskList = task.getTransferTasks();
        for (TransferTask transferTask : transferTaskList) {
            if (transferTask.getType() == DownloadTaskType.LIVE) {
                hasLive = true;
                continue;
            } else if (transferTask.getType() == DownloadTaskType.VOD) {
                hasVod = true;
                continue;
            } else if (transferTask.getType() == DownloadTaskType.QCLOUD) {
                hasVod = true;
                continue;
            } else if (transferTask.getType() == DownloadTaskType.MATERIAL) {
                hasMaterial = true;
                continue;
            }
        }
        if (hasLive) {
            res = R.drawable.livecourse_onlive;
        } else if (hasVod) {
            res = R.drawable.vodcourse_canvod;
        } else if (hasMaterial) {
            res = R.drawable.material;
        }
        return res;
    }


    /**
     * Takes the first source that yields a result. The callback passed to cacheCourseInfo does
     * nothing, and the table is read again right after that call. So the last read only finds data
     * if caching has stored it by the time cacheCourseInfo returns.
     */
    public static CourseMixInfo queryMixCourseInfo(String courseId, String termId) {

        LogUtils.d(TAG, "queryMixCourseInfo:" + courseId);
        APPStartPerformanceTracker.start();

        CourseMixInfo cacheCourseInfo = null;
        cacheCourseInfo = queryFromDb(courseId, termId);

        if (cacheCourseInfo == null) {
            cacheCourseInfo = queryFromOldCache(courseId, termId);
        } else {
            // Tracked on both exit paths so every call started above is also recorded.
            APPStartPerformanceTracker.track("queryMixCourseInfo");
            return cacheCourseInfo;
        }

        if (cacheCourseInfo == null) {
            DownloadTaskWithDataCache.cacheCourseInfo(courseId, termId, new DownloadTaskWithDataCache.ICacheCourseInfoCallback() {
                @Override
                public void onFinished(int errCode) {

                }
            });

            cacheCourseInfo = queryFromDb(courseId, termId);
        }

        APPStartPerformanceTracker.track("queryMixCourseInfo");

        return cacheCourseInfo;

    }

    /**
     * Uses only the first row matching the generated key. It returns null when there is no row,
     * when either blob is null or empty, when either blob fails to parse, or when any exception is
     * thrown. The finally block closes the cursor on every one of these early returns.
     */
    private static CourseMixInfo queryFromDb(String courseId, String termId) {

        String key = EduLocalDataMgr.getInstance().generateKey(courseId, termId);
        CourseMixInfo cacheCourseInfo = null;
        Cursor cursor = null;
        try {
            cursor = CourseDatabaseManager.getDatabaseHandler().query("cache_data", null,
                    "key=?",
                    new String[]{key}, null, null, null);

            if (cursor != null && cursor.moveToNext()) {
                cacheCourseInfo = new CourseMixInfo();
                byte[] courseInfoRspData = cursor.getBlob(cursor.getColumnIndex("data1"));
                byte[] chapterInfoRspData = cursor.getBlob(cursor.getColumnIndex("data2"));

                if (courseInfoRspData != null && courseInfoRspData.length != 0
                        && chapterInfoRspData != null && chapterInfoRspData.length != 0) {

                    PbCourseInfo.MixSingleCourseInfoRsp courseInfoRsp = coverDataToMixSingleCourseInfoRsp(courseInfoRspData);
                    Pbcoursetasklist.CourseTaskListRsp taskListRsp = coverDataToCourseTaskListRsp(chapterInfoRspData);

                    if (courseInfoRsp != null && taskListRsp != null) {
                        cacheCourseInfo.setCourseId(courseId);
                        cacheCourseInfo.setTermId(termId);
                        // Only the two blobs are read from the row, so the study time is fixed at
                        // 0.
                        cacheCourseInfo.setLatestStudyTime(0);

                        CourseInfo courseInfo = new CourseInfo();
                        // The course id is set here so that initCourseTaskInfo can copy it into
                        // the TaskCourseInfo below.
                        courseInfo.mIsWtAgency = courseInfoRsp.is_wt_agency.get();
                        courseInfo.mCourseId = courseId;
                        CourseDetailRequester.unpackCourseDetailInfo(courseInfoRsp.msg_course_info, courseInfo);
                        cacheCourseInfo.setCourseInfo(courseInfo);

                        TaskListDataHandler taskListDataHandler = new TaskListDataHandler();
                        taskListDataHandler.setCourseId(courseId, termId);
                        // The handler gets the course and term ids, plus a TaskCourseInfo built
                        // from the course just unpacked, before it converts the task list into
                        // chapters.
                        taskListDataHandler.setTaskCourseInfo(initCourseTaskInfo(courseInfo, termId));
                        cacheCourseInfo.setChapterInfos(taskListDataHandler.taskListRspToChapterInfos(taskListRsp));
                    } else {
                        return null;
                    }

                } else {
                    return null;
                }
            } else {
                LogUtils.d(TAG, "queryFromDb cursor is null or size is 0");
                return null;
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "MixCourseInfo Exception:" + e.getMessage());
            e.printStackTrace();
            return null;
        } finally {
            IOUtils.close(cursor);
        }

        return cacheCourseInfo;
    }

    /**
     * Returns a result only if getLocalData has invoked the callback with decoded data before it
     * returns. Otherwise mCourseId is still null at the check below, and the method returns null.
     * It also returns null when the decoded object itself has a null course id.
     */
    @Deprecated
    private static CourseMixInfo queryFromOldCache(String courseId, String termId) {
        String key = EduLocalDataMgr.getInstance().generateKey(courseId, termId);
        LogUtils.d(TAG, "queryFromOldCache:" + key);
        // Declared final so the anonymous callback can fill its fields; the object itself is what
        // the method returns.
        final CourseMixInfo courseMixInfo = new CourseMixInfo();
        EduLocalDataMgr.getInstance().getLocalData(key, new ILocalDataCallback() {

            @Override
            public void onCompleted(ErrorCode errCode, byte[] data) {
                if (errCode == ErrorCode.SUCCESS && data != null && data.length > 0) {
                    CourseMixInfo courseInfo = CourseAndTaskInfoMgr.getObjectFromBytes(data);
                    if (courseInfo != null) {
                        courseMixInfo.mCourseInfo = courseInfo.mCourseInfo;
                        courseMixInfo.mChapterInfos = courseInfo.mChapterInfos;
                        courseMixInfo.mCourseId = courseInfo.mCourseId;
                        courseMixInfo.mTermId = courseInfo.mTermId;
                        courseMixInfo.mLatestStudyTime = courseInfo.mLatestStudyTime;
                    }
                }
            }

        });

        if (courseMixInfo.mCourseId == null) {
            return null;
        } else {
            return courseMixInfo;
        }
    }

    /**
     * Returns null for bytes that are not a valid MixSingleCourseInfoRsp, which makes queryFromDb
     * return null.
     */
    private static PbCourseInfo.MixSingleCourseInfoRsp coverDataToMixSingleCourseInfoRsp(byte[] data) {
        PbCourseInfo.MixSingleCourseInfoRsp courseInfoRsp = new PbCourseInfo.MixSingleCourseInfoRsp();
        try {
            courseInfoRsp.mergeFrom(data);
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            LogUtils.v(TAG, "coverDataToMixSingleCourseInfoRsp failed," + e.getMessage());
            return null;
        }
        return courseInfoRsp;
    }

    /**
     * Same pattern as above, for the task-list blob.
     */
    private static Pbcoursetasklist.CourseTaskListRsp coverDataToCourseTaskListRsp(byte[] data) {
        Pbcoursetasklist.CourseTaskListRsp taskListRsp = new Pbcoursetasklist.CourseTaskListRsp();
        try {
            taskListRsp.mergeFrom(data);
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
            LogUtils.v(TAG, "coverDataToCourseTaskListRsp failed," + e.getMessage());
            return null;
        }
        return taskListRsp;
    }

    /**
     * Course-level fields are always copied. Term fields are filled only when a term with a
     * matching id exists; otherwise they keep their defaults.
     */
    private static TaskCourseInfo initCourseTaskInfo(CourseInfo courseInfo, String termId) {
        TaskCourseInfo taskCourseInfo = new TaskCourseInfo();
        taskCourseInfo.courseId = courseInfo.mCourseId;
        taskCourseInfo.coursename = courseInfo.mName;
        taskCourseInfo.coverurl = courseInfo.mCoverImgUrl;
        taskCourseInfo.agencyname = courseInfo.mAgencyName;
        taskCourseInfo.previewlessonnum = courseInfo.mPreviewLessonNum;
        taskCourseInfo.paytype = courseInfo.mPayType;
        taskCourseInfo.termId = termId;

        int i = 0;
        // i is declared outside the loop so that after it, i indexes the matching term. For terms
        // [A, B] and termId B, i is 1. When nothing matches, i equals the array length.
        for (i = 0; i < courseInfo.mTermInfos.length; i++) {
            if (courseInfo.mTermInfos[i].mTermId.equals(termId)) {
                break;
            }
        }
        // 未找到对应的期，不填期信息
        if (i >= courseInfo.mTermInfos.length) {
            return taskCourseInfo;
        }
        taskCourseInfo.termname = courseInfo.mTermInfos[i].mTermName;
        taskCourseInfo.paystatus = courseInfo.mTermInfos[i].mPayStatus;
        taskCourseInfo.orderSource = courseInfo.mTermInfos[i].mOrderSource;
        taskCourseInfo.termstarttime = courseInfo.mTermInfos[i].mTermBeginTimeMS;
        taskCourseInfo.termendtime = courseInfo.mTermInfos[i].mTermEndTimeMS;

        return taskCourseInfo;
    }


}
