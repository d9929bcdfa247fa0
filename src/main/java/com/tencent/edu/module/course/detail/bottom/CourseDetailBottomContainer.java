/*
 * Hosts one bottom bar for the course detail page and switches it between a default view and a
 * coupon view as discount data arrives. updateView stores the course and term, refreshes the
 * current child at once, and starts an asynchronous GetAllDiscount request. On a successful reply
 * the parsed DiscountInfo decides, through showCoupon, which child to show, and that child gets
 * the stored course and term.
 */
package com.tencent.edu.module.course.detail.bottom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.coupon.CourseCouponBottomView;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.sale.DiscountInfo;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbcoursediscountinfo.PbCourseDiscountInfo;

public class CourseDetailBottomContainer extends FrameLayout {

    private CourseInfo.TermInfo mEffectiveTermInfo;
    private CourseInfo mCourseInfo;
    private DiscountInfo mDiscountInfo;
    /**
     * The child currently added to this layout; it is replaced whenever the layout swaps between
     * the two bottom views.
     */
    private IDiscountView mDiscountView;

    public CourseDetailBottomContainer(Context context) {
        super(context);
        initView();
    }

    /**
     * Both constructors call this, so the default bottom view is present before any data arrives.
     */
    private void initView() {
        mDiscountView = new CourseDetailBottomView(getContext());
        addView((View) mDiscountView);
    }

    public CourseDetailBottomContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 是否展示优惠券
     */
    private boolean showCoupon() {
        // 支付状态 5 或订单来源 50 时不展示
        if (mEffectiveTermInfo == null || mEffectiveTermInfo.mPayStatus == 5 || mEffectiveTermInfo.mOrderSource == 50) {
            return false;
        }

        // 退款中不展示
        if (CourseDetailUtil.isRefunding(mCourseInfo, mEffectiveTermInfo)) {
            return false;
        }

        //受限课不展示
        if (CourseDetailUtil.isConfineCourseIllegal(mCourseInfo, mEffectiveTermInfo)) {
            return false;
        }

        // Package courses also keep the default bottom view.
        if (CourseDetailUtil.isPkgCourse(mCourseInfo, mEffectiveTermInfo)) {
            return false;
        }

        //仅优惠券
        if (!mDiscountInfo.couponInfoList.isEmpty() && mDiscountInfo.limitCouponList.isEmpty() && mDiscountInfo.groupBuyList.isEmpty() &&
                mDiscountInfo.bargainList.isEmpty() && mDiscountInfo.partnerPlanList.isEmpty()) {
            // Reached only when coupons exist and the limited coupon, group buy, bargain and
            // partner plan lists are all empty; if any of those is non-empty, the default view
            // stays.
            return true;
        }

        return false;
    }

    /**
     * 更新bottom view
     */
    private void updateBottomView() {

        // The null check runs first because showCoupon reads the discount lists directly.
        if (null != mDiscountInfo && showCoupon()) {
            // A new coupon view is built on every such update and replaces whichever child was
            // there.
            removeAllViews();
            mDiscountView = new CourseCouponBottomView(getContext());
            mDiscountView.updateView(mCourseInfo, mEffectiveTermInfo);
            mDiscountView.updateDiscount(mDiscountInfo);
            addView((View) mDiscountView);
        } else {
            // Restores the default view only if the coupon view was showing, so repeated updates
            // reuse the existing default child.
            if (!(mDiscountView instanceof CourseDetailBottomView)) {
                removeAllViews();
                initView();
            }
            mDiscountView.updateView(mCourseInfo, mEffectiveTermInfo);
        }

    }

    // 刷新优惠券信息
    public void refreshDiscountInfo() {
        // Skips the request until both course and term are set with non-empty ids; those ids are
        // then parsed as longs.
        if (mCourseInfo == null || mEffectiveTermInfo == null || TextUtils.isEmpty(mCourseInfo.mCourseId) || TextUtils.isEmpty(mEffectiveTermInfo.mTermId)) {
            return;
        }
        PbCourseDiscountInfo.GetAllDiscountReq req = new PbCourseDiscountInfo.GetAllDiscountReq();
        req.course_id.set(Long.parseLong(mCourseInfo.mCourseId));
        req.term_id.set(Long.parseLong(mEffectiveTermInfo.mTermId));
        WnsRequest<PbCourseDiscountInfo.GetALlDiscountRsp> wnsRequest = new WnsRequest<>(AuthType.EitherAuth, "GetAllDiscount",
                req, PbCourseDiscountInfo.GetALlDiscountRsp.class);

        ProtocolManager.getInstance().execute(wnsRequest,
                new ICSRequestListener<PbCourseDiscountInfo.GetALlDiscountRsp>() {
                    @Override
                    public void onReceived(int requestCode, String errMsg, PbCourseDiscountInfo.GetALlDiscountRsp rsp) {
                        // A transport error or a non-zero result in the response header leaves the
                        // current bottom view and discounts unchanged.
                        if (requestCode == 0 && rsp.head.uint32_result.get() == 0) {
                            mDiscountInfo = DiscountInfo.parse(mCourseInfo.mAgencyName, mEffectiveTermInfo.mTermPrice, rsp);
                            updateBottomView();
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {

                    }
                }, EduFramework.getUiHandler()
        );


    }

    /**
     * Releases only the child currently held in mDiscountView.
     */
    public void uninit() {
        if (null != mDiscountView) {
            mDiscountView.uninit();
        }
    }

    /**
     * Null arguments are ignored and the previous data is kept. Otherwise the current child is
     * refreshed at once with the new course and term, and it may be replaced later when the
     * discount reply arrives.
     */
    public void updateView(CourseInfo course, CourseInfo.TermInfo termInfo) {
        if (course != null && termInfo != null) {
            mCourseInfo = course;
            mEffectiveTermInfo = termInfo;
            refreshDiscountInfo();
            if (null != mDiscountView) {
                mDiscountView.updateView(course, termInfo);
            }
        }
    }


}
