/*
 * Lets callers enable or disable the bottom bar's download control.
 */
package com.tencent.edu.module.course.task.bottom;

public interface ICourseTaskBottomView {

    void setDownloadViewEnable(boolean enable);
}
