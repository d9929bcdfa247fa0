/*
 * The content of the package payment dialog, which shows the package title, a coupon grid, an
 * optional red-envelope deduction, an optional delivery address and the pay button. The host sets
 * callbacks, ids, the original price, the package info and the coupon adapter. The chosen coupon
 * yields a price that updateView passes first to setRedEnvelopeDeduct and then to updatePayBtn,
 * which together produce mNeedPayPrice. Paying packs the current state into a PackagePayParam,
 * calls the pay callback and then the close callback, and resets the selection. onInit and
 * onUnInit register and remove the address-update observer and must be called as a pair.
 */
package com.tencent.edu.module.course.packagedetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.kernel.pay.PayCourses;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.pay.CourseDetailFloatAddressView;
import com.tencent.edu.module.course.detail.operate.pay.coupon.ChooseCouponAdapter;
import com.tencent.edu.module.course.packagedetail.data.PackageInfo;
import com.tencent.edu.module.homepage.newhome.mine.HomepageMineView;
import com.tencent.edu.module.redenvelope.RedEnvelopeFetcherMgr;
import com.tencent.edutea.R;

/**
 * 课包支付弹大窗
 */
public class PackagePayContentView extends LinearLayout {

    private static final String TAG = "PackagePayContentView";
    private TextView mTitleTxt = null;
    private TextView mRealPriceTxt = null;
    private TextView mNoCouponTxt = null;
    private ImageView mBalanceQuestion;
    private View mCloseButton = null;
    private Button mPayButton = null;
    private GridView mChooseCouponGridView = null;
    private ChooseCouponAdapter mChooseCouponAdapter = null;
    /**
     * Original package price in hundredths (display divides by 100). resetContent and a cleared
     * coupon choice fall back to it.
     */
    private int mOriginalPrice = 0;
    // 当前选中的红包抵扣金额，红包抵扣时，作为价格补差
    private int mDeductRedEnvelopePrice = 0;
    // 实际需支付的价格
    private int mNeedPayPrice;
    private String mCouponId;
    private long mDiscountId;

    private String mPackageId;
    private int mAgencyId;

    // 优惠券抵扣 红包抵扣标题
    private TextView mRedEnvelopeDeductTxt;
    private ICloseCallBack mCloseCallBack = null;
    private IPayCallBack mPayCallBack = null;

    private CourseDetailFloatAddressView mAddressView = null;
    private boolean mNeedAddress = false;
    private long mAddressId;
    private boolean mMustFillAddress = false;
    private CourseInfo.UserAddressInfo mUserAddressInfo;
    private static final int DEFAULT_MIN_PRICE = 2; // 用券以后最小不会小于的价格
    /**
     * When this is 1, the balance question icon is shown. It is kept so later recalculations reuse
     * it.
     */
    private int mBalanceState;
    /**
     * The price after any coupon but before the red envelope. It is kept so updateRedEnvelope can
     * recompute the payable amount without the coupon choice.
     */
    private int mPayPrice;

    public PackagePayContentView(Context context) {
        super(context);
        initUI(context);
        initEvent();
    }

    public PackagePayContentView(Context context, AttributeSet attrs) // 不可少，
    {
        super(context, attrs);
        initUI(context);
        initEvent();
    }

    /**
     * Formats hundredths through a resource template, so 1990 is passed as 19.9.
     */
    private String getFormatPrice(int realPrice) {
        final String priceTemplate = getResources().getString(R.string.course_price_formatter);
        return String.format(priceTemplate, realPrice / (float) 100);

    }

    private void initEvent() {
        mCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons call their callbacks without null checks, so setOnCloseCallBack and
                // setPayCallBack must be called before the dialog is used.
                mCloseCallBack.onClose();
                resetContent();
            }
        });
        mPayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When an address is required but still missing, the address view is highlighted
                // instead of paying.
                if (mNeedAddress && mAddressView.needInputAddress()) {
                    mAddressView.setAddAddressViewRed();
                } else {
                    setPayPackage();
                }
            }
        });
        mBalanceQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HomepageMineView.gotoMyBalance(getContext());
            }
        });
    }

    private void initUI(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_package_couponview, this);
        this.setOrientation(VERTICAL);
        mTitleTxt = (TextView) findViewById(R.id.package_name_view);
        mRedEnvelopeDeductTxt = (TextView) findViewById(R.id.package_redenvelope_deduct_txt);
        mRealPriceTxt = (TextView) findViewById(R.id.package_real_price_view);
        mNoCouponTxt = (TextView) findViewById(R.id.no_coupon);
        mCloseButton = findViewById(R.id.coupon_close_btn);
        mPayButton = (Button) findViewById(R.id.pay_package_btn);
        mChooseCouponGridView = (GridView) findViewById(R.id.choose_coupon_listview);
        mBalanceQuestion = (ImageView) findViewById(R.id.img_question);
        mAddressView = (CourseDetailFloatAddressView) findViewById(R.id.adressview);
        // The listener reads mPackageId and mAgencyId at call time, so the setters only need to
        // run before the address view asks for them.
        mAddressView.setAddressViewListener(new CourseDetailFloatAddressView.IAddressViewListener() {
            @Override
            public String getProductType() {
                return "course_package";
            }

            @Override
            public String getProductId() {
                return mPackageId;
            }

            @Override
            public String getProductAgencyId() {
                return String.valueOf(mAgencyId);
            }
        });
    }

    /**
     * The button is disabled only when an address is both needed and mandatory and no address with
     * a positive id is known. In every other case it stays enabled.
     */
    private void refreshPayButtonState() {
        boolean enable = true;
        if (mNeedAddress && mMustFillAddress) {
            enable = mUserAddressInfo != null && (mUserAddressInfo.addressId > 0);
        }
        mPayButton.setEnabled(enable);
        mPayButton.setBackgroundResource(enable ? R.drawable.apply_course_btn_bg : R.drawable.apply_course_disable);
    }

    /**
     * mUserAddressInfo is updated only when an address is needed. With needAddress false, the
     * previous value is kept.
     */
    private void setAddressView(boolean needAddress, boolean mustFillAddress, CourseInfo.UserAddressInfo adressInfo) {
        mNeedAddress = needAddress;
        if (mNeedAddress) {
            mAddressView.setVisibility(View.VISIBLE);
            mAddressView.setAddress(mustFillAddress, adressInfo);
            mMustFillAddress = mustFillAddress;
            mUserAddressInfo = adressInfo;
            refreshPayButtonState();
        } else {
            if (mAddressView != null) {
                mAddressView.setVisibility(View.GONE);
            }
            mMustFillAddress = mustFillAddress;
            refreshPayButtonState();
        }
    }

    /**
     * An address held by the address view takes precedence over mAddressId. Pay is called before
     * close, and reset runs last, so the callback sees the chosen coupon.
     */
    private void setPayPackage() {
        PayCourses.PackagePayParam params = new PayCourses.PackagePayParam();
        params.packageId = mPackageId;
        params.agencyId = String.valueOf(mAgencyId);
        params.couponId = mCouponId;
        params.discountId = mDiscountId;
        params.payPrice = mNeedPayPrice;
        params.redEnvelopePrice = mDeductRedEnvelopePrice;
        params.addressId = mAddressId;
        if (mAddressView.hasAddress()) {
            params.addressId = mAddressView.getAddressId();
        }
        mPayCallBack.onPay(params);
        mCloseCallBack.onClose();
        resetContent();
    }

    /**
     * A non-positive redEnvelope falls back to RedEnvelopeFetcherMgr's value. The deduction is
     * capped at the package price: a price of 500 with an envelope of 800 deducts 500, and none
     * left means no deduction line.
     */
    private void setRedEnvelopeDeduct(int packagePrice, int redEnvelope, int balanceState) {
        if (redEnvelope <= 0) {
            redEnvelope = RedEnvelopeFetcherMgr.getMyRedEnvelope();
        }
        mBalanceQuestion.setVisibility(balanceState == 1 ? View.VISIBLE : View.GONE);
        if (redEnvelope <= 0) {
            mDeductRedEnvelopePrice = 0;
            mRedEnvelopeDeductTxt.setVisibility(View.GONE);
            return;
        }
        mRedEnvelopeDeductTxt.setVisibility(View.VISIBLE);
        mDeductRedEnvelopePrice = packagePrice > redEnvelope ? redEnvelope : packagePrice;
        mRedEnvelopeDeductTxt.setText(String.format(getContext().getString(R.string
                .course_redenvelope_deduct_formatter), mDeductRedEnvelopePrice / (float)100));
    }

    /**
     * Payable amount is price minus deduction, floored at 0. For example, 1000 − 300 = 700 shows
     * "确定付款", while any deduction of at least the price gives 0 and "立即报名".
     */
    private void updatePayBtn(int price) {
        mNeedPayPrice = price - mDeductRedEnvelopePrice;
        mNeedPayPrice = mNeedPayPrice <= 0 ? 0 : mNeedPayPrice;

        LogUtils.w(TAG, "price=" + price + ", mDeductRedEnvelopePrice=" + mDeductRedEnvelopePrice);
        if (mNeedPayPrice <= 0) {
            mPayButton.setText("立即报名" + "(" + getFormatPrice(mNeedPayPrice) + ")");
        } else {
            mPayButton.setText("确定付款" + "(" + getFormatPrice(mNeedPayPrice) + ")");
        }
    }

    /**
     * Order matters: setRedEnvelopeDeduct must refresh mDeductRedEnvelopePrice before updatePayBtn
     * reads it. Passing 0 makes it use the fetcher's red-envelope amount.
     */
    private void updateView(int price) {
        mPayPrice = price;
        setRedEnvelopeDeduct(price, 0, mBalanceState);
        updatePayBtn(price);
    }

    public void onInit() {
        EventMgr.getInstance().addEventObserver("ev_coursedetail_address_update", mAdressUpdateObserver);
    }

    public void onShowDialog() {
        mAddressView.setAddress(mMustFillAddress, mUserAddressInfo);
        // Posted so it runs after the grid is attached. The height is set to 45dp per item, so 3
        // coupons give a height of 135dp.
        mChooseCouponGridView.post(new Runnable() {

            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mChooseCouponGridView.getLayoutParams();
                layoutParams.height = mChooseCouponGridView.getCount() * PixelUtil.dp2px(45);
                mChooseCouponGridView.requestLayout();
            }
        });
    }

    public void onUnInit() {
        EventMgr.getInstance().delEventObserver("ev_coursedetail_address_update", mAdressUpdateObserver);
    }

    /**
     * Does nothing until an adapter is set. Otherwise it clears the selection and recomputes
     * everything from the original price.
     */
    public void resetContent() {
        if (mChooseCouponAdapter == null) {
            return;
        }
        mChooseCouponAdapter.reset();
        mChooseCouponAdapter.notifyDataSetChanged();
        mRealPriceTxt.setText(getFormatPrice(mOriginalPrice));
        updateView(mOriginalPrice);
        this.mCouponId = null;
        this.mDiscountId = 0;
    }

    public void setAgencyId(int mAgencyId) {
        this.mAgencyId = mAgencyId;
    }

    /**
     * The callback turns the chosen coupon into the price passed on to updateView. Clearing the
     * choice restores the original price and drops the coupon and discount ids.
     */
    public void setChooseCouponAdapter(ChooseCouponAdapter adapter) {
        mChooseCouponAdapter = adapter;
        mChooseCouponGridView.setAdapter(mChooseCouponAdapter);
        mChooseCouponAdapter.setChooseResultCallBack(new ChooseCouponAdapter.IChooseResultCallBack() {

            @Override
            public void onComplete(CourseInfo.CouponInfo selectedCoupn) {
                int price;
                if (selectedCoupn == null) {
                    price = mOriginalPrice;
                    updateView(price);
                    mRealPriceTxt.setText(getFormatPrice(mOriginalPrice));
                    mCouponId = null;
                    mDiscountId = 0;
                } else {
                    price = mOriginalPrice;
                    // A discount coupon, one with a positive mDiscountId, replaces the price with
                    // its mDiscountPrice. A cash coupon subtracts mPrice only when the price meets
                    // mPriceCondition: 10000 with condition 5000 and value 2000 gives 8000. In
                    // that cash case the price label still shows the pre-coupon price.
                    if (selectedCoupn.mDiscountId > 0) {
                        // 折扣券
                        price = selectedCoupn.mDiscountPrice;
                        mRealPriceTxt.setText(getFormatPrice(price));
                    } else {
                        // cash
                        mRealPriceTxt.setText(getFormatPrice(price));
                        if (price >= selectedCoupn.mPriceCondition) {
                            price -= selectedCoupn.mPrice;
                        }
                    }
                    mDiscountId = selectedCoupn.mDiscountId;
                    mCouponId = selectedCoupn.mCouponId;
                    // Floors any coupon result at DEFAULT_MIN_PRICE, so a 10000 coupon on 9900
                    // gives 2 rather than −100.
                    if (price < DEFAULT_MIN_PRICE) {
                        price = DEFAULT_MIN_PRICE;
                    }
                    updateView(price);
                }
            }
        });
        // An empty adapter hides the grid and shows the no-coupon text instead.
        if (adapter.getCount() != 0) {
            mChooseCouponGridView.setVisibility(View.VISIBLE);
            mNoCouponTxt.setVisibility(View.GONE);
        } else {
            mChooseCouponGridView.setVisibility(View.GONE);
            mNoCouponTxt.setVisibility(View.VISIBLE);
        }
    }

    public void setOnCloseCallBack(ICloseCallBack iCloseCallBack) {
        mCloseCallBack = iCloseCallBack;
    }

    /**
     * Also recomputes the deduction and the pay button, so it can be called after the coupon
     * adapter is set.
     */
    public void setOriginalPrice(int price) {
        mOriginalPrice = price;
        mRealPriceTxt.setText(getFormatPrice(price));
        updateView(mOriginalPrice);
    }

    public void setPackageId(String packageId) {
        this.mPackageId = packageId;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        if (packageInfo != null) {
            setAddressView(packageInfo.mIsNeedAddress, packageInfo.mustFillAddress, packageInfo.mAdressInfo);
        } else {
            setAddressView(false, false, null);
        }
    }

    public void setPayButtonVisible(boolean isVisible) {
        if (mPayButton != null) {
            mPayButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setPayCallBack(IPayCallBack callBack) {
        mPayCallBack = callBack;
    }

    public void setTitleTxt(String name) {
        mTitleTxt.setText(name);
    }

    /**
     * Recomputes from the last coupon-adjusted price, so a new envelope amount never clears the
     * coupon choice.
     */
    public void updateRedEnvelope(int redEnvelope, int balanceState) {
        mBalanceState = balanceState;
        setRedEnvelopeDeduct(mPayPrice, redEnvelope, balanceState);
        updatePayBtn(mPayPrice);
    }

    public interface ICloseCallBack {
        void onClose();
    }

    public interface IPayCallBack {
        void onPay(PayCourses.PackagePayParam params);
    }

    EventObserver mAdressUpdateObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if ("ev_coursedetail_address_update".equals(key)) {
                // Only UserAddressInfo values are accepted. The button state is refreshed from the
                // new address before the address view shows it.
                if (value != null && value instanceof CourseInfo.UserAddressInfo
                        && mAddressView != null) {
                    mUserAddressInfo = (CourseInfo.UserAddressInfo) value;
                    refreshPayButtonState();
                    mAddressView.updateAddress(mUserAddressInfo);
                }
            }
        }
    };

}
