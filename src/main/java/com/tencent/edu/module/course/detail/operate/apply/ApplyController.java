/*
 * Decides which action the course detail page's bottom button offers and runs that action when the
 * button is tapped. updateData must run first: it stores the course and its effective term and
 * hands them to a lazily created CoursePayPresenter. updateApplyButton then turns pay status,
 * order source, sign deadline, pay type, package and welfare flags into a button text, a look and
 * an int code in mApplyBtnType. applyCourse reads that code to start a free apply, the pay dialog,
 * term selection, the task page, an order refresh, a package claim or the welfare dialog. The
 * contact page re-enters the apply flow through the "ev_course_apply" event, and unInit removes
 * that observer.
 */
package com.tencent.edu.module.course.detail.operate.apply;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.DebugLog;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.operate.apply.CourseApplyPresenter.ApplyBtnType;
import com.tencent.edu.module.course.detail.operate.pay.CoursePayPresenter;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.mobileverify.MobileVerifyCenter;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edutea.R;

import java.util.Locale;

// the controller for button in the bottom of the CourseDetailActivity
// 1. updateApplyButton: update apply button, set the appearance property of the button
// 2. applyCourse: enter the flow of apply course, if not login, show login dialog
// 2.1 the transmit flow, free apply, apply pay...etc

public class ApplyController {

    private static final String TAG = "ApplyController";
    private final Context mContext;
    /**
     * Holds one of the ApplyBtnType codes. It is written only by updateApplyButton and read by
     * applyCourse and applyOrBuy, so a tap acts on the type from the last button update.
     */
    private int mApplyBtnType = ApplyBtnType.Invalid; // the button type
    private CourseInfo mCourseInfo; // the course info
    /**
     * The term that the button logic and the pay presenter work on. updateApplyButton dereferences
     * it without a null check, so it must be set through updateData before the first update.
     */
    private CourseInfo.TermInfo mEffectiveTermInfo;
    /**
     * Created on first need by initCoursePayIfNeed and kept for the controller's lifetime; unInit
     * releases it.
     */
    private CoursePayPresenter mCoursePayPresenter;// the pay presenter

    public ApplyController(Context context) {
        mContext = context;
        // Field initializers run before the constructor body, so mPayCallObserver already exists
        // here. The observer stays registered until unInit is called.
        EventMgr.getInstance().addEventObserver("ev_course_apply", mPayCallObserver);
    }

    // update apply button, set the appearance property of the button
    public void updateApplyButton(Button applyBtn, int backgroundId) {
        // The type is reset on every call so that a branch that sets no type does not leave the
        // previous one behind.
        mApplyBtnType = ApplyBtnType.Invalid;
        String applyBtnText = null;

        if (mCourseInfo.isAllTermEnded() || CourseDetailUtil.isTermEnd(mEffectiveTermInfo)) { // the course is end, check the study project
            // In the ended case, only pay status 5 gets a text. For any other status the text
            // stays null and the button is hidden further down, even though the type becomes
            // CheckTask.
            if (mEffectiveTermInfo.mPayStatus == 5) {
                applyBtnText = MiscUtils.getString(R.string.goto_study_project);
            }
            mApplyBtnType = ApplyBtnType.CheckTask;
        } else {
            if (mEffectiveTermInfo.mPayStatus == 5) { // payed, go to study project
                applyBtnText = MiscUtils.getString(R.string.goto_study_project);
                mApplyBtnType = ApplyBtnType.CheckTask;
            } else if (mEffectiveTermInfo.mPayStatus == 2 // pay status is WAITING CONFIRM
                    || mEffectiveTermInfo.mPayStatus == 3) {
                applyBtnText = MiscUtils.getString(R.string.order_confirming_btn_text);
                mApplyBtnType = ApplyBtnType.WaitForTransactionSuccess;
            } else {
                if (mEffectiveTermInfo.mOrderSource == 2) { // transmit course
                    applyBtnText = MiscUtils.getString(R.string.accept_present_course_btn_text);
                    mApplyBtnType = ApplyBtnType.AcceptPresentCourse;
                } else {
                    // The sign end time is multiplied by 1000L to compare it with the clock in
                    // milliseconds. Once the deadline has passed, the type becomes CheckTask with
                    // no text, so the button is hidden unless the welfare rule below sets a text.
                    if (mEffectiveTermInfo.mSignTimeEnd * 1000L < KernelUtil.currentTimeMillis()) { // sign time end
                        mApplyBtnType = ApplyBtnType.CheckTask;
                    } else {
                        if (mEffectiveTermInfo.mPayStatus == 1) {
                            applyBtnText = MiscUtils.getString(R.string.buy_course_btn_text);
                            mApplyBtnType = ApplyBtnType.BuyCourse;
                        } else if (mCourseInfo.mPayType == 2) {
                            if (mEffectiveTermInfo.mPkgId > 0) {
                                // 如果是背包阶段课程，则显示背包内领取
                                applyBtnText = MiscUtils.getString(R.string.accept_course_btn_text);
                                mApplyBtnType = ApplyBtnType.AcceptCourse;
                            } else {
                                // 拼团限时购处理
                                if (hasLimitDiscount()) {
                                    // The red background replaces the caller's backgroundId, but
                                    // only the enabled branch below uses it. Example:
                                    // mDiscountPrice 1990 becomes 1990 / 100f = 19.90, so the text
                                    // is "￥19.90 限时抢购".
                                    backgroundId = R.drawable.btn_course_bottom_round_red;
                                    applyBtnText = String.format(Locale.getDefault(), "￥%.2f 限时抢购", mEffectiveTermInfo.mDiscountPrice / 100f);
                                } else {
                                    applyBtnText = MiscUtils.getString(R.string.buy_course_btn_text);
                                }
                                mApplyBtnType = ApplyBtnType.BuyCourse; // pay type course, buy course
                            }
                        } else {
                            applyBtnText = MiscUtils.getString(R.string.apply_course_btn_text);
                            mApplyBtnType = ApplyBtnType.ApplyCourse; // free course, apply course
                        }
                    }
                }
            }
        }

        // A welfare term overrides every result except the study-project text, including a null
        // text. Example: an ended course with pay status 3 has a null text, and null does not
        // equal the study text, so it becomes a WelfareCourse button.
        if (mCourseInfo.mWelfareTerm > 0 && !MiscUtils.getString(R.string.goto_study_project).equals(applyBtnText)) {
            applyBtnText = MiscUtils.getString(R.string.welfare_course_btn_text);
            mApplyBtnType = ApplyBtnType.WelfareCourse;
        }

        // A null or empty text hides the button, and nothing else about it is changed.
        if (TextUtils.isEmpty(applyBtnText)) {
            applyBtn.setVisibility(View.GONE);
        } else {
            applyBtn.setVisibility(View.VISIBLE);
            applyBtn.setText(applyBtnText);
            // Illegal confine, refunding and package-course states all show the text on a disabled
            // light-blue button.
            if (CourseDetailUtil.isConfineCourseIllegal(mCourseInfo, mEffectiveTermInfo) || CourseDetailUtil.isRefunding(mCourseInfo, mEffectiveTermInfo)
                    || CourseDetailUtil.isPkgCourse(mCourseInfo, mEffectiveTermInfo)) {
                applyBtn.setEnabled(false);
                applyBtn.setTextColor(0xFFFFFFFF);
                applyBtn.setBackgroundResource(R.drawable.btn_course_bottom_round_lightblue);
            } else {
                // A full class disables every type except CheckTask, so users who can only view
                // tasks are not blocked.
                if (mEffectiveTermInfo.mIsClassFull && mApplyBtnType != ApplyBtnType.CheckTask) {
                    applyBtn.setEnabled(false);
                    applyBtn.setText("名额已满");
                    applyBtn.setTextColor(0xFFFFFFFF);
                    applyBtn.setBackgroundResource(R.drawable.btn_course_bottom_round_lightblue);
                } else {
                    applyBtn.setEnabled(true);
                    applyBtn.setTextColor(0xFFFFFFFF);

                    // A backgroundId of zero or less falls back to the default blue drawable.
                    if (backgroundId > 0) {
                        // 设置背景图片ID
                        applyBtn.setBackgroundResource(backgroundId);
                    } else {
                        applyBtn.setBackgroundResource(R.drawable.btn_course_bottom_round_blue);
                    }
                }
            }
        }
    }

    // the observer to resend the apply request
    private EventObserver mPayCallObserver = new EventObserver(null) {

        @Override
        public void onEvent(String key, Object param) {
            if (!"ev_course_apply".equals(key)) {
                return;
            }
            // The contact page sends this event with a null param, which gives false here.
            // applyOrBuy then runs without checking the contact again, so the flow cannot loop
            // back to the contact page.
            boolean isNeedCheckContact = false;

            if (param instanceof Boolean) {
                isNeedCheckContact = ((Boolean) param).booleanValue();
            }
            applyOrBuyWithCheckContact(isNeedCheckContact);
        }
    };

    // handle the apply_course/pay_course button click
    public void applyCourse() {
        // Fast repeated taps are dropped before any login check or request.
        if (MiscUtils.isFastDoubleClick()) {
            DebugLog.d(TAG, "click more frequently");
            return;
        }
        // If the login dialog was shown, the tap ends here and the user must tap again after
        // logging in.
        boolean showLogin = CourseDetailUtil.showLoginDlgIfNotLogin();
        if (showLogin) { // have shown login dlg, return
            return;
        }

        // ApplyCourse and BuyCourse check the contact first. The other types go straight to their
        // action, and Invalid or EnterClass do nothing.
        if (mApplyBtnType == ApplyBtnType.ApplyCourse || mApplyBtnType == ApplyBtnType.BuyCourse) {
            applyOrBuyWithCheckContact(true); // check contact then apply or begin pay
        } else if (mApplyBtnType == ApplyBtnType.AcceptPresentCourse) {
            CourseApplyPresenter.applyCourseFromTermSelector(mContext, mCourseInfo, mEffectiveTermInfo, false);
        } else if (mApplyBtnType == ApplyBtnType.CheckTask) {
            Report.reportCustomData("coursedetail_viewtask", true, -1L, null, false);

            // A missing phone with unfinished sharing progress sends the user to bind a phone. The
            // contact page's event then goes through applyOrBuy, which opens the task page for
            // CheckTask.
            if (isNeedSetPhoneForSocial()) {
                gotoContactInfoPage();
            } else {
                gotoCourseTaskActivity(false);
            }
        } else if (mApplyBtnType == ApplyBtnType.WaitForTransactionSuccess) {
            // The refresh must not run on a null presenter, so the presenter is created here
            // first.
            initCoursePayIfNeed();
            mCoursePayPresenter.refreshPayOrderStatus(); // refresh order status
        } else if (mApplyBtnType == ApplyBtnType.AcceptCourse) {
            CourseApplyPresenter.accpetCourseInPackage(mCourseInfo, mEffectiveTermInfo);
        }
        // This is a separate if rather than another else-if. The type holds one value, so it runs
        // only for WelfareCourse.
        if (mApplyBtnType == ApplyBtnType.WelfareCourse) {
            backToWelfareVenue();
        }
    }

    private void backToWelfareVenue() {
        // The dialog appears only inside CourseDetailActivity, because confirming it finishes that
        // activity.
        if (mContext instanceof CourseDetailActivity) {
            DialogUtil.createDialog(mContext, null, "即将返回礼包页面，在礼包页面点击“0元领取”即可领取", mContext.getString(R.string.yes),
                    mContext.getString(R.string.not), new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn dialogBtn) {
                            // 点击确认按钮
                            dialog.dismiss();
                            ((CourseDetailActivity) mContext).finish();
                            // The report runs after finish(), using mContext for the report info.
                            reportReceiveWelfare();
                        }

                    }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, EduCustomizedDialog.DialogBtn dialogBtn) {
                            dialogInterface.dismiss();
                        }
                    }).show();
        }
    }

    private void reportReceiveWelfare() {
        // 礼包领取按钮点击上报
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(mContext);
        // Without report extra info for this context, nothing is reported.
        if (reportExtraInfo == null) {
            return;
        }
        reportExtraInfo.setEventCode("click");
        reportExtraInfo.setModule("receive");
        Report.autoReportData(reportExtraInfo);
    }

    // apply course or begin pay
    private void applyOrBuyWithCheckContact(boolean isCheckContact) {
        // With the check off, or with a phone already set, the flow goes straight to applying or
        // paying.
        if (isCheckContact && !CourseDetailUtil.hadSetPhone(mCourseInfo)) { // the contact info is invalid, goto the contact info view
            gotoContactInfoPage();
        } else { // apply course, or begin pay
            applyOrBuy();
        }
    }

    private void applyOrBuy() {
        if (mApplyBtnType == ApplyBtnType.ApplyCourse) {
            if (!NetworkUtil.isNetworkAvailable()) { // check the net state
                Tips.showShortToast(R.string.fullscreen_nonetworkconnected);
                return;
            }
            if (mCourseInfo == null) { // not have data, do nothing
                return;
            }

            // With no effective term, or a term count other than exactly one, the user picks from
            // the term selector. Otherwise the single term is applied directly.
            if (mEffectiveTermInfo == null || mCourseInfo.mTermInfos == null || mCourseInfo.mTermInfos.length != 1) { // more course list, show course list
                CourseApplyPresenter.applyCourseFromTermSelector(mContext, mCourseInfo, mEffectiveTermInfo, true);
            } else { // only one course info
                CourseApplyPresenter.applyCourseIfNotEnd(mContext, mEffectiveTermInfo, mCourseInfo.mCourseId);
            }
            // These reports are sent right after the request is dispatched, whatever its later
            // result.
            reportClickEvent("course_on_detail_sign_clk");
            UserActionPathReport.addAction("signbtn");
        } else if (mApplyBtnType == ApplyBtnType.BuyCourse) { // begin the process of pay
            showPayDialog(); // need pay first
            reportClickEvent("course_on_detail_pay_clk");
            UserActionPathReport.addAction("signbtn");
        } else if (mApplyBtnType == ApplyBtnType.CheckTask) {
            // CheckTask reaches this point only through the contact-page event, and the task page
            // is opened here.
            gotoCourseTaskActivity(false);
        }
    }

    // go to course task activity
    private void gotoCourseTaskActivity(boolean isFromYear) {
        // Listeners are told to reset the detail cover before the task activity starts.
        EventMgr.getInstance().notify("ev_reset_course_detail_cover", null);
        CourseDetailUtil.startCourseTaskActivity(mCourseInfo, mEffectiveTermInfo, isFromYear);
    }

    private boolean hasLimitDiscount() {
        // The clock is converted to seconds to match the term's start and end times.
        long curSec = KernelUtil.currentTimeMillis() / 1000;
        CourseInfo.TermInfo termInfo = mEffectiveTermInfo;
        // A discount counts only with a positive id and a current time inside both inclusive
        // bounds. A limit count of 0 means no limit, and any other count needs stock left.
        // Example: limit 10 with 0 available gives false.
        return termInfo != null &&
                termInfo.mDiscountId > 0 &&
                termInfo.mNewStartTime <= curSec &&
                curSec <= termInfo.mNewEndTime &&
                (termInfo.mLimitCount == 0 || termInfo.mAvailableCount > 0);
    }

    private boolean isNeedSetPhoneForSocial() {

        // 分享进度未达到且未设置联系方式，需要设置联系方式
        boolean isM1NeedSetPhoneFlag = false;
        // True only when no phone is set and the partner plan is on with too few scans. Example:
        // scan_count 2 and need_count 3 gives true, while 3 and 3 gives false.
        if (!CourseDetailUtil.hadSetPhone(mCourseInfo) && null != mEffectiveTermInfo) {
            CourseInfo.PartnerInfo pInfo = mEffectiveTermInfo.mPartnerInfo;
            if (pInfo != null && pInfo.plan_flag && pInfo.scan_count < pInfo.need_count) {
                isM1NeedSetPhoneFlag = true;
            }
        }

        return isM1NeedSetPhoneFlag;
    }

    // go to course contact info page
    private void gotoContactInfoPage() {
        // mContext is cast to Activity, so this path needs the controller to have been built with
        // an Activity.
        new MobileVerifyCenter((Activity) mContext, new MobileVerifyCenter.IMobileVerifyCallback() {
            @Override
            public void onVerifyResult(boolean isSuc) {
                if (isSuc) {
                    // 如果新版绑定成功，则修改"是否需要绑定"开关
                    mCourseInfo.mIsSetPhone = 1;
                }
                // 联系方式页面关闭后会触发这个事件，无论成功与否，都重新走报名流程
                EventMgr.getInstance().notify("ev_course_apply", null);
            }

            @Override
            public void showWebPage(boolean isEdit) {
                // The isEdit flag sets the page title and locks it from updating. The page always
                // offers a skip, and the request code goes back to the Activity's result callback.
                CourseActiveAccountStrategy.startWebOpenUrlActivity((Activity) mContext, isEdit, true, mCourseInfo.mCourseId, mEffectiveTermInfo.mTermId, 258);
            }
        }).verify(0, "apply_telcollect_floatinglayer");
    }

    // enter the flow of pay
    private void showPayDialog() {
        // The presenter is created on demand and already holds the current course data.
        initCoursePayIfNeed();
        mCoursePayPresenter.showPayFloatDialog();
    }

    private void reportClickEvent(String name) {
        // Reports are skipped quietly until the context, course and term are all known.
        if (mContext != null && mCourseInfo != null && mEffectiveTermInfo != null) {
            CourseDetailReport.reportClickEvent(mContext, name, mCourseInfo, mEffectiveTermInfo);
        }
    }

    /**
     * The presenter is created only once. Later data changes reach it through updateData, because
     * this method returns early once it exists.
     */
    public void initCoursePayIfNeed() {
        if (mCoursePayPresenter != null) {
            return;
        }
        mCoursePayPresenter = new CoursePayPresenter(mContext);
        mCoursePayPresenter.updateData(mCourseInfo, mEffectiveTermInfo);
    }

    /**
     * Both branches leave the pay presenter holding the same course and term as the controller.
     */
    public void updateData(CourseInfo courseInfo, CourseInfo.TermInfo effectiveTermInfo) {
        mCourseInfo = courseInfo;
        mEffectiveTermInfo = effectiveTermInfo;
        if (mCoursePayPresenter == null) {
            initCoursePayIfNeed();
        } else {
            mCoursePayPresenter.updateData(mCourseInfo, mEffectiveTermInfo);
        }
    }

    /**
     * Follows the same path as the CheckTask branch of applyCourse, without the double-tap guard,
     * login check or report.
     */
    public void goToStudy() {
        if (isNeedSetPhoneForSocial()) {
            gotoContactInfoPage();
        } else {
            gotoCourseTaskActivity(false);
        }
    }

    /**
     * Removes the event observer registered in the constructor and releases the pay presenter if
     * one was created.
     */
    public void unInit() {
        EventMgr.getInstance().delEventObserver("ev_course_apply", mPayCallObserver);
        if (mCoursePayPresenter != null) {
            mCoursePayPresenter.unInit();
        }
    }

}
