/*
 * Contract for a view that takes course and term data, discount info and a teardown call; the
 * bottom bar view implements it.
 */
package com.tencent.edu.module.course.detail.bottom;

import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.sale.DiscountInfo;

public interface IDiscountView {
    public void updateView(CourseInfo courseInfo, CourseInfo.TermInfo termInfo);

    public void updateDiscount(DiscountInfo info);

    public void uninit();

}
