/*
 * Static helpers over course and lesson data: one finds a chapter's first task that the offline
 * download manager already holds, one formats a live task's begin and end time, and one rebuilds a
 * CourseMixInfo from Java-serialized bytes. The methods share no state and can be called in any
 * order.
 */
package com.tencent.edu.module.localdata;

import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edutea.R;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Calendar;
import java.util.TimeZone;

public class CourseAndTaskInfoMgr {
    /**
     * Walks lessons in list order and, inside each lesson, tasks in list order, and returns the
     * first task whose taskId CourseDownloadManager reports as downloaded. Null lessons and
     * lessons with empty task lists are skipped. The result is null for a null chapter, an empty
     * lesson list, or when no task is downloaded.
     */
    public static TaskItemInfo getFirstDownTaskItem(ChapterInfo chapterInfo) {
        if (chapterInfo == null) {
            return null;
        }
        if (chapterInfo.lessonInfoList.isEmpty()) {
            return null;
        }
        for (LessonInfo lesson : chapterInfo.lessonInfoList) {
            if (lesson == null) {
                // do nothing
            } else if (lesson.tasklist.isEmpty()) {
                // do nothing
            } else {
                for (TaskItemInfo taskItem : lesson.tasklist) {
                    if (CourseDownloadManager.getInstance().isTaskDownloaded(taskItem.taskId)) {
                        return taskItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * beginTime and endTime are in seconds, so each is multiplied by 1000 to give the milliseconds
     * that Calendar and DateUtil take. A null item gives null.
     */
    private static String getLessonTimeString(LiveTaskItemInfo item) {
        if (item != null) {
            long beginTime = item.beginTime;
            long endTime = item.endTime;
            TimeZone timezone = TimeZone.getDefault();
            Calendar c = Calendar.getInstance();
            c.setTimeZone(timezone);
            c.setTimeInMillis(beginTime * 1000);
            int startHour = c.get(Calendar.HOUR_OF_DAY);
            c.setTimeInMillis(endTime * 1000);
            int endHour = c.get(Calendar.HOUR_OF_DAY);
            String startDate = DateUtil.formatTime(beginTime * 1000, MiscUtils.getString(R.string.time_format));
            // An end hour below the start hour means the range runs past midnight, for example
            // 23:00 to 01:00, so the end is formatted with time_format like the start; otherwise
            // the end uses time_format2.
            if (endHour < startHour) {
                return startDate + "~" + DateUtil.formatTime(endTime * 1000, MiscUtils.getString(R.string.time_format));
            } else {
                return startDate + "~" + DateUtil.formatTime(endTime * 1000, MiscUtils.getString(R.string.time_format2));
            }
        }
        return null;
    }

    /**
     * Returns null for null or empty input, when the decoded object is not a CourseMixInfo, and
     * when reading throws; a failure is first passed to LogUtils.assertCondition and then its
     * trace is printed.
     */
    @Deprecated
    public static CourseMixInfo getObjectFromBytes(byte[] bytes) {
        CourseMixInfo obj = null;
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            ObjectInputStream ois = new ObjectInputStream(bais);
            Object tmp = ois.readObject();
            if (tmp instanceof CourseMixInfo) {
                obj = (CourseMixInfo) tmp;
            }
        } catch (Exception e) {
            LogUtils.assertCondition(false, "反序列化对象失败", e.getMessage());
            e.printStackTrace();
        }
        return obj;
    }
}
