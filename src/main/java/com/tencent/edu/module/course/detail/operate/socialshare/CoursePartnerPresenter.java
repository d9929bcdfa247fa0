/*
 * Runs a course page's "invite friends to unlock for free" flow. It decides whether the effective
 * term has an active invite plan, draws the two bottom buttons, owns a lazily created
 * SocialShareDialog, and asks the bottom view to refresh when discount events or share callbacks
 * arrive. updateData must supply the course and effective term before the update, share or refresh
 * methods run, since these read the stored fields. The constructor registers an event observer
 * that uninit removes.
 */
package com.tencent.edu.module.course.detail.operate.socialshare;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.bottom.ICourseDetailBottomView;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edutea.R;

import java.util.Locale;

/*
*课程页面协作逻辑presenter
*/
public class CoursePartnerPresenter {
    private static final String TAG = "CoursePartnerPresenter";
    /**
     * Static, so one flag is shared by every presenter. It makes the full detail reload fire once
     * per completed invite, is re-armed when the counts differ again, and is reset in uninit.
     */
    private static boolean isHadReload = false;
    private CourseInfo   mCourseInfo;
    private CourseInfo.TermInfo mEffectiveTermInfo;
    private Context      mContext;
    private SocialShareDialog mSocialShareDialog;
    private ICourseDetailBottomView mCourseDetailBottomView;


    public CoursePartnerPresenter(Context context, ICourseDetailBottomView bottomView) {
        mContext = context;
        mCourseDetailBottomView = bottomView;
        init();
    }

    private void init() {
        EventMgr.getInstance().addEventObserver("ev_course_discount_callback", mPartnerInfoObserver);
    }

    private boolean isPartnerInfoLegal(CourseInfo.PartnerInfo tempPartnerInfo) {
        // Partner info without a QR URL is treated as unusable and ignored by updateCoursePartner.
        return tempPartnerInfo != null && !TextUtils.isEmpty(tempPartnerInfo.qr_url);
    }

    /**
     * Returns true when a term with this id has an active plan whose scan count has reached the
     * needed count, meaning the invite task is finished.
     */
    private boolean isShareCountMatch(CourseInfo courseInfo, String termId) {
        if (TextUtils.isEmpty(termId) || courseInfo == null) {
            return false;
        }

        if (courseInfo.mTermInfos == null || courseInfo.mTermInfos.length == 0) {
            return false;
        }

        for (CourseInfo.TermInfo termInfo : courseInfo.mTermInfos) {
            if (termInfo != null && termInfo.mTermId.equals(termId)) {
                CourseInfo.PartnerInfo partnerInfo = termInfo.mPartnerInfo;
                if (partnerInfo != null && partnerInfo.plan_flag && partnerInfo.scan_count == partnerInfo.need_count)
                    return true;
            }
        }
        return false;
    }

    /**
     * 是否需要刷新邀请状态
     */
    private void refreshPartnerInfoIfNeed() {
        // Triggered by the "ev_course_discount_callback" event. The bottom view is refreshed only
        // when the effective term has an invite plan.
        if (mCourseInfo != null && mEffectiveTermInfo != null
                && SocialShareDialog.isPlanTerm(mEffectiveTermInfo.mTermId, mCourseInfo)) {
            mCourseDetailBottomView.onRefreshRequest();
        }
    }

    /**
     * 自由购按钮可用，且含有共享任务挑战优惠，且没结课
     */
    private boolean shouldShowSocialShare(String termId, CourseInfo courseInfo) {
        // The termId and courseInfo arguments are used for the plan and task checks, while the
        // pay-status, all-ended and term-ended checks read the stored fields. A null effective
        // term passes the pay-status check.
        return SocialShareDialog.isPlanTerm(termId, courseInfo)
            && (mEffectiveTermInfo == null || mEffectiveTermInfo.mPayStatus != 5)
            && !mCourseInfo.isAllTermEnded() && !CourseDetailUtil.isTermEnd(mEffectiveTermInfo) && !isShareCountMatch(courseInfo, termId);
    }

    /**
     * 更新课程中的期次协同信息
     */
    private void updateCoursePartnerInfo(CourseInfo info, String termId, CourseInfo.PartnerInfo tempPartnerInfo) {
        // Only the first term with a matching non-empty id gets the new partner info; the array
        // must be non-null. Writing the element back stores the same object that was just changed.
        if (info == null || tempPartnerInfo == null) {
            return;
        }
        for (int i = 0; i < info.mTermInfos.length; i++) {
            CourseInfo.TermInfo termInfo = info.mTermInfos[i];
            if (!TextUtils.isEmpty(termInfo.mTermId) && termInfo.mTermId.equals(termId)) {
                termInfo.mPartnerInfo = tempPartnerInfo;
                info.mTermInfos[i] = termInfo;
                break;
            }
        }
    }

    /**
     * Every early return leaves the bottom buttons as they were. The exposure report is sent
     * before the term lookup, so it is recorded even when that lookup fails.
     */
    private void updateFreeGetBtn(String termId, CourseInfo info) {
        /**
         * 自由购课程展示
         *
         * 1.有邀请计划的支付期
         * 2.已结束的期次不邀请，直接购买
         * 3.已完成的任务不邀请，直接购买
         * 4.惩罚等级非0，不邀请，直接购买
         */
        if (info == null || mEffectiveTermInfo == null || !shouldShowSocialShare(termId, info)) {
            return;
        }

        //处理惩罚中的用户
        if (mEffectiveTermInfo.mPunishmentLevel != 0 ) {
            return;
        }
        //一键开课
        CourseDetailReport.expoFreeAccess(mCourseInfo.mCourseId, mEffectiveTermInfo.mTermId);

        CourseInfo.TermInfo tempTermInfo = SocialShareDialog.getTermInfo(termId, info);
        if(tempTermInfo == null) {
            return;
        }
        CharSequence leftBottomSpannableText;
        CharSequence rightBottomSpannableText;

        CourseInfo.PartnerInfo tempPartnerInfo = tempTermInfo.mPartnerInfo;
        if (tempPartnerInfo == null || !tempPartnerInfo.share_flag) {
            leftBottomSpannableText = buildTwoRowSpannableString("￥0", "邀人助力");
        } else {
            // Example: need 3 and scanned 1 gives "invite 2 more". A negative remainder, with more
            // scans than needed, falls back to the generic invite label.
            int needScanCount = tempPartnerInfo.need_count - tempPartnerInfo.scan_count;
            if (needScanCount < 0) {
                leftBottomSpannableText = buildTwoRowSpannableString("￥0", "邀人助力");
            } else {
                leftBottomSpannableText = buildTwoRowSpannableString("￥0", String.format(Locale.getDefault(), "再邀%d人助力", needScanCount));
            }

        }

        // The original price is preferred when positive. Prices are in fen, so 1990 becomes 19.9
        // before formatting.
        int price = tempTermInfo.mTermOriginalPrice > 0 ? tempTermInfo.mTermOriginalPrice : tempTermInfo.mTermPrice;
        float priceDesc = price / 100.00f;
        rightBottomSpannableText = buildTwoRowSpannableString(
                String.format(mContext.getResources().getString(R.string.course_price_formatter), priceDesc),
                "原价购买");
        mCourseDetailBottomView.updatePartnerView(rightBottomSpannableText, leftBottomSpannableText);
    }
    /**
     * 刷新一键开课的优惠信息
     */
    private void updateFreeGetButtonInfo(boolean needReload) {
        // Without an effective term the virtual term id "0" is used. The dialog is created once,
        // given the share callback, and reused on later updates.
        String termId = "0";
        if (mEffectiveTermInfo != null) {
            termId = mEffectiveTermInfo.mTermId;
        }

        //更新一键开课界面
        updateFreeGetBtn(termId, mCourseInfo);

        // 该期次购买按钮是对应协同计划按钮
        if (shouldShowSocialShare(termId, mCourseInfo)) {
            if (mSocialShareDialog == null) {
                mSocialShareDialog = new SocialShareDialog(mContext);
                mSocialShareDialog.setSocialShareCallBack(mSocicalShareCallback);
            }
            mSocialShareDialog.updateFreeSocialShareInfo(mCourseInfo, termId, needReload);
        }
    }

    private EventObserver mPartnerInfoObserver = new EventObserver(null) {

        @Override
        public void onEvent(String key, Object value) {
            refreshPartnerInfoIfNeed();
        }

    };

    private SocialShareDialog.ISocialShareCallBack mSocicalShareCallback = new SocialShareDialog.ISocialShareCallBack() {

        @Override
        public void updatePartnerInfo() {
            mCourseDetailBottomView.onRefreshRequest();
        }

    };

    /**
     * 构建拼接样式
     * @param prefix "免费"
     * @param suffix "领取"
     * @return  免费
     *             领取
     */
    protected CharSequence buildTwoRowSpannableString(String prefix, String suffix) {
        // With an empty prefix only the suffix is returned, unstyled. Otherwise the first line
        // shrinks to 85%. For "￥0" and "邀人助力" the span covers characters 0 to 2 of "￥0\n邀人助力".
        if (TextUtils.isEmpty(prefix)) {
            return suffix;
        }
        String invitePrefixText = prefix + "\n" + suffix;
        SpannableString spannableString = new SpannableString(invitePrefixText);
        spannableString.setSpan(new RelativeSizeSpan(0.85f), 0, prefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    public void share() {
        String termId = mEffectiveTermInfo != null ? mEffectiveTermInfo.mTermId : "0";
        final CourseInfo.TermInfo termInfo = SocialShareDialog.getTermInfo(termId, mCourseInfo);
        /**
         * 1.请求计划口令
         * 2.更新口令列表(分享口令)
         * 3.拉起界面
         * 4.种下邀请
         */
        if (termInfo != null && termInfo.mPartnerInfo != null) {
            // The share key is fetched by the plan's act_id. On success the URL is set first so
            // the dialog shows it. A non-String result does nothing, and any error shows a retry
            // toast.
            CoursePartnerRequester.fetchPartnerShareKey(termInfo.mPartnerInfo.act_id, new Callback() {
                @Override
                public void onError(int errorCode, String msg) {
                    Tips.showShortToast("邀请失败，请重试");
                }

                @Override
                public void onSucc(Object object) {
                    if(object instanceof String) {
                        // This relies on updateFreeGetButtonInfo having already created the dialog
                        // for a plan term.
                        mSocialShareDialog.updatePartnerShareUrl((String) object);

                        mSocialShareDialog.show(mCourseInfo, termInfo.mTermId);
                    }
                }
            });
        }
    }


    public void uninit() {
        EventMgr.getInstance().delEventObserver("ev_course_discount_callback", mPartnerInfoObserver);
        if(mSocialShareDialog != null){
            mSocialShareDialog.onDestroy();
        }
        // Re-arms the shared flag so the next page can trigger its own reload.
        isHadReload = false;
    }

    /**
     * 更新期次协同的相关信息： 邀请进度，邀请口令等
     */
    public void updateCoursePartner(CourseInfo.PartnerInfo tempPartnerInfo) {
        //更新期次协同的相关信息： 邀请进度，邀请口令等
        if (isPartnerInfoLegal(tempPartnerInfo)) {
            //更新课程信息中的期次协同信息
            updateCoursePartnerInfo(mCourseInfo, mEffectiveTermInfo.mTermId, tempPartnerInfo);

            // By this point the term's partner info has been patched into mCourseInfo, which
            // requires a non-null effective term. Other listeners are then told to redraw the
            // terms, and the buttons are rebuilt with the dialog reloaded.
            EventMgr.getInstance().notify("ev_refresh_course_term", null);

            updateFreeGetButtonInfo(true);
            // The full detail reload is sent only on the first update where scans equal the need.
            // Any later update with differing counts allows it again.
            if (tempPartnerInfo.scan_count == tempPartnerInfo.need_count) {
                if (!isHadReload) {
                    isHadReload = true;
                    EventMgr.getInstance().notify("ev_refresh_course_detail", null);
                }
            } else {
                isHadReload = false;
            }
        }
    }

    public void updateData(CourseInfo courseInfo, CourseInfo.TermInfo termInfo) {
        // Only stores references. Nothing is redrawn until an update method runs.
        mCourseInfo = courseInfo;
        mEffectiveTermInfo = termInfo;
    }

    public void updateFreeGetBtnInfo(){
        // Redraws the buttons without asking the share dialog to reload.
        updateFreeGetButtonInfo(false);
    }
}
