/*
 * Draws one coupon row: amount, agency, expiry date, spending threshold and a claim control whose
 * state follows the wrapper's available flag. bindData can run on a reused view and resets every
 * field it sets, while setCallback only supplies the target for later claim taps.
 */
package com.tencent.edu.module.course.sale.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edu.module.course.sale.DiscountInfo;
import com.tencent.edutea.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 优惠券列表中的每一项
 */
public class CouponListItemView extends FrameLayout {

    private TextView mGetCouponIcons;
    private TextView mCouponItemPrice;
    private TextView mCouponItemLimitPrice;
    private TextView mCouponItemLimitTime;
    private TextView mCouponItemAgency;
    private CouponDialog.IGetCouponCallback mCallback;

    public CouponListItemView(Context context) {
        super(context);
        initUI(context);
    }

    public CouponListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dialog_course_coupon_item, this);
        mGetCouponIcons = findViewById(R.id.get_coupon_icons);
        mCouponItemPrice = findViewById(R.id.coupon_item_price);
        mCouponItemLimitPrice = findViewById(R.id.coupon_item_limit_price);
        mCouponItemLimitTime = findViewById(R.id.coupon_item_limit_time);
        mCouponItemAgency = findViewById(R.id.coupon_item_agency);
    }

    public void bindData(String agencyName, final DiscountInfo.CouponInfoWrapper couponInfoWrapper) {
        // Price is stored in hundredths and shown with two decimals, e.g. 1990 becomes ￥19.90.
        mCouponItemPrice.setText(String.format(Locale.CHINESE, "￥%.2f", couponInfoWrapper.couponInfo.price.get() / 100.0f));
        mCouponItemAgency.setText(agencyName);

        // The Chinese text in the pattern is not made of pattern letters, so it is printed
        // literally around the date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("使用期限: yyyy-MM-dd前", Locale.CHINESE);
        // end_time is in seconds; it is widened to long before multiplying by 1000 so large
        // timestamps do not overflow int.
        mCouponItemLimitTime.setText(dateFormat.format(couponInfoWrapper.couponInfo.end_time.get() * 1000L));

        // A minimum cost of zero or less is labelled as a cash coupon; otherwise the threshold is
        // shown in the same hundredths format.
        if (couponInfoWrapper.couponInfo.limit.min_cost.get() > 0) {
            mCouponItemLimitPrice.setText(String.format(Locale.CHINESE, "满￥%.2f使用", couponInfoWrapper.couponInfo.limit.min_cost.get() / 100.0f));
        } else {
            mCouponItemLimitPrice.setText("现金券");
        }
        // Claimed coupons are dimmed and their click listener is removed, so they cannot be
        // claimed twice from this row.
        if (couponInfoWrapper.available) {
            setAlpha(0.6f);
            mGetCouponIcons.setText("已领取");
            mGetCouponIcons.setOnClickListener(null);
        } else {
            setAlpha(1f);
            mGetCouponIcons.setText("点击领取");
            mGetCouponIcons.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback is read at click time, so setCallback may be called after
                    // bindData.
                    if (mCallback != null) {
                        mCallback.clickCoupon(couponInfoWrapper);
                    }
                }
            });
        }
    }

    public void setCallback(CouponDialog.IGetCouponCallback callback) {
        mCallback = callback;
    }
}
