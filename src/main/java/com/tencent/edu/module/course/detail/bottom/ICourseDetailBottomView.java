/*
 * Callbacks the bottom presenter and its sub-presenters use to drive the bottom bar: pay setup,
 * group creation results, refresh requests and which discount or partner buttons show.
 */
package com.tencent.edu.module.course.detail.bottom;

import com.tencent.edu.module.course.detail.operate.discount.CourseDiscountInfo;

public interface ICourseDetailBottomView {
    public void initPayPresenter();

    public void onCreateGroupResult(boolean isSuccess, String groupId, int payType);

    public void onRefreshRequest();

    public void updateBtnView(CourseDiscountInfo discountInfo);

    public void updatePartnerView(CharSequence leftBtnDesc, CharSequence rightBtnDesc);
}
