package com.tencent.edu.module.course.detail;

import com.tencent.edu.module.course.common.data.CourseInfo;

/**
 * What a web page inside the course detail screen may ask of it: the course and its term shown, and playing a
 * video of the course.
 */
public interface IDetailHostCtrl {
    CourseInfo getCourseInfo();

    CourseInfo.TermInfo getTermInfo();

    void playVideo(String taskID, String taskName, int relativeLessonIndex, String lessonName, String videoDefinition,
                   String cloudVideoID, String videoID, int videoDuration, int vodPlayPosition, int previewType,
                   int previewLessonNum, boolean hasCodingNextPreview);
}
