/*
 * Keeps the paging state shared by lesson-list fetchers: the current position, the page size and
 * an end-of-list flag, while subclasses supply the request, the first position and the rule for
 * advancing. fetchLiveCourseFromBegin clears the end flag and resets the position before fetching.
 * fetchLiveCourseNextPage advances the position and then fetches from it. Results and errors go to
 * the callback given at construction.
 */
package com.tencent.edu.module.personalcenter.data;

import java.util.List;

/**
 * 请求课程列表信息的基类
 */
public abstract class LiveCourseListFetcherBase {
    /**
     * 课节信息
     */
    public class LiveCourseLessonInfo {
        public String mCourseId;
        public String mCourseName;
        public String mLessonName;

        public long mLessonBeginTimeMS;
        public long mLessonEndTimeMS;

        // 该课节是总课程内的第多少节
        public int mLessonIndex;

        public int mLessonCount; // 课节数量

        public String mTermId;
    }

    public interface OnLiveCourseListFetchCallback {
        void onFetchSuccess(List<LiveCourseLessonInfo> lessonInfoList);

        void onFetchError(int errCode, String errMsg);
    }

    private static final int DEFAULT_FETCH_COUNT_PER_PAGE = 30;
    protected OnLiveCourseListFetchCallback mFetchCallback;
    /**
     * Set by subclasses from each response; only fetchLiveCourseFromBegin clears it.
     */
    protected boolean mIsEndList = false;
    protected int mCurrPosition = 0;
    protected int mFetchCountPerPage = DEFAULT_FETCH_COUNT_PER_PAGE;

    public LiveCourseListFetcherBase(OnLiveCourseListFetchCallback fetchCallback) {
        mFetchCallback = fetchCallback;
    }

    /**
     * 读取直播记录的入口函数
     */
    public void fetchLiveCourseFromBegin() {
        mIsEndList = false;
        mCurrPosition = getDefaultStartPosition();
        fetchLiveCourseListInternal(mCurrPosition);
    }


    /**
     * Fetches from the given position without storing it in mCurrPosition, so a later next-page
     * call still advances from the old value.
     */
    public void fetchLiveCourseFromPosition(int position) {
        fetchLiveCourseListInternal(position);
    }

    /**
     * 读取下一页
     */
    public void fetchLiveCourseNextPage() {
        // The position is advanced before the fetch, so the request uses the new value.
        updateNextPagePosition();
        fetchLiveCourseFromPosition(mCurrPosition);
    }

    /**
     * 直播列表是否已经读完
     *
     * @return 若已经读取完毕则返回true，否则返回false
     */
    public boolean isToLiveCourseListEnd() {
        return mIsEndList;
    }

    /**
     * Changes only requests made afterwards; data already fetched is not resized.
     */
    public void setDefaultFetchCountPerPage(int count) {
        mFetchCountPerPage = count;
    }

    protected abstract void fetchLiveCourseListInternal(int startPos);

    protected abstract int getDefaultStartPosition();

    protected abstract void updateNextPagePosition();
}
