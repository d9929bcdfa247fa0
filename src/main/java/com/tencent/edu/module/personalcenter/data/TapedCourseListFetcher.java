/*
 * Fetches pages of recorded-video study records and deletes single video records, using the same
 * "StudyRecord" and "DelStudyRecord" requests as the live-record fetcher but without a base class.
 * The caller owns the position: fetchTapedCourseFromBegin clears the end flag and asks from zero,
 * while fetchTapedCourseFromPosition asks from whatever offset the caller tracks. Each reply is
 * turned into TapedCourseInfo objects for the fetch callback. A reply marked as the last page
 * makes later position fetches return without sending, until the next fetch from the beginning.
 */
package com.tencent.edu.module.personalcenter.data;

import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcourserecord.pbcourserecord;
import com.tencent.pbdelcourserecord.pbdelcourserecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TapedCourseListFetcher {

    /**
     * Type 2 asks the server for video records; the live-record fetcher sends 1.
     */
    private static final int FETCH_TAPED_TYPE = 2;
    /**
     * Fixed page length sent in every request, so a caller paging forward adds 30 each time, e.g.
     * positions 0, 30, 60.
     */
    private static final int FETCH_COUNT_PER_PAGE = 30;
    public static final int FETCH_MORE_WHEN_LESS_COUNT = 10;

    public interface OnTapedCourseListFetchCallback {
        public void onFetchSuccess(List<TapedCourseInfo> tapedCourseInfoList);
        public void onFetchError(int errCode, String errMsg);
    }

    public interface OnDeleteRecordCallback {
        public void onSuccess();
        public void onError(int errCode, String errMsg);
    }

    /**
     * Non-static inner class, so each instance keeps a reference to the fetcher that built it; its
     * fields are copied straight from one VideoRecord.
     */
    public class TapedCourseInfo {
        public String mCourseId;
        public String mVideoId;
        public String mName;
        public String mCoverImgUrl;
        public int mLessonCount;
        public int mLessonIndex;
        /**
         * Holds the server value as received, unlike the live fetcher, which converts record times
         * to milliseconds.
         */
        public long mRecordTime;
        public String mAgencyName;
    }

    private OnTapedCourseListFetchCallback mFetchCallback;
    /**
     * Set from every successful reply and cleared only by fetchTapedCourseFromBegin.
     */
    private boolean mIsEndList = false;

    public TapedCourseListFetcher(OnTapedCourseListFetchCallback fetchCallback) {
        mFetchCallback = fetchCallback;
    }

    private void fetchTapedCourseListInternal(final int position) {
        // Skipped after the last page or without a callback, and in that case no callback is
        // invoked.
        if (mFetchCallback == null || mIsEndList) {
            return;
        }

        pbcourserecord.StudyRecordReq req = new pbcourserecord.StudyRecordReq();
        req.uint32_pos.set(position);
        req.uint32_len.set(FETCH_COUNT_PER_PAGE);
        req.uint32_type.set(FETCH_TAPED_TYPE);

        PBMsgHelper helper = new PBMsgHelper<>(PBMsgHelper.MsgType.MsgType_WithAuth, "StudyRecord", req);
        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onReceived(int resultCode, byte[] rspData) {
                // Unlike the live fetcher, a nonzero code is reported before parsing, so this
                // error never carries server text.
                if (resultCode != 0) {
                    mFetchCallback.onFetchError(resultCode, null);
                    return;
                }
                pbcourserecord.StudyRecordRsp rsp = new pbcourserecord.StudyRecordRsp();
                try {
                    rsp.mergeFrom(rspData);
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    mFetchCallback.onFetchError(resultCode, null);
                    return;
                }

                // Updated before the callback runs, so isToTapedCourseListEnd already reflects
                // this page inside it.
                mIsEndList = rsp.uint32_is_end.get() == 1;

                int tapedCount = rsp.rpt_msg_video_record.size();
                // An empty reply still yields a non-null, empty list, unlike the live fetcher,
                // which passes null.
                ArrayList<TapedCourseInfo> tapedCourseInfoList = new ArrayList<TapedCourseInfo>(tapedCount);
                if (tapedCount == 0) {
                    mFetchCallback.onFetchSuccess(tapedCourseInfoList);
                    return;
                }

                for (Iterator iterator = rsp.rpt_msg_video_record.get().iterator(); iterator.hasNext(); ) {
                    pbcourserecord.StudyRecordRsp.VideoRecord video = (pbcourserecord.StudyRecordRsp.VideoRecord) iterator.next();
                    TapedCourseInfo courseInfo = new TapedCourseInfo();
                    courseInfo.mCourseId = video.string_course_id.get();
                    courseInfo.mName = video.string_course_name.get();
                    courseInfo.mCoverImgUrl = video.string_course_cover_url.get();
                    courseInfo.mLessonCount = video.uint32_lessons_count.get();
                    courseInfo.mLessonIndex = video.uint32_lesson_index.get();
                    courseInfo.mRecordTime = video.uint64_record_time.get();
                    courseInfo.mAgencyName = video.string_agency_name.get();
                    courseInfo.mVideoId = video.string_video_id.get();
                    tapedCourseInfoList.add(courseInfo);
                }

                mFetchCallback.onFetchSuccess(tapedCourseInfoList);
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                mFetchCallback.onFetchError(errorCode, errMsg);
            }
        });
        helper.send();

    }

    public void fetchTapedCourseFromBegin() {
        // Clearing the flag first lets a finished list be reloaded; without it the internal fetch
        // would return silently.
        mIsEndList = false;
        fetchTapedCourseListInternal(0);
    }

    public void fetchTapedCourseFromPosition(int position) {
        // Does not reset the end flag, so once the last page has arrived this call sends nothing.
        fetchTapedCourseListInternal(position);
    }

    public boolean isToTapedCourseListEnd() {
        return mIsEndList;
    }

    /**
     * Identifies the record by course and video id rather than by term and lesson index; the reply
     * is handled the same way as in the live fetcher's delete.
     */
    public void deleteCourseRecord(String courseId, String videoId, final OnDeleteRecordCallback callback) {
        pbdelcourserecord.DelStudyRecordReq req = new pbdelcourserecord.DelStudyRecordReq();
        req.string_course_id.set(courseId);
        req.string_video_id.set(videoId);

        PBMsgHelper helper = new PBMsgHelper<>(PBMsgHelper.MsgType.MsgType_WithAuth, "DelStudyRecord", req);
        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onReceived(int resultCode, byte[] rspData) {
                String errMsg = null;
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
                        // A parse failure reports the transport code, which is always zero here,
                        // with a null message.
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

}
