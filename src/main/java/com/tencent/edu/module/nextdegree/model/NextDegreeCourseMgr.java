/*
 * Process-wide holder for the current Next course, the learner's last part, chapter and task ids,
 * and the current cache bean. Callers set values and later read them back through get(); the
 * setters only assign, with no checks.
 */
package com.tencent.edu.module.nextdegree.model;

import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.bean.WebCacheBean;

/**
 * Next 课程Mgr类, 用于管理课程数据
 */
public class NextDegreeCourseMgr {
    private NextDegreeCourseInfo mCourse;
    private long mPartId;
    private long mChapterId;
    /**
     * The task id is kept as a string, unlike the part and chapter ids.
     */
    private String mTask;
    private WebCacheBean mCacheBean;

    /**
     * Private, so get() is the only way to obtain the instance.
     */
    private NextDegreeCourseMgr() {
    }

    public static NextDegreeCourseMgr get() {
        return SingletonHolder.instance;
    }

    public void setCourse(NextDegreeCourseInfo course) {
        mCourse = course;
    }

    public NextDegreeCourseInfo getCourse() {
        return mCourse;
    }

    public void setLastLearningPartId(long partId) {
        mPartId = partId;
    }

    public long getLastLearningPartId() {
        return mPartId;
    }

    public void setLastLearningTaskId(String task) {
        mTask = task;
    }

    public String getLastLearningTaskId() {
        return mTask;
    }

    public void setLastChapterId(long chapterId) {
        mChapterId = chapterId;
    }

    public long getLastChapterId() {
        return mChapterId;
    }

    public void setCurrentCacheBean(WebCacheBean bean) {
        mCacheBean = bean;
    }

    public WebCacheBean getCurrentCacheBean() {
        return mCacheBean;
    }

    /**
     * 静态内部类单例
     */
    private static class SingletonHolder {
        /**
         * The JVM initializes this holder class once, on the first get() call, which creates the
         * instance lazily.
         */
        private final static NextDegreeCourseMgr instance = new NextDegreeCourseMgr();
    }
}
