/*
 * Plain holder for one class option shown by ChooseClassAdapter; mOriginalPrice is in hundredths,
 * and mIsPunish marks a row that can't be chosen.
 */
package com.tencent.edu.module.course.detail.operate.pay.coupon;

class ClassInfo {
    int availableCount;
    long classEndTime;
    long disEndTime;
    long disStartTime;
    long discountId;
    int discountPrice;
    int limitCount;
    int lockedCount;
    String mClassDescription;
    long mClassEndTime;
    String mClassName;
    String mCourseId;
    boolean mIsPunish;
    int mOriginalPrice;
    int mPkgId = 0;
    String mTermId;

    ClassInfo() {
    }
}
