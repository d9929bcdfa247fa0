/*
 * Loads attendance data for one term, course and task, page by page, into a single ReplayListInfo,
 * and can request deletion of a replay. fetchCourseDetail resets the page and accumulator and
 * posts mFetchRunnable to a sub thread. That runnable checks the callback and ids, then calls
 * fetchCourseInternal. Each page response updates the task summary and appends students, then
 * either requests the next page or reports through the callback. mCurPage and mReplayListInfo are
 * shared between these steps and are reset only by fetchCourseDetail.
 */
package com.tencent.edutea.coursedetail;

import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.http.Callback;
import com.tencent.edu.http.Response;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.edutea.util.OkHttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程详情请求管理类
 * 由 {@link CourseDetailDataMgr} 调用，代为管理拉取，删除等有关课程数据的操作
 */
public class CourseDetailRequester {

    private final String TAG = "CourseDetailRequester";

    private String mTermId;
    private String mCourseId;
    private String mTaskId;

    private SignInListCallBack mCallback;

    /**
     * Zero-based page number sent to the server; incremented once per page until loading
     * completes.
     */
    private int mCurPage = 0;
    private int mCountPerPage = 20;
    /**
     * Accumulates the results of every page for the current fetch and is recreated by each
     * fetchCourseDetail call.
     */
    private ReplayListInfo mReplayListInfo;

    public interface SignInListCallBack {
        void onSuccess(ReplayListInfo replayListInfo);

        void onFail(String result);
    }

    public CourseDetailRequester(String tid, String cid, String task_id) {
        mTermId = tid;
        mCourseId = cid;
        mTaskId = task_id;
    }

    private void fetchCourseInternal() {
        // Returns silently unless fetchCourseDetail has set up the accumulator.
        if (null == mReplayListInfo) {
            return;
        }

        String url = String.format("https://ke.qq.com/cgi-proxy/term/attendance_task_get?term_id=%s&course_id=%s&task_id=%s&page=%d&count=%d",
                mTermId, mCourseId, mTaskId, mCurPage, mCountPerPage);

        OkHttpUtil.getInstance().addCookieHeader(UserInfoMgr.getInstance().getPlantCookie())
                .addRefererHeader("https://ke.qq.com")
                .url(url)
                .executeByGet(new Callback() {
                    @Override
                    public void onSuccess(Response response) {
                        try {
                            String rsp = response.string();
                            EduLog.d(TAG, "rsp = " + rsp);
                            JSONObject jsonObject = new JSONObject(rsp);
                            // A missing retcode reads as -1, which counts as a failure.
                            int retCode = jsonObject.optInt("retcode", -1);
                            if (retCode != 0) {
                                mCallback.onFail("fetch black list retCode != 0, retCode is " + retCode + ";" + rsp);
                                return;
                            }

                            // org.json throws JSONException for a missing key instead of returning
                            // null, and the catch below reports that through onFail.
                            JSONObject result = jsonObject.getJSONObject("result");
                            if (null == result) {
                                mCallback.onFail("fetchSignInList result is null");
                                return;
                            }

                            JSONObject replays = result.getJSONObject("kq_task_info");
                            if (null == replays) {
                                mCallback.onFail("no taskInfo in result");
                                return;
                            }

                            // These task-level fields are overwritten by each page, so the last
                            // page's values are the ones kept.
                            mReplayListInfo.live_time = replays.optString("live_time");
                            mReplayListInfo.live_duration = replays.optString("live_duration");
                            mReplayListInfo.live_student_num = replays.optInt("live_student_num");
                            mReplayListInfo.play_back_num = replays.optInt("play_back_num");

                            // optInt gives 0 when the count is missing, so the fetch finishes with
                            // only the task summary.
                            int studentCount = result.optInt("kq_student_count");
                            if (studentCount <= 0) {
                                mCallback.onSuccess(mReplayListInfo);
                                return;
                            }

                            JSONArray students = result.getJSONArray("kq_student_info");
                            if (null == students) {
                                mCallback.onSuccess(mReplayListInfo);
                                return;
                            }

                            // Students are appended in page order onto the list built up by
                            // earlier pages.
                            for (int i = 0; i < students.length(); i++) {
                                JSONObject student = students.getJSONObject(i);
                                if (null != student) {
                                    parseStudentInfo(student);
                                }
                            }

                            // 未拉全时继续拉取下一页
                            if (students.length() == 0 || mReplayListInfo.signStudents.size() >= studentCount) {
                                mCallback.onSuccess(mReplayListInfo);
                                return;
                            } else {
                                // Done when the accumulated count reaches the server's
                                // kq_student_count or a page is empty. For example, 45 students at 20 per page take
                                // pages 0, 1 and 2 (20 + 20 + 5).
                                mCurPage++;
                                fetchCourseInternal();
                                return;
                            }

                        } catch (Exception e) {
                            // Any parsing error on any page ends the whole fetch with onFail
                            // carrying the exception message.
                            EduLog.i(TAG, e.getMessage());
                            mCallback.onFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // A network failure on any page also ends the fetch, and students parsed
                        // on earlier pages are not reported.
                        mCallback.onFail("get black list onFailure, " + error.getMessage());
                    }
                });
    }

    /**
     * Missing keys become "" through optString or 0 through optInt, so each student object always
     * produces one entry.
     */
    private void parseStudentInfo(JSONObject signStudent) {
        if (null == mReplayListInfo) {
            return;
        }

        SignStudentInfo studentInfo = new SignStudentInfo();
        studentInfo.setStudent_index(signStudent.optInt("student_index"));
        studentInfo.setTeacher_name(signStudent.optString("teacher_name"));
        studentInfo.setKe_content(signStudent.optString("ke_content"));
        studentInfo.setStudent_name(signStudent.optString("student_name"));
        studentInfo.setStudent_id(signStudent.optString("student_id"));
        studentInfo.setIs_watch_live(signStudent.optString("is_watch_live"));
        studentInfo.setEnter_live_time(signStudent.optString("enter_live_time"));
        studentInfo.setWatching_live(signStudent.optString("watching_live"));
        studentInfo.setWatching_live_duration(signStudent.optString("watching_live_duration"));

        mReplayListInfo.signStudents.add(studentInfo);
    }

    /**
     * Uses only the term and task ids given to the constructor, with file_id appended only when
     * non-empty. The response is only logged, a failure is ignored, and no callback reports the
     * outcome.
     */
    public void deleteCourseDetail(String fileId) {
        String url = String.format("https://ke.qq.com/cgi-proxy/agency/exp/del_replay?tid=%s&task_id=%s",
                mTermId, mTaskId);

        if (!TextUtils.isEmpty(fileId)) {
            url += "&file_id=" + fileId;
        }

        OkHttpUtil.getInstance().addCookieHeader(UserInfoMgr.getInstance().getPlantCookie())
                .addRefererHeader("https://ke.qq.com")
                .url(url)
                .executeByGet(new Callback() {
                    @Override
                    public void onSuccess(Response response) {
                        if (null != response) {
                            EduLog.d(TAG, "deleteCourseDetail rsp = " + response.string());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {

                    }
                });
    }

    private Runnable mFetchRunnable = new Runnable() {
        @Override
        public void run() {
            // Without a callback the fetch is skipped entirely.
            if (mCallback == null) {
                return;
            }

            // With any id missing, the callback is never invoked at all.
            if (TextUtils.isEmpty(mTermId) || TextUtils.isEmpty(mCourseId) || TextUtils.isEmpty(mTaskId)) {
                EduLog.d(TAG, "need some values, should not be empty");
                return;
            }

            fetchCourseInternal();
        }
    };

    public void fetchCourseDetail(SignInListCallBack callback) {
        this.mCallback = callback;
        // A fresh accumulator and page 0 mean a repeated call starts over, instead of appending to
        // the previous results.
        mReplayListInfo = new ReplayListInfo();
        mCurPage = 0;
        ThreadMgr.postToSubThread(mFetchRunnable);
    }
}
