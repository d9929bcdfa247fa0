/*
 * Same callback shape as IRequestCourseInfo, but carrying a CourseInfo2.
 */
package com.tencent.edutea.live.gotoclass;

public interface IRequestCourseInfo2 {
    void success(boolean suc, CourseInfo2 courseInfo);
}
