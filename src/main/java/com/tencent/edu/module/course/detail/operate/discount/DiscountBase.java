/*
 * Pairs a discount type string and the user's join state with the protobuf discount and its detail
 * message.
 */
package com.tencent.edu.module.course.detail.operate.discount;

import com.tencent.pbcoursediscountinfo.PbCourseDiscountInfo;

public class DiscountBase {
    public String type;
    public JoinState state;


    public enum JoinState {
        WithOutDiscount,
        NoJoin, //没参加
        JOIN    //参加了
    }

    public PbCourseDiscountInfo.DiscountDetail discountDetail;
    public PbCourseDiscountInfo.Discount discount;

}
