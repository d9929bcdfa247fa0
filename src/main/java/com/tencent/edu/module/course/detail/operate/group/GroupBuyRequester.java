/*
 * Builds group-buy protobuf requests from string ids, sends them through PBMsgHelper and turns
 * each asynchronous reply into one listener call. fetchGroupInfo asks about the group offer for a
 * course term and maps the reply into a CourseGroupInfo. createGroup opens a group and reports the
 * new group id together with the price the caller passed in. Both use one convention: result code
 * 0 with an empty message on success, -1 with "fail" on transport or decode errors, and -1 with
 * the server's message when the reply head carries a nonzero result.
 */
package com.tencent.edu.module.course.detail.operate.group;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.pbcoursegroupbuy.PbCourseGroupBuy;

/**
 * 拼课信息请求
 */
public class GroupBuyRequester {
    /**
     * 查询拼课信息
     */
    public static void fetchGroupInfo(String cid, final String tid, String packageId, final OnGetGroupInfoListener listener) {
        // The listener, course id and term id are required; if any is missing the method returns
        // without calling the listener, so the caller gets no result at all. Ids must be decimal
        // numbers, because Long.valueOf throws NumberFormatException on anything else before a
        // request is sent.
        if (listener == null || TextUtils.isEmpty(cid) || TextUtils.isEmpty(tid)) {
            return;
        }
        PbCourseGroupBuy.QueryGroupCourseInfoReq queryGroupReq = new PbCourseGroupBuy.QueryGroupCourseInfoReq();
        if (!TextUtils.isEmpty(cid)) {
            queryGroupReq.course_id.set(Long.valueOf(cid));
        }

        if (!TextUtils.isEmpty(tid)) {
            queryGroupReq.term_id.set(Long.valueOf(tid));
        }

        // The package id is optional and stays unset in the request when empty.
        if (!TextUtils.isEmpty(packageId)) {
            queryGroupReq.package_id.set(Long.valueOf(packageId));
        }

        // The reply arrives in onCompleted, and each path below calls the listener once and then
        // returns.
        new PBMsgHelper<>(PBMsgHelper.MsgType.MsgType_EitherAuth, "queryGroupCourseInfo", queryGroupReq).getPBData(PBMsgHelper.MsgType.MsgType_EitherAuth, "queryGroupCourseInfo", queryGroupReq, 0L, new ListDataCacheCallBack.IDataCacheResultCallBack() {
            @Override
            public void onCompleted(ListDataCacheCallBack.ErrorCode errorCode, ResultParam param) {
                if (errorCode != ListDataCacheCallBack.ErrorCode.SUCCESS) {
                    listener.onGetGroupInfoResult(-1, "fail", null);
                    return;
                }

                PbCourseGroupBuy.QueryGroupCourseInfoRsp groupCourseInfoRsp = new PbCourseGroupBuy.QueryGroupCourseInfoRsp();
                try {
                    // A body that cannot be parsed is reported the same way as a transport
                    // failure, with -1 and "fail".
                    groupCourseInfoRsp.mergeFrom(param.mRspBody);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onGetGroupInfoResult(-1, "fail", null);
                    LogUtils.e("CourseDetail", "解包失败");
                    return;
                }
                // A nonzero result in the reply head is a business error, and the server's message
                // is passed on in place of "fail".
                int bizErrorCode = groupCourseInfoRsp.head.uint32_result.get();
                String bizErrorMsg = groupCourseInfoRsp.head.string_err_msg.get();
                if (bizErrorCode != 0) {
                    LogUtils.e("CourseDetail", "bizErrorCode:" + bizErrorCode + " bizErrorMsg:" + bizErrorMsg);
                    listener.onGetGroupInfoResult(-1, bizErrorMsg, null);
                    return;
                }
                // The caller's term id is handed to the conversion so it can stand in when the
                // reply carries none.
                listener.onGetGroupInfoResult(0, "", converRsp2CourseGroupInfo(groupCourseInfoRsp, tid));

            }
        });
    }

    /**
     * Copies the reply's group fields into a new CourseGroupInfo, or returns null for a null
     * reply; isFromInviteCard is always false for info built here.
     */
    private static CourseGroupInfo converRsp2CourseGroupInfo(PbCourseGroupBuy.QueryGroupCourseInfoRsp rsp, String termId) {
        if (rsp == null) {
            return null;
        }

        CourseGroupInfo groupInfo = new CourseGroupInfo();
        groupInfo.groupFlag = rsp.group_flag.get();
        groupInfo.groupPrice = rsp.group_course.get().price.get();
        groupInfo.groupId = rsp.group_id.get();
        groupInfo.groupState = rsp.group_state.get();
        // Both end times are multiplied by the long literal 1000l, so the product is computed as a
        // long; an endtime of 2 becomes 2000.
        groupInfo.groupEndTime = rsp.group_info.get().group_info.get().endtime.get() * 1000l;
        groupInfo.courseGroupEndTime = (rsp.group_course.get().endtime.get() * 1000l);
        groupInfo.courseId = String.valueOf(rsp.group_course.get().cid.get());
        // A reply tid of 0 means the server gave none: with reply tid 0 and caller tid "123" the
        // term id is "123", while reply tid 456 gives "456".
        if (rsp.group_course.get().tid.get() == 0 ) {
            groupInfo.termId = termId;
        } else {
            groupInfo.termId = String.valueOf(rsp.group_course.get().tid.get());
        }
        // Only a flag of exactly 1 marks a group course; 0 or any other value gives false.
        groupInfo.isGroupCourse = (rsp.group_course_flag.get() == 1);
        groupInfo.isFromInviteCard = false;
        return groupInfo;
    }


    /**
     * 创建拼课信息
     */
    public static void createGroup(String cid, final String tid,
                                   String packageId,
                                   final int price, final OnCreateGroupListener listener) {
        // Same input rules as fetchGroupInfo: a missing listener, course id or term id returns
        // silently, and non-numeric ids throw.
        if (listener == null || TextUtils.isEmpty(cid) || TextUtils.isEmpty(tid)) {
            return;
        }
        PbCourseGroupBuy.CreateGroupReq createGroupReq = new PbCourseGroupBuy.CreateGroupReq();
        if (!TextUtils.isEmpty(cid)) {
            createGroupReq.course_id.set(Long.valueOf(cid));
        }

        if (!TextUtils.isEmpty(tid)) {
            createGroupReq.term_id.set(Long.valueOf(tid));
        }

        if (!TextUtils.isEmpty(packageId)) {
            createGroupReq.package_id.set(Long.valueOf(packageId));
        }

        // price is not put into the request; it is only carried through to the success callback.
        new PBMsgHelper<>(PBMsgHelper.MsgType.MsgType_EitherAuth, "createGroup", createGroupReq).getPBData(PBMsgHelper.MsgType.MsgType_EitherAuth, "createGroup", createGroupReq, 0L, new ListDataCacheCallBack.IDataCacheResultCallBack() {
            @Override
            public void onCompleted(ListDataCacheCallBack.ErrorCode errorCode, ResultParam param) {
                if (errorCode != ListDataCacheCallBack.ErrorCode.SUCCESS) {
                    listener.onCreateGroupResult(-1, "fail", 0l, 0);
                    return;
                }

                PbCourseGroupBuy.CreateGroupRsp groupCourseInfoRsp = new PbCourseGroupBuy.CreateGroupRsp();
                try {
                    groupCourseInfoRsp.mergeFrom(param.mRspBody);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onCreateGroupResult(-1, "fail", 0l, 0);
                    LogUtils.w("CourseDetail", "解包失败");
                    return;
                }
                int bizErrorCode = groupCourseInfoRsp.head.uint32_result.get();
                String bizErrorMsg = groupCourseInfoRsp.head.string_err_msg.get();
                if (bizErrorCode != 0) {
                    LogUtils.e("CourseDetail", "bizErrorCode:" + bizErrorCode + " bizErrorMsg:" + bizErrorMsg);
                    listener.onCreateGroupResult(-1, bizErrorMsg, 0l, 0);
                    return;
                }
                // On success the listener gets the group id from the reply and the price argument
                // unchanged, so a price of 990 comes back as 990.
                listener.onCreateGroupResult(0, "", groupCourseInfoRsp.group_id.get(), price);

            }
        });
    }


    //回调
    public interface OnCreateGroupListener {
        /**
         * resultCode is 0 on success and -1 on failure; on failure groupId and groupPrice are both
         * 0.
         */
        void onCreateGroupResult(int resultCode, String errMsg, long groupId, int groupPrice);
    }

    public interface OnGetGroupInfoListener {
        /**
         * groupInfo is null whenever resultCode is -1.
         */
        void onGetGroupInfoResult(int resultCode, String errMsg, CourseGroupInfo groupInfo);
    }
}
