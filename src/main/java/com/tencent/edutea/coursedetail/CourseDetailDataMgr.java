/*
 * Holds one course's detail record, fetches its attendance data through CourseDetailRequester, and
 * turns both into display strings for a list. The caller fills the public TeaCourseDetail with ids
 * before calling fetchCourseDetail. On success the requester's ReplayListInfo is kept, and the
 * getters read from it. The list has four fixed rows, and student rows start at position 4.
 * deleteCourse works only after a fetch has created the requester.
 */
package com.tencent.edutea.coursedetail;

import android.text.TextUtils;

import com.tencent.edu.utils.EduLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CourseDetailDataMgr {
    private final String TAG = "CourseDetailDataMgr";

    /**
     * Public so callers can fill tid, cid, task_id and the other fields before fetching; every
     * getter falls back to a default when it is null.
     */
    public TeaCourseDetail TeaCourseDetail = new TeaCourseDetail();

    private FetchCallback mCallback;
    private CourseDetailRequester mRequester;
    private ReplayListInfo mReplayListInfo;


    public interface FetchCallback {
        void onSuccess();

        void onError(String errorLog);
    }

    /**
     * This does nothing until fetchCourseDetail has created mRequester.
     */
    public void deleteCourse() {
        if (null != mRequester && TeaCourseDetail != null) {
            mRequester.deleteCourseDetail(TeaCourseDetail.file_id);
        }
    }

    public void fetchCourseDetail(FetchCallback callback) {
        if (TeaCourseDetail == null) {
            return;
        }
        mCallback = callback;
        // Each fetch builds a new requester, so deleteCourse always uses the ids from the latest
        // fetch.
        mRequester = new CourseDetailRequester(TeaCourseDetail.tid, TeaCourseDetail.cid, TeaCourseDetail.task_id);
        mRequester.fetchCourseDetail(mCourseDetailCallback);
    }

    public String getDuration() {
        if (null == TeaCourseDetail) {
            return "";
        }

        String time = "";
        try {
            int end = Integer.valueOf(TeaCourseDetail.end_time);
            int bg = Integer.valueOf(TeaCourseDetail.bg_time);
            // Times are strings of seconds, and integer division drops partial minutes: bg 1000
            // and end 4600 give 3600 / 60 = 60, so the result is "| 时长: 60分钟". A non-numeric value
            // leaves the empty string.
            int duration = (end - bg) / 60;
            time = "| 时长: " + duration + "分钟";
        } catch (NumberFormatException e) {
            EduLog.d("CourseDetailDataMgr", e.getMessage());
        }

        return time;
    }

    public int getItemCount() {
        if (null != mReplayListInfo) {
            if (null != mReplayListInfo.signStudents) {
                // Four fixed rows plus one per signed student, so 3 students give 7 items.
                return 4 + mReplayListInfo.signStudents.size();
            }
        }
        return 4;
    }

    public int getLiveStuCount() {
        if (null != mReplayListInfo) {
            return mReplayListInfo.live_student_num;
        } else {
            return 0;
        }
    }

    public int getNeedReplay() {
        if (null != TeaCourseDetail) {
            return TeaCourseDetail.need_replay;
        } else {
            return 0;
        }
    }

    public int getPlayBackStuCount() {
        if (null != mReplayListInfo) {
            return mReplayListInfo.play_back_num;
        } else {
            return 0;
        }
    }

    public int getReplayStatus() {
        if (null != TeaCourseDetail) {
            return TeaCourseDetail.is_complete;
        } else {
            return 0;
        }
    }

    public String getStuWatchingRecordTime(int stuIndex) {
        // List position 4 maps to student 0. Positions below 4, past the end, or with an empty
        // value fall through to the dash.
        if (null != mReplayListInfo &&
                null != mReplayListInfo.signStudents &&
                stuIndex - 4 < mReplayListInfo.signStudents.size() &&
                stuIndex >= 4 &&
                !TextUtils.isEmpty(mReplayListInfo.signStudents.get(stuIndex - 4).getWatching_live_duration())) {

            String time = mReplayListInfo.signStudents.get(stuIndex - 4).getWatching_live_duration();
            int duration = 0;
            try {
                // The value is in seconds: 59 gives "不足一分钟", and 150 gives 150 / 60 = "2分钟".
                duration = Integer.parseInt(time);
                if (duration < 60) {
                    return "不足一分钟";
                }
                return duration / 60 + "分钟";
            } catch (NumberFormatException e) {
                EduLog.d("CourseDetailDataMgr", e.getMessage());
                return "—";
            }

        }
        return "—";
    }

    public String getStuWatchingTime(int stuIndex) {
        if (null != mReplayListInfo &&
                null != mReplayListInfo.signStudents &&
                stuIndex - 4 < mReplayListInfo.signStudents.size() &&
                stuIndex >= 4 &&
                !TextUtils.isEmpty(mReplayListInfo.signStudents.get(stuIndex - 4).getWatching_live())) {

            String time = mReplayListInfo.signStudents.get(stuIndex - 4).getWatching_live();
            int duration = 0;
            try {
                // The same seconds-to-minutes conversion as getStuWatchingRecordTime, applied to
                // the watching_live field instead.
                duration = Integer.parseInt(time);
                if (duration < 60) {
                    return "不足一分钟";
                }
                return duration / 60 + "分钟";
            } catch (NumberFormatException e) {
                EduLog.d("CourseDetailDataMgr", e.getMessage());
                return "—";
            }
        }
        return "—";
    }

    public String getStudentName(int stuIndex) {
        if (null != mReplayListInfo &&
                null != mReplayListInfo.signStudents &&
                stuIndex - 4 < mReplayListInfo.signStudents.size() &&
                stuIndex >= 4 &&
                !TextUtils.isEmpty(mReplayListInfo.signStudents.get(stuIndex - 4).getStudent_name())) {
            return mReplayListInfo.signStudents.get(stuIndex - 4).getStudent_name();
        }
        return "—";
    }

    public String getTaskName() {
        if (null == TeaCourseDetail) {
            return "";
        }
        return TeaCourseDetail.task_name;
    }

    public String getTeachingTime() {
        if (null == TeaCourseDetail || TextUtils.isEmpty(TeaCourseDetail.bg_time)) {
            return "授课时间：";
        } else {
            long time = 0;
            try {
                time = Long.parseLong(TeaCourseDetail.bg_time);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                // bg_time holds epoch seconds, scaled by 1000 to the milliseconds Date expects. It
                // is formatted in the device's default time zone.
                return "授课时间：" + sdf.format(new Date(time * 1000));
            } catch (NumberFormatException e) {
                EduLog.d("CourseDetailDataMgr", e.getMessage());
            }
            return "授课时间：";
        }
    }

    /**
     * mReplayListInfo is replaced only on success, so after a failure the getters keep returning
     * data from the last successful fetch.
     */
    private CourseDetailRequester.SignInListCallBack mCourseDetailCallback = new CourseDetailRequester.SignInListCallBack() {
        @Override
        public void onFail(String result) {
            if (mCallback != null) {
                mCallback.onError(result);
            }
        }

        @Override
        public void onSuccess(ReplayListInfo replayListInfo) {
            mReplayListInfo = replayListInfo;
            if (mCallback != null) {
                mCallback.onSuccess();
            }
        }
    };

}
