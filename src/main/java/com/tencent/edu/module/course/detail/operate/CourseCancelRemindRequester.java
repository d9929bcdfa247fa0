/*
 * Sends a SetCourseRemind request that turns the reminder for one term on or off and hands a
 * single int result to the caller's listener. isCancelRemind builds the protobuf request and sends
 * it with auth through PBMsgHelper; each of the two callbacks ends in exactly one remindCourse
 * call.
 */
package com.tencent.edu.module.course.detail.operate;

import android.text.TextUtils;

import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcourseremind.pbcourseremind;

/**
 * 实现预约、取消预约
 */
public class CourseCancelRemindRequester {
    /**
     * Values for iIsOperate; they are written unchanged into uint32_is_remind.
     */
    public static final int COURSE_REMIND_NOT = 0;
    public static final int COURSE_REMIND = 1;

    /**
     * 设置课程预约状态
     *
     * @param iIsOperate [0:取消预约,1:预约]
     * @param strTermID，课节ID
     */
    public static void isCancelRemind(final String strTermID, final int iIsOperate, final IsCancelCourseListener listener) {
        // An empty or null term id returns early without sending and without calling the listener.
        if (TextUtils.isEmpty(strTermID)) {
            return;
        }
        pbcourseremind.SetCourseRemindReq reqPlug = new pbcourseremind.SetCourseRemindReq();
        reqPlug.uint32_is_remind.set(iIsOperate);
        reqPlug.string_term_id.set(strTermID);
        PBMsgHelper helperFav =
                new PBMsgHelper(PBMsgHelper.MsgType.MsgType_WithAuth, "SetCourseRemind", reqPlug);
        helperFav.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int i, String s) {
                // Transport errors pass their own code straight through; the message is dropped.
                listener.remindCourse(i);
            }

            @Override
            public void onReceived(int result, byte[] bytes) {
                int errCode;

                pbcourseremind.SetCourseRemindRsp response = new pbcourseremind.SetCourseRemindRsp();
                // A nonzero transport result maps to -1, so the listener gets 0 only when the body
                // parses and uint32_retcode is 0.
                if (result == 0) {
                    try {
                        response.mergeFrom(bytes);

                        errCode = response.uint32_retcode.get();
                    } catch (InvalidProtocolBufferMicroException e) {
                        e.printStackTrace();
                        // A body that fails to parse is reported to the listener as -1.
                        errCode = -1;
                    }
                } else {
                    errCode = -1;
                }
                listener.remindCourse(errCode);
            }
        });
        helperFav.send();
    }

    public interface IsCancelCourseListener {
          /**
           * Receives 0 on success, otherwise a server retcode, a transport error code, or -1.
           */
          void remindCourse(int iUseriD);
    }
}
