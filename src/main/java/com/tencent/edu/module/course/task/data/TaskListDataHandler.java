/*
 * Turns a server course task-list response into a tree of chapters, lessons and tasks, keeps that
 * tree in mChapterInfoList, and answers lookups and list-row positions from it.
 * taskListRspToChapterInfos calls makeChapterInfo for each lesson item, which calls one builder
 * per task type and inserts each task by index through addToLessonTaskList. The caller then hands
 * the result to popInData or pushInData, which merge it at the front or back of the stored list
 * and then rebuild the player playlist and the live-task status. The builders copy the course id,
 * term id, clickable flag and shared TaskCourseInfo into every task, so setCourseId,
 * setTaskClickable and setTaskCourseInfo need to be called before parsing.
 */
package com.tencent.edu.module.course.task.data;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.PlayList;
import com.tencent.edu.module.course.common.data.CourseParser;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.ExamTaskInfo;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.MaterialTaskInfo;
import com.tencent.edu.module.course.task.entity.PlayBackVideoInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.course.vodcompact.VodCompactUtils;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录任务列表的数据处理
 */
public class TaskListDataHandler implements Serializable {
    /**
     * 直播课的状态
     * 未开始，直播中，已结束
     */
    public static final int LIVE_TASK_HAS_NOT_BEEN_START = 0;
    public static final int LIVE_TASK_IS_LIVING = 1;
    public static final int LIVE_TASK_OVER = 2;
    /**
     * 回放课的状态
     * 未学习，学习中，已学完
     */
    public static final int VOD_TASK_HAS_NOT_BEEN_STUDIED = 0;
    public static final int VOD_TASK_IS_BEING_STUDIED = 1;
    public static final int VOD_TASK_HAS_BEEN_DONE = 2;
    /**
     * 资料任务的状态
     * 未下载，已下载
     */
    public static final int MATERIAL_TASK_HAS_NO_DOWNED = 0;
    public static final int MATERIAL_TASK_HAS_BEEN_DOWNED = 1;

    private static final long serialVersionUID = -8949059976231154606L;
    /**
     * Tag for the verbose log written in makeLiveTaskItemInfo.
     */
    private final String TAG = "TaskListDataHandler";
    /**
     * Course id and term id are copied into every task built by the make* helpers at parse time.
     * reset sets both back to empty strings. JudgeWhetherHasOnLiveTask reports them when no living
     * task is found.
     */
    private String mCourseId = "";  // 所属课程的id
    private String mTermId = "";    // 所属学期的id
    // 章节内课程目录任务的列表，ChapterInfo里面为课，每个课下面有若干个子任务
    private ArrayList<ChapterInfo> mChapterInfoList = new ArrayList<>();

    /**
     * Copied by value into each task's clickable field when the task is built. Changing it later
     * through setTaskClickable does not touch tasks that were already parsed.
     */
    private boolean mbTaskClickable;
    /**
     * One shared instance is assigned to every parsed task. transVideoInfo and
     * JudgeWhetherHasOnLiveTask call methods on each task's copy of this reference, so it has to
     * be set through setTaskCourseInfo before parsing.
     */
    private TaskCourseInfo mTaskCourseInfo;

    public TaskListDataHandler() {
    }

    /**********************服务器下发数据的解析 begin**********************/

    /**
     * CourseTaskListRsp 中 rpt_msg_lesson_item 字段的解析
     * 解析后的结构
     * CourseTaskListRsp->rpt_msg_lesson_item->ChapterInfoList
     * -> ChapterInfo -> LessonInfoList
     * -> LessonInfo -> TaskItemList
     */
    public ArrayList<ChapterInfo> taskListRspToChapterInfos(Pbcoursetasklist.CourseTaskListRsp rspTaskList) {
        // A null response and an empty lesson list both give null rather than an empty list;
        // popInData and pushInData return early on null.
        if (rspTaskList == null) {
            return null;
        }
        List<PbCourseGeneral.MixCourseLessonItem> tempList = rspTaskList.rpt_msg_lesson_item.get();
        if (tempList.size() == 0) {
            return null;
        }

        ArrayList<ChapterInfo> chapterInfos = new ArrayList<>();
        // Each lesson item becomes a one-lesson ChapterInfo. That object is either kept as a new
        // chapter or merged into an already collected chapter with the same chapterid. Example:
        // items with chapter ids 5, 7, 5 give two chapters: chapter 5 holds the first and third
        // lessons in that order, and chapter 7 holds the second.
        for (PbCourseGeneral.MixCourseLessonItem lessonItem : tempList) {
            ChapterInfo chapterInfo = makeChapterInfo(lessonItem);
            if (chapterInfo == null) {
                continue;
            }
            if (chapterInfos.isEmpty()) {
                chapterInfos.add(chapterInfo);
            } else {
                boolean bExistSameChapterInfoId = false;
                // The scan covers all collected chapters, not only the last one. A chapter is
                // added only when no match exists, so ids in chapterInfos are unique and at most
                // one chapter matches.
                for (ChapterInfo info : chapterInfos) {
                    if (chapterInfo.chapterid == info.chapterid) {
                        /**
                         * 章节 id 与已有章节相同时，把该 lessoninfo 放到已有章节的最后
                         * 新生成的 ChapterInfo 里只有一个 lessoninfo 对象，所以取第一个
                         */
                        bExistSameChapterInfoId = true;
                        // makeChapterInfo puts exactly one lesson into each new ChapterInfo, so
                        // the first element is its whole payload; the new ChapterInfo itself is
                        // then dropped.
                        ArrayList<LessonInfo> tempLessonInfoList = chapterInfo.lessonInfoList;
                        if (null != tempLessonInfoList && !tempLessonInfoList.isEmpty()) {
                            LessonInfo tempLessonInfo = chapterInfo.lessonInfoList.get(0);
                            info.lessonInfoList.add(tempLessonInfo);
                        }
                    }
                }
                if (!bExistSameChapterInfoId) {
                    chapterInfos.add(chapterInfo);
                }
            }
        }

        return chapterInfos;
    }

    /**
     * 将每个课创建成一个 ChapterInfo 对象
     */
    public ChapterInfo makeChapterInfo(PbCourseGeneral.MixCourseLessonItem lessonItem) {
        // A null item yields null, which taskListRspToChapterInfos skips.
        if (null == lessonItem) {
            return null;
        }

        PbCourseGeneral.CourseChapterInfo courseChapterInfo = lessonItem.course_chapter_info.get();
        ChapterInfo chapterInfo = new ChapterInfo();
        chapterInfo.chaptername = courseChapterInfo.string_name.get();
        chapterInfo.chapterid = courseChapterInfo.uint32_id.get();

        // relativelessonIndex comes from uint32_chapter_index and absolutelessonIndex from
        // uint32_id. getLessonInfoById looks lessons up by the relative index, while popInData,
        // pushInData, getStartId and getEndId use the absolute one.
        LessonInfo lessonInfo = new LessonInfo();
        lessonInfo.relativelessonIndex = lessonItem.uint32_chapter_index.get();
        lessonInfo.absolutelessonIndex = lessonItem.uint32_id.get();
        lessonInfo.title = lessonItem.string_name.get();
        lessonInfo.progress = lessonItem.uint32_study_progress.get();
        lessonInfo.begintime = lessonItem.msg_timeplan.uint64_time_begin.get();
        lessonInfo.endtime = lessonItem.msg_timeplan.uint64_time_end.get();
        // chapterIndex holds the chapter id, not a position. popInData and pushInData compare it
        // to decide whether an incoming lesson belongs to the chapter at the edge of the list.
        lessonInfo.chapterIndex = chapterInfo.chapterid;
        // isValid is true only when the flag is exactly 1; 0 or any other value gives false.
        lessonInfo.isValid = lessonItem.uint32_is_sub_valid.get() == 1;

        TaskItemInfo liveTaskInfo;
        // Tasks are built by type in the order live, video record, material, exam.
        // addToLessonTaskList orders them by index, so the final order follows index, and tasks
        // with equal index keep this type order.
        List<PbCourseGeneral.MixCourseLessonItem.LiveTask> listLiveTaskItems = lessonItem.live_task.get();
        for (PbCourseGeneral.MixCourseLessonItem.LiveTask liveTask : listLiveTaskItems) {
            liveTaskInfo = makeLiveTaskItemInfo(liveTask, lessonInfo.relativelessonIndex, lessonInfo.title);
            // index must be assigned before addToLessonTaskList, which positions the task by it.
            // Chapter id, chapter name and absolute lesson index are filled in here for all four
            // types rather than in the per-type builders.
            liveTaskInfo.index = liveTask.msg_taskInfo.uint32_index.get();
            liveTaskInfo.chapterId = chapterInfo.chapterid;
            liveTaskInfo.chapterName = chapterInfo.chaptername;
            liveTaskInfo.absoluteLessonIndex = lessonInfo.absolutelessonIndex;
            addToLessonTaskList(liveTaskInfo, lessonInfo.tasklist);
        }

        TaskItemInfo videoTaskInfo;
        List<PbCourseGeneral.MixCourseLessonItem.VideoRecordTask> listVideoRecordTask = lessonItem.videorecord_task.get();
        for (PbCourseGeneral.MixCourseLessonItem.VideoRecordTask videoRecordTask : listVideoRecordTask) {
            videoTaskInfo = makeVideoRecordTaskItemInfo(videoRecordTask, lessonInfo.relativelessonIndex, lessonInfo.title);
            videoTaskInfo.index = videoRecordTask.msg_taskInfo.uint32_index.get();
            videoTaskInfo.chapterId = chapterInfo.chapterid;
            videoTaskInfo.chapterName = chapterInfo.chaptername;
            videoTaskInfo.absoluteLessonIndex = lessonInfo.absolutelessonIndex;
            addToLessonTaskList(videoTaskInfo, lessonInfo.tasklist);
        }

        TaskItemInfo materialTaskInfo;
        List<PbCourseGeneral.MixCourseLessonItem.MaterialTask> listMaterialTask = lessonItem.material_task.get();
        for (PbCourseGeneral.MixCourseLessonItem.MaterialTask materialTask : listMaterialTask) {
            // The material builder also takes the chapter name and sets it itself; the assignment
            // a few lines below sets the same value again.
            materialTaskInfo = makeMaterialTaskInfo(chapterInfo.chaptername, materialTask, lessonInfo.relativelessonIndex, lessonInfo.title);
            materialTaskInfo.index = materialTask.msg_taskInfo.uint32_index.get();
            materialTaskInfo.chapterId = chapterInfo.chapterid;
            materialTaskInfo.chapterName = chapterInfo.chaptername;
            materialTaskInfo.absoluteLessonIndex = lessonInfo.absolutelessonIndex;
            addToLessonTaskList(materialTaskInfo, lessonInfo.tasklist);
        }

        TaskItemInfo examTaskInfo;
        List<PbCourseGeneral.MixCourseLessonItem.ExamTask> listExamTasks = lessonItem.exam_task.get();
        for (PbCourseGeneral.MixCourseLessonItem.ExamTask examTask : listExamTasks) {
            examTaskInfo = makeExamTaskInfo(examTask, lessonInfo.relativelessonIndex, lessonInfo.title);
            examTaskInfo.index = examTask.msg_taskInfo.uint32_index.get();
            examTaskInfo.chapterId = chapterInfo.chapterid;
            examTaskInfo.chapterName = chapterInfo.chaptername;
            examTaskInfo.absoluteLessonIndex = lessonInfo.absolutelessonIndex;
            addToLessonTaskList(examTaskInfo, lessonInfo.tasklist);
        }

        // 任务收集完毕后放入 ChapterInfo 的课程列表中
        chapterInfo.lessonInfoList.add(lessonInfo);

        return chapterInfo;
    }

    /**
     * 这里把子任务列表按照索引插入到列表中
     */
    private void addToLessonTaskList(TaskItemInfo taskItemInfo, ArrayList<TaskItemInfo> lessonTaskList) {
        // Keeps the list sorted ascending by index with a stable insertion: the new task goes
        // before the first task whose index is strictly greater, otherwise at the end. Example:
        // indexes [1, 3, 3] with a new 2 give [1, 2, 3, 3], and a new 3 lands after both existing
        // 3s.
        if (lessonTaskList.isEmpty()) {
            lessonTaskList.add(taskItemInfo);
            return;
        }

        int size = lessonTaskList.size();
        boolean bDone = false;
        for (int i = 0; i < size; ++i) {
            TaskItemInfo infoTmp = lessonTaskList.get(i);
            if (taskItemInfo.index < infoTmp.index) {
                lessonTaskList.add(i, taskItemInfo);
                bDone = true;
                break;
            }
        }
        if (!bDone) {
            lessonTaskList.add(taskItemInfo);
        }
    }

    /**
     * 生成一个课的资料类型子任务
     *
     * @param relativeLessonIndex 所属课程的相对索引
     * @param lessonName          所属课程的名字
     */
    private TaskItemInfo makeMaterialTaskInfo(String chapterName, PbCourseGeneral.MixCourseLessonItem.MaterialTask materialTask, int relativeLessonIndex, String lessonName) {
        // CourseParser builds the task from the protobuf. This method then copies the handler's
        // course id, term id, clickable flag and shared TaskCourseInfo onto it.
        MaterialTaskInfo materialTaskInfo = CourseParser.parseMaterialTaskInfo(materialTask);
        materialTaskInfo.courseId = this.mCourseId;
        materialTaskInfo.termID = this.mTermId;
        materialTaskInfo.relativeLessonIndex = relativeLessonIndex;
        materialTaskInfo.lessonName = lessonName;
        materialTaskInfo.clickable = mbTaskClickable;
        materialTaskInfo.taskCourseInfo = mTaskCourseInfo;

        materialTaskInfo.chapterName = chapterName;
        // 资料任务没有进度，只有已下载和未下载两种，未下载记为 0，已下载记为 100
        if (materialTaskInfo.downloadstate == MATERIAL_TASK_HAS_NO_DOWNED) {
            materialTaskInfo.taskProcess = 0;
        } else if (materialTaskInfo.downloadstate == MATERIAL_TASK_HAS_BEEN_DOWNED) {
            materialTaskInfo.taskProcess = 100;
        }
        // Any download state besides 0 and 1 leaves taskProcess as the parser set it.
        return materialTaskInfo;
    }

    /**
     * 生成一个课的考试类型子任务
     *
     * @param relativeLessonIndex 所属课程的相对索引
     * @param lessonName          所属课程的名字
     */
    private TaskItemInfo makeExamTaskInfo(PbCourseGeneral.MixCourseLessonItem.ExamTask examTask, int relativeLessonIndex, String lessonName) {
        ExamTaskInfo examTaskInfo = CourseParser.parseExamTaskInfo(examTask);
        examTaskInfo.courseId = this.mCourseId;
        examTaskInfo.termID = this.mTermId;
        examTaskInfo.relativeLessonIndex = relativeLessonIndex;
        examTaskInfo.clickable = mbTaskClickable;
        examTaskInfo.lessonName = lessonName;
        examTaskInfo.taskCourseInfo = mTaskCourseInfo;

        // state 为 0 且有题目时按完成题数计算进度，其余情况进度记为 100
        if (examTaskInfo.state == 0 && examTaskInfo.exam_count != 0) {
            // Casting before dividing keeps the fraction, and ceil rounds any partial progress up.
            // Example: 1 of 3 gives 33.33 and becomes 34, while 0 of 3 stays 0.
            double percent = (double) examTaskInfo.complete_cout / examTaskInfo.exam_count * 100;
            examTaskInfo.taskProcess = (int) Math.ceil(percent);
            // An unfinished exam stays below 100.
            if (examTaskInfo.taskProcess >= 100 && examTaskInfo.complete_cout < examTaskInfo.exam_count) {
                // Example: 199 of 200 gives 99.5, which ceil turns into 100, so it is set to 99;
                // 200 of 200 keeps 100.
                examTaskInfo.taskProcess = 99;
            }
        } else {
            // Covers any nonzero state and an exam with zero questions, which also avoids dividing
            // by zero.
            examTaskInfo.taskProcess = 100;
        }

        return examTaskInfo;
    }

    /**
     * 生成一个课的直播类型子任务
     *
     * @param relativeLessonIndex 当前直播所属的课程的相对索引
     * @param lessonName          当前直播所属的课程名字
     */
    private TaskItemInfo makeLiveTaskItemInfo(PbCourseGeneral.MixCourseLessonItem.LiveTask liveTask, int relativeLessonIndex, String lessonName) {
        // Unlike the material and exam builders, this one passes course id and term id to the
        // parser as arguments; the other shared fields are set afterwards.
        LiveTaskItemInfo liveTaskItemInfo = CourseParser.parseLiveTaskItemInfo(liveTask, this.mCourseId, this.mTermId);
        liveTaskItemInfo.relativeLessonIndex = relativeLessonIndex;
        liveTaskItemInfo.lessonName = lessonName;
        liveTaskItemInfo.taskCourseInfo = mTaskCourseInfo;
        liveTaskItemInfo.clickable = mbTaskClickable;

        LogUtils.v(TAG, "LiveTaskItemInfo:livestate=%d, taskid=%s, taskname=%s"
                        + ", abstractid=%d, playbackstate=%d, begin=%d, end=%d, vid =%d, taskProcess=%d",
                liveTaskItemInfo.livestate, liveTaskItemInfo.taskId, liveTaskItemInfo.taskName,
                liveTaskItemInfo.abstractId, liveTaskItemInfo.playbackstate, liveTaskItemInfo.beginTime,
                liveTaskItemInfo.endTime, liveTaskItemInfo.vid, liveTaskItemInfo.taskProcess);

        return liveTaskItemInfo;
    }

    /**
     * 生成一个课的录播类型子任务
     *
     * @param relativeLessonIndex 所属课程的相对索引
     * @param lessonName          所属课程的名字
     */
    private TaskItemInfo makeVideoRecordTaskItemInfo(PbCourseGeneral.MixCourseLessonItem.VideoRecordTask videoRecordTask, int relativeLessonIndex, String lessonName) {
        // Same pattern as the live builder, without the log line.
        TaskItemInfo videoRecordTaskInfo = CourseParser.parseVideoRecordTaskItemInfo(videoRecordTask, this.mCourseId, this.mTermId);
        videoRecordTaskInfo.relativeLessonIndex = relativeLessonIndex;
        videoRecordTaskInfo.lessonName = lessonName;
        videoRecordTaskInfo.taskCourseInfo = mTaskCourseInfo;
        videoRecordTaskInfo.clickable = mbTaskClickable;
        return videoRecordTaskInfo;
    }

    /**********************服务器下发数据的解析 end**********************/

    /**********************根据索引获取列表中对应课程、任务的信息 begin**********************/
    public ChapterInfo getChapterInfo(int index) {
        // Guards against a null list, an empty list and out-of-range indexes. Callers such as
        // getIndexInListViewByLessionID can therefore pass -1 and receive null.
        if (mChapterInfoList == null || mChapterInfoList.isEmpty() || index >= mChapterInfoList.size() || index < 0) {
            return null;
        }
        return mChapterInfoList.get(index);
    }

    /**
     * 返回某节课在listView中的位置
     *
     * @param lessionID 课的索引
     * @return 该课在任务列表界面中的位置
     */
    public int getIndexInListViewByLessionID(int lessionID) {
        // Computes the 0-based row of a lesson in a flat list where each chapter has a header row
        // followed by its lessons, and each lesson is followed by its tasks. The first loop finds
        // the chapter by cumulative lesson count. On a hit, chapteIndex ends one past that
        // chapter, so it equals the number of chapter headers up to and including it.
        int chapterSize = getChapterListSize();

        int chapteIndex = 0;
        int lessonCount = 0;
        boolean bFound = false;
        for (; chapteIndex < chapterSize; ++chapteIndex) {
            ChapterInfo c = getChapterInfo(chapteIndex);
            if (c == null) {
                continue;
            }
            lessonCount += c.getLessonInfoListSize();
            if (lessionID < lessonCount) {
                ++chapteIndex;
                bFound = true;
                break;
            }
        }
        // 没有找到所在章节时从头开始计算
        if (!bFound) {
            // With no hit, the later steps count nothing, and the result is 0, or -1 when
            // lessionID is 0, as happens with an empty list.
            chapteIndex = 0;
        }
        int taskCount = 0;
        lessonCount = 0;
        // Counts lessons and tasks in every chapter before the found one, that is, chapter indexes
        // 0 to chapteIndex - 2.
        for (int index = 0; index < chapteIndex - 1; ++index) {
            ChapterInfo c = getChapterInfo(index);
            if (c == null) {
                continue;
            }
            for (LessonInfo lesson : c.lessonInfoList) {
                if (lesson == null) {
                    continue;
                }
                lessonCount++;
                taskCount += lesson.getTaskInfoSize();
            }
        }
        // 前面章节的课都统计完了，再把当前章节中索引小于 lessionID 的课及其任务数统计一遍
        ChapterInfo c = getChapterInfo(chapteIndex - 1);
        // Within the found chapter, lessons are counted while their absolutelessonIndex is below
        // lessionID. The walk stops at the first one that is not, relying on the lessons being in
        // ascending order.
        if (c != null) {
            for (LessonInfo lesson : c.lessonInfoList) {
                if (lesson == null) {
                    continue;
                }
                if (lesson.absolutelessonIndex < lessionID) {
                    lessonCount++;
                    taskCount += lesson.getTaskInfoSize();
                } else {
                    break;
                }
            }
        }
        int ret;
        ret = lessonCount + taskCount;
        // Example: chapter 0 holds lessons 0 and 1 with one task each, and chapter 1 holds lesson
        // 2. For lessionID 2, chapteIndex is 2, and the lessons and tasks before it sum to 4;
        // adding 2 headers gives row 6. For lessionID 1 the result is 2 + 1 = 3. For lessionID 0
        // one header is subtracted, giving 0, which is the first chapter's header row.
        ret += lessionID == 0 ? chapteIndex - 1 : chapteIndex;
        return ret;
    }

    /**
     * 获取某个任务在整体 ListView 中的位置
     */
    public int getIndexInListViewByTaskId(String taskId) {
        // Uses the same chapter, lesson and task row layout, but increments before checking, so
        // the result is 1-based: the first task of the first lesson returns 3. An empty id, a null
        // list or an id that is not found all return -1.
        int indexListView = 0;

        if (TextUtils.isEmpty(taskId) || null == mChapterInfoList) {
            return -1;
        }
        for (ChapterInfo chapterTmp : mChapterInfoList) {
            ++indexListView;
            for (LessonInfo lessonTmp : chapterTmp.lessonInfoList) {
                ++indexListView;
                for (TaskItemInfo taskTmp : lessonTmp.tasklist) {
                    ++indexListView;
                    if (taskId.equals(taskTmp.taskId)) {
                        return indexListView;
                    }
                }
            }
        }

        return -1;
    }

    /**
     * Finds the lesson by chapter id and relative lesson index, then returns the first task with
     * an equal taskId; any miss gives null. taskItemId is the receiver of equals, so it must not
     * be null when the lesson has tasks.
     */
    public TaskItemInfo getTaskInfoById(int chapterId, int relativeLessonIndex, String taskItemId) {
        LessonInfo lessonInfo = getLessonInfoById(chapterId, relativeLessonIndex);
        if (lessonInfo == null) {
            return null;
        }
        for (int i = 0; i < lessonInfo.getTaskInfoSize(); ++i) {
            if (taskItemId.equals(lessonInfo.getTaskInfo(i).taskId)) {
                return lessonInfo.getTaskInfo(i);
            }
        }
        return null;
    }

    /**
     * Linear search that returns the first chapter whose chapterid matches.
     */
    private ChapterInfo getChapterInfoByChapterId(int chapterId) {
        if (mChapterInfoList == null || mChapterInfoList.isEmpty()) {
            return null;
        }
        for (int i = 0; i < mChapterInfoList.size(); ++i) {
            if (mChapterInfoList.get(i).chapterid == chapterId) {
                return mChapterInfoList.get(i);
            }
        }
        return null;
    }

    /**
     * Matches relativelessonIndex only within the given chapter, so the same relative index in
     * another chapter is not found.
     */
    private LessonInfo getLessonInfoById(int chapterId, int relativeLessonIndex) {
        ChapterInfo chapterInfo = getChapterInfoByChapterId(chapterId);
        if (chapterInfo == null) {
            return null;
        }
        for (int i = 0; i < chapterInfo.getLessonInfoListSize(); ++i) {
            if (relativeLessonIndex == chapterInfo.getLessonInfo(i).relativelessonIndex) {
                return chapterInfo.getLessonInfo(i);
            }
        }
        return null;
    }

    /**
     * Searches every chapter, lesson and task in list order and returns the first task whose
     * taskId equals csId. csId must be non-null because equals is called on it.
     */
    public TaskItemInfo findTaskInfoByTaskId(String csId) {
        for (int i = 0; i < mChapterInfoList.size(); ++i) {
            ChapterInfo chapterInfo = mChapterInfoList.get(i);
            for (int j = 0; j < chapterInfo.getLessonInfoListSize(); ++j) {
                LessonInfo lessonInfo = chapterInfo.getLessonInfo(j);
                if (lessonInfo == null) {
                    return null;
                }
                for (int k = 0; k < lessonInfo.getTaskInfoSize(); ++k) {
                    if (!csId.equals(lessonInfo.getTaskInfo(k).taskId)) {
                        continue;
                    }
                    return lessonInfo.getTaskInfo(k);
                }
            }
        }
        return null;
    }
    /**********************根据索引获取列表中对应课程、任务的信息 end**********************/

    /**********************初始化、下拉、清除数据 begin**********************/

    /**
     * 把所有录播任务和直播回放任务整理成播放列表交给播放器
     */
    private void makeLoopVideoList() {
        // Rebuilt in full after each popInData and pushInData, so the playlist follows the whole
        // merged list in chapter, lesson and task order.
        LogUtils.w("edu_player", "makeLoopVideoList:" + this.mTermId);

        List<MediaInfoPacket> mediaInfoPackets = new ArrayList<>();
        MediaInfoPacket packet;
        for (ChapterInfo chapterInfo : this.mChapterInfoList) {
            for (LessonInfo lessonInfo : chapterInfo.lessonInfoList) {
                for (int i = 0; i < lessonInfo.tasklist.size(); i++) {
                    TaskItemInfo itemInfo = lessonInfo.tasklist.get(i);
                    // Only video record and live tasks are converted. Live tasks without playback
                    // get null from transVideoInfo and are left out.
                    if (itemInfo instanceof VideoRecordTaskInfo || itemInfo instanceof LiveTaskItemInfo) {
                        packet = transVideoInfo(itemInfo);
                        if (null != packet) {
                            LogUtils.v("edu_player", "makeLoopVideoList:add mediaInfoPackets:" + packet.taskId + " name:" + packet.taskName);
                            mediaInfoPackets.add(packet);
                        }
                    }
                }
            }
        }
        // When there is no playable task, no playlist is built and switchPlayList is not called.
        if (mediaInfoPackets.size() > 0) {
            PlayList playlist = new PlayList(mediaInfoPackets);
            EduMediaPlayer.getInstance().switchPlayList(playlist);
        }
    }

    /**
     * Builds one player packet from a task. A video record task gives a single MediaInfo with
     * source 0. A live task with playback gives one MediaInfo per playback entry with source 1.
     * Any other task type gives null. videoLength sums the durations so that the preview limit
     * below can cover the whole video.
     */
    public static MediaInfoPacket transVideoInfo(TaskItemInfo taskItemInfo) {
        MediaInfoPacket packet = null;
        int videoLength = 0;
        if (taskItemInfo instanceof VideoRecordTaskInfo) {
            VideoRecordTaskInfo videoRecordTaskInfo = (VideoRecordTaskInfo) taskItemInfo;
            MediaInfo mediaInfo = VodCompactUtils.createMediaInfo(videoRecordTaskInfo);
            packet = new MediaInfoPacket(mediaInfo);
            packet.source = 0;
            // The stored watch position is multiplied by 1000, the same factor applied to the
            // summed length for previewDuration below.
            packet.lastWatchPos = videoRecordTaskInfo.lastWatchPos * 1000;
            videoLength += videoRecordTaskInfo.videoduration;
        } else if (taskItemInfo instanceof LiveTaskItemInfo) {
            LiveTaskItemInfo liveTaskItemInfo = (LiveTaskItemInfo) taskItemInfo;
            // 没有回放
            if (liveTaskItemInfo.playbackstate == 0) {
                return null;
            }
            MediaInfo media;
            List<MediaInfo> mediaInfoList = new ArrayList<>();
            String vid;
            // Each cloud playback entry is paired by position with the vid at the same position in
            // playBackVideoInfos when that list is long enough; otherwise vid is null. Example:
            // three cloud entries and two plain entries give vids to the first two only.
            for (int i = 0; i < liveTaskItemInfo.qCloudPlayBackVideoInfos.size(); i++) {
                PlayBackVideoInfo playbackVideoInfo = liveTaskItemInfo.qCloudPlayBackVideoInfos.get(i);
                if (liveTaskItemInfo.playBackVideoInfos != null && i < liveTaskItemInfo.playBackVideoInfos.size()) {
                    vid = liveTaskItemInfo.playBackVideoInfos.get(i).vid;
                } else {
                    vid = null;
                }
                media = VodCompactUtils.createMediaInfo(playbackVideoInfo, vid, taskItemInfo, VodCompactUtils.getDefaultQCloudType());

                videoLength += playbackVideoInfo.videolength;
                mediaInfoList.add(media);
            }
            // When there are no cloud entries, the plain playback entries are used instead, with
            // the default TVK type and no vid.
            if (mediaInfoList.size() == 0) {
                for (PlayBackVideoInfo playbackVideoInfo : liveTaskItemInfo.playBackVideoInfos) {
                    media = VodCompactUtils.createMediaInfo(playbackVideoInfo, null, taskItemInfo, VodCompactUtils.getDefaultTVKType());
                    videoLength += playbackVideoInfo.videolength;
                    mediaInfoList.add(media);
                }
            }
            packet = new MediaInfoPacket(mediaInfoList);
            packet.source = 1;
            packet.lastWatchPos = liveTaskItemInfo.lastWatchPos * 1000;
        }
        if (null != packet) {
            // 未购买且非免费时，设置试看时间
            if (!taskItemInfo.taskCourseInfo.isPaySuccessedOrFree()) {
                // Preview limits apply only when the course is neither paid nor free. Type 1
                // limits playback to the summed video length times 1000, so 900 becomes 900000.
                // Type 2 uses previewDuration times 60 times 1000, so 5 becomes 300000. A
                // nonpositive value gives 0, and any other type leaves previewDuration unchanged.
                if (taskItemInfo.previewType == 1) {
                    if (videoLength > 0) {
                        packet.previewDuration = videoLength * 1000;
                    } else {
                        packet.previewDuration = 0;
                    }
                } else if (taskItemInfo.previewType == 2) {
                    if (taskItemInfo.previewDuration > 0) {
                        packet.previewDuration = taskItemInfo.previewDuration * 60 * 1000;
                    } else {
                        packet.previewDuration = 0;
                    }
                }
            }
            // Course and term details come from the shared TaskCourseInfo. lessonId carries the
            // relative lesson index, not the absolute one.
            packet.courseId = taskItemInfo.taskCourseInfo.courseId;
            packet.courseName = taskItemInfo.taskCourseInfo.coursename;
            packet.termId = taskItemInfo.taskCourseInfo.termId;
            packet.termName = taskItemInfo.taskCourseInfo.termname;
            packet.taskId = taskItemInfo.taskId;
            packet.taskName = taskItemInfo.taskName;
            packet.lessonId = taskItemInfo.relativeLessonIndex;
            packet.lessonName = taskItemInfo.lessonName;
            packet.agencyName = taskItemInfo.taskCourseInfo.agencyname;
            packet.coverUrl = taskItemInfo.taskCourseInfo.coverurl;
            packet.isNeedPay = taskItemInfo.taskCourseInfo.paytype == 2;
            packet.isPayed = taskItemInfo.taskCourseInfo.paystatus == 5;
        }
        return packet;
    }

    /**
     * Reports the first live task in list order that its TaskCourseInfo marks as living, using
     * that task's own course and term ids, and stops there. If none is living, it reports the
     * handler's course and term with a null task id and false, so the manager is updated after
     * every merge either way.
     */
    private void JudgeWhetherHasOnLiveTask() {
        TaskCourseInfo taskCourseInfo;
        for (ChapterInfo chapterInfo : this.mChapterInfoList) {
            for (LessonInfo lessonInfo : chapterInfo.lessonInfoList) {
                for (TaskItemInfo taskItemInfo : lessonInfo.tasklist) {
                    if (taskItemInfo instanceof LiveTaskItemInfo) {
                        LiveTaskItemInfo liveTaskItemInfo = (LiveTaskItemInfo) taskItemInfo;
                        taskCourseInfo = liveTaskItemInfo.taskCourseInfo;
                        if (taskCourseInfo.isLivingTask(liveTaskItemInfo.taskId)) {
                            OnLiveTaskInfoMgr.getInstance().updateInfo(liveTaskItemInfo.courseId, liveTaskItemInfo.termID, liveTaskItemInfo.taskId, true);
                            return;
                        }
                    }
                }
            }
        }
        OnLiveTaskInfoMgr.getInstance().updateInfo(this.mCourseId, this.mTermId, null, false);
    }

    /**
     * Empties the chapter list but keeps the course id and term id, unlike reset; neither method
     * rebuilds the playlist or the live status.
     */
    public void clearData() {
        if (this.mChapterInfoList != null) {
            this.mChapterInfoList.clear();
        }
    }

    /**
     * 把新的课程目录列表数据插入到已有列表数据的前面
     *
     * @param rawData 解析服务器下发上来的数据还原出来的数据
     */
    public void popInData(ArrayList<ChapterInfo> rawData) {
        // Merges an earlier page in front of the list. Raw chapters and their lessons are walked
        // from last to first. Each lesson is compared with the current first lesson of the first
        // chapter, and that first lesson changes as lessons are inserted.
        if (rawData == null) {
            return;
        }
        // On an empty list the raw chapters are taken as they are, without merging.
        if (this.mChapterInfoList.isEmpty()) {
            this.mChapterInfoList.addAll(rawData);
        } else {
            for (int i = rawData.size() - 1; i >= 0; --i) {
                ArrayList<LessonInfo> lessonInfoList = rawData.get(i).lessonInfoList;
                if (lessonInfoList == null) {
                    continue;
                }
                for (int j = lessonInfoList.size() - 1; j >= 0; --j) {
                    LessonInfo tmp = lessonInfoList.get(j);
                    if (tmp == null) {
                        continue;
                    }
                    // Assumes the first chapter holds at least one lesson.
                    LessonInfo firstLesson = this.mChapterInfoList.get(0).lessonInfoList.get(0);
                    if (tmp.chapterIndex == firstLesson.chapterIndex) {
                        // For a lesson in the same chapter, the lesson is prepended unless its
                        // absolute index equals the current first lesson, which drops a one-lesson
                        // overlap. Example: existing chapter 7 [L5, L6] with raw chapter 7 [L4,
                        // L5] skips L5 and then prepends L4.
                        if (tmp.absolutelessonIndex != firstLesson.absolutelessonIndex) {
                            this.mChapterInfoList.get(0).lessonInfoList.add(0, tmp);
                        }
                    } else {
                        // A different chapter id puts the whole raw chapter in front, with its own
                        // lesson list, and the break moves on to the next earlier raw chapter.
                        // Example: existing [ch7: L3..L6] and raw [ch3: L1, L2] give [ch3: L1,
                        // L2][ch7: L3..L6].
                        this.mChapterInfoList.add(0, rawData.get(i));
                        break;
                    }
                }
            }
        }
        // Both follow-up steps also run in the empty-list case.
        makeLoopVideoList();
        JudgeWhetherHasOnLiveTask();
    }

    /**
     * 把新的课程目录列表数据追加到已有列表数据的后面
     *
     * @param rawData 解析服务器下发上来的数据还原出来的数据
     */
    public void pushInData(ArrayList<ChapterInfo> rawData) {
        // Merges a later page after the list, mirroring popInData.
        if (rawData == null) {
            return;
        }

        if (this.mChapterInfoList.isEmpty()) {
            this.mChapterInfoList.addAll(rawData);
        } else {
            // The last chapter's lesson list is captured once, so every incoming lesson is
            // compared with that list's last lesson, even after new chapters have been appended.
            ArrayList<LessonInfo> lessonInfoList = this.mChapterInfoList.get(this.mChapterInfoList.size() - 1).lessonInfoList;
            for (ChapterInfo chapterInfo :
                    rawData) {
                ArrayList<LessonInfo> lessonList = chapterInfo.lessonInfoList;
                if (lessonList == null) {
                    continue;
                }
                for (int i = 0, size = lessonList.size(); i < size; i++) {
                    LessonInfo tmp = lessonList.get(i);
                    if (tmp == null) {
                        continue;
                    }
                    int lastChapterLessonCount = lessonInfoList.size();
                    // If that chapter has no lessons, every incoming lesson is skipped and nothing
                    // is appended.
                    if (lastChapterLessonCount == 0) {
                        continue;
                    }
                    LessonInfo lastLesson = lessonInfoList.get(lastChapterLessonCount - 1);
                    // For a lesson in the same chapter, the lesson is appended unless its absolute
                    // index equals the current last lesson. Example: existing [ch7: L3, L4] with
                    // raw [ch7: L4, L5][ch9: L6] skips L4, appends L5, then adds chapter 9 whole,
                    // giving [ch7: L3, L4, L5][ch9: L6].
                    if (tmp.chapterIndex == lastLesson.chapterIndex) {
                        if (tmp.absolutelessonIndex != lastLesson.absolutelessonIndex) {
                            lessonInfoList.add(tmp);
                        }
                    } else {
                        // A different chapter is appended whole with its own lesson list, and the
                        // break moves on to the next raw chapter.
                        this.mChapterInfoList.add(chapterInfo);
                        break;
                    }
                }
            }
        }

        makeLoopVideoList();
        JudgeWhetherHasOnLiveTask();
    }

    /**
     * Clears the chapters and both ids but keeps the shared TaskCourseInfo and the clickable flag.
     */
    public void reset() {
        mChapterInfoList.clear();
        mCourseId = "";
        mTermId = "";
    }
    /**********************初始化、下拉、清除数据 end**********************/

    /**********************Getter And Setter begin**********************/
    public String getCourseId() {
        return this.mCourseId;
    }

    /**
     * 设置该课程目录所属的课程 id 和学期 id
     */
    public void setCourseId(String courseId, String termId) {
        // Only tasks parsed after this call carry the new ids, because the builders copy the
        // values.
        this.mCourseId = courseId;
        this.mTermId = termId;
    }

    public String getTermId() {
        return this.mTermId;
    }

    public int getChapterListSize() {
        return mChapterInfoList != null ? this.mChapterInfoList.size() : 0;
    }

    /**
     * Returns the internal list itself, so changes made by the caller change this handler's data.
     */
    public ArrayList<ChapterInfo> getRawData() {
        return mChapterInfoList;
    }

    // 第一个lesson的Id
    int getStartId() {
        // Returns the absolute index of the first lesson, or 0 when there is none, so an empty
        // list cannot be told apart from a first lesson with index 0.
        if (mChapterInfoList == null || mChapterInfoList.isEmpty()) {
            return 0;
        }

        ArrayList<LessonInfo> lessonlist = mChapterInfoList.get(0).lessonInfoList;
        if (lessonlist == null || lessonlist.isEmpty()) {
            return 0;
        }

        return lessonlist.get(0).absolutelessonIndex;
    }

    // 最后一个lesson的Id
    int getEndId() {
        // Same as getStartId for the last lesson of the last chapter, again returning 0 when there
        // is none.
        if (mChapterInfoList == null || mChapterInfoList.isEmpty()) {
            return 0;
        }

        ArrayList<LessonInfo> lessonlist = mChapterInfoList.get(mChapterInfoList.size() - 1).lessonInfoList;
        if (lessonlist == null || lessonlist.isEmpty()) {
            return 0;
        }

        return lessonlist.get(lessonlist.size() - 1).absolutelessonIndex;
    }

    public void setTaskCourseInfo(TaskCourseInfo taskCourseInfo) {
        // Stored by reference and handed to each task parsed afterwards.
        mTaskCourseInfo = taskCourseInfo;
    }

    public void setTaskClickable(boolean bTaskClickable) {
        mbTaskClickable = bTaskClickable;
    }
    /**********************Getter And Setter end**********************/
}
