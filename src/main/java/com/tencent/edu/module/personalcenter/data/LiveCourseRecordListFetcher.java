/*
 * Pages through live-lesson study records and deletes single records, both over authenticated
 * "StudyRecord" and "DelStudyRecord" requests. The base class holds the fetch callback, the
 * end-of-list flag, the page size and the current position. This subclass supplies the request for
 * one page, the step to the next page and a start position of zero. Each page reply is parsed into
 * LiveCourseLessonInfo objects and handed to the fetch callback. Once a reply marks the list as
 * ended, later page requests return without sending anything, and nothing in this class clears
 * that flag. Deletion uses its own callback and leaves the paging state untouched.
 */
package com.tencent.edu.module.personalcenter.data;

import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcourserecord.pbcourserecord;
import com.tencent.pbdelcourserecord.pbdelcourserecord;

import java.util.ArrayList;
import java.util.Iterator;

public class LiveCourseRecordListFetcher extends LiveCourseListFetcherBase {
    public static final int FETCH_MORE_WHEN_LESS_COUNT = 10;

    public interface OnDeleteRecordCallback {
        public void onSuccess();

        public void onError(int errCode, String msg);
    }

    public LiveCourseRecordListFetcher(OnLiveCourseListFetchCallback fetchCallback) {
        super(fetchCallback);
    }

    @Override
    protected void fetchLiveCourseListInternal(final int start) {
        // No request goes out without a callback to receive it, or after an earlier reply set the
        // end flag; in both cases no callback is invoked at all.
        if (mFetchCallback == null || mIsEndList) {
            return;
        }

        pbcourserecord.StudyRecordReq req = new pbcourserecord.StudyRecordReq();
        // Type 1 selects live records, while TapedCourseListFetcher sends type 2 on the same
        // request to get video records.
        req.uint32_type.set(1);
        req.uint32_pos.set(start);
        req.uint32_len.set(mFetchCountPerPage);

        PBMsgHelper helper = new PBMsgHelper<>(PBMsgHelper.MsgType.MsgType_WithAuth, "StudyRecord", req);
        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onReceived(int resultCode, byte[] rspData) {

                // With no body there is nothing to parse, so only the result code is reported and
                // the message is null.
                if (null == rspData) {
                    mFetchCallback.onFetchError(resultCode, null);
                    return;
                }

                pbcourserecord.StudyRecordRsp rsp = new pbcourserecord.StudyRecordRsp();

                // The body is parsed before the result code is checked, so a server error can
                // carry the message from the reply head.
                try {
                    rsp.mergeFrom(rspData);
                    if (resultCode != 0) {
                        mFetchCallback.onFetchError(resultCode, rsp.head.string_err_msg.get());
                        return;
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    mFetchCallback.onFetchError(resultCode, null);
                    return;
                }

                // Set before the success callback runs, so code inside the callback already sees
                // whether this was the last page.
                mIsEndList = rsp.uint32_is_end.get() == 1;

                int lessonCount = rsp.rpt_msg_live_record.size();
                // Stays null when the reply holds no live records, so the success callback then
                // receives null rather than an empty list.
                ArrayList<LiveCourseLessonInfo> lessonInfoList = null;
                if (lessonCount != 0) {
                    lessonInfoList = new ArrayList<LiveCourseLessonInfo>(lessonCount);

                    for (Iterator iterator = rsp.rpt_msg_live_record.get().iterator(); iterator.hasNext(); )
                    {
                        pbcourserecord.StudyRecordRsp.LiveRecord liveRecord = (pbcourserecord.StudyRecordRsp.LiveRecord)iterator.next();

                        LiveCourseLessonInfo lessonInfo = new LiveCourseLessonInfo();
                        lessonInfo.mCourseId = (liveRecord.string_course_id.get());
                        lessonInfo.mCourseName = (liveRecord.string_course_name.get());
                        lessonInfo.mTermId = (liveRecord.string_term_id.get());
                        lessonInfo.mLessonName = (liveRecord.string_lesson_name.get());
                        lessonInfo.mLessonCount = (liveRecord.uint32_lessons_count.get());
                        lessonInfo.mLessonIndex = (liveRecord.uint32_lesson_index.get());
                        // Server times are multiplied by 1000 into milliseconds, e.g. a value of
                        // 1500 becomes 1,500,000.
                        lessonInfo.mLessonBeginTimeMS = (liveRecord.uint64_record_time.get() * 1000L);
                        lessonInfo.mLessonEndTimeMS = (liveRecord.uint64_lesson_end.get() * 1000L);

                        lessonInfoList.add(lessonInfo);
                    }

                }

                mFetchCallback.onFetchSuccess(lessonInfoList);
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                mFetchCallback.onFetchError(errorCode, errMsg);
            }
        });
        helper.send();
    }

    /**
     * Deletes one lesson record keyed by course, term and lesson index; success needs both a zero
     * transport code and a zero result in the reply head.
     */
    public void deleteCourseRecord(String courseId, String termId, int lessonIndex, final OnDeleteRecordCallback callback) {
        pbdelcourserecord.DelStudyRecordReq req = new pbdelcourserecord.DelStudyRecordReq();
        req.string_course_id.set(courseId);
        req.string_term_id.set(termId);
        req.uint32_lesson_index.set(lessonIndex);

        PBMsgHelper helper = new PBMsgHelper<>(PBMsgHelper.MsgType.MsgType_WithAuth, "DelStudyRecord", req);
        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onReceived(int resultCode, byte[] rspData) {
                String errMsg = null;
                // A transport failure or missing body reports a null message, since no reply head
                // was parsed.
                if (resultCode != 0 || null == rspData) {
                    callback.onError(resultCode, errMsg);
                } else {

                    int subResultCode = 0;

                    try {
                        pbdelcourserecord.DelStudyRecordRsp rsp = new pbdelcourserecord.DelStudyRecordRsp();
                        rsp.mergeFrom(rspData);
                        subResultCode = rsp.head.uint32_result.get();
                        errMsg = rsp.head.string_err_msg.get();
                    } catch (InvalidProtocolBufferMicroException e) {
                        e.printStackTrace();
                        // The reported code is the transport code, which is always zero at this
                        // point, with a null message.
                        callback.onError(resultCode, errMsg);
                        return;
                    }
                    if (subResultCode != 0) {
                        callback.onError(subResultCode, errMsg);
                    } else {
                        callback.onSuccess();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                callback.onError(errorCode, errMsg);
            }
        });
        helper.send();
    }

    @Override
    protected void updateNextPagePosition() {
        // Advances by exactly one page, so with a page size of 20 the positions run 0, 20, 40.
        mCurrPosition += mFetchCountPerPage;
    }

    @Override
    protected int getDefaultStartPosition() {
        return 0;
    }
}
