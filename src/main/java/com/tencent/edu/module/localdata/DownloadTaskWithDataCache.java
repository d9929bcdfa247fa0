/*
 * Fills the local cache for one course term with two chained requests that may be served from
 * cache: first the course detail, then the task list for the term. Only when both succeed are
 * their serialized protobuf bytes written together into one cache_data row. The row key comes from
 * EduLocalDataMgr.generateKey(courseId, termId), so readers must build the key the same way. A
 * null callback is allowed; otherwise it gets 0 after the write, or the error code of the step
 * that failed.
 */
package com.tencent.edu.module.localdata;

import android.content.ContentValues;

import com.tencent.edu.common.misc.APPStartPerformanceTracker;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.datamgr.CourseLessonInfoMgr;
import com.tencent.edu.datamgr.database.CourseDatabaseManager;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.localdata.data.EduLocalDataMgr;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.pbcourseinfo.PbCourseInfo;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;

public class DownloadTaskWithDataCache {
    public static final String TAG = "DownloadTaskWithDataCache";

    /**
     * 缓存课程的章节数据和课时数据
     *
     * @param callback 缓存结束的回调
     */
    public static void cacheCourseInfo(final String courseId, final String termId, final ICacheCourseInfoCallback callback) {
        // 先设法获取章节数据
        CourseDetailRequester courseDetailRequester = new CourseDetailRequester();
        // The task list is requested only from inside this listener, so it never starts before the
        // course detail result is known.
        courseDetailRequester.fetchCourseInfoRspWithCache(courseId, true, new CourseDetailRequester.OnFetchCourseInfoListener() {
            @Override
            public void onResult(int errorCode, String errorMsg, final PbCourseInfo.MixSingleCourseInfoRsp courseRsp) {
                LogUtils.e(TAG, "fetchCourseDetailInfoWithCache when user click download for local cache: " + errorCode);
                // 根据章节数据、term_id来获取课时树形结构数据
                if (errorCode == 0 && courseRsp != null) {
                    CourseLessonInfoMgr.fetchTaskListWithCache(courseId, termId, new ICSRequestListener<Pbcoursetasklist.CourseTaskListRsp>() {
                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            LogUtils.e(TAG, "fetchTaskList error when user click download for local cache: " + errorCode);
                            if (callback != null) {
                                callback.onFinished(errorCode);
                            }
                        }

                        @Override
                        public void onReceived(int errorCode, String errorMsg, Pbcoursetasklist.CourseTaskListRsp rsp) {
                            // A nonzero code from onReceived goes straight to the callback, and
                            // this call writes nothing.
                            if (errorCode != 0) {
                                if (callback != null) {
                                    callback.onFinished(errorCode);
                                }
                            } else {
                                try {
                                    APPStartPerformanceTracker.start();
                                    String localDataKey = EduLocalDataMgr.getInstance().generateKey(courseId, termId);
                                    ContentValues values = new ContentValues();
                                    // The key column holds the generated key, data1 the course
                                    // detail bytes and data2 the task list bytes, each in protobuf
                                    // wire form from toByteArray.
                                    values.put("key", localDataKey);
                                    values.put("data1", courseRsp.toByteArray());
                                    values.put("data2", rsp.toByteArray());

                                    // optUpdate targets the row whose key column equals
                                    // localDataKey; only after it returns does the callback report
                                    // 0.
                                    CourseDatabaseManager.getDatabaseHandler().optUpdate("cache_data", values, "key=?", new String[]{localDataKey});
                                    if (callback != null) {
                                        callback.onFinished(0);
                                    }
                                } finally {
                                    // Because this runs in finally, the tracker is closed under
                                    // the label cacheCourseInfo even when the write throws.
                                    APPStartPerformanceTracker.track("cacheCourseInfo");
                                }
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.onFinished(errorCode);
                    }
                }
            }
        });
    }

    /**
     * Receives the outcome of cacheCourseInfo: 0 on success, otherwise the code from the request
     * that failed.
     */
    public interface ICacheCourseInfoCallback {
        void onFinished(int errorCode);
    }
}
