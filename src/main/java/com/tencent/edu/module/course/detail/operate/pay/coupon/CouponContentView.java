/*
 * Builds the middle section of a course payment popup, where the user picks a class and a coupon,
 * sees the final price and either pays or joins for free. Choosing a class through the class
 * adapter callback sets the course, term, original price and discount, then refills the coupon
 * list. Choosing a coupon recomputes the price, and each price change passes through updateView,
 * which subtracts any red envelope credit. The pay button then sends a CoursePayParam built from
 * the stored ids and prices to IPayCallBack, or accepts the class into a package for free. onInit
 * and onUnInit have to be called in pairs, because they add and remove the address-update event
 * observer.
 */
package com.tencent.edu.module.course.detail.operate.pay.coupon;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.pay.PayCourses;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.pay.CourseDetailFloatAddressView;
import com.tencent.edu.module.course.packagedetail.data.PackageInfo;
import com.tencent.edu.module.course.packagedetail.data.PackageUtil;
import com.tencent.edu.module.homepage.newhome.mine.HomepageMineView;
import com.tencent.edu.module.redenvelope.RedEnvelopeFetcherMgr;
import com.tencent.edutea.R;

import java.util.HashMap;
import java.util.Map;

/**
 * @details 优惠券弹窗中间页面显示区域
 */
public class CouponContentView extends LinearLayout {
	private static final String TAG = "CouponContentView";
	/**
	 * Lowest price, in hundredths like every price here, that a coupon can bring the course down
	 * to.
	 */
	private static final int DEFAULT_MIN_PRICE = 2;

	public interface ICloseCallBack {
		void onClose();
	}

	private TextView mCourseTitleTxt = null;
	private TextView mRedEnvelopeDeductTxt;
	private TextView mCourseRealPriceTxt = null;
	private View couponInfoLayout;
	private TextView mNoCouponTxt = null;
	private View mCloseButton = null;
	private Button mPayButton = null;
	private View classGoingOverView;
	private ListView mChooseClassGridView = null;
	private ChooseClassAdapter mChooseClassAdapter = null;
	private ListView mChooseCouponGridView = null;
	private ChooseCouponAdapter mChooseCouponAdapter = null;

	private String mCourseId;
	private String mTermId;
	private long mClassEndTime;// 班级结束时间 : 用于判断结束
	private int mOriginalPrice = 0;// 原始价格
	private int mPayPrice;// 实际需要支付的金额
	private int mBalanceState;
	private int mDeductRedEnvelopePrice = 0;// 红包抵扣的金额
	private int mNeedPayPrice; // 抵扣后需要支付的金额
	private long mDiscountId;
	private String mCouponId;
	/**
	 * Holds the negation of the chosen class's mIsPunish flag. It stays false until a class is
	 * chosen, and refreshPayButtonState keeps the pay button disabled while it is false.
	 */
	private boolean mIsPunish;

	private ICloseCallBack mCloseCallBack = null;
	private IPayCallBack mPayCallBack = null;

	/**
	 * When true, together with mClassInfo, the pay button joins the class through its package
	 * instead of paying.
	 */
	private boolean mCanFreeAccept = false;
	private ClassInfo mClassInfo = null;
	private ImageView mBalanceQuestion;

	private CourseInfo.UserAddressInfo mUserAddressInfo;
	private boolean mNeedAddress;
	private boolean mMustFillAddress;
	private CourseDetailFloatAddressView mAdressView;
	private Context mContext;

	public CouponContentView(Context context) {
		super(context);
		initUI(context);
		initEvent();
	}

	public CouponContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
		initEvent();
	}

	/**
	 * Reacts only to the address-update key when its argument is a UserAddressInfo. It stores the
	 * address first so that refreshPayButtonState checks the new addressId before the view shows
	 * it.
	 */
	EventObserver mAdressUpdateObserver = new EventObserver(null) {
		@Override
		public void onEvent(String key, Object arg) {
			if ("ev_coursedetail_address_update".equals(key) && arg != null) {
				if (arg instanceof CourseInfo.UserAddressInfo) {
					if (mAdressView != null) {
						mUserAddressInfo = (CourseInfo.UserAddressInfo) arg;
						refreshPayButtonState();
						mAdressView.updateAddress(mUserAddressInfo);
					}
				}
			}
		}
	};

	private String getFormatPrice(int price) {
		// Prices are stored in hundredths, so 12900 is divided down to 129.0 before it is passed
		// to the formatter string.
		return String.format(getResources().getString(R.string.course_price_formatter), price / 100.0f);
	}

	private void initEvent() {
		// Expects setOnCloseCallBack to have run, since the callback is invoked directly. The
		// reset afterwards clears the coupon choice so the next opening starts from the original
		// price.
		mCloseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCloseCallBack.onClose();
				resetContent();
			}
		});
		mPayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order: a missing required address only turns the address row
				// red, a free class is accepted through its package, and any other case goes
				// through the end-time check before paying.
				if (mNeedAddress && mAdressView.needInputAddress()) {
					mAdressView.setAddAddressViewRed();
				} else if (mCanFreeAccept) {
					// Free acceptance does nothing unless a package class was stored by
					// setClassFreeAccept.
					if (null != mClassInfo) {
						PackageUtil.acceptCourseInPackage(mClassInfo.mCourseId, String.valueOf(mClassInfo.mPkgId),
								mClassInfo.mTermId, new PackageUtil.OnPackageListener() {
									@Override
									public void onFail(int errCode) {
										Tips.showShortToast(mContext.getString(R.string.course_free_accept_fail));
									}

									@Override
									public void onSuccess(PackageInfo info) {
										// On success this notifies the pay callback, closes the
										// popup and resets the selection. On failure it only shows
										// a toast and the popup stays open.
										if (mPayCallBack != null) {
											mPayCallBack.onClassFreeAccept();
										}
										if (mCloseCallBack != null) {
											mCloseCallBack.onClose();
										}
										resetContent();
									}
								});
					}
				} else {
					showEndTimeDialog(mClassEndTime);
				}
			}
		});
		mBalanceQuestion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				HomepageMineView.gotoMyBalance(getContext());
			}
		});
	}

	private void initUI(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_couponview, this);
		setOrientation(VERTICAL);
		mContext = context;
		mCourseTitleTxt = (TextView) findViewById(R.id.course_name_view);
		mRedEnvelopeDeductTxt = (TextView) findViewById(R.id.course_redenvelope_deduct_txt);
		mCourseRealPriceTxt = (TextView) findViewById(R.id.course_real_price_view);
		mNoCouponTxt = (TextView) findViewById(R.id.no_coupon);
		mCloseButton = findViewById(R.id.coupon_close_btn);
		mPayButton = (Button) findViewById(R.id.coupon_pay_course_btn);
		classGoingOverView = findViewById(R.id.class_going_over);
		mChooseClassGridView = (ListView) findViewById(R.id.choose_class_listview);
		mChooseCouponGridView = (ListView) findViewById(R.id.choose_coupon_listview);
		couponInfoLayout = findViewById(R.id.coupon_info_layout);
		mAdressView = (CourseDetailFloatAddressView) findViewById(R.id.adressview);
		mBalanceQuestion = (ImageView) findViewById(R.id.img_question);
		// Gives the address view the current course id as the product id and the term id as the
		// agency id. These are read when the view asks, so they follow the latest class choice.
		mAdressView.setAddressViewListener(new CourseDetailFloatAddressView.IAddressViewListener() {
			@Override
			public String getProductId() {
				return mCourseId;
			}

			@Override
			public String getProductType() {
				return "course";
			}

			@Override
			public String getProductAgencyId() {
				return mTermId; // 课程传termId
			}
		});
	}

	private void refreshPayButtonState() {
		// Buying is allowed by default. Only when an address is both needed and mandatory does it
		// require a stored address with a positive id, and the result is then gated by mIsPunish
		// as well.
		boolean canBuy = true;
		if (mNeedAddress && mMustFillAddress) {
			canBuy = (mUserAddressInfo != null) && (mUserAddressInfo.addressId > 0);
		}
		canBuy = mIsPunish && canBuy;
		mPayButton.setEnabled(canBuy);
		mPayButton.setBackgroundResource(canBuy ? R.drawable.apply_course_btn_bg : R.drawable.apply_course_disable);
	}

	/** 设置地址栏显示 */
	private void setAddressView(boolean needAddress, boolean mustFillAddress, CourseInfo.UserAddressInfo defaultUserAddress) {
		mNeedAddress = needAddress;
		if (mNeedAddress) {
			mAdressView.setVisibility(VISIBLE);
			// The mandatory flag and default address are stored as well, so that onShowDialog can
			// send them back to the address view each time the popup opens.
			mAdressView.setAddress(mustFillAddress, defaultUserAddress);
			mMustFillAddress = mustFillAddress;
			mMustFillAddress = mustFillAddress;
			mUserAddressInfo = defaultUserAddress;
			refreshPayButtonState();
		} else {
			if (mAdressView != null) {
				mAdressView.setVisibility(GONE);
			}
		}
	}

	/** 设置为0元免费入班 */
	private void setClassFreeAccept(ClassInfo classInfo) {
		// Only the flags, the red envelope row and the labels change here. The course id, term and
		// prices keep the values of the previously chosen paid class.
		mCanFreeAccept = true;
		mClassInfo = classInfo;

		mRedEnvelopeDeductTxt.setVisibility(GONE);
		mCourseRealPriceTxt.setText(mContext.getString(R.string.course_pay_type_free));
		mPayButton.setText(mContext.getString(R.string.accept_course_btn_text));
	}

	/** 设置购买课程的情况下，参数信息 */
	private void setPayCourse() {
		PayCourses.CoursePayParam payParam = new PayCourses.CoursePayParam();
		payParam.courseId = mCourseId;
		payParam.termId = mTermId;
		payParam.couponId = mCouponId;
		payParam.discountId = mDiscountId;
		payParam.payPrice = mNeedPayPrice;
		payParam.redEnvelopePrice = mDeductRedEnvelopePrice;
		// An address id is sent only when the address view reports that it holds an address.
		if (mAdressView.hasAddress()) {
			payParam.addressId = mAdressView.getAddressId();
		}
		mPayCallBack.onPay(payParam);
		// The coupon id is copied before resetContent clears mCouponId, so the report below still
		// names the coupon that was paid with.
		String couponId = mCouponId;

		mCloseCallBack.onClose();
		resetContent();

		Map<String, String> data = new HashMap<String, String>();
		data.put("course_id", mCourseId);
		data.put("term_id", mTermId);
		data.put("course_fee", String.valueOf(mOriginalPrice));
		data.put("couponId", couponId);
		Report.reportCustomData("coursepay_layer_buynow", true, -1, data, false);
	}

	/** 抵用设置 */
	private void setRedEnvelopeDeduct(int price, int redEnvelope, int balanceState) {
		if (redEnvelope <= 0) {
			// A non-positive amount means none was given, so the balance is fetched from
			// RedEnvelopeFetcherMgr instead.
			redEnvelope = RedEnvelopeFetcherMgr.getMyRedEnvelope();
		}
		// A balance state of 1 shows the question icon that opens the balance page. Any other
		// value hides it.
		mBalanceQuestion.setVisibility((balanceState == 1) ? View.VISIBLE : View.GONE);
		if (redEnvelope <= 0) {
			mDeductRedEnvelopePrice = 0;
			mRedEnvelopeDeductTxt.setVisibility(View.GONE);
			return;
		}
		mRedEnvelopeDeductTxt.setVisibility(View.VISIBLE);
		// The deduction is the smaller of price and balance. For example, a price of 5000 with a
		// balance of 800 deducts 800, while a balance of 8000 deducts only 5000.
		mDeductRedEnvelopePrice = (price > redEnvelope) ? redEnvelope : price;
		mRedEnvelopeDeductTxt.setText(String.format(getContext().getString(R.string.course_redenvelope_deduct_formatter),
				mDeductRedEnvelopePrice / 100.0f));
	}

	/** 显示结束时间不足7天的提醒框 */
	private void showEndTimeDialog(long endtime) {
		long currtime = KernelUtil.currentTimeMillis();
		// The remaining time is measured in seconds, and days is the whole number of days it
		// contains.
		long time = (endtime - currtime) / 1000;
		int days = (int) (time / (24 * 60 * 60));

		// Past end times only show a toast, and no payment is started.
		if (time < 0) {
			Tips.showToast("课程已结束");
		} else if (time >= 0 && time <= (7 * 24 * 60 * 60)) {
			// The day count shown is rounded up. With 3.5 days left, days is 3 and the message
			// shows 4.
			String msg = String.format("距离课程结束只剩%s天，结束后课程内容将无法学习，确定报名吗？", String.valueOf(days + 1));
			DialogUtil.createDialog(mContext, null, msg, mContext.getString(R.string.cancel),
					mContext.getString(R.string.ok), new EduCustomizedDialog.OnDialogBtnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn whichBtn) {
							dialog.dismiss();
						}
					}, new EduCustomizedDialog.OnDialogBtnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn whichBtn) {
							// Payment starts only if the user confirms. Cancel just dismisses the
							// dialog.
							setPayCourse();
							dialog.dismiss();
						}
					}).setMsgMaxLines(2).setMsgPosition(3).show();
		} else {
			// With more than seven days left, payment starts without asking.
			setPayCourse();
		}
	}

	/** 重置为非0元课程的一些参数 */
	private void unsetClassFreeAccept() {
		// Called before each class choice so that a free package class from an earlier choice
		// cannot carry over to a paid one.
		mCanFreeAccept = false;
		mClassInfo = null;
	}

	/** 设置全部选择的价格 */
	private void updatePayBtn(int price) {
		// The red envelope deduction must already be computed for this price. The result is
		// clamped at zero, so a price of 500 with a deduction of 800 pays 0.
		mNeedPayPrice = price - mDeductRedEnvelopePrice;
		mNeedPayPrice = (mNeedPayPrice <= 0) ? 0 : mNeedPayPrice;

		LogUtils.w(TAG, "price=" + price + ",mDeductRedEnvelopePrice=" + mDeductRedEnvelopePrice + ",mNeedPayPrice="
				+ mNeedPayPrice);
		mPayButton.setText("确定付款(" + getFormatPrice(mNeedPayPrice) + ")");
	}

	/** 根据选择的实际价格更新界面信息 */
	private void updateView(int price) {
		// Remembers the chosen price so that updateRedEnvelope can recompute the deduction later
		// without a new selection.
		mPayPrice = price;
		setRedEnvelopeDeduct(price, 0, mBalanceState);
		updatePayBtn(price);
	}

	public boolean isSetAddress() {
		// True only when the address view exists and holds a positive address id.
		return (mAdressView != null) && (mAdressView.getAddressId() > 0);
	}

	public void onInit() {
		EventMgr.getInstance().addEventObserver("ev_coursedetail_address_update", mAdressUpdateObserver);
	}

	public void onShowDialog() {
		mAdressView.setAddress(mMustFillAddress, mUserAddressInfo);
		// Posted so it runs after layout. Each coupon row is given 45dp, and after 500ms the list
		// is capped to the container height minus 30dp so that it fits inside the container.
		mChooseCouponGridView.post(new Runnable() {
			@Override
			public void run() {
				mChooseCouponGridView.getLayoutParams().height = mChooseCouponGridView.getCount()
						* PixelUtil.dp2px(45);
				mChooseCouponGridView.requestLayout();
				mChooseClassGridView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// 使用listview，高度不超过父高度，去掉side去的30dp
						if (mChooseCouponGridView.getLayoutParams().height > couponInfoLayout.getHeight()) {
							mChooseCouponGridView.getLayoutParams().height = couponInfoLayout.getHeight()
									- PixelUtil.dp2px(30);
							mChooseClassGridView.requestLayout();
						}
					}
				}, 500);
			}
		});
	}

	public void onUnInit() {
		EventMgr.getInstance().delEventObserver("ev_coursedetail_address_update", mAdressUpdateObserver);
	}

	public void resetContent() {
		// Nothing is reset before a coupon adapter is set. After that, the adapter selection, the
		// price text, the red envelope deduction and the pay label all return to the original
		// price, and the coupon and discount ids are cleared.
		if (mChooseCouponAdapter == null) {
			return;
		}
		mChooseCouponAdapter.reset();
		mChooseCouponAdapter.notifyDataSetChanged();
		mCourseRealPriceTxt.setText(getFormatPrice(mOriginalPrice));

		updateView(mOriginalPrice);

		mCouponId = null;
		mDiscountId = 0;
	}

	/** 选项之后的回调函数 */
	public void setChooseClassAdapter(ChooseClassAdapter chooseClassAdapter) {
		mChooseClassAdapter = chooseClassAdapter;
		mChooseClassAdapter.setChooseResultCallBack(new ChooseClassAdapter.IChooseResultCallBack() {

			@Override
			public void onComplete(final ClassInfo classInfo) {
				// The pay button state is refreshed first, from the class's punish flag, before
				// the free-accept state is decided.
				mIsPunish = !classInfo.mIsPunish;
				refreshPayButtonState();
				unsetClassFreeAccept();
				// A positive package id marks a class that is joined for free. Only a class
				// without one updates the course, term, price and end time used for payment.
				if (classInfo.mPkgId > 0) {
					setClassFreeAccept(classInfo);
				} else {
					mCourseId = classInfo.mCourseId;
					mTermId = classInfo.mTermId;
					mOriginalPrice = classInfo.mOriginalPrice;
					mClassEndTime = classInfo.mClassEndTime;
					if (classInfo.discountId > 0) { // 課程限選時，当优惠券不可用時選中课程的优惠券id应该为空
						// A class with a limited quota whose available count minus locked count is
						// zero or less cannot use its discount. For example, limit 10, available 5
						// and locked 5 leaves 0, so mDiscountId becomes 0.
						if (classInfo.limitCount > 0
								&& (classInfo.availableCount - classInfo.lockedCount <= 0)) { // 课程限选，却无可用优惠券名額
							mDiscountId = 0;
						} else {
							mDiscountId = classInfo.discountId;
						}
					} else {
						mDiscountId = 0;
					}

					// 仅仅用于交给adapter根据discountId进行设置
					final CourseInfo.CouponInfo couponInfo = new CourseInfo.CouponInfo();
					// The raw class discount values are copied here even when mDiscountId was
					// zeroed above, so the adapter can apply its own rules to them.
					couponInfo.mDiscountId = classInfo.discountId;
					couponInfo.mLimitCount = classInfo.limitCount;
					couponInfo.mAvailableCount = classInfo.availableCount;
					couponInfo.mLockedCount = classInfo.lockedCount;
					couponInfo.mDiscountPrice = classInfo.discountPrice;
					couponInfo.mDisStartTime = classInfo.disStartTime;
					couponInfo.mDisEndTime = classInfo.disEndTime;

					// The coupon list is refilled on the UI thread handler. It then shows either
					// the list or the empty text, sizes the rows at 45dp each, caps the height
					// after 500ms, and reprices the course from its original price.
					ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
						@Override
						public void run() {
							if (mChooseCouponAdapter != null) {
								mChooseCouponAdapter.setCurrentPrice(mOriginalPrice, couponInfo);
								mChooseCouponAdapter.notifyDataSetChanged();
								if (mChooseCouponAdapter.getCount() != 0) {
									mChooseCouponGridView.setVisibility(View.VISIBLE);
									mNoCouponTxt.setVisibility(View.GONE);
								} else {
									mChooseCouponGridView.setVisibility(View.GONE);
									mNoCouponTxt.setVisibility(View.VISIBLE);
								}
								mChooseCouponGridView.getLayoutParams().height = mChooseCouponAdapter
										.getCount() * PixelUtil.dp2px(45);
								mChooseCouponGridView.requestLayout();
								mChooseClassGridView.postDelayed(new Runnable() {
									@Override
									public void run() {
										// 使用listview，高度不超过父高度，去掉side去的30dp
										if (mChooseCouponGridView.getLayoutParams().height > couponInfoLayout
												.getHeight()) {
											mChooseCouponGridView.getLayoutParams().height = couponInfoLayout
													.getHeight()
													- PixelUtil.dp2px(30);
											mChooseClassGridView.requestLayout();
										}
									}
								}, 500);
								mCourseRealPriceTxt.setText(getFormatPrice(mOriginalPrice));

								updateView(mOriginalPrice);
							}

							// 课程将结束的提醒
							if (classInfo.classEndTime > 0
									&& classInfo.classEndTime - KernelUtil.currentTimeMillis() < 7 * 24 * 3600 * 1000) {
								classGoingOverView.setVisibility(View.VISIBLE);
							} else {
								classGoingOverView.setVisibility(View.GONE);
							}
						}
					});
				}
			}
		});
		mChooseClassGridView.setAdapter(mChooseClassAdapter);
		// The class list is sized to show every row at 45dp each, instead of scrolling inside the
		// popup.
		mChooseClassGridView.getLayoutParams().height = mChooseClassAdapter.getCount() * PixelUtil.dp2px(45);
		mChooseClassGridView.requestLayout();
	}

	public void setChooseCouponAdapter(ChooseCouponAdapter chooseCouponAdapter) {
		mChooseCouponAdapter = chooseCouponAdapter;
		mChooseCouponAdapter.setChooseResultCallBack(new ChooseCouponAdapter.IChooseResultCallBack() {
			@Override
			public void onComplete(CourseInfo.CouponInfo couponInfo) {
				// A null coupon means the selection was cleared, so the price returns to the
				// original price and both ids are cleared.
				if (couponInfo == null) {
					updateView(mOriginalPrice);
					mCourseRealPriceTxt.setText(getFormatPrice(mOriginalPrice));
					mCouponId = null;
					mDiscountId = 0;
				} else {
					int discountPrice = mOriginalPrice;
					// A positive discount id replaces the price with the discount price. Otherwise
					// the coupon acts as a threshold reduction: with an original price of 10000, a
					// condition of 5000 and a reduction of 3000 the price becomes 7000, and below
					// the condition it stays 10000.
					if (couponInfo.mDiscountId > 0) {
						discountPrice = couponInfo.mDiscountPrice;
						mCourseRealPriceTxt.setText(getFormatPrice(discountPrice));
					} else {
						// In this branch the price text shows the original price, and only the pay
						// button reflects the reduction.
						mCourseRealPriceTxt.setText(getFormatPrice(discountPrice));
						if (discountPrice >= couponInfo.mPriceCondition) {
							discountPrice -= couponInfo.mPrice;
						}
					}
					mDiscountId = couponInfo.mDiscountId;
					mCouponId = couponInfo.mCouponId;
					// Results below the minimum are raised to it. A 10000 reduction on 10000 gives
					// 0, which becomes 2.
					discountPrice = (discountPrice < DEFAULT_MIN_PRICE) ? DEFAULT_MIN_PRICE : discountPrice;
					updateView(discountPrice);
				}
				// The report is sent for both clearing and choosing a coupon. When the selection
				// was cleared, its couponId is null.
				Map<String, String> data = new HashMap<String, String>();
				data.put("course_id", mCourseId);
				data.put("term_id", mTermId);
				data.put("course_fee", String.valueOf(mOriginalPrice));
				data.put("couponId", mCouponId);

				Report.reportCustomData("coursepay_layer_choosecoupon", true, -1, data, false);
			}
		});
		// Whether the list or the empty text shows depends on the adapter's count when it is
		// attached. Class choices refresh this later.
		if (mChooseCouponAdapter.getCount() != 0) {
			mChooseCouponGridView.setVisibility(View.VISIBLE);
			mNoCouponTxt.setVisibility(View.GONE);
		} else {
			mChooseCouponGridView.setVisibility(View.GONE);
			mNoCouponTxt.setVisibility(View.VISIBLE);
		}
		mChooseCouponGridView.setAdapter(mChooseCouponAdapter);
	}

	public void setCourseId(String courseId) {
		mCourseId = courseId;
	}

	/** 传入courseinfo，根据其中字段设置地址信息 */
	public void setCourseInfo(CourseInfo courseInfo) {
		if (courseInfo != null) {
			// A null course info hides the address row and clears the need for an address.
			setAddressView(courseInfo.mIsNeedAddress, courseInfo.mustFillAddress, courseInfo.mDefaultUserAddress);
		} else {
			setAddressView(false, false, null);
		}
	}

	public void setCourseOriginalPrice(int price) {
		// The price text shows the full price, while updateView computes the red envelope
		// deduction and the pay label from it.
		mOriginalPrice = price;
		mCourseRealPriceTxt.setText(getFormatPrice(price));
		updateView(price);
	}

	public void setCourseTitleTxt(String courseTitle) {
		mCourseTitleTxt.setText(courseTitle);
	}

	public void setOnCloseCallBack(ICloseCallBack closeCallBack) {
		mCloseCallBack = closeCallBack;
	}

	public void setPayButtonVisible(boolean visible) {
		if (mPayButton != null) {
			mPayButton.setVisibility(visible ? VISIBLE : GONE);
		}
	}

	public void setPayCallBack(IPayCallBack paycallBack) {
		mPayCallBack = paycallBack;
	}

	public void setTermId(String termId) {
		mTermId = termId;
	}

	public void updateRedEnvelope(int price, int balanceState) {
		mBalanceState = balanceState;
		// The new red envelope amount is applied to the last chosen price, not the original one. A
		// value of zero or less falls back to the fetched balance.
		setRedEnvelopeDeduct(mPayPrice, price, mBalanceState);
		updatePayBtn(mPayPrice);
	}
}
