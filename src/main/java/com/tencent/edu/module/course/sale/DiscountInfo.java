/*
 * Builds, from one discount response, the coupon and limited-coupon lists a course sale page
 * shows, filtered by time window and by the course's ordinary price. The response's available
 * entries are read first and marked available, then its discounts entries are added as not
 * available unless a coupon with the same cou_id is already present. Both lists are then sorted by
 * price, highest first. Group-buy, partner-plan and bargain entries are only counted as empty
 * placeholder objects.
 */
package com.tencent.edu.module.course.sale;

import android.text.TextUtils;

import com.tencent.edu.kernel.KernelUtil;
import com.tencent.pbcoursediscountinfo.PbCourseDiscountInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 聚合数据模型
 */
public class DiscountInfo {
    public final String agencyName;
    public final int ordinaryPrice;
    public final List<PbCourseDiscountInfo.LimitCoupon> limitCouponList = new ArrayList<>();
    public final List<CouponInfoWrapper> couponInfoList = new ArrayList<>();
    public final List<GroupBuyInfo> groupBuyList = new ArrayList<>();
    public final List<PartnerPlanInfo> partnerPlanList = new ArrayList<>();
    public final List<BargainInfo> bargainList = new ArrayList<>();

    /**
     * Eligibility is judged against the clock at construction time, so an instance holds a
     * snapshot and is not re-filtered later.
     */
    public DiscountInfo(String agencyName, int ordinaryPrice, PbCourseDiscountInfo.GetALlDiscountRsp rsp) {
        this.agencyName = agencyName;
        this.ordinaryPrice = ordinaryPrice;
        for (PbCourseDiscountInfo.DiscountDetail discountDetail : rsp.available.get()) {
            if ("coupon".equals(discountDetail.type.get())) {
                // The server times are compared in seconds, so the local millisecond clock is
                // divided by 1000 first.
                long currentTimeMillisSec = KernelUtil.currentTimeMillis() / 1000;
                // A coupon passes when the current second lies strictly between begin and end, and
                // either its type is 10, or it is not suit-all and its price is at most half the
                // ordinary price, or it is suit-all and its minimum cost does not exceed the
                // ordinary price. Example with ordinaryPrice 10000: a non-suit-all coupon priced
                // 5000 passes, one priced 5001 fails.
                if (discountDetail.coupon.begin_time.get() < currentTimeMillisSec &&
                        currentTimeMillisSec < discountDetail.coupon.end_time.get() &&
                        (discountDetail.coupon.type.get() == 10 ||
                                (discountDetail.coupon.elem.is_suit_all.get() == 0 && discountDetail.coupon.price.get() <= 0.5 * ordinaryPrice) ||
                                (discountDetail.coupon.elem.is_suit_all.get() == 1 && discountDetail.coupon.limit.min_cost.get() <= ordinaryPrice))) {
                    // Entries from the available list are added without a duplicate check, so
                    // repeats inside that list are all kept.
                    couponInfoList.add(new CouponInfoWrapper(discountDetail.coupon, true));
                }
            } else if ("limit_coupon".equals(discountDetail.type.get())) {
                long currentTimeMillisSec = KernelUtil.currentTimeMillis() / 1000;
                // A limited coupon needs the current second strictly inside its window, and either
                // a limit_count of 0 or at least one available_count left.
                if (discountDetail.limit_coupon.start_time.get() < currentTimeMillisSec &&
                        currentTimeMillisSec < discountDetail.limit_coupon.end_time.get() &&
                        (discountDetail.limit_coupon.limit_count.get() == 0 ||
                                discountDetail.limit_coupon.available_count.get() > 0)) {
                    limitCouponList.add(discountDetail.limit_coupon);
                }
            } else if ("group_buy".equals(discountDetail.type.get())) {
                groupBuyList.add(new GroupBuyInfo());
            } else if ("partner_plan".equals(discountDetail.type.get())) {
                partnerPlanList.add(new PartnerPlanInfo());
            } else if ("bargain_info".equals(discountDetail.type.get())) {
                bargainList.add(new BargainInfo());
            }
        }
        for (PbCourseDiscountInfo.Discount discount : rsp.discounts.get()) {
            if ("coupon".equals(discount.type.get())) {
                long currentTimeMillisSec = KernelUtil.currentTimeMillis() / 1000;
                if (discount.coupon.begin_time.get() < currentTimeMillisSec &&
                        currentTimeMillisSec < discount.coupon.end_time.get() &&
                        (discount.coupon.type.get() == 10 ||
                                (discount.coupon.elem.is_suit_all.get() == 0 && discount.coupon.price.get() <= 0.5 * ordinaryPrice) ||
                                (discount.coupon.elem.is_suit_all.get() == 1 && discount.coupon.limit.min_cost.get() <= ordinaryPrice))) {
                    CouponInfoWrapper couponInfoWrapper = new CouponInfoWrapper(discount.coupon, false);
                    // Duplicates are found through CouponInfoWrapper.equals, which compares
                    // cou_id, so an id already added from the available list keeps its available
                    // flag.
                    if (!couponInfoList.contains(couponInfoWrapper)) {
                        couponInfoList.add(couponInfoWrapper);
                    }
                }
            } else if ("limit_coupon".equals(discount.type.get())) {
                long currentTimeMillisSec = KernelUtil.currentTimeMillis() / 1000;
                if (discount.limit_coupon.start_time.get() < currentTimeMillisSec &&
                        currentTimeMillisSec < discount.limit_coupon.end_time.get() &&
                        (discount.limit_coupon.limit_count.get() == 0 ||
                                discount.limit_coupon.available_count.get() > 0)) {
                    // Limited coupons are never de-duplicated, so the same one can appear from
                    // both response lists.
                    limitCouponList.add(discount.limit_coupon);
                }
            } else if ("group_buy".equals(discount.type.get())) {
                groupBuyList.add(new GroupBuyInfo());
            } else if ("partner_plan".equals(discount.type.get())) {
                partnerPlanList.add(new PartnerPlanInfo());
            } else if ("bargain_info".equals(discount.type.get())) {
                bargainList.add(new BargainInfo());
            }
        }

        // Descending by discount_price; the sort is stable, so ties keep the order in which they
        // were read.
        Collections.sort(limitCouponList, new Comparator<PbCourseDiscountInfo.LimitCoupon>() {
            @Override
            public int compare(PbCourseDiscountInfo.LimitCoupon o1, PbCourseDiscountInfo.LimitCoupon o2) {
                return o2.discount_price.get() - o1.discount_price.get();
            }
        });


        // Descending by price, so the largest coupon shows first in the coupon dialog.
        Collections.sort(couponInfoList, new Comparator<CouponInfoWrapper>() {
            @Override
            public int compare(CouponInfoWrapper o1, CouponInfoWrapper o2) {
                return o2.couponInfo.price.get() - o1.couponInfo.price.get();
            }
        });

    }

    public static DiscountInfo parse(String agencyName, int ordinaryPrice, PbCourseDiscountInfo.GetALlDiscountRsp rsp) {
        return new DiscountInfo(agencyName, ordinaryPrice, rsp);
    }

    private static class GroupBuyInfo {

    }

    private static class PartnerPlanInfo {

    }

    private static class BargainInfo {

    }

    /**
     * Pairs a coupon with an available flag that CouponPresenter and the coupon dialog set to true
     * once the coupon is claimed.
     */
    public static class CouponInfoWrapper {
        public final PbCourseDiscountInfo.CouponInfo couponInfo;
        public boolean available;

        CouponInfoWrapper(PbCourseDiscountInfo.CouponInfo couponInfo, boolean available) {
            this.couponInfo = couponInfo;
            this.available = available;
        }

        /**
         * Identity is the UTF-8 text of cou_id alone, so list contains checks and the claim event
         * match wrappers for the same coupon even when they are different objects.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof CouponInfoWrapper) {
                return TextUtils.equals(couponInfo.cou_id.get().toStringUtf8(), ((CouponInfoWrapper) obj).couponInfo.cou_id.get().toStringUtf8());
            }
            // For non-wrapper objects this falls back to reference equality, which is always false
            // here.
            return super.equals(obj);
        }

        /**
         * Uses the same cou_id string as equals, so both stay consistent for hashed collections.
         */
        @Override
        public int hashCode() {
            return couponInfo.cou_id.get().toStringUtf8().hashCode();
        }
    }
}
