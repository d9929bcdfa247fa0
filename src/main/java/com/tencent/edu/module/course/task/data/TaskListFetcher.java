/*
 * Pages a course's task list from the server. The current course, term, start offset and page size
 * live in fields that each public entry point sets before it calls fetchTaskList. Next-page loads
 * start one past the data handler's last id, resets restart from a given id, and a refresh
 * re-requests the range already held. Replies go to either the next-list handler or the
 * modify-list handler, and a busy flag drops any call made while a request is in flight.
 */
package com.tencent.edu.module.course.task.data;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.datamgr.CourseLessonInfoMgr;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.localdata.LocalAndPBDataComeHandler;
import com.tencent.edu.module.offlinedownload.CourseInfoMgr;
import com.tencent.edu.module.report.CourseMonitor;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;

public class TaskListFetcher {
    private int mPagePerCount = 0;
    private CancelableDataComeHandler mNextListHandler;
    private CancelableDataComeHandler mMotifyListHandler;
    private final String TAG = "TaskListFetcher";
    private TaskListDataHandler mDataMgr;
    private String mCourseId = "";
    private String mTermId = "";
    /**
     * Set when a request is sent and cleared in both callbacks; while it is set, further fetches
     * are dropped rather than queued.
     */
    private boolean mIsFetching;
    private int mStart = 0;
    private boolean mIsRefresh;
    private static final int PAGE_COURSE_DETAIL_COUNT = 5;
    private static final int PAGE_LESSON_COUNT = 10;
    private static final int PAGE_COURSE_TASK_COUNT = 30;
    /**
     * Used as a page size large enough to ask for all remaining tasks in one request.
     */
    private static final int PAGE_ALL_COUNT = 9999999;

    public TaskListFetcher() {
        mPagePerCount = PAGE_LESSON_COUNT;
        mCourseId = "";
        mTermId = "";
        mStart = 0;
    }

    /**
     * fetchNextTaskList, fetchCourseNextTaskList and fetchRemainTaskList read mDataMgr without a
     * null check, so setDataMgr must run again before any of them is called.
     */
    public void unInit() {
        mNextListHandler = null;
        mMotifyListHandler = null;
        mDataMgr.reset();
        mDataMgr = null;
    }

    private void fetchTaskList(final CancelableDataComeHandler handler) {
        if (mIsFetching) {
            LogUtils.e(TAG, "fetching data now, mStart=" + mStart);
            return;
        }
        // Falls back to the lesson page size of 10 if the page size is zero or negative.
        if (mPagePerCount <= 0) {
            mPagePerCount = PAGE_LESSON_COUNT;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            // 1. 没有网的时候直接读本地的
            if (handler instanceof LocalAndPBDataComeHandler) {
                ((LocalAndPBDataComeHandler) handler).onLocalData(CourseInfoMgr.queryMixCourseInfo(mCourseId, mTermId));
            }
            LogUtils.v(TAG, "fetchTaskList from local cache when no network.");
            return;
        }
        mIsFetching = true;
        //从网络协议获取
        Pbcoursetasklist.CourseTaskListReq req = new Pbcoursetasklist.CourseTaskListReq();
        req.uint32_start.set(mStart);
        req.uint32_count.set(mPagePerCount);
        req.string_course_id.set(mCourseId == null ? "" : mCourseId);
        req.string_term_id.set(mTermId == null ? "" : mTermId);
        req.string_video_definition.set(CourseLessonInfoMgr.getReqVideoDefinition());
        LogUtils.w(TAG, "resetTaskList:courseid=%s, termid=%s, start=%d, pageperpcount=%d", mCourseId, mTermId, mStart, mPagePerCount);
        WnsRequest request = new WnsRequest(AuthType.EitherAuth, "CourseTaskList", req, Pbcoursetasklist.CourseTaskListRsp.class);
        // The callbacks run on the UI handler, and mIsFetching is cleared only after the wrapped
        // handler has been called.
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<Pbcoursetasklist.CourseTaskListRsp>() {
            @Override
            public void onError(int errcode, String msg) {
                CourseMonitor.courseTaskListFail(mCourseId, mTermId, errcode, msg);
                handler.onError(errcode, msg);
                mIsFetching = false;
            }

            @Override
            public void onReceived(int seq, String subSeq, Pbcoursetasklist.CourseTaskListRsp rsp) {
                handler.onReceived(seq, subSeq, rsp);
                mIsFetching = false;
            }
        }, EduFramework.getUiHandler());

        CourseMonitor.courseTaskListReq(mCourseId, mTermId);
    }

    public void fetchCourseNextTaskList() {
        // Continues after the last loaded id: with ids 0 to 19 held, the next request starts at 20
        // and asks for 30 tasks.
        mStart = mDataMgr.getEndId() + 1;
        mPagePerCount = PAGE_COURSE_TASK_COUNT;
        mIsRefresh = false;
        fetchTaskList(mNextListHandler);
    }

    public void fetchNextTaskList() {
        mStart = mDataMgr.getEndId() + 1;
        mPagePerCount = PAGE_LESSON_COUNT;
        mIsRefresh = false;
        fetchTaskList(mNextListHandler);
    }

    public void fetchRemainTaskList() {
        mStart = mDataMgr.getEndId() + 1;
        mPagePerCount = PAGE_ALL_COUNT;
        mIsRefresh = false;
        fetchTaskList(mNextListHandler);
    }

    public boolean isRefresh() {
        return mIsRefresh;
    }

    public void refreshNowTaskListData() {
        if (mDataMgr == null) {
            return;
        }
        mStart = mDataMgr.getStartId();
        // Re-requests exactly the range already held: start 10 and end 19 give a count of 10, and
        // a range of one item or less falls back to 30.
        mPagePerCount = mDataMgr.getEndId() - mDataMgr.getStartId() + 1;
        if (mPagePerCount <= 1) {
            mPagePerCount = PAGE_COURSE_TASK_COUNT;
        }
        // Callers read this flag through isRefresh; the next-page methods clear it.
        mIsRefresh = true;
        mDataMgr.setCourseId(mCourseId, mTermId);
        fetchTaskList(mMotifyListHandler);
    }

    public void resetCourseTaskList(String courseId, String termId, int startId, int endId) {
        if (mDataMgr == null) {
            return;
        }
        mCourseId = courseId;
        mTermId = termId;
        mStart = startId;
        mIsRefresh = true;
        mDataMgr.setCourseId(courseId, termId);
        // Asks for enough tasks to reach endId plus one more page: endId 19 gives 20 + 30 = 50
        // tasks from startId. Unlike resetTaskList, this does not reset the data handler.
        mPagePerCount = (endId + 1) + PAGE_COURSE_TASK_COUNT;
        fetchTaskList(mNextListHandler);
    }

    public void resetTaskList(String courseId, String termId, int sid) {
        if (mDataMgr == null) {
            return;
        }
        mCourseId = courseId;
        mTermId = termId;
        mStart = sid;
        // Clears the held data before the new course's first page of 10 is requested from sid.
        mDataMgr.reset();
        mDataMgr.setCourseId(courseId, termId);
        mPagePerCount = PAGE_LESSON_COUNT;
        fetchTaskList(mNextListHandler);
    }

    public void resetTaskListForDetail(String courseId, String termId) {
        if (mDataMgr == null) {
            return;
        }
        mCourseId = courseId;
        mTermId = termId;
        mStart = 0;
        mDataMgr.reset();
        mDataMgr.setCourseId(courseId, termId);
        // The detail view asks only for a short first page of 5 tasks, starting at 0.
        mPagePerCount = PAGE_COURSE_DETAIL_COUNT;
        fetchTaskList(mNextListHandler);
    }

    public void setCourseId(String courseId) {
        mCourseId = courseId;
    }

    public void setDataMgr(TaskListDataHandler dataMgr) {
        mDataMgr = dataMgr;
    }

    public void setMotifyListHandler(CancelableDataComeHandler handler) {
        mMotifyListHandler = handler;
    }

    public void setNextListHandler(CancelableDataComeHandler handler) {
        mNextListHandler = handler;
    }

    public void setStart(int sid) {
        mStart = sid;
    }

    public void setTermId(String termId) {
        mTermId = termId;
    }
}
