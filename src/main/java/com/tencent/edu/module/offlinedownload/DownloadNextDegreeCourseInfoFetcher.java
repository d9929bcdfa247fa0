/*
 * Fetches a course's node tree from the server, updates the locally cached copy of the raw
 * response, parses it into parts, chapters and lessons, and turns the video lessons into download
 * tasks. fetchCourseInfo calls requestNextDegreeData, and on success convertDownloadTask picks the
 * scope: one lesson, one chapter or the whole course. Database writes for the same course/term key
 * are throttled through two fields that only the synchronized save method touches. The write
 * itself runs on a worker thread.
 */
package com.tencent.edu.module.offlinedownload;

import android.content.ContentValues;
import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.APPStartPerformanceTracker;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.datamgr.CourseLessonInfoMgr;
import com.tencent.edu.datamgr.database.CourseDatabaseManager;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.TransferBucketTask;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.localdata.data.EduLocalDataMgr;
import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.bean.Part;
import com.tencent.edu.module.nextdegree.bean.TaskInfo;
import com.tencent.edu.module.nextdegree.model.CourseDataParse;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.IEduListener;
import com.tencent.pbcodingcollege.PbCodingCollege;

import java.util.ArrayList;
import java.util.List;

public class DownloadNextDegreeCourseInfoFetcher implements IDownloadCourseInfoFetcher {
    private static final String TAG = "DownloadNextDegreeCourseInfoFetcher";

    /**
     * Server and parse errors reach the caller unchanged. On success the caller always gets code 0
     * with the task list built from chapterId and lessonId, and offlineLessonIds and courseType
     * take no part in it.
     */
    @Override
    public void fetchCourseInfo(final String courseId, final String termId, final int chapterId,
    final String lessonId, final List<String> offlineLessonIds, final int courseType, final IEduListener<List<DownloadTask>>
            listener) {
        requestNextDegreeData(courseId, termId, new IEduListener<NextDegreeCourseInfo>() {
            @Override
            public void onError(int errCode, String errMsg) {
                listener.onError(errCode, errMsg);
            }

            @Override
            public void onComplete(int errCode, NextDegreeCourseInfo info) {
                // The errCode from requestNextDegreeData is not checked here, because that method
                // only calls onComplete after both of its result codes were zero.
                listener.onComplete(0, convertDownloadTask(chapterId, lessonId, info));
            }
        });
    }


    /**
     * A non-empty lessonId wins over chapterId, and chapterId 0 means the whole course. Example:
     * lessonId "" with chapterId 5 gives every video lesson of chapter 5, while lessonId "42" with
     * chapterId 5 gives only the lesson whose task id is 42.
     */
    private List<DownloadTask> convertDownloadTask(int chapterId, String lessonId, NextDegreeCourseInfo info) {
        List<DownloadTask> tasks;
        if (!TextUtils.isEmpty(lessonId)) {
            tasks = getDownloadTask(lessonId, info);
        } else if (chapterId != 0) {
            tasks = getDownloadTaskForChapter(chapterId, info);
        } else {
            tasks = getDownloadTaskAll(info);
        }
        return tasks;
    }

    /**
     * Returns null when the lesson has no task or its task is not a video, so only video lessons
     * become downloads. Every caller drops the nulls.
     */
    private DownloadTask createDownloadTask(int partId, String partName,
                                            Lesson section, int chapterId, String chapterName, int payType) {
        TaskInfo taskInfo = section.task;
        if (null == taskInfo) return null;
        DownloadTask task = null;
        if (section.isVideoTask()) {
            task = createDownloadTaskVod(partId, partName, taskInfo, chapterId, chapterName, payType);
        } else {
            return null;
        }
        return task;
    }

    private DownloadTask createDownloadTaskVod(int partId, String partName,
                                               TaskInfo taskInfo, int chapterId, String chapterName, int payType) {
        // The bucket is keyed by the task id as a string, and the same string is stored as its
        // task id, so one lesson maps to one bucket.
        DownloadTask task = new TransferBucketTask(String.valueOf(taskInfo.tid));
        task.setCourseId(String.valueOf(taskInfo.cid));
        task.setTermId(String.valueOf(taskInfo.termId));
        task.setTaskId(String.valueOf(taskInfo.tid));
        task.setLessonId(taskInfo.csId);
        task.setTaskName(taskInfo.name);
        task.putExtra("chapter_id", chapterId);
        task.putExtra("chapter", chapterName);
        task.putExtra("partId", partId);
        task.putExtra("partName", partName);

        // The course type extra is always 1 here, whatever type the caller passed to
        // fetchCourseInfo.
        task.putExtra("courseType", 1);
        task.putExtra("video_duration", taskInfo.videoDuration);

        TransferTask vodInfo = null;
        // A non-null nextQCloudId selects a QCLOUD transfer with that id, and otherwise a VOD
        // transfer with nextVid is used. Both use the resolution currently set for offline
        // downloads.
        if (taskInfo.nextQCloudId != null) {
            vodInfo = new TransferTask(DownloadTaskType.QCLOUD, taskInfo.nextQCloudId, SettingUtil.getOfflineResolution().definition);
        } else {
            vodInfo = new TransferTask(DownloadTaskType.VOD, taskInfo.nextVid, SettingUtil.getOfflineResolution().definition);
        }

        vodInfo.setTotalSize(taskInfo.videoSize);
        // Only payType 2 maps to 1 and any other value maps to 0. Example: payid 2 stores 1, and
        // payid 0 or 1 stores 0.
        vodInfo.putExtra("pay_type", payType == 2 ? 1 : 0);
        // The single transfer is registered in the bucket under its own id.
        task.putTransferTask(vodInfo.geTid(), vodInfo);
        return task;
    }

    /**
     * The lesson id is compared with the task's tid, not with csId. The first match sets bFound,
     * which breaks all three loops, so the list holds at most one task. It is empty when nothing
     * matches or when the matched lesson is not a video.
     */
    private List<DownloadTask> getDownloadTask(String NextDegreeLessonId, NextDegreeCourseInfo info) {//下载章节的单个课节
        List<DownloadTask> tasks = new ArrayList<DownloadTask>();
        boolean bFound = false;
        TaskInfo taskInfo = null;
        int payType = info.payid;
        DownloadTask task = null;
        for (Part part : info.m_PartList) {
            for (Chapter chapter : part.classList) {
                for (Lesson section : chapter.section) {
                    taskInfo = section.task;
                    if (taskInfo != null && NextDegreeLessonId.equals(String.valueOf(taskInfo.tid))) {
                        bFound = true;
                        task = createDownloadTask(part.id, part.name, section, chapter.id, chapter.mName, payType);
                        if (task != null) {
                            tasks.add(task);
                        }
                        break;
                    }
                }
                if (bFound) {
                    break;
                }
            }
            if (bFound) {
                break;
            }
        }
        return tasks;
    }

    /**
     * Tasks come out in part, chapter, lesson order, and lessons without a video task are skipped.
     */
    private List<DownloadTask> getDownloadTaskAll(NextDegreeCourseInfo info) {
        List<DownloadTask> tasks = new ArrayList<DownloadTask>();

        DownloadTask task = null;
        int payType = info.payid;
        for (Part part : info.m_PartList) {
            for (Chapter chapter : part.classList) {
                for (Lesson section : chapter.section) {
                    task = createDownloadTask(part.id, part.name, section, chapter.id, chapter.mName, payType);
                    if (task != null) {
                        tasks.add(task);
                    }

                }
            }
        }
        return tasks;
    }

    /**
     * All parts are scanned, so if the same chapter id appears in two parts, the lessons of both
     * chapters are added.
     */
    private List<DownloadTask> getDownloadTaskForChapter(int nextDegreeChapterId, NextDegreeCourseInfo info) {//下载章节时使用
        List<DownloadTask> tasks = new ArrayList<DownloadTask>();

        DownloadTask task = null;
        int payType = info.payid;
        for (Part part : info.m_PartList) {
            for (Chapter chapter : part.classList) {
                if (chapter.id != nextDegreeChapterId) continue;
                for (Lesson section : chapter.section) {
                    task = createDownloadTask(part.id, part.name, section, chapter.id, chapter.mName, payType);
                    if (task != null) {
                        tasks.add(task);
                    }

                }
            }
        }
        return tasks;
    }


    /**
     * 拉取某门N学位下的课程信息
     *
     * @param courseId 课程id
     * @param termId   学期id
     */
    private void requestNextDegreeData(final String courseId, final String termId, final IEduListener<NextDegreeCourseInfo> listener) {
        // Integer.valueOf throws NumberFormatException if courseId or termId is not a decimal
        // integer, and that happens before any request is sent.
        PbCodingCollege.GetCodingNodeTreeRequest reqData = new PbCodingCollege.GetCodingNodeTreeRequest();
        reqData.course_id.set(Integer.valueOf(courseId));
        reqData.term_id.set(Integer.valueOf(termId));
        reqData.uid.set(MiscUtils.getSelfUinLong());
        reqData.video_type.set(CourseLessonInfoMgr.getReqVideoDefinition());
        reqData.latest_task_id.set(0);
        reqData.latest_vbsc_id.set(0);
        reqData.latest_vch_id.set(0);
        reqData.latest_vsc_id.set(0);
        WnsRequest<PbCodingCollege.GetCodingNodeTreeResponse> request
                = new WnsRequest<>(AuthType.EitherAuth, "GetCodingNodeTree", reqData, PbCodingCollege.GetCodingNodeTreeResponse.class);
        ProtocolManager.getInstance().executeWithCache(request, new ICSRequestListener<PbCodingCollege.GetCodingNodeTreeResponse>() {
            @Override
            public void onReceived(int resultCode, String message, PbCodingCollege.GetCodingNodeTreeResponse response) {
                LogUtils.e(TAG, "bizCode:" + resultCode + ",bizMessage:" + message);
                // Errors are checked in two steps: first the outer result code, then the result in
                // the response head. In the second case the head's code is reported together with
                // the outer message.
                if (resultCode != 0) {
                    listener.onError(resultCode, message);
                    return;
                } else {
                    int errorCode = response.head.uint32_result.get();
                    if (errorCode != 0) {
                        listener.onError(errorCode, message);
                        return;
                    }
                    // The cache update is triggered before parsing, and only when both codes are
                    // zero, so failed responses never reach the database.
                    saveCourseInfoToDB(courseId, termId, response);
                    NextDegreeCourseInfo data = new CourseDataParse().parse(response);
                    listener.onComplete(0, data);
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                LogUtils.i(TAG, "errorCode:" + errCode + ",errorMsg:" + msg);
                listener.onError(errCode, msg);
            }
        }, EduFramework.getUiHandler(), 300L);
    }

    // 需要将下载拉取到的数据缓存到数据库中
    private String mLastSaveDbKey;
    private long mLastSaveDbTime;

    /**
     * The method is synchronized so the check and the update of the two fields happen as one step.
     * Example: a save for key A at t=0 is written, A again at t=30s is skipped, and A at t=61s is
     * written. Key B at t=30s is written, after which A at t=40s is written too, because only the
     * last key is remembered. The time is recorded before the background write runs, so a failed
     * write still blocks a retry for 60 seconds.
     */
    private synchronized void saveCourseInfoToDB(final String courseId, final String termId,
                                                 final PbCodingCollege.GetCodingNodeTreeResponse rsp) {
        final String key = EduLocalDataMgr.getInstance().generateKey(courseId, termId);
        // 如果是同一个key，就要判断时间间隔了
        if (key.equals(mLastSaveDbKey) && mLastSaveDbTime > 0 &&
                System.currentTimeMillis() - mLastSaveDbTime < 60 * 1000) {
            return;
        }
        mLastSaveDbKey = key;
        mLastSaveDbTime = System.currentTimeMillis();
        // Serializing the response to bytes also happens on the worker thread, not on the thread
        // that received the response.
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                updateDb(key, rsp.toByteArray());
            }
        });
    }

    /**
     * Only the data3 column of the cache_data row whose key matches is changed. Any exception is
     * printed and swallowed, and the finally block closes the timing started by start() under
     * "cacheCourseInfo" even when the update fails.
     */
    private void updateDb(String key, byte[] data) {
        try {
            APPStartPerformanceTracker.start();
            ContentValues value = new ContentValues();
            value.put("key", key);
            value.put("data3", data);
            String where = "key=?";
            CourseDatabaseManager.getDatabaseHandler().optUpdate("cache_data", value, where, new String[]{key});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            APPStartPerformanceTracker.track("cacheCourseInfo");
        }
    }
}
