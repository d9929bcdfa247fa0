/*
 * Fetches a course's discount offer and starts a bargain over the network, turning protobuf
 * replies into the app's discount models and handing results to caller listeners.
 * fetchDiscountInfo builds a request from string IDs and runs it through ProtocolManager. On
 * success parseDiscountInfo picks one offer into a DiscountBase, then maps it to a bargain,
 * group-buy or partner model. initalBargain sends a bargain-start request and maps the reply
 * through parseCourseBargainShareInfo. Every method is static and keeps no state between calls.
 */
package com.tencent.edu.module.course.detail.operate.discount;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.bargain.CourseBargainInfo;
import com.tencent.edu.module.course.detail.operate.bargain.CourseBargainShareInfo;
import com.tencent.edu.module.course.detail.operate.group.CourseGroupInfo;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbcoursediscountinfo.PbCourseDiscountInfo;

public class DiscountRequester {

    /**
     * Receives the fetch outcome: code 0 on success, otherwise -1 or the transport retcode. The
     * info is null on any failure, and can also be null with code 0 when no handled offer is
     * found.
     */
    public interface OnGetDiscountInfoListener {
        void onGetDiscountInfoResult(int error_code, String error_msg, CourseDiscountInfo info);
    }

    public interface OnInitalBargainListener {
        void OnInitalBargainResult(int error_code, String error_msg, CourseBargainShareInfo info);

    }

    /**
     * Each ID is a decimal string and is set only when non-empty. A non-numeric ID makes
     * Long.valueOf throw NumberFormatException before any request is sent. The listener is not
     * null-checked and is called on every outcome.
     */
    public static void fetchDiscountInfo(String course_id, String term_id, String packageid,
                                         final OnGetDiscountInfoListener listener) {
        PbCourseDiscountInfo.GetAllDiscountReq getAllDiscountReq = new PbCourseDiscountInfo.GetAllDiscountReq();
        if (!TextUtils.isEmpty(course_id)) {
            getAllDiscountReq.course_id.set(Long.valueOf(course_id));
        }
        if (!TextUtils.isEmpty(term_id)) {
            getAllDiscountReq.term_id.set(Long.valueOf(term_id));
        }
        if (!TextUtils.isEmpty(packageid)) {
            getAllDiscountReq.package_id.set(Long.valueOf(packageid));
        }


        WnsRequest<PbCourseDiscountInfo.GetALlDiscountRsp> request = new WnsRequest<>(
                AuthType.EitherAuth,
                "GetAllDiscount",
                getAllDiscountReq,
                PbCourseDiscountInfo.GetALlDiscountRsp.class);
        // Both callbacks are dispatched through the handler from EduFramework.getUiHandler().
        ProtocolManager.getInstance().execute(request, new ICSRequestListener<PbCourseDiscountInfo.GetALlDiscountRsp>() {
            @Override
            public void onError(int retcode, String actDesc) {
                listener.onGetDiscountInfoResult(retcode, actDesc, null);
            }

            @Override
            public void onReceived(int retcode, String errmsg, PbCourseDiscountInfo.GetALlDiscountRsp rsp) {
                // Failures come at two levels, the transport retcode and the business result in
                // the response head. Both reach the listener as -1, so a caller cannot tell them
                // apart. Only the business message is kept; the transport message becomes "fail".
                if (retcode != 0) {
                    listener.onGetDiscountInfoResult(-1, "fail", null);
                    return;
                }
                int bizErrorCode = rsp.head.uint32_result.get();
                String bizErrorMsg = rsp.head.string_err_msg.get();

                if (bizErrorCode != 0) {
                    listener.onGetDiscountInfoResult(-1, bizErrorMsg, null);
                    return;
                }
                // Code 0 is reported even when parseDiscountInfo returns null, for example when
                // the response lists no offers.
                listener.onGetDiscountInfoResult(0, bizErrorMsg, parseDiscountInfo(rsp));
            }

        }, EduFramework.getUiHandler());
    }

    /**
     * With a null listener or an act_id of 0, the method returns without sending anything and
     * without any callback, so the caller gets no result at all.
     */
    public static void initalBargain(long act_id, final OnInitalBargainListener listener) {
        if (listener == null || act_id == 0) {
            return;
        }
        PbCourseDiscountInfo.UserInitiateBargainReq req = new PbCourseDiscountInfo.UserInitiateBargainReq();
        req.act_id.set(act_id);
        PBMsgHelper<PbCourseDiscountInfo.UserInitiateBargainReq> helper = new PBMsgHelper<>(PBMsgHelper.MsgType.MsgType_WithAuth, "UserInitiateBargain", req);
        // The result carries the raw reply bytes, which are decoded into UserInitiateBargainRsp
        // below.
        helper.getPBData(PBMsgHelper.MsgType.MsgType_WithAuth, "UserInitiateBargain", req, 0, new ListDataCacheCallBack.IDataCacheResultCallBack() {

            @Override
            public void onCompleted(ListDataCacheCallBack.ErrorCode error_code,
                                    ListDataCacheCallBack.IDataCacheResultCallBack.ResultParam result) {
                if (error_code == ListDataCacheCallBack.ErrorCode.SUCCESS) {
                    PbCourseDiscountInfo.UserInitiateBargainRsp rsp = new PbCourseDiscountInfo.UserInitiateBargainRsp();
                    // A body that fails to decode is reported to the listener as -1 with "fail".
                    try {
                        rsp.mergeFrom(result.mRspBody);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.OnInitalBargainResult(-1, "fail", null);
                        LogUtils.v("CourseDetail", "解包失败");
                        return;
                    }
                    int bizErrorCode = rsp.head.uint32_result.get();
                    String bizErrorMsg = rsp.head.string_err_msg.get();

                    if (bizErrorCode != 0) {
                        LogUtils.e("CourseDetail", "bizErrorCode:" + bizErrorCode + " bizErrorMsg:" + bizErrorMsg);
                        listener.OnInitalBargainResult(-1, bizErrorMsg, null);
                        return;
                    }
                    CourseBargainShareInfo shareInfo = parseCourseBargainShareInfo(rsp);
                    // Success always passes an empty message, unlike fetchDiscountInfo, which
                    // forwards the server message.
                    listener.OnInitalBargainResult(0, "", shareInfo);
                } else {
                    listener.OnInitalBargainResult(-1, "fail", null);
                }
            }
        });
    }

    /**
     * Recognizes exactly three type strings. Entries of any other type are skipped by
     * parseDiscountInfoToDiscountBase.
     */
    private static boolean isDiscount(String type) {
        return "bargain_info".equals(type) || "group_buy".equals(type) || "partner_plan".equals(type);
    }

    private static CourseBargainShareInfo mockShareInfo() {
        CourseBargainShareInfo shareInfo = new CourseBargainShareInfo();
        shareInfo.bargainId = 124;
        shareInfo.wording = "测试分享";
        shareInfo.title = "标题";
        shareInfo.imgUrl = "http://10.url.cn/qqcourse_logo_ng/ajNVdqHZLLCiaibomDIERy8hBhEOYVE1V6F2Pia9lwYG7rXDWkFkGibo2gpSeL4LI4QBhnj9YBoV80Y/220?tp=webp";
        shareInfo.url = "https://m.ke.qq.com/index.html#tuin=129eed16&from=other";
        return shareInfo;
    }

    /**
     * The bargain state starts as BARGAIN_NOJOIN. For a joined offer with a bundle, the state is
     * chosen in this order: expired gives NOJOIN, invalid gives NOBEGIN, bottom price reached
     * gives SUCC, and anything else gives NOFULL. An offer that is not joined gets NOBEGIN. Any
     * other state returns the default info with no detail fields filled.
     */
    private static CourseBargainInfo parseBargainInfo(DiscountBase discountBase) {
        if (discountBase == null) {
            return null;
        }
        CourseBargainInfo info = new CourseBargainInfo();
        PbCourseDiscountInfo.BargainDetail bargainDetail = null;
        info.bargainState = CourseBargainInfo.CourseBargainState.BARGAIN_NOJOIN;
        if (DiscountBase.JoinState.JOIN.equals(discountBase.state)) {
            if (discountBase.discountDetail != null) {
                PbCourseDiscountInfo.BarginBundle barginBundle = discountBase.discountDetail.bargain_info.get();
                if (barginBundle != null) {
                    PbCourseDiscountInfo.UserBargainInfo userBargainInfo = barginBundle.bargain_info.get();
                    bargainDetail = barginBundle.bargain_detail.get();
                    info.curPrice = userBargainInfo.curr_price.get();
                    info.isBottomPrice = userBargainInfo.is_bottom_price.get();
                    info.isInvalid = userBargainInfo.is_invalid.get();
                    info.bargainId = String.valueOf(userBargainInfo.bargain_id.get());
                    // end_time is in seconds, so it is scaled to milliseconds before comparing
                    // with the clock. The 1000L keeps the product in long. Example: an end_time of
                    // 1700000000 becomes 1700000000000 ms. Once the clock passes it, the state is
                    // NOJOIN even when the bottom price was reached.
                    if (System.currentTimeMillis() > bargainDetail.end_time.get() * 1000L) {
                        info.bargainState = CourseBargainInfo.CourseBargainState.BARGAIN_NOJOIN;
                    } else if (info.isInvalid == 1) {
                        info.bargainState = CourseBargainInfo.CourseBargainState.BARGAIN_NOBEGIN;
                    } else if (info.isBottomPrice == 1) {
                        info.bargainState = CourseBargainInfo.CourseBargainState.BARGAIN_SUCC;
                    } else {
                        info.bargainState = CourseBargainInfo.CourseBargainState.BARGAIN_NOFULL;
                    }
                }
            }
        } else if (DiscountBase.JoinState.NoJoin.equals(discountBase.state)) {
            // When the offer is not joined there is no user bargain data, so only the activity
            // details below are filled.
            bargainDetail = discountBase.discount.bargain_info.get();
            info.bargainState = CourseBargainInfo.CourseBargainState.BARGAIN_NOBEGIN;
        }
        // The activity fields are copied from whichever branch supplied bargainDetail. Begin and
        // end times are converted from seconds to milliseconds.
        if (bargainDetail != null) {
            info.actId = bargainDetail.act_id.get();
            info.needCount = bargainDetail.count.get();
            info.courseId = String.valueOf(bargainDetail.cid.get());
            info.termId = String.valueOf(bargainDetail.tid.get());
            info.beginTime = bargainDetail.begin_time.get() * 1000L;
            info.endTime = bargainDetail.end_time.get() * 1000L;
            info.startCount = bargainDetail.init_count.get();
            info.bargainCount = bargainDetail.join_count.get();
            info.oriPrice = bargainDetail.origin_price.get();
            info.bottomPrice = bargainDetail.bottom_price.get();
            info.bargainPeriod = bargainDetail.period.get();
        }
        return info;
    }

    /**
     * Copies the bargain ID and the four share fields from the reply. A null reply gives null.
     */
    private static CourseBargainShareInfo parseCourseBargainShareInfo(PbCourseDiscountInfo.UserInitiateBargainRsp rsp) {
        if (rsp == null) {
            return null;
        }
        CourseBargainShareInfo shareInfo = new CourseBargainShareInfo();
        shareInfo.bargainId = rsp.bargain_id.get();
        shareInfo.wording = rsp.share_wording.get();
        shareInfo.title = rsp.share_topic.get();
        shareInfo.imgUrl = rsp.share_img.get();
        shareInfo.url = rsp.jump_url.get();
        return shareInfo;
    }

    /**
     * Returns null when the response is null, when both lists are empty, or when the chosen type
     * maps to none of the three handled discount types. This includes the case where no entry had
     * a recognized type and the type was never set.
     */
    private static CourseDiscountInfo parseDiscountInfo(PbCourseDiscountInfo.GetALlDiscountRsp rsp) {
        if (rsp == null || (rsp.available.size() <= 0 && rsp.discounts.size() <= 0)) {
            return null;
        }
        DiscountBase discountBase = parseDiscountInfoToDiscountBase(rsp);
        CourseDiscountInfo discountInfo = new CourseDiscountInfo();
        discountInfo.type = discountBase.type;
        discountInfo.discountType = CourseDiscountInfo.getDiscountType(discountInfo.type);
        if (discountInfo.discountType == CourseDiscountInfo.DiscountType.COURSEBARGAIN) {
            discountInfo.coursebargain = parseBargainInfo(discountBase);
        } else if (discountInfo.discountType == CourseDiscountInfo.DiscountType.COURSEGROUP) {
            discountInfo.courseGroup = parseGroupInfo(discountBase);
        } else if (discountInfo.discountType == CourseDiscountInfo.DiscountType.COURSEPARTNER) {
            discountInfo.coursePartner = parsePartnerInfo(discountBase);
        } else {
            return null;
        }
        return discountInfo;
    }

    /**
     * Offers the user has joined (available) take priority over open offers (discounts), and the
     * first recognized entry in a list wins. Example: available is [other, group_buy] and
     * discounts is [bargain_info]. The result is group_buy with state JOIN, and discounts is never
     * scanned. If neither list has a match, the state stays WithOutDiscount and the type stays
     * unset.
     */
    private static DiscountBase parseDiscountInfoToDiscountBase(PbCourseDiscountInfo.GetALlDiscountRsp rsp) {
        DiscountBase discountBase = new DiscountBase();
        discountBase.state = DiscountBase.JoinState.WithOutDiscount;

        for (int i = 0; i < rsp.available.size(); i++) {
            PbCourseDiscountInfo.DiscountDetail detail = rsp.available.get(i);
            if (isDiscount(detail.type.get())) {
                discountBase.discountDetail = detail;
                discountBase.type = detail.type.get();
                discountBase.state = DiscountBase.JoinState.JOIN;
                break;
            }
        }

        // Open offers are scanned only when no joined offer matched.
        if (discountBase.discountDetail == null) {
            for (int i = 0; i < rsp.discounts.size(); i++) {
                PbCourseDiscountInfo.Discount discount = rsp.discounts.get(i);
                if (isDiscount(discount.type.get())) {
                    discountBase.discount = discount;
                    discountBase.state = DiscountBase.JoinState.NoJoin;
                    discountBase.type = discount.type.get();
                    break;
                }
            }
        }
        return discountBase;
    }

    /**
     * Reads the group-buy details from the joined detail or the open discount, depending on the
     * state. If neither supplies a GroupDetail, a CourseGroupInfo with no fields filled is
     * returned.
     */
    private static CourseGroupInfo parseGroupInfo(DiscountBase discountBase) {
        if (discountBase == null) {
            return null;
        }
        CourseGroupInfo info = new CourseGroupInfo();
        PbCourseDiscountInfo.GroupDetail groupDetail = null;
        if (DiscountBase.JoinState.JOIN.equals(discountBase.state)) {
            if (discountBase.discountDetail != null) {
                groupDetail = discountBase.discountDetail.group_buy.get();
            }
        } else if (DiscountBase.JoinState.NoJoin.equals(discountBase.state)) {
            if (discountBase.discount != null) {
                groupDetail = discountBase.discount.group_buy.get();
            }
        }
        if (groupDetail != null) {
            info.groupFlag = groupDetail.group_flag.get();
            info.groupId = groupDetail.group_id.get();
            info.groupState = groupDetail.group_state.get();
            PbCourseDiscountInfo.GroupInfoPkg groupInfoPkg = groupDetail.group_info.get();
            // The group end time comes from the nested GroupInfo and is converted from seconds to
            // milliseconds, like courseGroupEndTime below.
            info.groupEndTime = ((PbCourseDiscountInfo.GroupInfo) groupInfoPkg.group_info.get()).endtime.get() * 1000L;
            PbCourseDiscountInfo.GroupCourse groupCourse = groupDetail.group_course.get();
            if (groupCourse != null) {
                info.groupPrice = groupCourse.price.get();
                info.courseGroupEndTime = groupCourse.get().endtime.get() * 1000L;
                info.courseId = String.valueOf(groupCourse.get().cid.get());
                info.termId = String.valueOf(groupCourse.get().tid.get());
                // This path always clears isFromInviteCard. isGroupCourse is true only when
                // group_course_flag is exactly 1.
                info.isFromInviteCard = false;
                info.isGroupCourse = groupDetail.group_course_flag.get() == 1;
            }
            PbCourseDiscountInfo.GroupInfoPkg groupInfoGroup = groupDetail.group_info.get();
            if (groupInfoGroup != null) {
                PbCourseDiscountInfo.GroupInfo groupInfo = groupInfoGroup.group_info.get();
                if (groupInfo != null) {
                    info.joinNum = groupInfo.join_num.get();
                    info.remainNum = groupInfo.remain_num.get();
                }
            }
        }
        return info;
    }

    /**
     * plan_flag is set whenever the source object exists for the state, before any plan field is
     * read. With no source object, plan_flag keeps its default and the other fields stay unset.
     */
    private static CourseInfo.PartnerInfo parsePartnerInfo(DiscountBase discountBase) {
        if (discountBase == null) {
            return null;
        }
        CourseInfo.PartnerInfo partnerInfo = new CourseInfo.PartnerInfo();
        PbCourseDiscountInfo.PartnerPlan plan = null;
        if (DiscountBase.JoinState.JOIN.equals(discountBase.state)) {
            if (discountBase.discountDetail != null) {
                plan = discountBase.discountDetail.parthner_plan.get();
                partnerInfo.plan_flag = true;
            }
        } else if (DiscountBase.JoinState.NoJoin.equals(discountBase.state)) {
            if (discountBase.discount != null) {
                plan = discountBase.discount.partner_plan.get();
                partnerInfo.plan_flag = true;
            }
        }
        if (plan != null) {
            partnerInfo.act_id = plan.actid.get();
            partnerInfo.need_count = plan.count.get();
            partnerInfo.scan_count = plan.scan_count.get();
            // Any nonzero share_flag counts as true.
            partnerInfo.share_flag = plan.share_flag.get() != 0;
            partnerInfo.qr_url = plan.act_url.get();
        }
        return partnerInfo;
    }
}
