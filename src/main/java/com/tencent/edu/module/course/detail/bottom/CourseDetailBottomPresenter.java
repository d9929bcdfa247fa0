/*
 * Drives the bottom action bar of a course detail screen: it holds the current course and
 * effective term, hands them to an apply controller, and fetches discount info to decide which
 * discount presenter (group buy, bargain or partner) to build and which buttons the view shows.
 * Data enters through updateData, which feeds the apply controller, runs a pending auto-apply and
 * then requests discount info. The asynchronous result goes back to the view through updateBtnView
 * and, when accepted, into updateDiscount. User actions from the view go to whichever
 * sub-presenter exists, and calls that arrive before that presenter is created do nothing. uninit
 * releases every sub-presenter that was created.
 */
package com.tencent.edu.module.course.detail.bottom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;

import com.tencent.edu.common.utils.DebugLog;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.apply.ApplyController;
import com.tencent.edu.module.course.detail.operate.bargain.BargainPresenter;
import com.tencent.edu.module.course.detail.operate.discount.CourseDiscountInfo;
import com.tencent.edu.module.course.detail.operate.discount.DiscountRequester;
import com.tencent.edu.module.course.detail.operate.group.GroupBuyPresenter;
import com.tencent.edu.module.course.detail.operate.socialshare.CoursePartnerPresenter;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edutea.R;

class CourseDetailBottomPresenter {
    private static final String TAG = "courseDetail";
    /**
     * Set in init when the launching intent asks to apply, and cleared on first use, so the apply
     * runs once even though updateData may be called many times.
     */
    private boolean isAutoApplyCourse;
    private ApplyController mApplyCtrl;
    private BargainPresenter mBargainPresenter;
    private Context mContext;
    private CourseInfo mCourseInfo;
    private ICourseDetailBottomView mCourseDetailBottomView;
    private CoursePartnerPresenter mCoursePartnerPresenter;
    /**
     * Stays null until updateData runs; refreshDiscountInfo and freeGetCourse do nothing while it
     * is null.
     */
    private CourseInfo.TermInfo mEffectiveTermInfo;
    /**
     * Created lazily by updateGroupInfo; createGroup, directBuy, normalBuy, joinGroup and
     * inviteJoinGroup do nothing until then.
     */
    private GroupBuyPresenter mGroupPresenter;

    CourseDetailBottomPresenter(Context context, ICourseDetailBottomView detailBottomView) {
        this.mContext = context;
        this.mCourseDetailBottomView = detailBottomView;
        init();
    }

    /**
     * Runs after updateApplyData inside updateData, so the apply controller already holds the
     * course and term when the apply starts.
     */
    private void autoApplyCourseIfNeed() {
        if (isAutoApplyCourse) {
            isAutoApplyCourse = false;
            mApplyCtrl.applyCourse();
        }
    }

    private void init() {
        // The cast means the presenter needs an Activity context to read the launching intent.
        Intent intent = ((Activity) mContext).getIntent();
        String action = intent.getStringExtra("action");
        // opened with action "apply": apply once the course data has arrived
        if (TextUtils.equals(action, "apply")) {
            isAutoApplyCourse = true;
        }
        mApplyCtrl = new ApplyController(mContext);
    }

    /**
     * Returns true only when the term has no discount id above 0, is not refunding, is not an
     * illegal confine course and is not a package course. For example, a term with mDiscountId 7
     * returns false at once and the other checks are skipped.
     */
    private boolean needToUpdate() {
        boolean hasDiscount;

        if ((mEffectiveTermInfo != null) && (mEffectiveTermInfo.mDiscountId > 0)) {
            hasDiscount = true;
        } else {
            hasDiscount = false;
        }
        if (hasDiscount) {
            return false;
        }

        if (CourseDetailUtil.isRefunding(mCourseInfo, mEffectiveTermInfo)) {
            return false;
        }

        if (CourseDetailUtil.isConfineCourseIllegal(mCourseInfo, mEffectiveTermInfo)) {
            return false;
        }

        return !CourseDetailUtil.isPkgCourse(mCourseInfo, mEffectiveTermInfo);

    }

    /**
     * Group and bargain discounts must first pass their own checks. A partner discount is then
     * always accepted, while every other type, including group and bargain discounts that passed,
     * falls through to needToUpdate.
     */
    private boolean needToUpdateView(CourseDiscountInfo discountInfo) {
        if (discountInfo.discountType == CourseDiscountInfo.DiscountType.COURSEGROUP) {
            boolean needToJoin = groupNeedToUpdate();
            if (!needToJoin) {
                return false;
            }
        }
        if (discountInfo.discountType == CourseDiscountInfo.DiscountType.COURSEBARGAIN) {
            boolean needToJoin = bargainNeedToUpdate();
            if (!needToJoin) {
                return false;
            }
        }
        if (discountInfo.discountType == CourseDiscountInfo.DiscountType.COURSEPARTNER) {
            return true;
        }
        return needToUpdate();
    }

    private void updateApplyData() {
        mApplyCtrl.updateData(mCourseInfo, mEffectiveTermInfo);
    }

    /**
     * Reuses the partner presenter once created and refreshes its course and term before handing
     * it the partner info, so it works on the latest term.
     */
    private void updateCoursePartnerInfo(CourseInfo.PartnerInfo partnerInfo) {
        if (mCoursePartnerPresenter == null) {
            mCoursePartnerPresenter = new CoursePartnerPresenter(mContext, mCourseDetailBottomView);
        }
        mCoursePartnerPresenter.updateData(mCourseInfo, mEffectiveTermInfo);
        mCoursePartnerPresenter.updateCoursePartner(partnerInfo);
    }

    public void applyCourse() {
        mApplyCtrl.applyCourse();
    }

    void bargainDirectBuy(String bargainId, int payType) {
        if (mBargainPresenter != null) {
            mBargainPresenter.directBuy(bargainId, payType);
        }
    }

    /**
     * True when no term is known or its pay status is anything other than 5; a term with status 5
     * gets no bargain buttons.
     */
    public boolean bargainNeedToUpdate() {
        return mEffectiveTermInfo == null || mEffectiveTermInfo.mPayStatus != 5;
    }

    void createGroup(int payType) {
        if (mGroupPresenter != null) {
            mGroupPresenter.createGroup(payType);
        }
    }

    /**
     * Passes an empty group id, unlike joinGroup; normalBuy makes the identical call.
     */
    void directBuy(int payType) {
        if (mGroupPresenter != null) {
            mGroupPresenter.buyCourse("", payType);
        }
    }

    /**
     * The double-click guard runs first, and the click is reported before the network and login
     * checks, so a click that ends in a network toast or login dialog is still reported. After
     * sharing through the partner presenter it fetches discount info again so the buttons follow
     * the new state.
     */
    void freeGetCourse() {
        if (MiscUtils.isFastDoubleClick()) {
            DebugLog.d("courseDetail", "click more frequently");
            return;
        }
        if (mCourseInfo != null && mEffectiveTermInfo != null) {
            CourseDetailReport.clickFreeAccess(mCourseInfo.mCourseId, mEffectiveTermInfo.mTermId);
            if (!NetworkUtil.isNetworkAvailable()) {
                Tips.showToast(com.tencent.edutea.R.string.net_work_error);
                return;
            }
            boolean isShow = CourseDetailUtil.showLoginDlgIfNotLogin();
            if (isShow) {
                return;
            }
            if (mCoursePartnerPresenter == null) {
                mCoursePartnerPresenter = new CoursePartnerPresenter(mContext, mCourseDetailBottomView);
            }
            mCoursePartnerPresenter.updateData(mCourseInfo, mEffectiveTermInfo);
            mCoursePartnerPresenter.share();
            refreshDiscountInfo();
        }
    }

    void goToStudy() {
        mApplyCtrl.goToStudy();
    }

    /**
     * Same test as bargainNeedToUpdate, except that a term with pay status 5 still passes when its
     * order source is 50.
     */
    public boolean groupNeedToUpdate() {
        return mEffectiveTermInfo == null || mEffectiveTermInfo.mPayStatus != 5 || mEffectiveTermInfo.mOrderSource == 50;
    }

    public void initCoursePayIfNeed() {
        mApplyCtrl.initCoursePayIfNeed();
    }

    void inviteJoinGroup(String groupId) {
        if (mGroupPresenter != null) {
            mGroupPresenter.inviteJoinGroup(groupId);
        }
    }

    void joinGroup(String groupId, int payType) {
        if (mGroupPresenter != null) {
            mGroupPresenter.buyCourse(groupId, payType);
        }
    }

    void normalBuy(int payType) {
        if (mGroupPresenter != null) {
            mGroupPresenter.buyCourse("", payType);
        }
    }

    /**
     * The failure toast is shown whenever the group presenter is missing or creation failed; on
     * success the new group id is bought at once with the same pay type.
     */
    void onCreateGroupResult(boolean isSuccess, String groupId, int payType) {
        if (mGroupPresenter != null && isSuccess) {
            mGroupPresenter.buyCourse(groupId, payType);
        } else {
            Tips.showShortToast("开团失败!");
        }
    }

    void originBuy(int payType) {
        if (mBargainPresenter != null) {
            mBargainPresenter.directBuy("", payType);
        }
    }

    /**
     * Fetches asynchronously for the current course and term with an empty third argument. A
     * non-zero error code leaves the buttons as they are; a null result, or one that
     * needToUpdateView rejects, passes null to updateBtnView. An accepted result first updates the
     * buttons and then builds or refreshes the matching sub-presenter.
     */
    public void refreshDiscountInfo() {
        if (mCourseInfo != null && mEffectiveTermInfo != null) {
            DiscountRequester.fetchDiscountInfo(mCourseInfo.mCourseId, mEffectiveTermInfo.mTermId, "", new DiscountRequester.OnGetDiscountInfoListener() {
                @Override
                public void onGetDiscountInfoResult(int errCode, String strMsg, CourseDiscountInfo discountInfo) {
                    if (errCode != 0) {
                        return;
                    }
                    if (discountInfo == null) {
                        mCourseDetailBottomView.updateBtnView(null);
                        return;
                    }
                    if (needToUpdateView(discountInfo)) {
                        mCourseDetailBottomView.updateBtnView(discountInfo);
                        updateDiscount(discountInfo);
                    } else {
                        mCourseDetailBottomView.updateBtnView(null);
                    }
                }
            });
        }
    }

    void startBargain(long bargainId) {
        if (mBargainPresenter != null) {
            mBargainPresenter.initalBargain(bargainId);
        }
    }

    /**
     * Each sub-presenter is released only if it was created; the apply controller always exists
     * after construction.
     */
    public void uninit() {
        if (mCoursePartnerPresenter != null) {
            mCoursePartnerPresenter.uninit();
        }
        if (mApplyCtrl != null) {
            mApplyCtrl.unInit();
        }
        if (mGroupPresenter != null) {
            mGroupPresenter.unInit();
        }
        if (mBargainPresenter != null) {
            mBargainPresenter.unInit();
        }
    }

    public void updateApply(Button applyBtn) {
        mApplyCtrl.updateApplyButton(applyBtn, com.tencent.edutea.R.drawable.btn_course_bottom_round_blue);
    }

    /**
     * Builds a fresh bargain presenter each time a bargain discount is accepted, unlike the group
     * and partner presenters, which are reused.
     */
    void updateBargainInfo() {
        mBargainPresenter = new BargainPresenter(mContext, mCourseDetailBottomView);
        mBargainPresenter.updateData(mCourseInfo, mEffectiveTermInfo);
    }

    /**
     * The apply controller gets its data before a pending auto-apply uses it, and the discount
     * request goes out last.
     */
    void updateData(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        mCourseInfo = courseInfo;
        mEffectiveTermInfo = termInfo;
        updateApplyData();
        autoApplyCourseIfNeed();
        refreshDiscountInfo();
    }

    /**
     * Only the three known discount types create or update a sub-presenter; any other type leaves
     * them untouched.
     */
    void updateDiscount(CourseDiscountInfo discountInfo) {
        switch (discountInfo.discountType) {
            case COURSEGROUP:
                updateGroupInfo();
                break;
            case COURSEBARGAIN:
                updateBargainInfo();
                break;
            case COURSEPARTNER:
                updateCoursePartnerInfo(discountInfo.coursePartner);
                break;
            default:
                break;
        }
    }

    /**
     * The group presenter is created even for a free term, but it receives data only when the term
     * price is above 0. A "group_id" extra of "123" gives hasGroupId true and id 123. A value of
     * "0" gives false. A non-numeric value also gives false.
     */
    void updateGroupInfo() {
        if (mGroupPresenter == null) {
            mGroupPresenter = new GroupBuyPresenter(mContext, mCourseDetailBottomView);
        }
        // Reads mEffectiveTermInfo without a null check, so this must only run after updateData
        // has set a term.
        if (mEffectiveTermInfo.mTermPrice <= 0) {
            return;
        }
        Intent intent = ((Activity) mContext).getIntent();
        String groupId = intent.getStringExtra("group_id");
        long igroupId = 0;
        boolean hasGroupId = false;
        if (!TextUtils.isEmpty(groupId)) {
            try {
                igroupId = Long.valueOf(groupId);
            } catch (NumberFormatException e) {
                igroupId = 0;
            }
            // A negative value such as "-3" parses but still gives hasGroupId false through the
            // greater-than-zero test.
            hasGroupId = igroupId > 0;
        }
        mGroupPresenter.updateData(mCourseInfo, mEffectiveTermInfo, hasGroupId, igroupId);
    }
}
