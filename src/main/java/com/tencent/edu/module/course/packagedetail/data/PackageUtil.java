/*
 * Sends four package requests through PBMsgHelper: fetch the detail, accept a course, reject a
 * course and apply for a free package. The outcome of each comes back through OnPackageListener.
 * Each method builds its protobuf request, registers a receive listener and then calls send(). A
 * transport error, a null buffer or a parse failure calls onFail with the network code, a non-zero
 * retCode calls onFail with that code, and retCode 0 calls onSuccess. Only the detail fetch passes
 * a PackageInfo, built by unpackPackageDetailInfo; the others pass null. If send() throws, the
 * error is only logged and the listener is not called.
 */
package com.tencent.edu.module.course.packagedetail.data;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.common.data.CourseParser;
import com.tencent.edu.module.report.ApplyMonitor;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursepackage.PbCoursePackage;

import java.util.ArrayList;
import java.util.List;

public class PackageUtil {
    private static final String TAG = "PackageUtil";

    /**
     * Uses the EitherAuth message type, unlike the other three requests, which use WithAuth. The
     * result arrives later through the listener, not as a return value.
     */
    public static void fetchPackageDetailInfo(final int packageId, final OnPackageListener listener) {
        PbCoursePackage.GetCoursePackageDetailExtInfoReq req = new PbCoursePackage.GetCoursePackageDetailExtInfoReq();
        req.uint32_package_id.set(packageId);

        PBMsgHelper helper = new PBMsgHelper(PBMsgHelper.MsgType.MsgType_EitherAuth,
                "GetCoursePackageDetailExtInfo", req);

        // The listener is attached before send(), which is the order every method here follows.
        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int netErrorCode, String errMsg) {
                LogUtils.e(TAG, "GetCoursePackageDetailExtInfo failed with error, netErrorCode=%d, errorMsg=%s",
                        netErrorCode, errMsg);
                loadingFail(listener, netErrorCode);
            }

            @Override
            public void onReceived(int netErrorCode, byte[] buffer) {
                LogUtils.w(TAG, "GetCoursePackageDetailExtInfo receive request");
                // Only this handler checks netErrorCode before parsing; the accept, reject and
                // apply handlers go straight to the buffer check.
                if (netErrorCode != 0) {
                    loadingFail(listener, netErrorCode);
                    return;
                }
                PbCoursePackage.GetCoursePackageDetailExtInfoRsp rsp = new PbCoursePackage.GetCoursePackageDetailExtInfoRsp();
                try {
                    if (buffer == null) {
                        LogUtils.e(TAG, "GetCoursePackageDetailExtInfo failed buffer=null");
                        // netErrorCode is already known to be 0 here, so a null buffer reaches
                        // onFail as code 0.
                        loadingFail(listener, netErrorCode);
                        return;
                    }
                    rsp.mergeFrom(buffer);
                    if (rsp.uint32_retCode.get() == 0) {
                        // The PackageInfo gets its id from the packageId argument, not from the
                        // reply.
                        PackageInfo packageInfo = unpackPackageDetailInfo(rsp.msg_pkg, packageId);
                        loadingSuccess(listener, packageInfo);
                    } else {
                        LogUtils.e(TAG, "GetCoursePackageDetailExtInfo failed with error, " +
                                        "retCode=%d, errorMsg=%s",
                                rsp.uint32_retCode.get(), rsp.string_errMsg.get());
                        // onFail receives the server's retCode here, so failure codes mix
                        // transport codes with server return codes.
                        loadingFail(listener, rsp.uint32_retCode.get());
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtils.e(TAG, "GetCoursePackageDetailExtInfo failed with exception");
                    e.printStackTrace();
                    // A malformed buffer also reports netErrorCode, which is 0 on this path.
                    loadingFail(listener, netErrorCode);
                }
            }
        });

        try {
            // If send() throws, the exception is only logged and the listener never hears back.
            helper.send();
            LogUtils.w(TAG, "GetCoursePackageDetailExtInfo send request");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "GetCoursePackageDetailExtInfo send request fail");
        }
    }

    /**
     * The three ids are strings parsed with Integer.parseInt, so a null or non-numeric id throws
     * NumberFormatException before any request goes out, and the listener is not called.
     */
    public static void acceptCourseInPackage(String courseId, String packageId, String termId,
                                             final OnPackageListener listener) {
        PbCoursePackage.OpCourseInPackageReq req = new PbCoursePackage.OpCourseInPackageReq();
        req.uint32_package_id.set(Integer.parseInt(packageId));
        req.uint32_course_id.set(Integer.parseInt(courseId));
        req.uint32_term_id.set(Integer.parseInt(termId));
        req.uint32_platform.set(5);

        PBMsgHelper helper = new PBMsgHelper(PBMsgHelper.MsgType.MsgType_WithAuth,
                "AcceptCourseInPackage", req);

        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int netErrorCode, String errMsg) {
                LogUtils.e(TAG, "AcceptCourseInPackage failed with error, netErrorCode=%d, errorMsg=%s",
                        netErrorCode, errMsg);
                loadingFail(listener, netErrorCode);
            }

            @Override
            public void onReceived(int netErrorCode, byte[] buffer) {
                LogUtils.w(TAG, "AcceptCourseInPackage receive request");
                PbCoursePackage.OpCourseInPackageRsp rsp = new PbCoursePackage.OpCourseInPackageRsp();
                try {
                    if (buffer == null) {
                        LogUtils.e(TAG, "AcceptCourseInPackage failed buffer=null");
                        loadingFail(listener, netErrorCode);
                        return;
                    }
                    rsp.mergeFrom(buffer);
                    if (rsp.uint32_retCode.get() == 0) {
                        // Success carries a null PackageInfo, so onSuccess implementations must
                        // accept null.
                        loadingSuccess(listener, null);
                    } else {
                        LogUtils.e(TAG, "AcceptCourseInPackage failed with error, " +
                                "retCode=%d, errorMsg=%s", rsp.uint32_retCode.get(),
                                rsp.string_errMsg.get());
                        loadingFail(listener, rsp.uint32_retCode.get());
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtils.e(TAG, "AcceptCourseInPackage failed with exception");
                    e.printStackTrace();
                    loadingFail(listener, netErrorCode);
                }
            }
        });

        try {
            helper.send();
            LogUtils.w(TAG, "AcceptCourseInPackage send request");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "AcceptCourseInPackage send request fail");
        }
    }

    /**
     * Unlike accepting, no term id is sent, and the course id comes from courseInfo.mCourseId,
     * which parseInt must be able to read.
     */
    public static void rejectCourseInPackage(CourseInfo courseInfo,
                                             final OnPackageListener listener) {
        PbCoursePackage.OpCourseInPackageReq req = new PbCoursePackage.OpCourseInPackageReq();
        // The package is the one of the course's term in a package, as for accepting; 0 if none is.
        CourseInfo.TermInfo pkgTerm = courseInfo.getFreeAcceptTerm();
        req.uint32_package_id.set(pkgTerm != null ? pkgTerm.mPkgId : 0);
        req.uint32_course_id.set(Integer.parseInt(courseInfo.mCourseId));
        req.uint32_platform.set(5);

        PBMsgHelper helper = new PBMsgHelper(PBMsgHelper.MsgType.MsgType_WithAuth,
                "RejectCourseInPackage", req);

        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int netErrorCode, String errMsg) {
                LogUtils.e(TAG, "RejectCourseInPackage failed with error, netErrorCode=%d, errorMsg=%s",
                        netErrorCode, errMsg);
                loadingFail(listener, netErrorCode);
            }

            @Override
            public void onReceived(int netErrorCode, byte[] buffer) {
                LogUtils.w(TAG, "RejectCourseInPackage receive request");
                PbCoursePackage.OpCourseInPackageRsp rsp = new PbCoursePackage.OpCourseInPackageRsp();
                try {
                    if (buffer == null) {
                        LogUtils.e(TAG, "RejectCourseInPackage failed buffer=null");
                        loadingFail(listener, netErrorCode);
                        return;
                    }
                    rsp.mergeFrom(buffer);
                    if (rsp.uint32_retCode.get() == 0) {
                        loadingSuccess(listener, null);
                    } else {
                        LogUtils.e(TAG, "RejectCourseInPackage failed with error, " +
                                "retCode=%d, errorMsg=%s", rsp.uint32_retCode.get(),
                                rsp.string_errMsg.get());
                        loadingFail(listener, rsp.uint32_retCode.get());
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtils.e(TAG, "RejectCourseInPackage failed with exception");
                    e.printStackTrace();
                    loadingFail(listener, netErrorCode);
                }
            }
        });

        try {
            helper.send();
            LogUtils.w(TAG, "RejectCourseInPackage send request");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "RejectCourseInPackage send request fail");
        }
    }

    public static void applyFreeCoursePackage(final String packageId, String pageLocation, final OnPackageListener listener) {
        PbCoursePackage.FreeCoursePackageApplyReq req = new PbCoursePackage.FreeCoursePackageApplyReq();
        // The request carries the current account's login type, the page location and the app
        // channel read from the ini file.
        req.uint32_uid_type.set(AccountMgr.getInstance().getCurrentAccountData().getLoginType());
        req.uint32_package_id.set(Integer.parseInt(packageId));
        req.uint32_payChannel.set(1);
        req.uint32_platform.set(3);
        req.string_pagelocation.set(pageLocation);

        String channel = VersionUtils.getChannelIdFromIni(AppRunTime.getInstance().getApplication());
        req.string_from.set(channel);
        PBMsgHelper helper = new PBMsgHelper(PBMsgHelper.MsgType.MsgType_WithAuth,
                "FreeCoursePackageApply", req);

        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int netErrorCode, String errMsg) {
                LogUtils.e(TAG, "FreeCoursePackageApply failed with error, netErrorCode=%d, errorMsg=%s",
                        netErrorCode, errMsg);
                loadingFail(listener, netErrorCode);
                // The failure is also recorded with ApplyMonitor using the network code and
                // message.
                ApplyMonitor.applyCoursePackageFail(netErrorCode, errMsg, packageId);
            }

            @Override
            public void onReceived(int netErrorCode, byte[] buffer) {
                LogUtils.w(TAG, "FreeCoursePackageApply receive request");
                // The reply is parsed with the same response type used for accept and reject.
                PbCoursePackage.OpCourseInPackageRsp rsp = new PbCoursePackage.OpCourseInPackageRsp();
                try {
                    if (buffer == null) {
                        LogUtils.e(TAG, "FreeCoursePackageApply failed buffer=null");
                        // This null-buffer path is the only failure here that is not sent to
                        // ApplyMonitor.
                        loadingFail(listener, netErrorCode);
                        return;
                    }
                    rsp.mergeFrom(buffer);
                    int retCode = rsp.uint32_retCode.get();
                    if (retCode == 0) {
                        loadingSuccess(listener, null);
                    } else {
                        String errMsg = rsp.string_errMsg.get();
                        LogUtils.e(TAG, "FreeCoursePackageApply failed with error, " +
                                "retCode=%d, errorMsg=%s", retCode, errMsg);
                        loadingFail(listener, retCode);
                        // The server's retCode and message go to ApplyMonitor as well as to the
                        // listener.
                        ApplyMonitor.applyCoursePackageFail(retCode, errMsg, packageId);
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtils.e(TAG, "FreeCoursePackageApply failed with exception");
                    e.printStackTrace();
                    loadingFail(listener, netErrorCode);
                    // A parse failure is recorded with the network code and the fixed text
                    // "exception".
                    ApplyMonitor.applyCoursePackageFail(netErrorCode, "exception", packageId);
                }
            }
        });

        try {
            helper.send();
            LogUtils.w(TAG, "FreeCoursePackageApply send request");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "FreeCoursePackageApply send request fail");
        }
        // The monitor's start record runs after the send attempt, whether or not send() threw.
        ApplyMonitor.startApplyCoursePacakge(packageId);
    }

    /**
     * Copies the reply's scalar fields into a new PackageInfo and turns three second counts into
     * milliseconds. It then fills the punish flag, the purchased courses, the coupons, the QQ
     * lists and the address data.
     */
    private static PackageInfo unpackPackageDetailInfo(final PbCoursePackage.PkgDetailInfo msgPkgDetailInfo,
                                                       final int packageId) {
        PackageInfo packageInfo = new PackageInfo();

        packageInfo.mPackageId = packageId;
        packageInfo.mPackageName = msgPkgDetailInfo.string_name.get();
        packageInfo.mCoverImgUrl = msgPkgDetailInfo.string_cover_url.get();
        packageInfo.mPackagePrice = msgPkgDetailInfo.uint32_price.get();
        packageInfo.mPackagePayState = msgPkgDetailInfo.uint32_sign_state.get();
        packageInfo.mAgencyId = msgPkgDetailInfo.uint32_org_id.get();
        packageInfo.mAgencyName = msgPkgDetailInfo.string_agency_name.get();
        packageInfo.mAgentImageUrl = msgPkgDetailInfo.string_agent_image_url.get();
        // Casting to long before multiplying avoids int overflow: 1,700,000,000 seconds times 1000
        // exceeds the int range but fits in a long.
        packageInfo.mBeginTime = (long) msgPkgDetailInfo.uint32_bgtime.get() * 1000;
        packageInfo.mEndTime = (long) msgPkgDetailInfo.uint32_endtime.get() * 1000;
        packageInfo.mRecordTime = (long) msgPkgDetailInfo.uint32_recordtime.get() * 1000;
        packageInfo.mIsSetPhone = msgPkgDetailInfo.uint32_is_set_phone.get();
        packageInfo.mIsUseQidian = msgPkgDetailInfo.uint32_use_qidian.get();
        packageInfo.mQidianWapUrl = msgPkgDetailInfo.string_qidian_wap_url.get();
        packageInfo.mDst_flag = msgPkgDetailInfo.dst_flag.get();

        parsePunishInfo(msgPkgDetailInfo, packageInfo);
        // The purchased-course list is built only when non-empty; otherwise mPurchasedCourses
        // stays null.
        int purCoursesSize = msgPkgDetailInfo.rpt_purchased_course.size();
        if (purCoursesSize > 0) {
            List<String> purchasedCourses = new ArrayList<>();
            for (int i = 0; i < purCoursesSize; i++) {
                purchasedCourses.add(msgPkgDetailInfo.rpt_purchased_course.get(i));
            }
            packageInfo.mPurchasedCourses = purchasedCourses;
        }

        // 优惠券信息
        int couponCount = msgPkgDetailInfo.rpt_coupon_info.size();
        // With no coupons, the default empty list from PackageInfo is kept.
        if (couponCount > 0) {
            List<CourseInfo.CouponInfo> couponInfos = new ArrayList<>();
            for (int i = 0; i < couponCount; i++) {
                CourseInfo.CouponInfo couponInfo = CourseParser.parseCouponInfo(msgPkgDetailInfo.rpt_coupon_info.get(i));
                couponInfos.add(couponInfo);
            }
            packageInfo.mCouponInfos = couponInfos;
        }

        // These lists are replaced by whatever the CourseParser calls return.
        packageInfo.mServiceQQList = CourseParser.parseServiceQQ(msgPkgDetailInfo.rpt_service_qq.get());
        packageInfo.mConsultGroupQQList = CourseParser.parseConsultGroupQQ(msgPkgDetailInfo.rpt_consult_group.get());
        // Both address flags are true only for a server value of exactly 1.
        packageInfo.mIsNeedAddress = msgPkgDetailInfo.uint32_addressstate.get() == 1;
        packageInfo.mustFillAddress = msgPkgDetailInfo.uint32_mustfillmailing.get() == 1;
        packageInfo.mAdressInfo = CourseParser.parseAddressInfo(msgPkgDetailInfo.user_address_info.get());
        packageInfo.mIsAgencySaler = msgPkgDetailInfo.is_agency_saler.get();
        packageInfo.mChatCourseId = msgPkgDetailInfo.course_id.get();
        return packageInfo;
    }

    /**
     * Sets mIsPunish when the first term with a non-zero warning flag is found and stops scanning
     * there. It never sets the flag back to false, and a missing or empty term list leaves the
     * flag unchanged.
     */
    private static void parsePunishInfo(PbCoursePackage.PkgDetailInfo msgPkgDetailInfo, PackageInfo courseInfo) {
        if (msgPkgDetailInfo.term_info.has()) {
            List<PbCoursePackage.TermInfo> termsInfo = msgPkgDetailInfo.term_info.get();
            if (termsInfo != null && termsInfo.size() != 0) {
                for (PbCoursePackage.TermInfo termInfo : termsInfo) {
                    if (termInfo.term_warn_flag.get() != 0) {
                        courseInfo.mIsPunish = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * A null listener is allowed; the result is then silently dropped.
     */
    private static void loadingFail(OnPackageListener listener, int netErrorCode) {
        if (listener != null) {
            listener.onFail(netErrorCode);
        }
    }

    private static void loadingSuccess(OnPackageListener listener, PackageInfo packageInfo) {
        if (listener != null) {
            listener.onSuccess(packageInfo);
        }
    }

    /**
     * onFail receives either a transport code or a server retCode, so 0 can appear as a failure
     * code. onSuccess gets a PackageInfo only from fetchPackageDetailInfo.
     */
    public interface OnPackageListener {
        void onFail(int netErrorCode);

        void onSuccess(PackageInfo packageInfo);
    }
}
