/*
 * Callback that receives a success flag together with a CourseInfo.
 */
package com.tencent.edutea.live.gotoclass;

public interface IRequestCourseInfo {
    void success(boolean suc, CourseInfo courseInfo);
}
