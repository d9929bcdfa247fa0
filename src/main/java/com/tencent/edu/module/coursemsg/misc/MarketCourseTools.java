package com.tencent.edu.module.coursemsg.misc;

import android.text.TextUtils;

import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.audiovideo.widget.ClassroomUtils;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursenotifypush.PbCourseNotifyPush;

import java.util.ArrayList;

/**
 * The course the teacher recommends in class. It comes with the lesson's tips
 * ("CoursePrepareTips"); a notice push (command "98") of opertype MARKET_COURSE_CHANGED for this
 * term says the teacher changed it, and the listener then pulls it again.
 */
public class MarketCourseTools {
    private static final String TAG = "MarketCourseTools";
    /**
     * Opertype of a "98" push telling that the notice and the recommended course were changed.
     */
    private static final int MARKET_COURSE_CHANGED = 2;

    private final String mTermId;
    private final String mCourseId;
    private final int mLessonIndex;
    private OnGetMarketCourseListener mListener;
    private EventObserverHost mEventObserverHost = new EventObserverHost();

    public interface OnGetMarketCourseListener {
        void OnPullMarketCourseCallBack(ClassroomUtils.MarketCourseInfo classroom);

        void RecvPush();
    }

    private S2CPassThroughPushObserver mMarketPushObserver =
            new S2CPassThroughPushObserver(mEventObserverHost, S2CPassThroughPushObserver.PassThroughCmd.NOTIFY_REMIND) {
                @Override
                protected void onPassThroughPush(String courseId, byte[] protoData) {
                    if (mListener == null || protoData == null) {
                        return;
                    }
                    PbCourseNotifyPush.MsgBody body = new PbCourseNotifyPush.MsgBody();
                    try {
                        body.mergeFrom(protoData);
                    } catch (InvalidProtocolBufferMicroException e) {
                        LogUtils.e(TAG, "bad push body");
                        return;
                    }
                    if (TextUtils.equals(mTermId, String.valueOf(body.uint32_course_id.get()))
                            && body.uint32_opertype.get() == MARKET_COURSE_CHANGED) {
                        mListener.RecvPush();
                    }
                }
            };

    public MarketCourseTools(String termId, String courseId, int lessonIndex) {
        mTermId = termId;
        mCourseId = courseId;
        mLessonIndex = lessonIndex;
        pullMarketCourse();
    }

    public void setOnGetMarketCourseListener(OnGetMarketCourseListener listener) {
        mListener = listener;
    }

    public void uninit() {
        mListener = null;
    }

    /**
     * Asks for the lesson's tips; a recommended course (one with a course id) goes to the listener,
     * a lesson without one is not reported.
     */
    public void pullMarketCourse() {
        ClassroomUtils.fetchTeacherInfos(mCourseId, mTermId, mLessonIndex, new ClassroomUtils.OnTeacherInfosListener() {
            @Override
            public void onSuccess(ArrayList<ClassroomUtils.TeacherInfo> teacherInfos,
                                  ClassroomUtils.MarketCourseInfo marketCourseInfo) {
                if (mListener != null && marketCourseInfo != null && marketCourseInfo.marketCid != 0) {
                    mListener.OnPullMarketCourseCallBack(marketCourseInfo);
                }
            }

            @Override
            public void onFail(int netErrorCode) {
                LogUtils.e(TAG, "pull market course fail " + netErrorCode);
            }
        });
    }
}
