/*
 * Holds integer codes that tag a coupon as agency or common.
 */
package com.tencent.edu.module.course.detail.operate.pay.coupon;

public class CouponType {
    /**
     * 经销商优惠券
     */
    public static final int COUPON_AGENCY = 1;
    /**
     * 普通优惠券
     */
    public static final int COUPON_COMMON = 10;
}
