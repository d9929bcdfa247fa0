/*
 * Holds one course's details as a serializable record and picks out terms from its term array by
 * payment, term and stream state. The integer constants are the codes that the selection methods
 * compare with TermInfo fields such as mPayStatus, mTermState and mStreamState. The time checks
 * compare millisecond bounds with KernelUtil.currentTimeMillis(). isClassingNowWith30 widens both
 * ends of a window by 30 minutes, and TermInfo.isClassingNow requires both the term window and its
 * first section window to pass that check. Every lookup that returns a TermInfo gives null when
 * mTermInfos is null, and it scans the array in order.
 */
package com.tencent.edu.module.course.common.data;

import android.text.TextUtils;

import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.categorydetail.courselist.CourseListItemInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseInfo implements Serializable {

    public static final String COURSE_ID = "CourseId";
    public static final String COURSE_ATTENDTERM_ID = "CourseAttendTermId";
    public static final String COURSE_ENTER_SOURCE = "source";

    /**
     * The fixed serialVersionUID keeps CourseInfo objects serialized earlier readable as long as
     * later field changes stay compatible; changing this value makes such data fail to
     * deserialize.
     */
    private static final long serialVersionUID = 7500183518728846156L;
    // *** 班级状态(期状态)
    public static final int TermState_Applying = 1; // 报名中
    /**
     * Of the term state codes, only TermState_End (4) is read by the methods below, where it marks
     * a term as finished.
     */
    public static final int TermState_Classing = 2; // 开班
    public static final int TermState_SubClassNotStart = 3; // 可学习
    public static final int TermState_End = 4;
    // -- 订单支付状态
    public static final int PayStatus_Invalid = 0; // 无效值
    /**
     * Codes for TermInfo.mPayStatus: getAppliedNotEndedTerm accepts 2, 3 and 5, getRefundTerm
     * accepts 8 and 9, getPresentTerm rejects 5, and getNotAppliedNotEndedTerm treats every value
     * except 5 as not applied.
     */
    public static final int PayStatus_PayPending = 1; // 待支付
    public static final int PayStatus_PaySuccess = 2; // 支付成功
    public static final int PayStatus_DeliverySuccess = 3; // 赠送成功
    public static final int PayStatus_DeliveryFailed = 4; // 赠送失败
    public static final int PayStatus_TransactionSuccess = 5; // 交易成功
    public static final int PayStatus_TransactionConfirming = 6; // 成功待确认
    public static final int PayStatus_TransactionVerifying = 7; // 交易审核中
    public static final int PayStatus_Refunding = 8; // 退款审核中
    public static final int PayStatus_RefundingConfirming = 9; // 退款待确认
    public static final int PayStatus_RefundSucceeded = 10; // 退款成功
    public static final int PayStatus_RefundFailed = 11; // 退款失败
    // *** 课程状态(即课时状态)
    public static final int LessonStatus_Unknown = -1;
    public static final int LessonStatus_Before = 0;
    public static final int LessonStatus_Prepare = 1;
    public static final int LessonStatus_Talking = 2;
    public static final int LessonStatus_Rest = 3;
    public static final int LessonStatus_Over = 4;
    public static final int LessonStatus_VodLesson = 5; // 点播
    // *** 课程图标
    public static final int CourseIconTag_Hot = 1; // 热
    public static final int CourseIconTag_Recommend = 2; // 推荐
    public static final int CourseIconTag_New = 3; // 新
    // *** 课程类型
    public static final int CourseType_Live = 1; // 直播
    public static final int CourseType_Taped = 2; // 录播
    public static final int CourseType_QQLive = 3; // qq群直播
    public static final int CourseType_MobileLive = 4; // 手机直播
    // *** 回放视频
    public static final int Playback_NOTHAVE = 0;
    public static final int Playback_HAVE = 1;
    // *** 预习试看时间
    public static final int Preview_Type_None = 0;
    public static final int Preview_Type_Lesson = 1;
    public static final int Preview_Type_Time = 2;
    // *** 课程轮询类型(循环类型
    public static final int TermCycle_Invalid = 0;
    public static final int TermCycle_PerDay = 1;
    public static final int TermCycle_PerWeek = 2;
    public static final int TermCycle_PerMonth = 3;
    // *** 是否有流(1：有流，0：无流
    public static final int LiveCourse_NoStream = 0;
    /**
     * Compared with TermInfo.mStreamState; getNotAppliedNotEndedTerm prefers a term that holds
     * this value over one that does not.
     */
    public static final int LiveCourse_HasStream = 1;
    // *** 1：已经预约 0：未预约
    public static final int BookStatus_UnBooked = 0;
    public static final int BookStatus_Booked = 1;
    // *** 收费类型(1:免费；2：收费)
    public static final int PayType_Free = 1;
    public static final int PayType_NeedPay = 2;
    // *** 订单来源: 0 普通商品订单, 2 机构代购, 3飞机票
    public static final int CourseOrderSrc_NormalPay = 0;
    /**
     * getPresentTerm compares TermInfo.mOrderSource with the literal 2, which is this value, so
     * the two must change together.
     */
    public static final int CourseOrderSrc_AgencyPresent = 2;
    public static final int CourseOrderSrc_PlaneTicket = 3;
    // 拼团订单来源
    public static final int Pay_OrderSource_Group = 50;

    public int mCourseState; // 课程状态
    public String mCourseId;
    public String mTermId;
    public String mName;
    public String mCoverImgUrl; // 课程封面图
    // 支付类型  int    课程收费类型(1:免费 2:收费)
    public int mPayType;
    // 单价  int    单位分
    public int mPrice;
    // int    苹果内购的产品价格档次ID
    public int mIOSPrice;
    // passcard内的课程价格  int    passcard内课程价格
    public int mPasscardPrice = 0;
    // 讲师信息: 讲师名、头像、课程介绍
    public List<TeacherInfo> mTeacherInfoList;
    // 是否收藏
    public boolean mIsFav;
    // 课程评论次数 string    课程评论次数
    public String mCommentCount;
    // 课程评分 int      课程评分，格式为70分则传70
    public int mCourseScore;
    // 课程满意度 int
    public int mGoodPercent;
    // 是否使用企点 // int   是否使用企点
    public int mIsUseQidian;
    // 企点链接
    public String mQidianWapUrl;
    // 教务
    public List<ServiceQQ> mServiceQQList = new ArrayList<>();
    // 讲师群
    public List<ConsultGroupQQ> mConsultGroupQQList =
                                       new ArrayList<>();

    // 期信息
    public TermInfo[] mTermInfos;
    // 优惠券
    public CouponInfo[] mCourseCouponInfos;
    // 机构信息
    public int mIsWtAgency; // 是否转体官方体验班
    public int mIsAgencySaler; // 是否机构销售
    public String mAgentImageUrl; // 机构图标
    public int mIsAgencyAuthorize; // 是否是机构授权
    public boolean isCodingCourse = false; // 是否是敲代码课程
    public String codingDetailUrl = ""; // 敲代码Url
    public String codingTaskUrl = ""; // 敲代码期Url
    public UserAddressInfo mDefaultUserAddress; // 默认地址
    public boolean mustFillAddress; // 是否是实体商品
    public int mAgencyShowType;
    public String mAgencyName; // 机构名称
    public String mAgencyId; // 机构ID
    public int mTermNum; // 期数
    public int mIsOtherAccountPayCourse; // 是否支持其他账号代付
    public boolean mIsNeedAddress = false; // 是否需要地址信息
    public long mStudyLatestTime; // 最近学习时间
    public int mRecentStudyNum; // 最近学习人数

    public boolean mIsIllegal; // 是否是非法课程
    public RelativeAccountInfo mRelativeAccountInfo; // 亲属关系信息

    public int mIconTag;
    public boolean mIsOnlySellInPkg = false; // 是否只进包售卖


    /**
     * Only the value 1 makes isDistribution return true; 0 and any other value read as false.
     */
    public int mDst_flag; // 是否为分销课程
    public int mRefundType; // 退款类型
    public CourseActivityInfo mCourseActivityInfo;
    public int mApplyNumber;

    public int mPreviewType;
    public int mPreviewLessonNum;

    // 固定文案
    public int mIsSetPhone; // 是否设置手机号
    public int mBgClassTime; // 开始上课时间
    public int mEndClassTime; // 结束上课时间
    public int mSubCourseCount; // 子课数

    public List<CourseListItemInfo.LabelInfo> mLabelInfos;

    public int mWelfareTerm;


    // 节点课数据
    public static class TimeInterval implements Serializable {
        private static final long serialVersionUID = -2517482410443060356L;
        /**
         * Both bounds are in milliseconds, because TermInfo.isClassingNow passes them straight to
         * isClassingNowWith30, which compares them with KernelUtil.currentTimeMillis().
         */
        public long mBeginTimeMS;
        public long mEndTimeMS;

        /**
         * Leaves both bounds at 0.
         */
        public TimeInterval() {

        }

        public TimeInterval(long beginMS, long endMS) {
            mBeginTimeMS = beginMS;
            mEndTimeMS = endMS;
        }
    }

    public static class ConsultGroupQQ implements Serializable {
        private static final long serialVersionUID = 1322057997519569518L;

        public long mGroupId;
        public String mGroupImageUrl; // 讲师群封面
        public String mGroupName; // 讲师群名名
        public String mGroupIntroduce; // 讲师群介绍

        public int mAid;
        public int mGuin; //群QQ号，这里是群的群号，不是QQ 用户的号
        public long mUin; //QQ 用户的唯一号
        public String mNickname; // QQ 名称
    }


    // 课程优惠
    public static class CouponInfo implements Serializable {
        private static final long serialVersionUID = 2874204734722559180L;
        /**
         * CourseParser.parseCouponInfo fills only mCouponId, mPrice, mCouponType, mIsCommonType
         * and mPriceCondition, so after that parse the counts, discount fields and time bounds
         * keep their defaults.
         */
        public int mLimitCount;
        public int mAvailableCount;
        public String mCouponId;
        public int mCouponType;
        public int mPrice;
        public int mDiscountPrice;
        // 1代表不限制课程类型
        public boolean mIsCommonType;
        public long mDisEndTime = 0;
        public long mDisStartTime = 0;

        public int mPriceCondition;
        public long mDiscountId;
        public int mLockedCount;
    }

    /**
     * Group (50) has the same value as Pay_OrderSource_Group. Although this is a non-static inner
     * class, its fields are compile-time constants and can be read without an instance.
     */
    public final class PayOrderSource {
        // 正常未享受任何优惠
        public final static int Normal = 0;
        // 拼团
        public final static int Group = 50;
    }

    public boolean isDistribution() {
        return mDst_flag == 1;
    }

    public boolean isUseQidian() {
        // Needs both the course flag equal to 1 and a QQ login; with any other login this returns
        // false even when the flag is set.
        return (mIsUseQidian == 1 && KernelUtil.isQQLogin());
    }

    /**
     * 课程所属期信息
     */
    public static class TermInfo implements Serializable {
        private static final long serialVersionUID = 4452613595719258896L;
        public long mAbstractId;
        public int mTermState; // 期状态：1：报名中、2：上课中、3：子课开始、4：已下课
        public int mPayStatus; // 订单支付状态
        public int mLessonStatus; // 课程状态: 0：上课前;1：上课准备中;2：上课中;3：休息中,4：已下课
        /**
         * Both term bounds are in milliseconds; isClassingNow and isAllTermEnded compare them with
         * KernelUtil.currentTimeMillis().
         */
        public long mTermBeginTimeMS; // 课程（期）的开始时间
        public long mTermEndTimeMS; // 课程（期）的结束时间

        // 节点/滚动课时，所有课程时间
        public TimeInterval[] mAllSectionTime;

        // 节点/滚动课时，当前老师所在时间段的索引
        public int mCurrentLessonIndex = 0;

        public boolean mbTeacherInClassRoom = false;
        public int mClassroomLastAttend = 0;
        public int mClassroomLastLeave = 0;

        /**
         * getNotAppliedNotEndedTerm stops at the first unpaid, unfinished term where this is 1.
         */
        public int mStreamState = 0; // 是否有流，1：有流，0：无流
        public TaskItemInfo mLatestTaskItemInfo; // 最近的课信息
        public int mClassProgress = 0; // 百分比
        public long mSponsorUin = 0;
        public long mSignTimeBegin = 0;

        public long mSignTimeEnd = 0;

        public List<TaskItemInfo> mTaskItemInfoList;

        /**
         * True only when now lies inside the term window and also inside the first section window,
         * each widened by 30 minutes on both sides. A term with a null or empty mAllSectionTime
         * never counts as classing. Example: a term from 10:00 to 12:00 whose first section runs
         * 10:00 to 11:00 gives true from 9:30 to 11:30.
         */
        public boolean isClassingNow() {
            if (!CourseInfo.isClassingNowWith30(mTermBeginTimeMS, mTermEndTimeMS)) {
                return false;
            }
            // Only element 0 is checked, whatever mCurrentLessonIndex holds.
            if (null != mAllSectionTime && mAllSectionTime.length > 0) {
                return CourseInfo.isClassingNowWith30(mAllSectionTime[0].mBeginTimeMS, mAllSectionTime[0].mEndTimeMS);
            }
            return false;
        }

        public int mTermPrice = 0; // 单价  int
        public boolean mHasDiscount = false; // 是否打折

        /**
         * getPresentTerm selects terms where this is 2, the CourseOrderSrc_AgencyPresent code.
         */
        public int mOrderSource;
        public int mClassRoomState = 0; // 开班(上课时间)状态,1|2:报名,上课中
        public boolean mCanShowClassProgress = true;

        public int mTermOriginalPrice;
        public int mTaskType = 0; // 任务状态 1 直播 2 录播 3 录制中 5 未安排 6 敲代码课
        public TaskItemInfo mTaskItemInfo = null;
        public boolean mHasPlayback = false;

        public boolean mHasCodingNextPreview = true;

        public String mTermId = "";
        public String mTermName = "";
        public String mTermTimePlan = ""; //上课时间

        public UserAddressInfo mAdressInfo; //地址信息

        public PartnerInfo mPartnerInfo; // 组团信息
        public int mPunishmentLevel;
        public String mPunishmentTips;
        public String mLivingTaskId;

        public long mNewStartTime;
        public long mNewEndTime;

        public boolean mIsCycle; // 是否循环课，是否滚动课
        public boolean mIsClassFull; // 是否人满

        public long mDiscountId;
        public int mDiscountPrice;
        public int mAvailableCount; // 优惠券剩余数量
        public int mLimitCount; // 优惠券总数

        public int mLockedCount;
        public int mDisBeginTime;
        public int mDisEndTime;


        /**
         * getFreeAcceptTerm returns the first term where this is positive.
         */
        public int mPkgId;
        public int mBookStatus;
    }

    /**
     * Returns the first term with order source 2 whose payment is not yet TransactionSuccess (5),
     * or null when the array is null or no term matches.
     */
    public TermInfo getPresentTerm() {
        if (mTermInfos == null) {
            return null;
        }

        for (TermInfo note : mTermInfos) {
            if (note.mOrderSource == 2 && note.mPayStatus != 5) {
                return note;
            }
        }
        return null;
    }

    /**
     * Returns the first term with a positive package id; ids of 0 or below are skipped. Returns
     * null when the array is null or no term qualifies.
     */
    public TermInfo getFreeAcceptTerm() {
        if (mTermInfos == null) {
            return null;
        }

        for (TermInfo note : mTermInfos) {
            if (note.mPkgId > 0) {
                return note;
            }
        }
        return null;
    }

    /**
     * 获取是否有一期已交易成功
     */
    public TermInfo getAppliedNotEndedTerm() {
        // Runs two passes, so a TransactionSuccess term that has not ended wins even over an
        // earlier term that is PaySuccess or DeliverySuccess. Only when no such term exists does
        // the second pass return the first term paid (2) or delivered (3), whatever its term
        // state. Example: [A pay 2, B pay 5 and state 2] returns B.
        if (mTermInfos == null) {
            return null;
        }

        // PayStatus_TransactionSuccess(5) && 非TermState_End 或者 PayStatus_PaySuccess（2） PayStatus_DeliverySuccess（3）
        for (TermInfo note : mTermInfos) {
            if (note.mPayStatus == PayStatus_TransactionSuccess && note.mTermState != TermState_End) {
                return note;
            }
        }

        for (TermInfo note : mTermInfos) {
            if (note.mPayStatus == PayStatus_PaySuccess || note.mPayStatus == PayStatus_DeliverySuccess) {
                return note;
            }
        }

        return null;
    }

    /*
     * 取优先级最高的未报名并且未结束的期。优先级： 有流 > 无流
     */
    public TermInfo getNotAppliedNotEndedTerm() {
        // Any pay status other than TransactionSuccess counts as not applied here. The loop keeps
        // the first qualifying term without a stream, but it breaks on the first qualifying term
        // with a stream and returns that one instead. Example: [A no stream, B stream, C stream]
        // returns B. [A no stream, D ended with stream] returns A, because D is skipped as ended.
        if (mTermInfos == null) {
            return null;
        }

        TermInfo selTermInfo = null;
        TermInfo liveTermInfo = null;

        // 未报名并且未结束的
        for (TermInfo note : mTermInfos) {
            if (PayStatus_TransactionSuccess != note.mPayStatus
                    && TermState_End != note.mTermState) {
                if (LiveCourse_HasStream != note.mStreamState) {
                    if (null == selTermInfo) {
                        selTermInfo = note;
                    }
                } else {
                    liveTermInfo = note;
                    break;
                }
            }
        }

        // 有流的期
        if (liveTermInfo != null) {
            return liveTermInfo;
        } else if (selTermInfo != null) { // 无流的期
            return selTermInfo;
        }

        return null;
    }

    /**
     * 退款期
     */
    public TermInfo getRefundTerm() {
        // Returns the first term whose refund is under review (8) or awaiting confirmation (9);
        // terms already refunded or with a failed refund are not returned.
        if (mTermInfos == null) {
            return null;
        }

        for (TermInfo term : mTermInfos) {
            if (term.mPayStatus == PayStatus_Refunding || term.mPayStatus == PayStatus_RefundingConfirming) {
                return term;
            }
        }

        return null;
    }

    /**
     * 所有期是否都已经结束
     */
    public boolean isAllTermEnded() {
        // A null array counts as all ended. An empty array leaves maxEndTime at 0, so only the
        // 30-minute check remains, and it returns true.
        if (null == mTermInfos) {
            return true;
        }

        long maxEndTime = 0;
        for (TermInfo term : mTermInfos) {
            if (term.mTermEndTimeMS > maxEndTime) {
                maxEndTime = term.mTermEndTimeMS;
            }

            // Returns false at the first term not in TermState_End, so maxEndTime only matters
            // when every term is ended.
            if (term.mTermState != TermState_End) {
                return false;
            }
        }

        // Example: if the latest end time is 12:00, true comes back only from 12:30 onward, even
        // though every term state already reads ended.
        long curTime = KernelUtil.currentTimeMillis();
        return (curTime >= maxEndTime + 1800 * 1000); // 看下期结束时间是否已经超过30分钟
    }

    /**
     * Both bounds are compared with KernelUtil.currentTimeMillis(), so callers must pass
     * milliseconds. Both ends of the window are inclusive.
     */
    public static boolean isClassingNow(long beginTimeMs, long endTimeMs) {
        long now = KernelUtil.currentTimeMillis();
        return now >= beginTimeMs && now <= endTimeMs;
    }

    /**
     * Same inclusive check as isClassingNow, but both bounds move outward by 360 × 5000 ms =
     * 1,800,000 ms, which is 30 minutes. Example: a window from 10:00 to 11:00 is true from 9:30
     * to 11:30.
     */
    public static boolean isClassingNowWith30(long beginTimeMs, long endTimeMs) {
        long now = KernelUtil.currentTimeMillis();
        endTimeMs += 360 * 5000;
        beginTimeMs -= 360 * 5000;
        return now >= beginTimeMs && now <= endTimeMs;
    }

    /**
     * Returns null for a null array or a null or empty id. equals is called on the argument, so
     * terms with a null mTermId simply do not match. With duplicate ids the first match wins.
     */
    public TermInfo getTermInfoById(String strTermId) {
        if (mTermInfos == null || TextUtils.isEmpty(strTermId)) {
            return null;
        }

        for (TermInfo termInfo : mTermInfos) {
            if (strTermId.equals(termInfo.mTermId)) {
                return termInfo;
            }
        }
        return null;
    }

    // -- 讲师信息
    public static class TeacherInfo implements Serializable {
        /**
         * No serialVersionUID is declared, so the runtime computes one from the class structure,
         * and a field change makes copies serialized earlier unreadable.
         */
        public long mTeacherId;
        public String mTeacherName; //讲师姓名
        public String mCoverUrl;    //讲师头像
        public String mIntroduce;//讲师介绍
    }

    public static class UserAddressInfo implements Serializable {
        /**
         * No serialVersionUID is declared here either, so the same rule on field changes applies.
         */
        public String address;
        public long addressId;
        public String addressReceiver;
        public String city;
        public String district;
        /**
         * CourseParser.parseAddressInfo does not set this, so parsed addresses keep false.
         */
        public boolean isDefault;
        public String phoneNum;
        public String province;
    }

    public static class ServiceQQ implements Serializable {
        private static final long serialVersionUID = -14732515065674544L;
        /**
         * Held as text; CourseParser.parseServiceQQ builds it from the numeric uin with
         * String.valueOf.
         */
        public String mUin;
        public String mNickName;
        public String mUrl;
    }

    /**
     * 组团相关
     */
    public static class PartnerInfo implements Serializable {
        private static final long serialVersionUID = 735088011871077267L;
        /**
         * parsePartnerInfo sets both flags true only when the message value is exactly 1.
         */
        public boolean plan_flag; // 是否是组团
        public int need_count; // 组团要求数
        public int scan_count;
        public boolean share_flag; // 分享标记  1表示分享成功，0表示失败
        /**
         * parsePartnerInfo does not copy this, so parsed instances keep null.
         */
        public String act_id; // 活动id
        public String qr_url;
    }

    public static class CourseActivityInfo implements Serializable {
        private static final long serialVersionUID = 2513826269034386962L;
        public String mAcName; // 活动名称
        public String mAcMobilePic; // 背景大图
        public String mAcFontRgb;
        public String mAcBgRgb;
    }
}
