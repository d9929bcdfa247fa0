/*
 * Measures how long the current course task has been watched, as segments opened by startRecord
 * and closed by stopRecord, summed while the course, term and task IDs stay the same. Each closed
 * segment is also added to StudyRewardMgr's cached daily duration, and StudyRewardMgr reads the
 * running sum to decide on its dialog. Times are epoch milliseconds.
 */
package com.tencent.edu.module.course.studyreward;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;

/**
 * 学习任务本地累计学习时间计算类
 */
public class StudyTaskLocalDuration {
    private static final String TAG = "StudyTaskLocalDuration";

    private static String mLastKey;
    private static long mLastTaskDuration;
    /**
     * Start of the open segment in epoch ms, or 0 when none is open.
     */
    private static long mLastTaskSecond;

    static long getLastTaskDuration() {
        return mLastTaskDuration + getSurplusPlayDuration();
    }

    static long getSurplusPlayDuration() {
        return (mLastTaskSecond > 0) ? (System.currentTimeMillis() - mLastTaskSecond) : 0;
    }

    private static boolean isSameTask(String courseId, String termId, String taskId) {
        // Plain concatenation, so IDs such as "1"+"23" and "12"+"3" count as the same task.
        String key = courseId + termId + taskId;
        if (!TextUtils.isEmpty(mLastKey) && mLastKey.equals(key)) {
            return true;
        }

        // A mismatch adopts the new key, so this check also switches the tracked task.
        mLastKey = key;

        return false;
    }

    public static void resetDuration() {
        mLastTaskDuration = 0;
        mLastTaskSecond = 0;
    }

    public static void startRecord(String courseId, String termId, String taskId) {
        // Starting again while a segment is open overwrites its start time, dropping the open
        // segment's time.
        mLastTaskSecond = System.currentTimeMillis();

        if (!isSameTask(courseId, termId, taskId)) {
            mLastTaskDuration = 0;
        }

        LogUtils.w(TAG, "startRecord.courseId=" + courseId + ",termId=" + termId + ",taskId=" + taskId);
    }

    public static void stopRecord(String courseId, String termId, String taskId) {
        long dur = 0;
        boolean sameTask = isSameTask(courseId, termId, taskId);
        // Time counts only when stopping the started task while a segment is open; stopping a
        // different task drops the task total.
        if (sameTask && mLastTaskSecond > 0) {
            dur = System.currentTimeMillis() - mLastTaskSecond;
            mLastTaskDuration += dur;
            StudyRewardMgr.addStudyRewardDuration(dur);
        } else if (!sameTask) {
            mLastTaskDuration = 0;
        }

        mLastTaskSecond = 0;
        LogUtils.w(TAG, "stopRecord.courseId=" + courseId + ",termId=" + termId + ",taskId="
                + taskId + ",mLastTaskSecond=" + mLastTaskSecond + ",duration=" + dur);
    }
}
