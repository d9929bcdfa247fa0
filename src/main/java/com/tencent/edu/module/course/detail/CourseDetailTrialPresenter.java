/*
 * Keeps the course and term last passed to updateData and turns a trial video tap into a task-item
 * event. playVideo builds a VideoRecordTaskInfo from its arguments plus the converted task course
 * data and posts it as ev_course_detail_item_click. updateData must run first; until then
 * playVideo does nothing.
 */
package com.tencent.edu.module.course.detail;

import android.os.Bundle;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;

public class CourseDetailTrialPresenter {
    private TaskCourseInfo mTaskCourseInfo;
    private CourseInfo.TermInfo mTermInfo;

    public void updateData(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        mTermInfo = termInfo;
        // Converted once per update so every playVideo reuses the same task course object.
        mTaskCourseInfo = CourseDetailUtil.convertTaskCourseInfo(courseInfo, termInfo);
    }

    public void playVideo(String taskID, String taskName, int relativeLessonIndex,
                          String lessonName, String videoDefinition, String cloudVideoID, String videoID,
                          int videoDuration, int vodPlayPosition,
                          int previewType, int previewLessonNum,
                          boolean hasCodingNextPreview) {

        // Returns when updateData has not yet supplied task course data.
        if (mTaskCourseInfo == null) {
            return;
        }
        // Writes the flag into the term object given to updateData, so other holders of that same
        // term see it.
        mTermInfo.mHasCodingNextPreview = hasCodingNextPreview;
        TaskItemInfo taskItemInfo =
                buildTaskItemInfo(taskID, taskName, relativeLessonIndex, lessonName,
                        videoDefinition, cloudVideoID, videoID, videoDuration, vodPlayPosition,
                        previewType, previewLessonNum);

        Bundle param = new Bundle();
        // The event carries from set to 0 alongside the serialized task item.
        param.putInt("from", 0);
        param.putSerializable("task_info", taskItemInfo);
        EventMgr.getInstance().notify("ev_course_detail_item_click", param);
    }

    private TaskItemInfo buildTaskItemInfo(String taskID, String taskName, int relativeLessonIndex,
                                           String lessonName, String videoDefinition, String cloudVideoID,
                                           String videoID, int videoDuration, int vodPlayPosition, int previewType, int previewLessonNum) {
        // Arguments map onto fields in order; videoDefinition fills videoname and previewLessonNum
        // fills previewDuration.
        VideoRecordTaskInfo videoRecordTaskInfo = new VideoRecordTaskInfo();
        videoRecordTaskInfo.taskId = taskID;
        videoRecordTaskInfo.taskName = taskName;
        videoRecordTaskInfo.relativeLessonIndex = relativeLessonIndex;
        videoRecordTaskInfo.lessonName = lessonName;
        videoRecordTaskInfo.videoname = videoDefinition;
        videoRecordTaskInfo.qCloudVideoId = cloudVideoID;
        videoRecordTaskInfo.videoid = videoID;
        videoRecordTaskInfo.videoduration = videoDuration;
        videoRecordTaskInfo.lastWatchPos = vodPlayPosition;
        videoRecordTaskInfo.taskCourseInfo = mTaskCourseInfo;
        videoRecordTaskInfo.previewType = previewType;
        videoRecordTaskInfo.previewDuration = previewLessonNum;
        return videoRecordTaskInfo;
    }
}
