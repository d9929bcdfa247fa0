/*
 * Fetches and holds a remark and a numeric label for one term id. request sends an authenticated
 * "GetCourseUserInfo" request carrying the term id. Its listener parses the reply and stores
 * remark and label only when the reply head's result is 0. Until such a reply has been handled,
 * getLabel returns 0 and getRemark returns an empty string. Failed replies, parse errors and send
 * errors are logged and leave the stored values unchanged.
 */
package com.tencent.edu.module.coursemsg.CourseUserInfo;

import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcourseuserinfo.PbCourseUserInfo;

public class CourseUserInfo {
    private int mLabel;
    private String mRemark;
    private EventObserverHost mEventObserverHost = new EventObserverHost();
    /**
     * Sent as string_term_id in every request; fixed at construction.
     */
    private String mTermId;

    public CourseUserInfo(String termId) {
        mTermId = termId;
    }

    public int getLabel() {
        return mLabel;
    }

    public String getRemark() {
        // Maps null to "" so callers get a non-null string even before a successful reply.
        return mRemark == null ? "" : mRemark;
    }

    public void request() {
        PbCourseUserInfo.CourseUserInfoReq courseUserInfoReq = new PbCourseUserInfo.CourseUserInfoReq();
        courseUserInfoReq.string_term_id.set(mTermId);

        PBMsgHelper<PbCourseUserInfo.CourseUserInfoReq> pbMsgHelper = new PBMsgHelper<PbCourseUserInfo.CourseUserInfoReq>(PBMsgHelper.MsgType.MsgType_WithAuth,
                "GetCourseUserInfo", courseUserInfoReq);
        // The listener must be attached before send() so that the reply reaches it.
        pbMsgHelper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int err, String errmsg) {
                // Network-level failure: only logged, and the fields keep their previous values.
                LogUtils.i("CourseUserInfo", "failed with error, netErrorCode=%d, errorMsg=%s", err, errmsg);
            }

            @Override
            public void onReceived(int errcode, byte[] buffer) {
                PbCourseUserInfo.CourseUserInfoRsp courseUserInfoRsp = new PbCourseUserInfo.CourseUserInfoRsp();
                try {
                    // A null buffer skips parsing entirely and is logged as a failure.
                    if (buffer != null) {
                        courseUserInfoRsp.mergeFrom(buffer);
                        int result = courseUserInfoRsp.head.uint32_result.get();
                        // Any nonzero result code leaves remark and label unchanged. Zero copies
                        // both from the reply.
                        if (result == 0) {
                            mRemark = courseUserInfoRsp.string_remark.get();
                            mLabel = courseUserInfoRsp.uint32_label.get();
                            LogUtils.w("CourseUserInfo", "receive remark=%s, label=%d", mRemark, mLabel);
                        } else {
                            LogUtils.e("CourseUserInfo", "failed errcode=%d", result);
                        }
                    } else {
                        LogUtils.e("CourseUserInfo", "failed buffer=null");
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtils.e("CourseUserInfo", "receive failed with exception");
                    e.printStackTrace();
                }
            }
        });
        // Send exceptions are caught here, so request() does not throw to its caller.
        try {
            pbMsgHelper.send();
            LogUtils.w("CourseUserInfo", "send request CourseUserInfo");
        } catch (Exception e) {
            LogUtils.e("CourseUserInfo", "send failed with exception");
            e.printStackTrace();
        }
    }

    public void uninit() {

    }
}
