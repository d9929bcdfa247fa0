/*
 * Performs course actions for the current user: booking a free course, applying for a course,
 * accepting a gifted course and masking a course. Each public method checks its ids, fills a
 * protobuf request and sends it with auth, either through PBMsgHelper with manual parsing of the
 * raw reply or through a typed WnsRequest run by ProtocolManager with callbacks on the UI handler.
 * Results end in an OnCourseOperateListener or IEduListener callback, and successful booking,
 * applying and accepting also post ev_refresh_personal_center so personal-center data reloads.
 */
package com.tencent.edu.module.course.detail.operate;

import android.text.TextUtils;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.mgr.TicketsMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.report.ApplyMonitor;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.IEduListener;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbbookcourse.pbbookcourse;
import com.tencent.pbcourseaccept.PbCourseAccept;
import com.tencent.pbcourseapply.PbCourseApply;
import com.tencent.pbcoursemask.PbCourseMask;

/**
 * 实现报名，预约
 */
public class CourseOperateRequester {
    public interface OnCourseOperateListener {
        /**
         * Receives the ids the request was made with, plus 0 on success or an error code and
         * message.
         */
        void onResult(String strCourseID, String strTermID, int iErrCode, String strErrInfo);
    }

    /**
     * 免费、预约课程
     *
     * @param strCourseID 课程ID
     * @param strTermID   课节ID
     * @param listener    预约成功回调
     */
    public static void bookCourse(final String strCourseID, final String strTermID, final OnCourseOperateListener listener) {
        // Only the course id is checked; an empty one returns without a callback, while an empty
        // term id is still sent.
        if (TextUtils.isEmpty(strCourseID)) {
            return;
        }
        PBMsgHelper helperfavbook = null;
        // 参数依次编为 课程 id 课节 id skey
        pbbookcourse.BookCourseSectReq reqfavbook = new pbbookcourse.BookCourseSectReq();
        reqfavbook.string_course_id.set(strCourseID);
        reqfavbook.string_term_id.set(strTermID);

        // When KernelUtil.isWXLogin() is true the WX A2 key is sent as the skey, otherwise the
        // SKey held by TicketsMgr.
        String skey = KernelUtil.isWXLogin() ? KernelUtil.getWXA2Key() : TicketsMgr.getInstance().getSKey();
        reqfavbook.string_skey.set(skey);


        helperfavbook = new PBMsgHelper(PBMsgHelper.MsgType.MsgType_WithAuth, "BookCourseSect", reqfavbook);//构造protobuf的帮助类
        helperfavbook.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int i, String s) {
                listener.onResult(strCourseID, strTermID, i, s);
            }

            @Override
            public void onReceived(int iUseriD, byte[] bytes) {
                // A nonzero transport result is passed to the listener with an empty message and
                // the body is not parsed.
                if (iUseriD != 0) {
                    listener.onResult(strCourseID, strTermID, iUseriD, "");
                    return;
                }
                int iret = 0;
                String strResult = null;

                pbbookcourse.BookCourseSectRsp rsp = new pbbookcourse.BookCourseSectRsp();
                // If mergeFrom throws, iret is set to -1 and strResult stays null, so no refresh
                // event fires and the listener gets code -1.
                try {
                    rsp.mergeFrom(bytes);
                    iret = rsp.head.uint32_result.get();
                    strResult = rsp.head.string_err_msg.get();
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    iret = -1;
                }

                // The refresh event fires before the listener is told, and only for a server
                // result of 0.
                if (iret == 0) {
                    EventMgr.getInstance().notify("ev_refresh_personal_center", null);
                }
                listener.onResult(strCourseID, strTermID, iret, strResult);
            }
        });
        helperfavbook.send();
    }

    /**
     * Applies for a course term and records the attempt with ApplyMonitor; an empty course id
     * returns with no callback and no monitor record.
     */
    public static void applyCourse(final String courseId, final String termId, String adTag, String pageLocation, final OnCourseOperateListener listener) {
        if (TextUtils.isEmpty(courseId)) {
            return;
        }

        PbCourseApply.ApplyCourseSectReq request = new PbCourseApply.ApplyCourseSectReq();
        request.string_course_id.set(courseId);
        request.string_term_id.set(termId);

        // adTag is optional and only set when non-empty, whereas pageLocation is always set.
        if (!TextUtils.isEmpty(adTag)) {
            request.string_adtag.set(adTag);
        }

        request.string_pagelocation.set(pageLocation);

        // string_from carries the channel id that VersionUtils reads for the running application.
        request.string_from.set(VersionUtils.getChannelIdFromIni(AppRunTime.getInstance().getApplication()));

        WnsRequest<PbCourseApply.ApplyCourseSectRsp> wnsRequest= new WnsRequest<PbCourseApply.ApplyCourseSectRsp>(AuthType.WithAuth, "ApplyCourseSect", request, PbCourseApply.ApplyCourseSectRsp.class);
        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<PbCourseApply.ApplyCourseSectRsp>() {
            @Override
            public void onError(int errCode, String errMsg) {
                listener.onResult(courseId, termId, errCode, errMsg);
                // Transport failures are reported to the listener and then to ApplyMonitor with
                // the same code and message.
                ApplyMonitor.appCourseFail(errCode,errMsg,courseId,termId);
            }

            @Override
            public void onReceived(int reqType, String key, PbCourseApply.ApplyCourseSectRsp rsp) {

                // A nonzero reqType is kept as the result code and key as its message; the
                // response head is read only when reqType is 0.
                int result = reqType;
                String msg = key;
                if (reqType == 0) {
                    result = rsp.head.uint32_result.get();
                    msg = rsp.head.string_err_msg.get();
                }

                if (result == 0) {
                    // On success the listener is told first and the refresh event follows, the
                    // reverse of the order used by bookCourse.
                    listener.onResult(courseId, termId, result, msg);
                    EventMgr.getInstance().notify("ev_refresh_personal_center", null);
                } else {
                    // The listener and the monitor get "未知错误" only when the message is empty.
                    listener.onResult(courseId, termId, result, TextUtils.isEmpty(msg) ? "未知错误" : msg);
                    ApplyMonitor.appCourseFail(result, TextUtils.isEmpty(msg) ? "未知错误" : msg, courseId, termId);
                }
            }
        }, EduFramework.getUiHandler());

        //monitor 报名课程开始
        ApplyMonitor.startApplyCourse(courseId, termId);

    }


    /**
     * 对赠送课程进行接受操作
     *
     * @param strCourseID 课程ID
     * @param strTermID   课节ID
     */
    public static void acceptPresentCourse(final String strCourseID, final String strTermID, final OnCourseOperateListener listener) {
        // Unlike bookCourse, a null listener is also rejected here; in both cases nothing is sent
        // and no callback runs.
        if (listener == null || TextUtils.isEmpty(strCourseID)) {
            return;
        }
        PBMsgHelper helperfavbook = null;
        // 参数依次编为 课程 id 课节 id
        PbCourseAccept.AcceptCourseReq reqfavbook = new PbCourseAccept.AcceptCourseReq();
        reqfavbook.string_course_id.set(strCourseID);
        reqfavbook.string_term_id.set(strTermID);

        helperfavbook = new PBMsgHelper(PBMsgHelper.MsgType.MsgType_WithAuth, "AcceptCourse", reqfavbook);//构造protobuf的帮助类
        helperfavbook.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int i, String s) {
                listener.onResult(strCourseID, strTermID, i, s);
            }

            @Override
            public void onReceived(int iUseriD, byte[] bytes) {
                int result = 0;
                String resultMessage = null;
                PbCourseAccept.AcceptCourseRsp response = new PbCourseAccept.AcceptCourseRsp();
                // The transport result iUseriD is not checked before parsing.
                try {
                    response.mergeFrom(bytes);
                    result = response.head.uint32_result.get();
                    resultMessage = response.head.string_err_msg.get();
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    // On a parse failure the listener gets the transport result code iUseriD and a
                    // null message, not a server result.
                    listener.onResult(strCourseID, strTermID, iUseriD, null);
                    return;
                }
                // Both branches report the same values; success only adds the refresh event before
                // the callback.
                if (result != 0) {
                    listener.onResult(strCourseID, strTermID, result, resultMessage);
                } else {
                    EventMgr.getInstance().notify("ev_refresh_personal_center", null);
                    listener.onResult(strCourseID, strTermID, result, resultMessage);
                }
            }
        });
        helperfavbook.send();
    }

    /**
     * The public entry always uses op 1; op is sent unchanged in the CourseMaskReq.
     */
    public static void maskCourse(final String courseId, final String termId, final IEduListener listener) {
        maskCourse(courseId, termId, 1, listener);
    }

    private static void maskCourse(final String courseId, final String termId, final int op, final IEduListener<String> listener) {
        // When isIMSDKLogin() is false a short toast is shown and the method returns with no
        // listener callback.
        if (!LoginMgr.getInstance().isIMSDKLogin()) {
            Tips.showShortToast("未登录");
            return;
        }

        // Empty ids are reported through listener.onError(-1, ...) rather than ignored.
        if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(termId)) {
            listener.onError(-1, "courseid or termid null");
            return;
        }

        PbCourseMask.CourseMaskReq req = new PbCourseMask.CourseMaskReq();
        req.uid.set(MiscUtils.getSelfUinLong());
        // Both ids must be decimal integer strings, or Integer.valueOf throws
        // NumberFormatException before any request is sent; the uid comes from
        // MiscUtils.getSelfUinLong.
        req.course_id.set(Integer.valueOf(courseId));
        req.term_id.set(Integer.valueOf(termId));
        req.op.set(op);

        WnsRequest<PbCourseMask.CourseMaskRsp> wnsRequest = new WnsRequest<PbCourseMask.CourseMaskRsp>(AuthType.WithAuth, "CourseMask", req, PbCourseMask.CourseMaskRsp.class);
        ProtocolManager.getInstance().execute(wnsRequest, new ICSRequestListener<PbCourseMask.CourseMaskRsp>() {
            @Override
            public void onError(int errCode, String errMsg) {
                listener.onError(errCode, errMsg);
            }

            @Override
            public void onReceived(int reqType, String key, PbCourseMask.CourseMaskRsp rsp) {
                // Same mapping as applyCourse: a nonzero reqType is the error code with key as
                // message, otherwise the head result decides.
                int result = reqType;
                String msg = key;
                if (reqType == 0) {
                    result = rsp.head.uint32_result.get();
                    msg = rsp.head.string_err_msg.get();
                }

                if (result == 0) {
                    // Success returns the course id as the payload of onComplete.
                    listener.onComplete(0, courseId);
                } else {
                    listener.onError(result, msg);
                }
            }
        }, EduFramework.getUiHandler());
    }
}
