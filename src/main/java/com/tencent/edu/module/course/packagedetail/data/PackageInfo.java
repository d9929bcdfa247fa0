/*
 * Holds the detail of one course package as unpacked by PackageUtil, together with the intent
 * extra keys and report event and parameter names used around it. Most fields are public and
 * copied straight from the server reply. Times are kept in milliseconds because PackageUtil
 * multiplies the server's seconds by 1000. The predicates turn raw int flags, price and end time
 * into yes/no answers. Of the collections, the coupon, service QQ and consult group lists start as
 * empty lists, while mPurchasedCourses starts null.
 */
package com.tencent.edu.module.course.packagedetail.data;

import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.course.common.data.CourseInfo;

import java.util.ArrayList;
import java.util.List;

public class PackageInfo {
    public final static String PACKAGE_ID = "coursepkgid";
    public final static String PACKAGE_ENTER_SOURCE = "source";

    public final static String PACKAGE_REPORT_EVENT_PAY_CLICK = "Android_coursegroup_buy_click";
    public final static String PACKAGE_REPORT_EVENT_PAY_CONFIRM = "Android_coursegroup_buy_confirm";
    public final static String PACKAGE_REPORT_EVENT_PAY_RESULT = "Android_coursegroup_buy_result";
    public final static String PACKAGE_REPORT_EXPOSURE = "course_display";

    public final static String PACKAGE_REPORT_PARAM_ID = "coursegroup_id";
    public final static String PACKAGE_REPORT_PARAM_POSITION = "position";
    public final static String PACKAGE_REPORT_PARAM_TYPE = "type";

    // 是否有期次带警告标记
    public boolean mIsPunish;
    public int mPackageId;                          // 课程包id
    public String mPackageName;                     // 包名
    public String mCoverImgUrl;                     // 封面
    public int mPackagePrice;                       // 目前价格
    public int mPackagePayState;                    // 支付状态
    public int mAgencyId;                           // 机构ID
    public String mAgencyName;                      // 机构名字
    public String mAgentImageUrl;                   // 机构LOGO
    /**
     * Begin, end and record times are in milliseconds, already converted from seconds when
     * unpacked.
     */
    public long mBeginTime;                         // 开始时间
    public long mEndTime;                           // 结束时间
    public long mRecordTime;                        // 报名时间

    public int mIsSetPhone;			                //是否需要填手机号

    /**
     * Stays null when the reply lists no purchased courses, because PackageUtil assigns a list
     * only when there is at least one.
     */
    public List<String> mPurchasedCourses;          // 已购课程列表：course id list
    /**
     * The empty default survives when the reply has no coupons; the two QQ lists below are
     * replaced by whatever the parser returns.
     */
    public List<CourseInfo.CouponInfo> mCouponInfos = new ArrayList<>();   //优惠券信息
    public List<CourseInfo.ServiceQQ> mServiceQQList = new ArrayList<>();  //客服QQ列表
    public List<CourseInfo.ConsultGroupQQ> mConsultGroupQQList = new ArrayList<>();    //咨询QQ列表
    public boolean mIsNeedAddress;      //是否需要填写地址
    public boolean mustFillAddress;     //是否必填
    public CourseInfo.UserAddressInfo mAdressInfo; //用户填写的地址信息，修改地址用
    public int mIsAgencySaler;      //是否机构导师
    public int mChatCourseId;       //咨询QQ的courseId

    public int mIsUseQidian;        //是否使用企点
    public String mQidianWapUrl;    //企点H5的url
    public int mDst_flag;                // 分销标志位

    /**
     * Only the exact value 1 counts; 0 or any other value reads as not distributed.
     */
    public boolean isDistribution() {
        return mDst_flag == 1;
    }

    /**
     * Strict comparison against the kernel clock, so an unset end time of 0 always reads as ended.
     */
    public boolean isEnd() {
        return mEndTime < KernelUtil.currentTimeMillis();
    }

    /**
     * Price 0 means free; any other value, including a negative one, does not.
     */
    public boolean isFree() {
        return mPackagePrice == 0;
    }

    /**
     * Only pay state 5 counts; the default 0 and every other state return false.
     */
    public boolean isPaidOrSigned() {
        return mPackagePayState == 5;
    }

    /**
     * Needs both the flag set to 1 and a QQ login, so a WeChat login returns false even when the
     * flag is 1.
     */
    public boolean isUseQidian() {
        return mIsUseQidian == 1 && KernelUtil.isQQLogin();
    }

    private boolean isSellInBulk;
}
