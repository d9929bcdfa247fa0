/*
 * Queries the server for a course term's live-stream state and turns the reply into one of five
 * LivingStatus values. A caller stores the course, term and lesson start time with setCourseInfo,
 * then calls updateStatus. The reply reaches MyReceivedListener, which parses it and hands it to
 * onDataCome, where checkLessonStatus picks the status. The result is kept in mLivingStatus, and
 * the registered listener is told to read it through getLivingStatus, on success and on failure
 * alike.
 */
package com.tencent.edu.module.audiovideo.widget;

import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursestreaminfo.PbCourseStreamInfo;

public class LiveCourseStatus {
    private static final String TAG = "LiveCourseStatus";
    private String mCourseID;
    private String mTermID;
    /**
     * Lesson start in seconds, since it is compared with the second-based clock and reply times;
     * it stays 0 until setCourseInfo runs.
     */
    private long mCurLessonStartTime;
    /**
     * talking_lesson means a stream is live; resting_lesson is set only when the query fails or
     * its reply cannot be parsed.
     */
    public enum LivingStatus {
        before_Lesson,
        attend_lesson,
        talking_lesson,
        resting_lesson,
        finish_lesson        // 说明未开课 而且学会也结束了
    }

    private LivingStatus mLivingStatus = LivingStatus.before_Lesson;
    private OnLivingStatusListener mOnLivingStatusListener;

    /**
     * One listener is reused for every request updateStatus sends; it holds its host weakly and
     * drops the callback once the host is gone.
     */
    private MyReceivedListener mIReceivedListener = new MyReceivedListener(this);
    private class MyReceivedListener implements CSMessageImp.IReceivedListener {
        WeakReference<LiveCourseStatus> mHostRef;

        public MyReceivedListener(LiveCourseStatus host) {
            this.mHostRef = new WeakReference<>(host);
        }

        @Override
        public void onError(int i, String s) {
            // A failed request is handled like an unusable reply: onDataCome(null) sets
            // resting_lesson and still notifies the listener.
            LiveCourseStatus host = mHostRef.get();
            if (host == null) {
                return;
            }
            LogUtils.i(TAG, " update stream status fail error = " + i);
            onDataCome(null);
        }

        @Override
        public void onReceived(int i, byte[] bytes) {
            LiveCourseStatus host = mHostRef.get();
            if (host == null) {
                return;
            }
            PbCourseStreamInfo.GetTermStreamStateRsp rsp = new PbCourseStreamInfo.GetTermStreamStateRsp();
            try {
                LogUtils.i(TAG, " update stream status suc");
                // A malformed payload throws here and falls through to the null path, so a parse
                // failure also ends in resting_lesson.
                rsp.mergeFrom(bytes);
                onDataCome(rsp);
            } catch (InvalidProtocolBufferMicroException e) {
                e.printStackTrace();
                LogUtils.i(TAG, "sth wrong with parse stream status pb");
                onDataCome(null);
            }
        }
    }

    /**
     * A live stream wins outright. Otherwise the last classroom attend time must be later than two
     * hours before the lesson start to count as attend_lesson. If the last leave follows that
     * attend and is already past, the lesson is finished. Example: start 100000 gives a threshold
     * of 92800; attend 95000, leave 96000 and now 97000 yield finish_lesson, while attend 90000
     * yields before_Lesson whatever the leave time.
     */
    private LivingStatus checkLessonStatus(boolean isHasStream, int attendTime, int leaveTime) {
        if (isHasStream) {
            return LivingStatus.talking_lesson;
        }
        long nowTime = KernelUtil.currentTimeMillis() / 1000;
        LivingStatus livingStatus = LivingStatus.before_Lesson;
        final int cmp = (nowTime - (mCurLessonStartTime - 2 * 3600) <= 0) ?
                ((nowTime - (mCurLessonStartTime - 2 * 3600) == 0) ? 0 : -1) : 1;

        if (attendTime > mCurLessonStartTime - 2 * 3600) {
            livingStatus = LivingStatus.attend_lesson;
        }
        if (livingStatus == LivingStatus.before_Lesson) {
            return livingStatus;
        }

        if (leaveTime > attendTime && nowTime > leaveTime) {
            livingStatus = LivingStatus.finish_lesson;
        }
        return livingStatus;
    }

    private void onDataCome(PbCourseStreamInfo.GetTermStreamStateRsp rsp) {
        boolean isHasStream = false;
        if (rsp == null) {
            mLivingStatus = LivingStatus.resting_lesson;
            onLivingStatusChanged(false);
            return;
        }
        // Only a stream state of 1 counts as live; every other value goes through the time checks.
        int state = rsp.uint32_stream_state.get();
        isHasStream = (state == 1);

        int attendTime = rsp.uint32_classroom_last_attend.get();
        int leaveTime = rsp.uint32_classroom_last_leave.get();
        LogUtils.i(TAG, "attendTime:" + attendTime + " leaveTime:" + leaveTime);

        mLivingStatus = checkLessonStatus(isHasStream, attendTime, leaveTime);
        LogUtils.i(TAG, "mLivingStatus: " + mLivingStatus);
        onLivingStatusChanged(isHasStream);
        LogUtils.i(TAG, "checkLessonStatus:" + mLivingStatus);
    }

    public LivingStatus getLivingStatus() {
        return mLivingStatus;
    }

    /**
     * The flag is only logged; the listener is expected to read the new value through
     * getLivingStatus.
     */
    public void onLivingStatusChanged(boolean isStreamReady) {
        LogUtils.i(TAG, "isHasStream is" + isStreamReady);
        if (mOnLivingStatusListener == null) {
            return;
        }
        mOnLivingStatusListener.onLivingStatusChange();
    }

    public void setOnLivingStatusListener(OnLivingStatusListener onLivingStatusListener) {
        mOnLivingStatusListener = onLivingStatusListener;
    }

    public void setCourseInfo(String courseID, String termID, long startTime) {
        mCourseID = courseID;
        mTermID = termID;
        mCurLessonStartTime = startTime;
    }

    /**
     * Call setCourseInfo first, because the request carries whatever term and course IDs are
     * stored at send time. The message goes out without authentication, and the answer arrives
     * asynchronously through mIReceivedListener.
     */
    public void updateStatus() {
        PbCourseStreamInfo.GetTermStreamStateReq req = new PbCourseStreamInfo.GetTermStreamStateReq();
        req.string_term_id.set(mTermID);
        req.string_course_id.set(mCourseID);
        PBMsgHelper msg = new PBMsgHelper(PBMsgHelper.MsgType.MsgType_WithoutAuth, "GetTermStreamState", req);
        msg.setOnReceivedListener(mIReceivedListener);
        msg.send();
    }

    public interface OnLivingStatusListener {
        void onLivingStatusChange();
    }


}
