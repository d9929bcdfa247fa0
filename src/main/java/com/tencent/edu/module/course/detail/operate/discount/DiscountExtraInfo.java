/*
 * Constant type strings that identify promotion kinds; CourseDiscountInfo.getDiscountType maps
 * three of them, bargain, group buy and partner, to enum values, and the rest to OTHER.
 */
package com.tencent.edu.module.course.detail.operate.discount;

/**
 * 额外属性
 *
 */
public class DiscountExtraInfo {
    public static final String BARGAIN_INFO = "bargain_info";           // 砍价
    public static final String LIMIT_COUPON = "limit_coupon";           // 优惠券
    public static final String TERM_INSTALLMENT = "term_installment";    // 分期支付
    public static final String COUPON = "coupon";                                  // 优惠券
    public static final String GROUP_BUY = "group_buy";     //拼团
    public static final String PARTNER = "partner_plan";    //合伙人
    public static final String PRESALE_INFO = "presale_info";   // 预售
}
