/*
 * Sends one CourseTaskOpt protobuf request per call, with auth, carrying the course, term and task
 * ids and an operate code of 1 to book or 0 to cancel. The two entry points differ only in that
 * code and share one response handler.
 */
package com.tencent.edu.module.course.detail.operate.book;

import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursetaskopt.PbCourseTaskOpt;

/**
 * 课程预约请求器
 */
class BookRequester {
    private final static int OPERATE_UNBOOK = 0; // 取消预约
    private final static int OPERATE_BOOK = 1;   // 预约

    interface OnBookModelListener {
        void onBookSucc();  // 预约/取消预约成功
        void onBookFail(int errCode, String errMsg);
    }

    static void bookCourseTask(String courseId, String termId, String taskId, final OnBookModelListener bookModelLisener) {
        bookCourseTaskOpt(courseId, termId, taskId, OPERATE_BOOK, bookModelLisener);
    }

    private static void bookCourseTaskOpt(String courseId, String termId, String taskId, int operate,
                                          final OnBookModelListener listener) {
        PbCourseTaskOpt.CourseTaskOptReq optReq = new PbCourseTaskOpt.CourseTaskOptReq();
        optReq.string_course_id.set(courseId);
        optReq.string_term_id.set(termId);
        optReq.string_task_id.set(taskId);
        optReq.uint32_operate.set(operate);
        PBMsgHelper courseTaskOpt = new PBMsgHelper<PbCourseTaskOpt.CourseTaskOptReq>(
                PBMsgHelper.MsgType.MsgType_WithAuth,
                "CourseTaskOpt",
                optReq);
        courseTaskOpt.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onReceived(int errCode, byte[] body) {
                // If parsing fails the error is printed and handling goes on with whatever was
                // merged; with no head, result stays 0 and errMsg stays empty, so the call is
                // treated as success.
                PbCourseTaskOpt.CourseTaskOptRsp optRsp = new PbCourseTaskOpt.CourseTaskOptRsp();
                try {
                    optRsp.mergeFrom(body);
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                int result = 0;
                if (optRsp.head.has()) {
                    result = optRsp.head.uint32_result.get();
                }
                String errMsg = "";
                if (optRsp.head.has()) {
                    errMsg = optRsp.head.string_err_msg.get();
                }
                // Only the head's result decides the outcome; the errCode passed to onReceived is
                // not read. Example: result 0 calls onBookSucc, result 5 calls onBookFail(5,
                // errMsg).
                if (result == 0) {
                    listener.onBookSucc();
                } else {
                    listener.onBookFail(result, errMsg);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                listener.onBookFail(errCode, errMsg);
            }
        });
        courseTaskOpt.send();
    }

    static  void unBookCourseTask(String courseId, String termId, String taskId, final OnBookModelListener bookModelLisener) {
        bookCourseTaskOpt(courseId, termId, taskId, OPERATE_UNBOOK, bookModelLisener);
    }
}
