/*
 * Fetches the user's live-course lesson plan with an authenticated MyCoursePlan request that sends
 * a start position and a page size. Each response is parsed into LiveCourseLessonInfo objects and
 * passed to the callback, and the response's end flag controls whether further pages are
 * requested. The first page sends start 1, and each next-page call adds one, e.g. the third page
 * sends 3, always with count mFetchCountPerPage, which is 30 unless changed.
 */
package com.tencent.edu.module.personalcenter.data;

import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pblivecourseplan.pblivecourseplan;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播上课表
 */
public class LiveCoursePlaneListFetcher extends LiveCourseListFetcherBase {
    public LiveCoursePlaneListFetcher(OnLiveCourseListFetchCallback fetchCallback) {
        super(fetchCallback);
    }

    @Override
    protected void fetchLiveCourseListInternal(int position) {
        // Once the end is reached, next-page calls send nothing, though updateNextPagePosition has
        // still incremented mCurrPosition; only fetchLiveCourseFromBegin resumes fetching.
        if (mFetchCallback == null || mIsEndList) {
            return;
        }

        pblivecourseplan.MyCoursePlanReq req = new pblivecourseplan.MyCoursePlanReq();
        req.uint32_start.set(position);
        req.uint32_count.set(mFetchCountPerPage);

        PBMsgHelper<pblivecourseplan.MyCoursePlanReq> helper = new PBMsgHelper<>(PBMsgHelper.MsgType.MsgType_WithAuth, "MyCoursePlan", req);
        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onReceived(int msgRet, byte[] sBuffer) {

                List<LiveCourseLessonInfo> lessonInfoList = null;
                // No buffer means nothing to parse, so the error carries msgRet and no message.
                if (sBuffer == null) {
                    mFetchCallback.onFetchError(msgRet, null);
                    return;
                }

                pblivecourseplan.MyCoursePlanRsp rsp = new pblivecourseplan.MyCoursePlanRsp();
                try {
                    rsp.mergeFrom(sBuffer);
                    // The buffer is parsed before checking msgRet so the server's error message
                    // can be read from the response head.
                    if (msgRet != 0) {
                        mFetchCallback.onFetchError(msgRet, rsp.head.string_err_msg.get());
                        return;
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    // A parse failure is reported as an error carrying msgRet and no message.
                    mFetchCallback.onFetchError(msgRet, null);
                    return;
                }

                // Updated on every successful response, so an is_end of 1 blocks later page
                // requests.
                if (rsp.uint32_is_end.get() == 1) {
                    mIsEndList = true;
                } else {
                    mIsEndList = false;
                }

                int rptCount = rsp.rpt_msg_lessons.size();
                // An empty lesson list leaves lessonInfoList null, so onFetchSuccess can receive
                // null rather than an empty list.
                if (rptCount != 0) {
                    lessonInfoList = new ArrayList<>(rptCount);

                    for (pblivecourseplan.MyCoursePlanLesson msgLesson : rsp.rpt_msg_lessons.get()) {
                        LiveCourseLessonInfo liveCourseInfo = new LiveCourseLessonInfo();
                        liveCourseInfo.mCourseId = msgLesson.string_course_id.get();
                        liveCourseInfo.mCourseName = msgLesson.string_course_name.get();
                        liveCourseInfo.mLessonCount = msgLesson.uint32_lessons_count.get();
                        PbCourseGeneral.CourseLessonItem lesson = msgLesson.msg_lesson;
                        // The server times are in seconds, so they are multiplied by 1000L as
                        // longs, e.g. 90 becomes 90000 ms.
                        liveCourseInfo.mLessonBeginTimeMS = lesson.msg_timeplan.uint64_time_begin.get() * 1000L;
                        liveCourseInfo.mLessonEndTimeMS = lesson.msg_timeplan.uint64_time_end.get() * 1000L;
                        liveCourseInfo.mLessonName = lesson.string_name.get();
                        // mTermId is not filled here and stays null.
                        liveCourseInfo.mLessonIndex = lesson.uint32_lesson_index.get();

                        lessonInfoList.add(liveCourseInfo);
                    }
                }

                mFetchCallback.onFetchSuccess(lessonInfoList);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Transport-level failures reach the same error callback as server errors.
                mFetchCallback.onFetchError(errCode, errMsg);
            }
        });

        helper.send();
    }

    @Override
    protected void updateNextPagePosition() {
        // Advances by one per page; the page size is not added.
        ++mCurrPosition;
    }

    @Override
    protected int getDefaultStartPosition() {
        return 1;
    }
}
