/*
 * Runs course-term purchase from the detail page. updateData supplies the course and term.
 * showPayFloatDialog then opens either the native coupon dialog or the web PayDialog, chosen by
 * PayConfig. On the native path, onPay flows through preparePayCourse into payCourse, which keeps
 * one PayCourses component in mPayComponent as a busy marker. Results arrive through that
 * component's callback or through the "ev_pay_course_callback" event observed since construction;
 * both clear the component and lead to paySucc, payFail or a toast. unInit removes the observer,
 * clears the static term id and releases both dialogs.
 */
package com.tencent.edu.module.course.detail.operate.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.mgr.GlobalDataMgr;
import com.tencent.edu.kernel.pay.PayCourses;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.pay.coupon.CouponDialogWrapper;
import com.tencent.edu.module.course.detail.operate.pay.coupon.IPayCallBack;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.rate.RateHelper;
import com.tencent.edu.module.redenvelope.RedEnvelopeFetcherMgr;
import com.tencent.edu.module.report.PayMonitor;
import com.tencent.edu.module.shoppingfestival.WebDialogMgr;
import com.tencent.edutea.R;

/**
 * 一切和费用有关的事情都可以问它
 */

public class CoursePayPresenter {
    private static final String TAG = "CoursePayPresenter";
    private Context mContext;
    /**
     * Web pay dialog: replaced by a new one on every non-native showPayFloatDialog, and only
     * refreshed by updateCouponInfo once it exists.
     */
    private PayDialog mPayDialog;
    /**
     * Native coupon dialog: built lazily on the first native showPayFloatDialog and reused until
     * unInit.
     */
    private CouponDialogWrapper mCouponDialogWrapper;
    private CourseInfo mCourseInfo; // 课程信息对象
    /**
     * Term being bought. updateData sets it, and preparePayCourse replaces it with the term the
     * user picked; when it is null, term id "0" is used.
     */
    private CourseInfo.TermInfo mEffectiveTermInfo; // 课期信息对象
    /**
     * Static, so it can be read without this instance; it is set only after the post-payment wait
     * in refreshPayOrderStatus, and unInit clears it.
     */
    public static String mCurrentPayTermId; // 当前购买的课期id
    /**
     * Non-null while a payment is in flight; payCourse refuses a second payment until a result
     * callback, the pay event or unInit clears it.
     */
    private PayCourses mPayComponent; // 支付组件

    public CoursePayPresenter(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        // Stays registered for the presenter's whole life, so results sent as events are handled
        // even when payCourse was never called; unInit removes it.
        EventMgr.getInstance().addEventObserver("ev_pay_course_callback", mPayCallObserver);
    }
    private void initCouponDialogWrpper() {
        mCouponDialogWrapper = new CouponDialogWrapper();
        mCouponDialogWrapper.init(mContext);
        mCouponDialogWrapper.setPayCallBack(new IPayCallBack() {
            @Override
            public void onPay(final PayCourses.CoursePayParam payParam) {
                // The pay request is posted to the UI thread handler with a 300 ms delay rather
                // than run inside the coupon dialog's callback.
                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        preparePayCourse(payParam);
                    }
                },300);
            }

            @Override
            public void onClassFreeAccept() {
                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Tips.showShortToast("免费接受成功");
                        // Notifies listeners of a successful free acceptance, again after the same
                        // 300 ms delay.
                        EventMgr.getInstance().notify("ev_apply_success", Integer.valueOf(2));
                    }
                },300);

            }
        });
    }
    private void payCourse(final PayCourses.CoursePayParam payParam) {
        // Checks run cheapest first: no network gives a toast, and a payment already in flight
        // gives the paying-now toast; neither path creates a component.
        if (!NetworkUtil.isNetworkAvailable()) {
            Tips.showShortToast(R.string.network_noconnected);
            return;
        }

        if (mPayComponent != null) {
            Tips.showShortToast(R.string.paying_now_tips);
            return;
        }
        // mCourseInfo must already be set; preparePayCourse has dereferenced it before reaching
        // here.
        UserActionPathReport.pushPath("pay", mCourseInfo.mCourseId);
        /**
         * 支付操作
         */
        mPayComponent = new PayCourses(mContext);
        // mContext must be an Activity, or this cast throws ClassCastException; adtag is taken
        // from the launching intent's extras.
        payParam.adtag = ((Activity) mContext).getIntent().getStringExtra("adtag");
        payParam.pageLocation = UserActionPathReport.getCurrentPathAndAction();
        try {
            // The pay source string is parsed to an int. For example "3" gives 3, while "abc" or
            // null throw and fall back to 0.
            payParam.payFrom = Integer.valueOf(GlobalDataMgr.getInstance().getPaySource());
        } catch (Exception e) {
            e.printStackTrace();
            payParam.payFrom = 0;
        }
        mPayComponent.payCourse(payParam, new PayCourses.IPayResult() {
            @Override
            public void onPayCompleted(int resultCode, String msg) {
                // 支付完成，析构支付组件
                unInitPayComponent();
                // The pending-count refresh is sent even when the page is gone, because the order
                // state changed either way.
                EventMgr.getInstance().notify("ev_updatePendingCount", null);
                // 如果当前页面已经不存在了，这里就不用处理
                if (mContext instanceof BaseActivity && ((BaseActivity)mContext).isActivityDestroyed()) {
                    return;
                }
                // The component was already cleared above, so this early return for code 5 does
                // not block a later payment; it shows no toast and fetches no red envelope.
                if (resultCode == 5) { // 获取token的回调
                    LogUtils.w(TAG, "PAYRESULT_GET_PAYTOKEN_SUCC");
                    return;
                }

                // Any code with a known normal message is shown as that message and skips paySucc
                // and payFail entirely, even before code 0 is checked.
                String toastTxt = PayCourses.IPayResult.PayResultCode.getPayErrorNormalMsg(resultCode);

                if (!TextUtils.isEmpty(toastTxt)) {
                    Tips.showToast(toastTxt);
                    RedEnvelopeFetcherMgr.fetchRedEnvelope();
                } else {
                    if (resultCode == 0) {
                        paySucc();
                    } else if (resultCode != 100003 && !TextUtils.isEmpty(msg)) {
                        Tips.showShortToast(msg);
                        UserActionPathReport.pushPath("signfaile");
                        RedEnvelopeFetcherMgr.fetchRedEnvelope();
                    } else {
                        payFail();
                        RedEnvelopeFetcherMgr.fetchRedEnvelope();
                    }
                }
            }
        });
    }
    private void paySucc() {
        // The term id can be null when no term was chosen; both reports accept that.
        String payTermId = mEffectiveTermInfo != null ? mEffectiveTermInfo.mTermId : null;
        CourseDetailReport.reportCoursePaySuccess(mCourseInfo.mCourseId, payTermId);
        // Global flag set on success for RateHelper to read.
        RateHelper.RATE_IS_PAY = true;
        // Starts the modal 3-second wait, which ends by opening the course task page.
        refreshPayOrderStatus();
        UserActionPathReport.pushPath("signok");
        PayMonitor.paySucc(null, mCourseInfo.mCourseId, payTermId);
    }

    /**
     * 支付失败的话弹框提醒
     */
    private void payFail() {
        // On failure this dialog offers a retry, whose click handler reopens the pay float dialog
        // and dismisses this one.
        EduCustomizedDialog dialog = DialogUtil.createDialog(mContext, null,
                MiscUtils.getString(R.string.pay_course_failed),
                MiscUtils.getString(R.string.cancel),
                MiscUtils.getString(R.string.repay),
                EduCustomizedDialog.mDismissListener
                , new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btnType) {
                        showPayFloatDialog();
                        dialog.dismiss();
                    }
                });
        dialog.show();
        UserActionPathReport.pushPath("signfaile");
    }
    /**
     * 选择课期和课期购买状态判断
     */
    private void preparePayCourse(PayCourses.CoursePayParam payParams) {
        // A term id unknown to the course makes the call do nothing, without a toast.
        CourseInfo.TermInfo termInfo = mCourseInfo.getTermInfoById(payParams.termId);
        if (termInfo == null) {
            return;
        }

        // Terms whose mPayStatus is 8, 9 or 11 are refused with the cannot_buy_refunding_course
        // toast, and mEffectiveTermInfo stays as it was.
        if (termInfo.mPayStatus == 8 || termInfo.mPayStatus == 9
                || termInfo.mPayStatus == 11) {
            Tips.showShortToast(R.string.cannot_buy_refunding_course);
            return;
        }

        // The chosen term becomes effective before paying, so success reporting and the task page
        // use it.
        mEffectiveTermInfo = termInfo;
        payCourse(payParams);
    }

    /**
     * 当支付完成的时候，需要析构支付组件
     */
    private void unInitPayComponent() {
        // Only drops the reference; this is what lets payCourse start a new payment.
        if (mPayComponent != null) {
            mPayComponent = null;
        }
    }
    /**
     * Pushes the current course and term into whichever dialog already exists; it never creates
     * one.
     */
    private void updateCouponInfo() {
        if (mCourseInfo == null) {
            return;
        }
        // Without an effective term, term id "0" and term price 0 are sent.
        String termId = mEffectiveTermInfo != null ? mEffectiveTermInfo.mTermId : "0";
        if (PayConfig.getInstance().isUsePayNative()) {
            int termPrice = mEffectiveTermInfo != null ? mEffectiveTermInfo.mTermPrice : 0;
            if (mCouponDialogWrapper != null) {
                mCouponDialogWrapper.refreshCouponInfo(mCourseInfo,termId,termPrice);
            }
        } else {
            if (mPayDialog != null) {
                PayParam.CoursePayParam coursePayParam = new PayParam.CoursePayParam();
                coursePayParam.courseId = mCourseInfo.mCourseId;
                coursePayParam.termId = termId;
                mPayDialog.setPayParam(coursePayParam);
            }
        }
    }

    /**
     * 支付后，查询订单时需要的等待动画和弹框提示
     */
    public void refreshPayOrderStatus() {

        // Modal wait dialog: the spinner layout has a transparent background and ignores outside
        // taps and back presses, so only the delayed task below closes it.
        final EduCustomizedDialog dialog = DialogUtil.createFullyCustomizedDialog(mContext, R.layout.layout_waiting_for_pay_complete);
        View loadingImgView = dialog.findViewById(R.id.loading_img_view);
        // 加载动画
        Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.loading_rotate_anim);
        if (operatingAnim != null) {
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            // The rotation uses a linear interpolator so the spinner turns at a constant speed.
            loadingImgView.setAnimation(operatingAnim);   //给控件加动画
            operatingAnim.start();
        }
        dialog.setCustomizedBackground(new ColorDrawable(mContext.getResources()
                .getColor(android.R.color.transparent)));
        // 不可点外消失
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.show();

        // After a fixed 3000 ms the dialog is dismissed. If both course and term are known, the
        // detail page is refreshed and the task activity opens; otherwise only the dialog closes.
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (mCourseInfo != null && mEffectiveTermInfo != null) {
                    mCurrentPayTermId = mEffectiveTermInfo.mTermId;
                    EventMgr.getInstance().notify("ev_refresh_course_detail", null);
                    Tips.showShortToast(R.string.apply_course_success);
                    CourseDetailUtil.startCourseTaskActivity(mCourseInfo, mEffectiveTermInfo, CourseDetailUtil.isShowAuthorize(mCourseInfo));
                }
            }
        }, 3000);
        // 更新个人中心
        EventMgr.getInstance().notify("ev_refresh_personal_center", null);
    }
    /**
     * 显示支付的悬浮框
     */
    public void showPayFloatDialog() {
        // updateData must run first; with no course this only logs an error.
        if (mCourseInfo == null) {
            LogUtils.e(TAG, "courseInfo=null||termInfo=null");
            return;
        }
        // Term id "0" stands for no selected term, matching updateCouponInfo.
        String termid = mEffectiveTermInfo != null ? mEffectiveTermInfo.mTermId : "0";
        if (PayConfig.getInstance().isUsePayNative()) {
            if (mCouponDialogWrapper == null) {
                // On the first native show the coupon info is pushed right after creation; later
                // changes arrive through updateData.
                initCouponDialogWrpper();
                updateCouponInfo();
            }
            mCouponDialogWrapper.show();
        } else {
            // The web path builds a fresh PayDialog and pay parameters on every call.
            mPayDialog = new PayDialog(mContext);
            PayParam.CoursePayParam coursePayParam = new PayParam.CoursePayParam();
            coursePayParam.courseId = mCourseInfo.mCourseId;
            coursePayParam.termId = termid;
            mPayDialog.setPayParam(coursePayParam);
            mPayDialog.show();
        }
        // Reported on both paths, using the course price rather than the term price.
        CourseDetailReport.reportCoursePayLayerDisplay(mCourseInfo.mCourseId, termid, mCourseInfo.mPrice);
    }
    public void unInit() {
        // Removes the observer first, then clears the static term id, releases both dialogs and
        // drops any in-flight component.
        EventMgr.getInstance().delEventObserver("ev_pay_course_callback", mPayCallObserver);
        mCurrentPayTermId = null;
        if (mCouponDialogWrapper != null) {
            mCouponDialogWrapper.uninit();
            mCouponDialogWrapper = null;
        }
        if (mPayDialog != null) {
            mPayDialog.unInit();
            mPayDialog = null;
        }
        unInitPayComponent();
    }
    /**
     * termInfo may be null; the coupon info is refreshed immediately if the native dialog exists.
     */
    public void updateData(CourseInfo courseInfo,CourseInfo.TermInfo termInfo) {
        this.mCourseInfo = courseInfo;
        this.mEffectiveTermInfo = termInfo;
        updateCouponInfo();
    }
    /**
     * Handles pay results delivered as events. The busy component is cleared before the payload
     * type check, so even an event with an unexpected payload frees payCourse.
     */
    private EventObserver mPayCallObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object var) {
            if (!key.equals("ev_pay_course_callback")) {
                return;
            }
            unInitPayComponent();
            if (!(var instanceof PayCourses.PayResult)) {
                return;
            }
            // Red envelopes are fetched for every well-formed result, whether it succeeded or
            // failed.
            RedEnvelopeFetcherMgr.fetchRedEnvelope();
            final PayCourses.PayResult payResult = (PayCourses.PayResult) var;
            int code = payResult.mCode;
            String msg = payResult.mMsg;
            if (code == 0) {
                // 将领取奖励的埋点信息加入待提交队列
                if (payResult.festivalParam != null && mCourseInfo != null
                        && !TextUtils.isEmpty(mCourseInfo.mCourseId) && mEffectiveTermInfo != null
                        && !TextUtils.isEmpty(mEffectiveTermInfo.mTermId)) {
                    // The festival reward is queued only when course and term ids are both
                    // non-empty; it is stamped with the current ids first.
                    payResult.festivalParam.courseId = mCourseInfo.mCourseId;
                    payResult.festivalParam.termId = mEffectiveTermInfo.mTermId;
                    WebDialogMgr.getInstance().addRewardEvent(payResult.festivalParam);
                }
                paySucc();
            } else {
                if ("midas".equals(payResult.mCmd)) {
                    // Failures whose mCmd is "midas" go straight to the retry dialog and are not
                    // sent to PayMonitor.
                    payFail();
                } else {
                    String toastTxt = PayCourses.IPayResult.PayResultCode.getPayErrorNormalMsg(code);
                    if (!TextUtils.isEmpty(toastTxt)) {
                        Tips.showShortToast(toastTxt);
                    } else {
                        // 没有msg时候调用payFail,否则吐丝
                        if (code == 100003 || TextUtils.isEmpty(msg)) {
                            // Code 100003 or an empty msg gets the retry dialog; any other msg is
                            // shown as a toast.
                            payFail();
                        } else {
                            if ("null".equals(msg)) {
                                // A literal "null" message is replaced by the localized pay-failed
                                // text before it is shown.
                                msg = MiscUtils.getString(R.string.pay_course_failed);
                            }
                            Tips.showShortToast(msg);
                        }
                    }
                    // PayMonitor receives every non-midas failure; an empty msg is logged as
                    // "course pay fail".
                    msg = TextUtils.isEmpty(msg) ? "course pay fail" : msg;
                    PayMonitor.payFail(code, payResult.mCmd, msg, null,
                            mCourseInfo != null ? mCourseInfo.mCourseId : null,
                            mEffectiveTermInfo != null ? mEffectiveTermInfo.mTermId : null);
                }
            }
        }
    };
}
