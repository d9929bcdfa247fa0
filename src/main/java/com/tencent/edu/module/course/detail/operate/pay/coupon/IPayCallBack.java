package com.tencent.edu.module.course.detail.operate.pay.coupon;

import com.tencent.edu.kernel.pay.PayCourses;

/**
 * Told what the pay sheet chose: pay with the given parameters, or accept the course free (a coupon covers it).
 */
public interface IPayCallBack {
    void onPay(PayCourses.CoursePayParam payParam);

    void onClassFreeAccept();
}
