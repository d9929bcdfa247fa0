package com.tencent.edu.module.course.detail.top;

import com.tencent.edu.module.course.task.entity.TaskItemInfo;

/**
 * The view that plays a task picked in a task list (from: where the pick came from).
 */
public interface ICourseTaskItemHandle {
    void playVideo(TaskItemInfo taskItemInfo, int from);
}
