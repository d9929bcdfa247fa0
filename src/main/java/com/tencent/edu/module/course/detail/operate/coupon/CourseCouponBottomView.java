/*
 * Shows a course's coupon strip and enroll button at the bottom of the detail page, and drives
 * coupon claiming. updateView supplies the course and term, updateDiscount fills the price and
 * coupon labels from a DiscountInfo, and taps on the coupon area go through getCoupon to
 * requestCoupon, which may first run phone verification. Verification that finishes in a web page
 * comes back through mLifeCycleListener, which then requests the coupon held in
 * mTempCouponInfoWrapper. Registrations made while the view is built stay in place until uninit is
 * called.
 */
package com.tencent.edu.module.course.detail.operate.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.bottom.IDiscountView;
import com.tencent.edu.module.course.detail.operate.apply.ApplyController;
import com.tencent.edu.module.course.detail.operate.apply.CourseActiveAccountStrategy;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.detail.widget.AgencyView;
import com.tencent.edu.module.course.sale.DiscountInfo;
import com.tencent.edu.module.course.sale.coupon.CouponDialog;
import com.tencent.edu.module.course.sale.coupon.CouponPresenter;
import com.tencent.edu.module.mobileverify.MobileVerifyCenter;
import com.tencent.edutea.R;

import java.util.Locale;

public class CourseCouponBottomView extends RelativeLayout implements IDiscountView {
    private CourseInfo mCourseInfo;
    private CouponPresenter mCouponPresenter;
    private DiscountInfo mDiscountInfo;
    private Button mApplyCourseBtn;
    /**
     * Manages the enroll button's state and click; released in uninit.
     */
    private ApplyController mApplyCtrl;
    private TextView mCouponPriceTxt;
    private AgencyView mAgencyView;

    private TextView mCouponOriPriceTxt;
    private TextView mCouponSubTitle;
    private TextView mCouponSubTitleGet;
    /**
     * Coupon waiting on phone verification, read back when the web verification page returns its
     * result.
     */
    private DiscountInfo.CouponInfoWrapper mTempCouponInfoWrapper;

    public CourseCouponBottomView(Context context) {
        super(context);

        initUI(context);
    }

    public CourseCouponBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initUI(context);
    }

    /**
     * Exactly one coupon that is not marked available is requested at once; any other case,
     * including an empty list or a single available coupon, opens the presenter's dialog, where
     * each tapped coupon is requested.
     */
    private void getCoupon() {
        if (mDiscountInfo == null) {
            return;
        }
        if (mDiscountInfo.couponInfoList.size() == 1) {
            DiscountInfo.CouponInfoWrapper couponInfoWrapper = mDiscountInfo.couponInfoList.get(0);
            if (!couponInfoWrapper.available) {
                requestCoupon(couponInfoWrapper);
                return;
            }
        }
        mCouponPresenter.showDetailDialog(mDiscountInfo, new CouponDialog.IGetCouponCallback() {
            @Override
            public void clickCoupon(final DiscountInfo.CouponInfoWrapper couponInfoWrapper) {
                requestCoupon(couponInfoWrapper);
            }
        });
    }

    /**
     * Both constructors call this, so every instance registers the event observer and the app
     * lifecycle listener here.
     */
    private void initUI(Context context) {
        setBackgroundColor(Color.WHITE);

        mApplyCtrl = new ApplyController(context);
        LayoutInflater.from(context).inflate(R.layout.course_coupon_bottom_layout, this);

        mCouponPriceTxt = (TextView) findViewById(R.id.coupon_price1_txt);
        mCouponOriPriceTxt = (TextView) findViewById(R.id.coupon_price2_txt);
        mCouponSubTitle = (TextView) findViewById(R.id.coupon_desc_txt);
        mCouponSubTitleGet = (TextView) findViewById(R.id.coupon_get_txt);

        mAgencyView = (AgencyView) findViewById(R.id.detail_agency_txt);

        mApplyCourseBtn = (Button) findViewById(R.id.apply_course_btn);

        mCouponPresenter = new CouponPresenter(context);

        // Registered per instance; it keeps receiving events until uninit removes it.
        EventMgr.getInstance().addEventObserver("ev_GetCoupon", mObserver);
        AppRunTime.getInstance().getAppLife().addLifeCycleListener(mLifeCycleListener);

        findViewById(R.id.detail_coupon_container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getCoupon();
            }
        });

        mApplyCourseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mApplyCtrl.applyCourse();
            }
        });
    }

    /**
     * Gates the request on phone verification when the course is known and has no phone set; with
     * no course info yet, the request goes out directly.
     */
    private void requestCoupon(final DiscountInfo.CouponInfoWrapper couponInfoWrapper) {
        if (mDiscountInfo == null) {
            return;
        }
        if (mCourseInfo != null && !CourseDetailUtil.hadSetPhone(mCourseInfo)) {
            // Kept for the web-page path, whose result arrives later in onActivityResult rather
            // than in this callback.
            mTempCouponInfoWrapper = couponInfoWrapper;
            // getContext() must be an Activity here, otherwise the cast throws ClassCastException.
            MobileVerifyCenter mobileVerifyCenter = new MobileVerifyCenter((Activity) getContext(), new MobileVerifyCenter.IMobileVerifyCallback() {
                @Override
                public void onVerifyResult(boolean verifyResult) {
                    if (verifyResult) {
                        mCourseInfo.mIsSetPhone = 1;
                    }
                    // The coupon is requested whatever the verification result; only a success
                    // marks the phone as set.
                    mCouponPresenter.getCoupon(couponInfoWrapper);
                }

                @Override
                public void showWebPage(boolean isClockVerify) {
                    // The result returns to mLifeCycleListener tagged with VERIFY_REQUEST_CODE.
                    CourseActiveAccountStrategy.startWebOpenUrlActivity((Activity) getContext(), isClockVerify, false,
                            mCourseInfo.mCourseId, mCourseInfo.mTermId, VERIFY_REQUEST_CODE);
                }
            });
            mobileVerifyCenter.verify(1, "coupon_telcollect_floatinglayer", true);
        } else {
            mCouponPresenter.getCoupon(couponInfoWrapper);
        }
    }

    /**
     * Undoes the registrations made in initUI and releases the apply controller; each instance
     * needs this call once when it leaves use.
     */
    public void uninit() {
        EventMgr.getInstance().delEventObserver("ev_GetCoupon", mObserver);

        mApplyCtrl.unInit();

        AppRunTime.getInstance().getAppLife().delLifeCycleListener(mLifeCycleListener);
    }

    /**
     * The argument must not be null, and prices are in cents. Coupons marked available are
     * counted, and the largest of their prices is taken as the discount.
     */
    public void updateDiscount(DiscountInfo iDiscountInfo) {
        mDiscountInfo = iDiscountInfo;

        int availNum = 0;
        int maxPrice = 0;
        for (DiscountInfo.CouponInfoWrapper wrapper : mDiscountInfo.couponInfoList) {
            if (wrapper.available) {
                availNum++;
                maxPrice = Math.max(maxPrice, wrapper.couponInfo.price.get());
            }
        }

        // No available coupon: a single coupon shows its own value with a claim label, several
        // show how many can be claimed, and the main price is the ordinary price.
        if (availNum == 0) {
            if (mDiscountInfo.couponInfoList.size() == 1) {
                mCouponSubTitle.setText(
                        String.format(Locale.CHINESE, "%.2f元现金券", ((float) mDiscountInfo.couponInfoList.get(0).couponInfo.price.get()) / 100));
                mCouponSubTitleGet.setText("领取");
            } else {
                mCouponSubTitleGet.setText("查看");
                mCouponSubTitle.setText(String.format(Locale.CHINESE, "%d张优惠券可领取", mDiscountInfo.couponInfoList.size()));
            }
            mCouponPriceTxt.setText(String.format(getResources().getString(R.string.course_price_formatter),
                    mDiscountInfo.ordinaryPrice / 100f));
        } else {
            mCouponSubTitleGet.setText("查看");
            // Some but not all available shows the count still claimable, e.g. 5 coupons with 2
            // available gives 3.
            if (availNum < mDiscountInfo.couponInfoList.size()) {
                mCouponSubTitle.setText(String.format(Locale.CHINESE, "%d张优惠券可领取", mDiscountInfo.couponInfoList.size() - availNum));
            } else {
                mCouponSubTitle.setText(String.format(Locale.CHINESE, "抢到%d张优惠券", mDiscountInfo.couponInfoList.size()));
            }
            // Best coupon price off the ordinary price, floored at 2 cents: 9900 minus 2000 gives
            // 7900, shown as ￥79.00; 1000 minus 1500 gives -500, raised to 2, shown as ￥0.02.
            int couponPrice = mDiscountInfo.ordinaryPrice - maxPrice;
            if (couponPrice < 2) {
                couponPrice = 2;
            }
            mCouponPriceTxt.setText(String.format(Locale.getDefault(),
                    "用券价 ￥%.2f", couponPrice / 100f));
            // The ordinary price is shown struck through beside the coupon price.
            mCouponOriPriceTxt.setVisibility(VISIBLE);
            mCouponOriPriceTxt.setPaintFlags(mCouponOriPriceTxt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
            mCouponOriPriceTxt.setText(String.format(getResources().getString(R.string.course_price_formatter),
                    mDiscountInfo.ordinaryPrice / 100f));
        }
    }

    /**
     * A null course is ignored; otherwise it is stored for the phone check and used to refresh the
     * agency label and apply button.
     */
    public void updateView(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        if (courseInfo == null) {
            return;
        }

        mCourseInfo = courseInfo;

        mAgencyView.updateData(courseInfo.mAgencyShowType, courseInfo.mAgencyId);
        mApplyCtrl.updateData(courseInfo, termInfo);
        mApplyCtrl.updateApplyButton(mApplyCourseBtn, R.drawable.btn_course_bottom_round_red);
    }

    /**
     * Tags the verification page launch so onActivityResult can pick out its result.
     */
    private static final int VERIFY_REQUEST_CODE = 0x105;

    /**
     * Recomputes the labels from the same DiscountInfo object when a coupon event fires; does
     * nothing before updateDiscount has run.
     */
    private EventObserver mObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if ("ev_GetCoupon".equals(key)) {
                if (mDiscountInfo == null) {
                    return;
                }
                updateDiscount(mDiscountInfo);
            }
        }
    };

    private LifeCycleListener mLifeCycleListener = new LifeCycleListener(null) {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            super.onActivityResult(activity, requestCode, resultCode, data);
            // Only a successful result carrying a true "verify" extra marks the phone set and
            // requests the stored coupon; other results leave it unrequested.
            if (requestCode == VERIFY_REQUEST_CODE) {
                if (resultCode == Activity.RESULT_OK && data != null
                        && data.getBooleanExtra("verify", false)) {
                    mCourseInfo.mIsSetPhone = 1;
                    if (mTempCouponInfoWrapper != null) {
                        mCouponPresenter.getCoupon(mTempCouponInfoWrapper);
                    }
                }
            }
        }
    };
}
