/*
 * Declares callbacks for a top-of-list view: change the cover for a chapter or a task, restore the
 * default cover, accept new course info, show a red-point image and show the punishment tip.
 */
package com.tencent.edu.module.course.task.top;

import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;

public interface ICourseTaskTopView {
    void updateTopCoverView(ChapterInfo mSaveClass, int centerIconResId);
    void updateTopCoverView(TaskItemInfo mCurTaskInfo);
    void recoverDefaultCover();
    void updateTaskCourseInfo(TaskCourseInfo mTaskCourseInfo);
	void setRedPointView(String imageUrl);
    void setPunishmentTipView();
}
