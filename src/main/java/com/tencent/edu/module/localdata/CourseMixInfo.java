package com.tencent.edu.module.localdata;

import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.task.entity.ChapterInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A course with its chapters, as kept for offline use.
 */
public class CourseMixInfo implements Serializable {
    public CourseInfo mCourseInfo;
    public ArrayList<ChapterInfo> mChapterInfos = new ArrayList<>();
    public String mCourseId;
    public String mTermId;
    public long mLatestStudyTime;

    public void setCourseInfo(CourseInfo courseInfo) {
        mCourseInfo = courseInfo;
    }

    public void setChapterInfos(ArrayList<ChapterInfo> chapterInfos) {
        mChapterInfos = chapterInfos;
    }

    public void setCourseId(String courseId) {
        mCourseId = courseId;
    }

    public void setTermId(String termId) {
        mTermId = termId;
    }

    public void setLatestStudyTime(long latestStudyTime) {
        mLatestStudyTime = latestStudyTime;
    }
}
