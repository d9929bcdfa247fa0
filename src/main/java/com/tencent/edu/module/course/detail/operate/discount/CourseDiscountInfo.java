/*
 * Holds one operations promotion for a course: its group-buy, bargain or partner data, its two
 * time fields and its type string.
 */
package com.tencent.edu.module.course.detail.operate.discount;

import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.bargain.CourseBargainInfo;
import com.tencent.edu.module.course.detail.operate.group.CourseGroupInfo;

/**
 * 属于运营部分的数据
 */
public class CourseDiscountInfo {

    public enum DiscountType {
        COURSEGROUP,    //学员拼团
        COURSEBARGAIN,  //砍价
        COURSEPARTNER,   //合伙人
        OTHER
    }

    /**
     * Null, empty or unknown strings give OTHER, and so do LIMIT_COUPON, COUPON and the other
     * constants not tested here.
     */
    public static DiscountType getDiscountType(String type) {
        if (DiscountExtraInfo.BARGAIN_INFO.equals(type)) {
            return DiscountType.COURSEBARGAIN;
        } else if (DiscountExtraInfo.GROUP_BUY.equals(type)) {
            return DiscountType.COURSEGROUP;
        } else if (DiscountExtraInfo.PARTNER.equals(type)) {
            return DiscountType.COURSEPARTNER;
        } else {
            return DiscountType.OTHER;
        }
    }

    public CourseGroupInfo courseGroup; //学生拼团
    public CourseBargainInfo coursebargain; //砍价
    public long begin_time; //活动开始时间
    public long begin_end;  //活动结束时间
    public String type = ""; //活动类型
    public CourseInfo.PartnerInfo coursePartner;   //合伙人
    /**
     * Not filled in by this class; callers set it, for instance from getDiscountType(type).
     */
    public DiscountType discountType;


}
