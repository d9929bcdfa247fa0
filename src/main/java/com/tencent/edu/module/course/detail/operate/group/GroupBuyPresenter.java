/*
 * Carries out course purchases, group creation and invitations for the course detail bottom bar,
 * and reacts to payment results. updateData must supply course and term info first; buyCourse,
 * createGroup and the observers do nothing without it. The constructor registers two event
 * observers and unInit removes them. A successful payment goes from mPayCallObserver through
 * paySucc to refreshGroupStatus. That shows a waiting dialog and, after three seconds, asks for a
 * detail refresh and then opens the invite page or the course task screen. Failures show a retry
 * dialog or a toast and are always passed to PayMonitor.
 */
package com.tencent.edu.module.course.detail.operate.group;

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
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.pay.PayCourses;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.bottom.ICourseDetailBottomView;
import com.tencent.edu.module.course.detail.operate.pay.PayDialog;
import com.tencent.edu.module.course.detail.operate.pay.PayParam;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.rate.RateHelper;
import com.tencent.edu.module.report.PayMonitor;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edutea.R;

import java.util.HashMap;
import java.util.Map;

public class GroupBuyPresenter {
    private static final String TAG = "GroupBuyPresenter";
    /**
     * Replaced by a new dialog on every buyCourse. showPayFloatDialog only builds one when none
     * exists, so a retry reuses the last dialog and its parameters, group ones included.
     */
    private PayDialog mPayDialog;
    private ICourseDetailBottomView mCourseDetailBottomView;

    private Context mContext;
    private CourseInfo mCourseInfo;
    private CourseInfo.TermInfo mEffectiveTermInfo;
    private boolean isFromInviteCard;
    private long inviteGroupId;

    private static final String INVITE_URL = "https://m.ke.qq.com/groupResult.html?group_id=%s";

    /**
     * Static, so it is shared by every presenter. It is set on payment success, before reporting,
     * and again inside the delayed refresh after a payment.
     */
    public static String mCurrentPayTermId;

    /**
     * Registering observers happens here, so each presenter needs a matching unInit call to remove
     * them.
     */
    public GroupBuyPresenter(Context context, ICourseDetailBottomView view) {
        mContext = context;
        mCourseDetailBottomView = view;
        init();
    }

    private void init() {
        EventMgr.getInstance().addEventObserver("ev_pay_course_group_callback", mPayCallObserver);
        EventMgr.getInstance().addEventObserver("ev_course_discount_callback", mRefreshObserver);
    }

    public void unInit() {
        EventMgr.getInstance().delEventObserver("ev_pay_course_group_callback", mPayCallObserver);
        EventMgr.getInstance().delEventObserver("ev_course_discount_callback", mRefreshObserver);
    }

    public void updateData(CourseInfo courseInfo, CourseInfo.TermInfo termInfo, boolean isFromInviteCard,
                           long inviteGroupId) {
        mCourseInfo = courseInfo;
        mEffectiveTermInfo = termInfo;
        this.isFromInviteCard = isFromInviteCard;
        this.inviteGroupId = inviteGroupId;
    }

    /**
     * 购买课程，groupId 不为空时按拼团购买
     */
    public void buyCourse(String groupId, int groupPrice) {
        // Returns silently until updateData has supplied both values.
        if (mCourseInfo == null || mEffectiveTermInfo == null) {
            return;
        }

        mCourseDetailBottomView.initPayPresenter();
        mPayDialog = new PayDialog(mContext);
        // A null or empty groupId means a plain course purchase. Otherwise the group id and price
        // go into group payment parameters.
        if (TextUtils.isEmpty(groupId)) {
            PayParam.CoursePayParam param = new PayParam.CoursePayParam();
            param.courseId = mCourseInfo.mCourseId;
            param.termId = mEffectiveTermInfo.mTermId;
            mPayDialog.setPayParam(param);
        } else {
            PayParam.GroupPayParam param = new PayParam.GroupPayParam();
            param.courseId = mCourseInfo.mCourseId;
            param.termId = mEffectiveTermInfo.mTermId;
            param.groupId = groupId;
            param.groupPrice = groupPrice;
            mPayDialog.setPayParam(param);
        }
        mPayDialog.show();
    }

    /**
     * 发起拼团
     *
     * @param groupPrice 拼团价
     */
    public void createGroup(int groupPrice) {
        if (mCourseInfo != null && mEffectiveTermInfo != null) {
            // The callback treats only errorCode 0 as success and passes the group id on as a
            // string.
            GroupBuyRequester.createGroup(mCourseInfo.mCourseId, mEffectiveTermInfo.mTermId, "", groupPrice,
                    new GroupBuyRequester.OnCreateGroupListener() {
                        @Override
                        public void onCreateGroupResult(int errorCode, String errorMsg, long groupId, int groupPrice) {
                            if (mCourseDetailBottomView != null) {
                                mCourseDetailBottomView.onCreateGroupResult(errorCode == 0, String.valueOf(groupId),
                                        groupPrice);
                            }
                        }
                    });
        }
    }

    /**
     * 邀请好友
     *
     * @param groupId 拼团 id
     */
    public void inviteJoinGroup(String groupId) {
        String url;
        // The groupId is put into the invite template's single %s; a null id is formatted as the
        // text "null".
        url = String.format(INVITE_URL, groupId);
        WebOpenUrlActivity.startActivity(mContext, url);
    }

    // 支付完刷新状态
    public void refreshGroupStatus(final boolean isGroupCourse, final String groupId) {
        // The dialog cannot be cancelled or closed by touching outside it, so the user waits out
        // the full delay.
        final EduCustomizedDialog dialog = DialogUtil.createFullyCustomizedDialog(mContext,
                R.layout.layout_waiting_for_pay_complete);

        View imageView = dialog.findViewById(R.id.loading_img_view);
        Animation rotateAnim = AnimationUtils.loadAnimation(mContext, R.anim.loading_rotate_anim);
        // The spinner animates only if the animation resource loaded; otherwise the dialog is
        // shown still.
        if (rotateAnim != null) {
            rotateAnim.setInterpolator(new LinearInterpolator());
            imageView.setAnimation(rotateAnim);
            rotateAnim.start();
        }
        dialog.setCustomizedBackground(new ColorDrawable(mContext.getResources().getColor(android.R.color.transparent)));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        // After 3000 ms the dialog is always dismissed first, so it closes even when the data
        // checks below return early.
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                if (mCourseInfo == null || mEffectiveTermInfo == null) {
                    return;
                }
                mCurrentPayTermId = mEffectiveTermInfo.mTermId;
                // Other screens listen for this event to reload the course detail, now that
                // mCurrentPayTermId is set.
                EventMgr.getInstance().notify("ev_refresh_course_detail", null);

                if (isGroupCourse) {
                    Tips.showShortToast("拼团支付成功!");
                    // The invite page opens only when a group id came with the result; the success
                    // toast and event fire either way.
                    if (!TextUtils.isEmpty(groupId)) {
                        inviteJoinGroup(groupId);
                    }
                    Map<String, String> eventParams = new HashMap<>();
                    eventParams.put("courseId", mCourseInfo.mCourseId);
                    eventParams.put("termId", mCurrentPayTermId);
                    eventParams.put("groupId", groupId);
                    EventMgr.getInstance().notify("ev_goup_pay_succ", eventParams);

                } else {

                    Tips.showShortToast(R.string.apply_course_success);
                    CourseDetailUtil.startCourseTaskActivity(mCourseInfo, mEffectiveTermInfo,
                            CourseDetailUtil.isShowAuthorize(mCourseInfo));
                }

            }
        }, 3000);
        // Unlike the detail refresh, the personal center is notified at once, before the delay
        // ends.
        EventMgr.getInstance().notify("ev_refresh_personal_center", null);
    }

    public void showPayFloatDialog() {
        if (mCourseInfo == null) {
            LogUtils.e(TAG, "courseInfo=null||termInfo=null");
            return;
        }
        // "0" is used as the term id when no term info has been set.
        String termId = "0";
        if (mEffectiveTermInfo != null) {
            termId = mEffectiveTermInfo.mTermId;
        }

        // An existing dialog is shown again as is, without its parameters being rebuilt.
        if (null == mPayDialog) {
            mPayDialog = new PayDialog(mContext);
            PayParam.CoursePayParam param = new PayParam.CoursePayParam();
            param.courseId = mCourseInfo.mCourseId;
            param.termId = termId;
            mPayDialog.setPayParam(param);
        }
        mPayDialog.show();
    }

    private EventObserver mPayCallObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if (!key.equals("ev_pay_course_group_callback")) {
                return;
            }

            if (!(value instanceof PayCourses.PayResult)) {
                return;
            }

            final boolean isGroupCourse = key.equals("ev_pay_course_group_callback");

            PayCourses.PayResult result = (PayCourses.PayResult) value;
            int resultCode = result.mCode;
            String errorMsg = result.mMsg;

            if (resultCode == 0) {
                if (isGroupCourse) {
                    // The payment parameters are cast to the group type to read the group id, so a
                    // result on this key must carry GroupPayParam.
                    PayCourses.GroupPayParam param = (PayCourses.GroupPayParam) result.mPayParam;
                    paySucc(isGroupCourse, param.groupId);
                } else {
                    paySucc(isGroupCourse, "");
                }
            } else {
                // Results whose mCmd equals "midas" always get the retry dialog, with no toast.
                if ("midas".equals(result.mCmd)) {
                    payFail(isGroupCourse);
                } else {
                    // Choices in order: a mapped message for the code if there is one; otherwise
                    // the retry dialog for code 100003 or a missing server message; otherwise the
                    // server message as a toast. For example, an unmapped code with message "x"
                    // shows "x".
                    String normalErrorMsg = PayCourses.IPayResult.PayResultCode.getPayErrorNormalMsg(resultCode);
                    if (!TextUtils.isEmpty(normalErrorMsg)) {
                        Tips.showShortToast(normalErrorMsg);
                    } else if (resultCode == 100003 || TextUtils.isEmpty(errorMsg)) {
                        payFail(isGroupCourse);
                    } else {
                        Tips.showShortToast(errorMsg);
                    }
                }
                // Every failure is reported, with "course pay fail" standing in for a missing
                // message and null ids when data is missing.
                String tmpErrorMsg = TextUtils.isEmpty(errorMsg) ? "course pay fail" : errorMsg;
                PayMonitor.payFail(resultCode, result.mCmd, tmpErrorMsg, null,
                        mCourseInfo != null ? mCourseInfo.mCourseId : null,
                        mEffectiveTermInfo != null ? mEffectiveTermInfo.mTermId : null);
            }
        }
    };

    private EventObserver mRefreshObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if (!key.equals("ev_course_discount_callback")) {
                return;
            }
            // A discount callback that arrives before updateData is ignored.
            if ((mCourseInfo == null || mEffectiveTermInfo == null)) {
                return;
            }

            mCourseDetailBottomView.onRefreshRequest();
        }
    };

    private void payFail(boolean isGroupCourse) {
        // The repay button reopens the payment dialog through showPayFloatDialog; cancel uses the
        // shared dismiss listener.
        EduCustomizedDialog payFailDialog = DialogUtil.createDialog(mContext, null,
                MiscUtils.getString(R.string.pay_course_failed), MiscUtils.getString(R.string.cancel),
                MiscUtils.getString(R.string.repay), EduCustomizedDialog.mDismissListener,
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                        showPayFloatDialog();
                        dialog.dismiss();
                    }
                });
        payFailDialog.show();
        UserActionPathReport.pushPath("signfaile");
    }

    private void paySucc(boolean isGroupCourse, String groupId) {
        if (mCourseInfo == null) {
            return;
        }
        // Without term info, mCurrentPayTermId keeps its previous value, possibly one set by
        // another presenter, and that value is reported.
        if (mEffectiveTermInfo != null) {
            mCurrentPayTermId = mEffectiveTermInfo.mTermId;
        }
        CourseDetailReport.reportCoursePaySuccess(mCourseInfo.mCourseId, mCurrentPayTermId);
        // Sets a global flag on RateHelper recording that a payment happened.
        RateHelper.RATE_IS_PAY = true;
        // The report above uses the term id set just before it; the delayed refresh sets it again.
        refreshGroupStatus(isGroupCourse, groupId);
        UserActionPathReport.pushPath("signok");

        // The success monitor gets the term id as set above, since the delayed refresh has not run
        // yet.
        PayMonitor.paySucc(null, mCourseInfo.mCourseId, mCurrentPayTermId);
    }
}
