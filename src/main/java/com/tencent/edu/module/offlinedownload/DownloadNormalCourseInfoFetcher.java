/*
 * Turns a course's lesson tasks into DownloadTask objects for offline download, covering live
 * playback, recorded video and documents. fetchCourseInfo first loads the course info, reads the
 * course pay type and the requested term's end time, then takes one of four routes: an explicit
 * task-id list, a whole term, a single task, or one chapter. Each route reads cached lesson items
 * from CourseLessonInfoMgr and passes task items through coverToDownloadTask, which picks a
 * createDownloadTask overload by item type and then stamps lesson data on with fillLessonInfo. The
 * listener gets onComplete with code 0 and a non-empty list, or onError, with -1 when no task
 * could be built. The term, task and chapter routes also cache the course info before reporting
 * success.
 */
package com.tencent.edu.module.offlinedownload;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.datamgr.CourseLessonInfoMgr;
import com.tencent.edu.datamgr.CourseLessonItem;
import com.tencent.edu.datamgr.ITaskItem;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.TransferBucketTask;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.localdata.DownloadTaskWithDataCache;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.utils.IEduListener;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcourseinfo.PbCourseInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 目前支持的类型直播回放、视频和文档。
 */
public class DownloadNormalCourseInfoFetcher implements IDownloadCourseInfoFetcher {

    /**
     * Expands one lesson by passing each of its task items to the per-item overload, which appends
     * to downloadTasks; items that yield no task add nothing.
     */
    private void coverToDownloadTask(List<DownloadTask> downloadTasks, String courseId, String termId,
                                     int coursePayType, long termExpiredTimeMs, CourseLessonItem item) {
        List<ITaskItem> mixCourseTasks = item.getTaskItems();
        for (ITaskItem iTaskItem : mixCourseTasks) {
            coverToDownloadTask(downloadTasks, courseId, termId, iTaskItem, coursePayType, termExpiredTimeMs, item);
        }
    }

    /**
     * Whole-term route: converts every task item of every cached lesson in the term, in the
     * cache's lesson order.
     */
    private void fetchTermTaskInfo(String courseId, String termId, int coursePayType,
                                   final long termExpiredTimeMs, final IEduListener<List<DownloadTask>> listener) {
        CourseLessonInfoMgr.getLessonItemListFromCache(courseId, termId, new CourseLessonInfoMgr.ILessonItemListListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                // Only errCode is passed through; the cache's message is replaced by a fixed text.
                listener.onError(errCode, "拉取任务信息错误");
            }

            @Override
            public void onResult(List<CourseLessonItem> lessonItemList) {
                List<DownloadTask> downloadTasks = new ArrayList<DownloadTask>();
                for (CourseLessonItem item : lessonItemList) {
                    coverToDownloadTask(downloadTasks, courseId, termId, coursePayType, termExpiredTimeMs, item);
                }
                // An empty result is reported as error -1, so this route never calls onComplete
                // with an empty list.
                if (!downloadTasks.isEmpty()) {
                    listener.onComplete(0, downloadTasks);
                } else {
                    listener.onError(-1, "拉取任务信息错误");
                }
            }
        });
    }

    /**
     * Document task: builds a bucket keyed by the task id that holds one MATERIAL transfer for the
     * file URL. When the URL is empty it shows a toast naming the task and returns null, so the
     * caller leaves the document out.
     */
    private DownloadTask createDownloadTask(PbCourseGeneral.MixCourseLessonItem.MaterialTask task, int payType) {
        String url = task.msg_fileInfo.string_file_url.get();
        if (TextUtils.isEmpty(url)) {
            Tips.showShortToast(task.msg_taskInfo.string_task_name.get() + "下载url为空");
            return null;
        }

        DownloadTask downloadTask = new TransferBucketTask(task.msg_taskInfo.string_task_id.get());
        downloadTask.setTaskName(task.msg_taskInfo.string_task_name.get());

        // The transfer id is the numeric file id as text; the URL is the source and the file name
        // is the saved name.
        TransferTask materialTask = new TransferTask(DownloadTaskType.MATERIAL, String.valueOf(task.msg_fileInfo.uint32_file_id.get()),
                url, task.msg_fileInfo.string_file_name.get());
        materialTask.setTotalSize(task.msg_fileInfo.uint64_file_size.get());
        // pay_type is 1 only when the course pay type is 2, otherwise 0; every transfer type below
        // uses the same mapping.
        materialTask.putExtra("pay_type", payType == 2 ? 1 : 0);

        // Transfers are stored in the bucket under the id returned by geTid.
        downloadTask.putTransferTask(materialTask.geTid(), materialTask);
        return downloadTask;
    }

    /**
     * Live playback task: a playback state of 0 returns null, which the caller treats as having no
     * playback. Otherwise one bucket gathers a transfer per playback video, all at the offline
     * resolution currently chosen in settings.
     */
    private DownloadTask createDownloadTask(PbCourseGeneral.MixCourseLessonItem.LiveTask task, int payType) {

        if (task.uint32_playback_state.get() == 0) {
            return null;
        }

        DownloadTask downloadTask = new TransferBucketTask(task.msg_taskInfo.string_task_id.get());
        downloadTask.setTaskName(task.msg_taskInfo.string_task_name.get());

        // Sum of all segment lengths, stored as video_duration; for example, segments of 1200 and
        // 1800 give 3000.
        int videoDuration = 0;
        // When the cloud video list is present only it is read, giving QCLOUD transfers; otherwise
        // playBackVideo gives LIVE transfers. The two lists are never combined.
        if (task.playBackTxcloudVideo.has()) {
            int fileCount = task.playBackTxcloudVideo.size();
            for (int i = 0; i < fileCount; i++) {
                PbCourseGeneral.PlayBackVideo video = task.playBackTxcloudVideo.get(i);
                videoDuration += video.uint32_video_length.get();
                TransferTask liveTask = new TransferTask(DownloadTaskType.QCLOUD,
                        video.string_vid.get(), SettingUtil.getOfflineResolution().definition);
                liveTask.setTotalSize(video.uint32_size.get());
                liveTask.putExtra("pay_type", payType == 2 ? 1 : 0);

                downloadTask.putTransferTask(liveTask.geTid(), liveTask);
            }
        } else {
            // If this list is empty the bucket is still returned, with no transfers and a duration
            // of 0.
            int fileCount = task.playBackVideo.size();
            for (int i = 0; i < fileCount; i++) {
                PbCourseGeneral.PlayBackVideo video = task.playBackVideo.get(i);
                videoDuration += video.uint32_video_length.get();
                TransferTask liveTask = new TransferTask(DownloadTaskType.LIVE,
                        video.string_vid.get(), SettingUtil.getOfflineResolution().definition);
                liveTask.setTotalSize(video.uint32_size.get());
                liveTask.putExtra("pay_type", payType == 2 ? 1 : 0);

                downloadTask.putTransferTask(liveTask.geTid(), liveTask);
            }
        }
        downloadTask.putExtra("video_duration", videoDuration);
        return downloadTask;
    }

    /**
     * Recorded video: never returns null and always holds exactly one transfer; the duration comes
     * straight from the task.
     */
    private DownloadTask createDownloadTask(PbCourseGeneral.MixCourseLessonItem.VideoRecordTask videoTask, int paytype) {
        DownloadTask downloadTask = new TransferBucketTask(videoTask.msg_taskInfo.string_task_id.get());
        downloadTask.setTaskName(videoTask.msg_taskInfo.string_task_name.get());
        downloadTask.putExtra("video_duration", videoTask.uint32_videorecord_duration.get());

        TransferTask task;
        // A present, non-empty cloud file id selects a QCLOUD transfer with that id; otherwise a
        // VOD transfer uses string_vid.
        if (videoTask.string_txcloud_fileid.has() && !TextUtils.isEmpty(videoTask.string_txcloud_fileid.get())) {
            task = new TransferTask(DownloadTaskType.QCLOUD, videoTask.string_txcloud_fileid.get(), SettingUtil.getOfflineResolution().definition);
        } else {
            task = new TransferTask(DownloadTaskType.VOD, videoTask.string_vid.get(), SettingUtil.getOfflineResolution().definition);
        }
        task.setTotalSize(videoTask.uint32_size.get());
        task.putExtra("pay_type", paytype == 2 ? 1 : 0);

        downloadTask.putTransferTask(task.geTid(), task);
        return downloadTask;
    }

    /**
     * Dispatches on item type: 2 recorded video, 1 live playback, 3 document; any other type adds
     * nothing. A null item returns at once, which is how a task id missing from its lesson ends up
     * as no task.
     */
    private void coverToDownloadTask(List<DownloadTask> downloadTasks, String courseId, String termId, ITaskItem item,
                                     int coursePayType, long termExpiredTimeMs, CourseLessonItem lessonItem) {
        if (null == item) {
            return;
        }
        DownloadTask downloadTask;
        switch (item.getType()) {
            case 2: // 点播回放
                // getRawTask must hold the message class matching the type, or this cast throws
                // ClassCastException; the same holds for the other two cases.
                PbCourseGeneral.MixCourseLessonItem.VideoRecordTask videoTask = (PbCourseGeneral.MixCourseLessonItem.VideoRecordTask) item.getRawTask();
                downloadTask = createDownloadTask(videoTask, coursePayType);
                if (null != downloadTask) {
                    // The task id comes from the raw task's info, not from the ITaskItem.
                    String taskId = videoTask.msg_taskInfo.string_task_id.get();
                    downloadTask = fillLessonInfo(downloadTask, taskId, courseId, termId, termExpiredTimeMs, lessonItem);
                    downloadTasks.add(downloadTask);
                }
                break;
            case 1: // 直播回放
                PbCourseGeneral.MixCourseLessonItem.LiveTask liveTask = (PbCourseGeneral.MixCourseLessonItem.LiveTask) item.getRawTask();
                downloadTask = createDownloadTask(liveTask, coursePayType);
                /**
                 * 直播回放未准备好的情况按照没有回放处理
                 */
                if (null != downloadTask) {
                    String taskId = liveTask.msg_taskInfo.string_task_id.get();
                    downloadTask = fillLessonInfo(downloadTask, taskId, courseId, termId, termExpiredTimeMs, lessonItem);
                    downloadTasks.add(downloadTask);
                }
                break;
            case 3: // 文档
                PbCourseGeneral.MixCourseLessonItem.MaterialTask materialTask = (PbCourseGeneral.MixCourseLessonItem.MaterialTask) item.getRawTask();
                downloadTask = createDownloadTask(materialTask, coursePayType);
                /**
                 * 文档回放没有获取到URL的情况不添加到下载列表
                 */
                if (null != downloadTask) {
                    String taskId = materialTask.msg_taskInfo.string_task_id.get();
                    downloadTask = fillLessonInfo(downloadTask, taskId, courseId, termId, termExpiredTimeMs, lessonItem);
                    downloadTasks.add(downloadTask);
                }
                break;
        }
    }

    /**
     * Stamps course, term, task and lesson identity on the task, and puts chapter data and term
     * expiry in its extras. relative_lesson_index is the chapter index plus one, so index 0 is
     * stored as 1. Returns the same object; a null task passes through untouched.
     */
    private DownloadTask fillLessonInfo(DownloadTask downloadTask, String taskId, String courseId
            , String termId, long termExpiredTimeMs, CourseLessonItem lessonItem) {
        if (null != downloadTask) {
            downloadTask.setCourseId(courseId);
            downloadTask.setTermId(termId);
            downloadTask.setTaskId(taskId);
            downloadTask.setLessonId(lessonItem.getLessonId());
            downloadTask.setLessonName(lessonItem.getLessonName());
            downloadTask.putExtra("relative_lesson_index", lessonItem.getChapterIndex() + 1);
            downloadTask.putExtra("chapter", lessonItem.getChapterName());
            downloadTask.putExtra("chapter_id", lessonItem.getChapterId());
            // This is 0 when fetchCourseInfo found no term with this id.
            downloadTask.putExtra("term_expired_ms", termExpiredTimeMs);
            LogUtils.d("TERM_END", "fillLessonInfo termId:%s, expireTime:%s", termId, termExpiredTimeMs);
        }
        return downloadTask;

    }

    /**
     * Task-list route: converts only items whose task id is in taskIdList. Results follow the
     * cache's lesson order, not the list order; duplicate ids collapse in the set, and ids that
     * match nothing are skipped. Error -1 comes only when none convert. This route reports
     * straight to the listener, without the course-info caching step of fetchTaskInfo.
     */
    private void fetchTermTaskInfo(final String courseId, final String termId,
                                   final List<String> taskIdList, final int coursePayType
            , final long termExpireTime, final IEduListener<List<DownloadTask>> listener) {
        // A HashSet makes each per-item lookup constant time instead of scanning the list.
        final Set<String> taskIdMap = new HashSet<>(taskIdList);
        CourseLessonInfoMgr.getLessonItemListFromCache(courseId, termId, new CourseLessonInfoMgr.ILessonItemListListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                listener.onError(errCode, "拉取任务信息错误");
            }

            @Override
            public void onResult(List<CourseLessonItem> lessonItemList) {
                List<DownloadTask> downloadTasks = new ArrayList<DownloadTask>();
                for (CourseLessonItem lessonItem : lessonItemList) {
                    for (ITaskItem iTaskItem : lessonItem.getTaskItems()) {
                        if (taskIdMap.contains(iTaskItem.getTaskId())) {
                            coverToDownloadTask(downloadTasks, courseId, termId, iTaskItem,
                                    coursePayType, termExpireTime, lessonItem);
                        }
                    }
                }
                if (!downloadTasks.isEmpty()) {
                    listener.onComplete(0, downloadTasks);
                } else {
                    listener.onError(-1, "拉取任务信息错误");
                }
            }
        });
    }

    /**
     * Single-task route: looks up the lesson that contains taskId and converts just that item. A
     * null lesson gives error -1; a null task item is ignored by coverToDownloadTask and so also
     * ends as -1.
     */
    private void fetchTaskInfoWithTaskId(String courseId, String termId, final String taskId,
                                         final int coursePayType, final long termExpiredTime, final IEduListener<List<DownloadTask>> listener) {
        CourseLessonInfoMgr.getCourseLessonItemFromCache(courseId, termId, taskId, new CourseLessonInfoMgr.ICourseLessonItemListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                listener.onError(errCode, "拉取任务信息错误");
            }

            @Override
            public void onResult(CourseLessonItem item) {
                List<DownloadTask> downloadTask = new ArrayList<>();
                if (item == null) {
                    listener.onError(-1, "拉取任务信息错误");
                    return;
                }
                coverToDownloadTask(downloadTask, courseId, termId, item.getTaskItemWithTaskId(taskId), coursePayType,
                        termExpiredTime, item);
                if (!downloadTask.isEmpty()) {
                    listener.onComplete(0, downloadTask);
                } else {
                    listener.onError(-1, "拉取任务信息错误");
                }
            }
        });
    }

    /**
     * Chapter route: same conversion as the whole-term route, but only over the lessons returned
     * for chapterId.
     */
    private void fetchTaskInfoWithChapterId(String courseId, String termId, int chapterId,
                                            final int coursePayType, final long termExpiredTimeMs, final IEduListener<List<DownloadTask>> listener) {
        CourseLessonInfoMgr.getLessonItemListFromCacheWithChapterId(courseId, termId, chapterId,
                new CourseLessonInfoMgr.ILessonItemListListener() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        listener.onError(errCode, "拉取任务信息错误");
                    }

                    @Override
                    public void onResult(List<CourseLessonItem> lessonItemList) {
                        List<DownloadTask> downloadTasks = new ArrayList<DownloadTask>();
                        for (CourseLessonItem item : lessonItemList) {
                            coverToDownloadTask(downloadTasks, courseId, termId, coursePayType, termExpiredTimeMs, item);
                        }
                        if (!downloadTasks.isEmpty()) {
                            listener.onComplete(0, downloadTasks);
                        } else {
                            listener.onError(-1, "拉取任务信息错误");
                        }
                    }
                });
    }

    /**
     * Picks the route: chapterId 0 with an empty taskId means the whole term, chapterId 0 with a
     * taskId means that task, and any non-zero chapterId means that chapter with taskId ignored.
     * For example, chapterId 5 with taskId "a" takes the chapter route.
     */
    private void fetchTaskListInfo(String courseId, String termId, int chapterId, String taskId,
                                   int coursePayType, long termExpiredTime, IEduListener<List<DownloadTask>> listener) {
        if (chapterId == 0) {
            if (TextUtils.isEmpty(taskId)) {
                fetchTermTaskInfo(courseId, termId, coursePayType, termExpiredTime, listener);
            } else {
                fetchTaskInfoWithTaskId(courseId, termId, taskId, coursePayType, termExpiredTime, listener);
            }
        } else {
            fetchTaskInfoWithChapterId(courseId, termId, chapterId, coursePayType, termExpiredTime, listener);
        }
    }

    /**
     * The course info is cached before the caller receives the tasks. If caching fails, a toast
     * is shown and the listener gets the error code.
     */
    private void fetchTaskInfo(final String courseId, final String termId, final int chapterId, final String taskId
            , final int coursePayType, final long termExpiredTimeMs, final IEduListener<List<DownloadTask>> listener) {
        // Wraps the caller's listener so that fetch errors pass through unchanged without caching,
        // while a successful list waits for cacheCourseInfo. A null listener is tolerated here.
        fetchTaskListInfo(courseId, termId, chapterId, taskId, coursePayType, termExpiredTimeMs, new IEduListener<List<DownloadTask>>() {
            @Override
            public void onComplete(int errCode, List<DownloadTask> taskList) {
                DownloadTaskWithDataCache.cacheCourseInfo(courseId, termId, new DownloadTaskWithDataCache.ICacheCourseInfoCallback() {
                    @Override
                    public void onFinished(int errorCode) {
                        if (errorCode == 0) {
                            if (null != listener) {
                                listener.onComplete(0, taskList);
                            }
                        } else {
                            Tips.showToast("添加下载任务时获取课程信息失败, 请稍后再试");
                            if (null != listener) {
                                listener.onError(errorCode, "添加下载任务时获取课程信息失败");
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (null != listener) {
                    listener.onError(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Entry point. On a course-info error the code and message go straight to the listener. On
     * success, a non-empty taskIdList takes precedence over chapterId and taskId.
     */
    @Override
    public void fetchCourseInfo(final String courseId, final String termId, final int chapterId, final String taskId,
                                final List<String> taskIdList,
                                int requestMask, final IEduListener<List<DownloadTask>> listener) {
        new CourseDetailRequester().fetchCourseInfoRspWithCache(courseId, true, new CourseDetailRequester.OnFetchCourseInfoListener() {
            @Override
            public void onResult(int errCode, String errMsg, PbCourseInfo.MixSingleCourseInfoRsp rsp) {
                if (errCode == 0) {
                    // The pay type is read once and copied into every transfer's pay_type extra.
                    int coursePayType = rsp.msg_course_info.uint32_course_pay_type.get();
                    List<PbCourseGeneral.MixCourseTermInfo> termInfos = rsp.msg_course_info.rpt_msg_mix_course_term.get();
                    // 0 when the term id is not among the course's terms.
                    final long termExpiredTimeMs = getTermExpiredTimeMs(termId, termInfos);
                    if (taskIdList != null && taskIdList.size() > 0) {
                        fetchTermTaskInfo(courseId, termId, taskIdList, coursePayType, termExpiredTimeMs, listener);
                    } else {
                        fetchTaskInfo(courseId, termId, chapterId, taskId, coursePayType, termExpiredTimeMs, listener);
                    }
                } else {
                    if (null != listener) {
                        listener.onError(errCode, errMsg);
                    }
                }
            }
        });
    }

    /**
     * Converts the matching term's end time from seconds to milliseconds; for example, 1700000000
     * becomes 1700000000000. Returns 0 when no term matches.
     */
    private long getTermExpiredTimeMs(String termId, List<PbCourseGeneral.MixCourseTermInfo> termInfos) {
        PbCourseGeneral.MixCourseTermInfo mixCourseTermInfo = getMixCourseTermInfo(termId, termInfos);
        if (mixCourseTermInfo == null) {
            return 0L;
        } else {
            return mixCourseTermInfo.uint64_time_end.get() * 1000L;
        }
    }

    /**
     * Linear search returning the first term whose id equals term, or null when none does;
     * TextUtils.equals also treats two nulls as equal. Each term visited is logged.
     */
    private PbCourseGeneral.MixCourseTermInfo getMixCourseTermInfo(String term, List<PbCourseGeneral.MixCourseTermInfo> termInfos) {
        for (PbCourseGeneral.MixCourseTermInfo mixCourseTermInfo : termInfos) {
            LogUtils.d("TERM_END", "getMixCourseTermInfo, givenTerrm:%s, termId:%s, startTime:%s endTime:%s",
                    term,
                    mixCourseTermInfo.string_term_id.get(), mixCourseTermInfo.uint64_time_begin.get(), mixCourseTermInfo.uint64_time_end.get());
            if (TextUtils.equals(term, mixCourseTermInfo.string_term_id.get())) {
                return mixCourseTermInfo;
            }
        }
        return null;
    }

}
