/*
 * A bottom bar for a course package page that shows the package price, the best price after
 * coupons and a coupon summary, and lets the user claim coupons by tapping it. The host feeds it
 * through updatePackageInfo and updateDiscount, and updateDiscount both stores the DiscountInfo
 * and redraws the texts. A tap runs getCoupon, which either claims a lone coupon directly or opens
 * the presenter's coupon dialog, and each claim goes through requestCoupon. requestCoupon first
 * verifies the phone when the package's mIsSetPhone is 0, and the verified claim resumes through
 * mLifeCycleListener. initUI registers an event observer and a lifecycle listener that only
 * destroy removes.
 */
package com.tencent.edu.module.course.packagedetail.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.course.packagedetail.PackageActiveAccountStrategy;
import com.tencent.edu.module.course.packagedetail.data.PackageInfo;
import com.tencent.edu.module.course.sale.DiscountInfo;
import com.tencent.edu.module.course.sale.coupon.CouponDialog;
import com.tencent.edu.module.course.sale.coupon.CouponPresenter;
import com.tencent.edu.module.mobileverify.MobileVerifyCenter;
import com.tencent.edutea.R;

import java.util.Locale;

public class PackageCouponBottomView extends LinearLayout implements View.OnClickListener {

    private TextView mCouponPriceTitle;
    private TextView mCouponOriginalPrice;
    private TextView mCouponSubTitle;
    private TextView mCouponSubTitleGet;

    private DiscountInfo mDiscountInfo;

    private CouponPresenter mCouponPresenter;

    private PackageInfo mPackageInfo;

    // 领取优惠券需要填写手机号时，保存领券时的优惠券信息，验证成功后继续领券。
    private DiscountInfo.CouponInfoWrapper mTempCouponInfo;

    /**
     * Each "ev_GetCoupon" event redraws from the stored DiscountInfo by re-running updateDiscount.
     * Before the first updateDiscount call there is nothing stored, so the event is ignored.
     */
    private EventObserver mObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if("ev_GetCoupon".equals(key)) {
                if(mDiscountInfo != null) {
                    updateDiscount(mDiscountInfo);
                }
            }
        }
    };

    // 监听H5实名，验证手机号操作结果回调
    private LifeCycleListener mLifeCycleListener = new LifeCycleListener(null) {

        // Handles the result of the web page opened in showWebPage, which uses the same request
        // code 261. Only an OK result carrying a true "verify" extra counts as success.
        @Override
        public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
            super.onActivityResult(act, requestCode, resultCode, data);
            if (requestCode == 261 && resultCode == Activity.RESULT_OK) {
                if (data != null && data.getBooleanExtra("verify", false)) {
                    // 手机号验证成功，拿到可用的优惠券信息，继续领取优惠券。
                    mPackageInfo.mIsSetPhone = 1;

                    // Claims the coupon saved by requestCoupon before verification started.
                    // Setting mIsSetPhone to 1 first means later claims skip verification.
                    if (mTempCouponInfo != null) {
                        mCouponPresenter.getCoupon(mTempCouponInfo);
                    }
                }
            }
        }
    };

    public PackageCouponBottomView(Context context) {
        super(context);
        initUI(context);
    }

    public PackageCouponBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.package_coupon_bottom_layout, this);
        mCouponPriceTitle = (TextView) findViewById(R.id.coupon_price_title);
        mCouponOriginalPrice = (TextView) findViewById(R.id.coupon_original_price);
        mCouponSubTitle = (TextView) findViewById(R.id.coupon_sub_title);
        mCouponSubTitleGet = (TextView) findViewById(R.id.coupon_sub_title_get);

        // This observer and the lifecycle listener below stay registered until destroy runs, so
        // the owner must call destroy when the view goes away.
        EventMgr.getInstance().addEventObserver("ev_GetCoupon", mObserver);
        mCouponPresenter = new CouponPresenter(context);

        setOnClickListener(this);

        AppRunTime.getInstance().getAppLife().addLifeCycleListener(mLifeCycleListener);
    }

    public void destroy() {
        EventMgr.getInstance().delEventObserver("ev_GetCoupon", mObserver);
        AppRunTime.getInstance().getAppLife().delLifeCycleListener(mLifeCycleListener);
    }

    @Override
    public void onClick(View v) {
        getCoupon();
    }

    private void getCoupon() {
        if(mDiscountInfo == null) {
            return;
        }

        // A single coupon that is not yet available is claimed directly with no dialog. Every
        // other case, including an empty list, several coupons, or one available coupon, opens the
        // detail dialog instead. couponInfoList must not be null.
        if (mDiscountInfo.couponInfoList.size() == 1) {
            DiscountInfo.CouponInfoWrapper couponInfoWrapper =
                    mDiscountInfo.couponInfoList.get(0);
            if(!couponInfoWrapper.available) {
                requestCoupon(couponInfoWrapper);
                return;
            }
        }
        mCouponPresenter.showDetailDialog(mDiscountInfo, new CouponDialog.IGetCouponCallback() {
            @Override
            public void clickCoupon(DiscountInfo.CouponInfoWrapper couponInfoWrapper) {
                requestCoupon(couponInfoWrapper);
            }
        });
    }

    private void requestCoupon(final DiscountInfo.CouponInfoWrapper couponInfoWrapper) {
        // 课包详情页领取优惠券H5实名获取手机号
        if (mPackageInfo != null && mPackageInfo.mIsSetPhone == 0) {
            mTempCouponInfo = couponInfoWrapper;
            // getContext() is cast to Activity, so this view must be inflated with an Activity
            // context.
            MobileVerifyCenter verifyCenter = new MobileVerifyCenter((Activity) getContext(), new MobileVerifyCenter.IMobileVerifyCallback() {

                @Override
                public void onVerifyResult(boolean success) {
                    if (success) {
                        mPackageInfo.mIsSetPhone = 1;
                    }

                    // The claim is attempted whether or not verification succeeded. Only the phone
                    // flag depends on success.
                    mCouponPresenter.getCoupon(couponInfoWrapper);
                }

                @Override
                public void showWebPage(boolean showToast) {
                    // mPackageInfo is non-null here because this branch needs it. The result comes
                    // back through mLifeCycleListener with request code 261.
                    PackageActiveAccountStrategy.startWebOpenUrlActivity((Activity) getContext(), showToast,
                            false, String.valueOf(mPackageInfo.mPackageId), 261);

                }
            });

            verifyCenter.verify(1, "coupon_telcollect_floatinglayer", true);
        } else {
            mCouponPresenter.getCoupon(couponInfoWrapper);
        }
    }

    public void updateDiscount(DiscountInfo discountInfo) {
        this.mDiscountInfo = discountInfo;

        // 计算已有的优惠券信息
        int hasCouponNum = 0;
        int couponPrice = 0;
        // Counts coupons flagged available and keeps the largest face value among them. Only those
        // coupons lower the displayed price.
        for (DiscountInfo.CouponInfoWrapper couponInfoWrapper : discountInfo.couponInfoList) {
            if (couponInfoWrapper.available) {
                hasCouponNum++;
                couponPrice = Math.max(couponPrice, couponInfoWrapper.couponInfo.price.get());
            }
        }

        // Prices are integers in hundredths and are shown with two decimals, so 9900 renders as
        // ￥99.00. setFlags replaces the paint's whole flag set with strike-through only.
        mCouponOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mCouponOriginalPrice.setText(String.format(Locale.CHINESE, "￥%.2f", discountInfo.ordinaryPrice / 100.0));
        // With no available coupon, the plain price is shown and the struck-through original is
        // hidden.
        if (hasCouponNum == 0) {
            mCouponOriginalPrice.setVisibility(GONE);
            mCouponPriceTitle.setText(String.format(Locale.CHINESE, "￥%.2f", discountInfo.ordinaryPrice / 100.0));
            // A single coupon shows its face value, so 500 renders as "5.00元现金券". Otherwise the
            // list size is shown, which reads 0 when the list is empty.
            if (discountInfo.couponInfoList.size() == 1) {
                mCouponSubTitle.setText(String.format(Locale.CHINESE, "%.2f元现金券",
                        discountInfo.couponInfoList.get(0).couponInfo.price.get() / (float)100));
                mCouponSubTitleGet.setText("点击领取");
            } else {
                mCouponSubTitleGet.setText("查看");
                mCouponSubTitle.setText(String.format(Locale.CHINESE, "%d张优惠券可领取", discountInfo.couponInfoList.size()));
            }
        } else {
            mCouponOriginalPrice.setVisibility(VISIBLE);
            mCouponSubTitleGet.setText("查看");
            // Subtracts the best coupon and floors the result at 2. For example, 9900 − 2000 =
            // 7900 shows "用券价 ￥79.00", while a 10000 coupon gives −100, which is raised to 2 and
            // shows ￥0.02.
            int price = discountInfo.ordinaryPrice - couponPrice;
            if (price < 2) {
                price = 2;
            }
            mCouponPriceTitle.setText(String.format(Locale.CHINESE, "用券价 ￥%.2f", price / 100.0));
            // When some coupons are still unavailable, the subtitle shows how many remain. For
            // example, 3 coupons with 1 available show "2张优惠券可领取".
            if (hasCouponNum < discountInfo.couponInfoList.size()) {
                mCouponSubTitle.setText(String.format(Locale.CHINESE, "%d张优惠券可领取", discountInfo.couponInfoList.size() - hasCouponNum));
            } else {
                mCouponSubTitle.setText(String.format(Locale.CHINESE, "抢到%d张优惠券", discountInfo.couponInfoList.size()));
            }
        }
    }

    public void updatePackageInfo(PackageInfo packageInfo) {
        mPackageInfo = packageInfo;
    }
}
