/*
 * Controls a bottom sheet for course terms that run a partner plan. It builds a DialogPlus holding
 * a FreeSocialShareContentView and wires the view's close and refresh requests.
 * updateFreeSocialShareInfo finds the term's partner data in a CourseInfo, builds the share title,
 * summary, cover and page link, and hands them to the content view. show then either shares at
 * once for a user who already shared, or reports an exposure and opens the sheet. The static
 * helpers getTermInfo and isPlanTerm let callers test a term without a dialog. onDestroy dismisses
 * and drops the sheet, so show must not be called after it.
 */
package com.tencent.edu.module.course.detail.operate.socialshare;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.commonview.dialogplus.DialogPlus;
import com.tencent.edu.commonview.dialogplus.OnCancelListener;
import com.tencent.edu.commonview.dialogplus.ViewHolder;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.webinfopages.data.CommonShare;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SocialShareDialog {

    /**
     * l is the URL-encoded QR link, ti the course name and d the share summary. All three are encoded.
     */
    private static final String PACKAGE_SOCIALSHARE_URL_PATTERN =
            "https://m.ke.qq.com/showPic.html?_bid=167&_wv=3&l=%s&ti=%s&d=%s#from=172966";

    /**
     * Per-term snapshot copied from the term's partner info, plus the prepared share content and
     * ids used for reports.
     */
    class FreeSocialShareInfo {
        int needCount; // 需要转发的次数
        int scanCount; // 已经被扫码次数
        boolean hasShared = false; // 是否已经转发过
        CommonShare.ShareInfo shareInfo;
        String courseId;
        String termId;
    }

    private FreeSocialShareContentView mContentView = null;
    private DialogPlus mFloatDialog = null;

    private ISocialShareCallBack mSocialShareCallback;

    public SocialShareDialog(Context context) {
        mContentView = new FreeSocialShareContentView(context);
        // onClose dismisses only a showing sheet; refreshPartnerInfo is passed to the owner only
        // if one was set.
        mContentView.setOnCloseCallBack(new FreeSocialShareContentView.IShareContentViewCallBack() {
            @Override
            public void onClose() {
                if (mFloatDialog != null && mFloatDialog.isShowing()) {
                    mFloatDialog.dismiss();
                }
            }

            @Override
            public void refreshPartnerInfo() {
                if (mSocialShareCallback != null) {
                    mSocialShareCallback.updatePartnerInfo();
                }
            }
        });
        mFloatDialog = new DialogPlus.Builder(context)
                .setContentHolder(new ViewHolder(mContentView))
                .setGravity(DialogPlus.Gravity.BOTTOM)
                .setCancelable(true)
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogPlus dialog) {
                    }
                })
                .create();
    }


    /**
     * Returns null for an empty term id, a null course, a course with no terms, or no matching
     * term with plan_flag set. The first term that matches and has plan_flag set is used.
     */
    private FreeSocialShareInfo getSocialShareInfoFromCourseInfo(CourseInfo courseInfo, String termId) {
        FreeSocialShareInfo freeSocialShareInfo = null;
        if (TextUtils.isEmpty(termId) || null == courseInfo) {
            return freeSocialShareInfo;
        }
        CourseInfo.TermInfo[] termInfos = courseInfo.mTermInfos;
        if (termInfos == null || termInfos.length == 0) {
            return freeSocialShareInfo;
        }

        for (CourseInfo.TermInfo item : termInfos) {
            // Terms are compared with mTermId.equals, so every non-null term must carry a non-null
            // id.
            if (null == item || !item.mTermId.equals(termId)) {
                continue;
            }
            if (null == item.mPartnerInfo || !item.mPartnerInfo.plan_flag) {
                continue;
            }
            freeSocialShareInfo = new FreeSocialShareInfo();
            freeSocialShareInfo.needCount = item.mPartnerInfo.need_count;
            freeSocialShareInfo.scanCount = item.mPartnerInfo.scan_count;
            freeSocialShareInfo.hasShared = item.mPartnerInfo.share_flag;
            freeSocialShareInfo.courseId = courseInfo.mCourseId;
            freeSocialShareInfo.termId = item.mTermId;
            CommonShare.ShareInfo shareinfo = new CommonShare.ShareInfo();
            AccountMgr.AccountData data = AccountMgr.getInstance().getCurrentAccountData();
            String nick = "";
            if (data != null) {
                if (!TextUtils.isEmpty(data.getNickName())) {
                    nick = data.getNickName();
                } else {
                    nick = data.getNameAccount();
                }
            }
            // The nick falls back from nickname to account name, and then to "XX".
            if (TextUtils.isEmpty(nick)) {
                nick = "XX";
            }
            shareinfo.mTitle = nick + "在参加腾讯课堂学伴计划，快来助他一臂之力吧！";
            shareinfo.mSummary = "打开链接，扫码关注\"腾讯课堂\"微信公众号即可噢！";
            shareinfo.mCoverImageUrl = courseInfo.mCoverImgUrl;
            // A cover URL ending in "/" gets "640" appended, so "a/b/" becomes "a/b/640"; other
            // URLs are kept as they are.
            if (shareinfo.mCoverImageUrl.endsWith("/")) {
                shareinfo.mCoverImageUrl += "640";
            }
            // The single-argument URLEncoder.encode uses the platform default charset and turns
            // spaces into "+".
            shareinfo.mUrl = String.format(PACKAGE_SOCIALSHARE_URL_PATTERN,
                    URLEncoder.encode(item.mPartnerInfo.qr_url), URLEncoder.encode(courseInfo.mName),
                    URLEncoder.encode(shareinfo.mSummary));
            freeSocialShareInfo.shareInfo = shareinfo;
            break;
        }

        return freeSocialShareInfo;
    }

    /**
     * Unlike a plain lookup by id, a matching term whose partner info is null or lacks plan_flag
     * is skipped. isPlanTerm applies the same test and returns a boolean.
     */
    public static CourseInfo.TermInfo getTermInfo(String termId, CourseInfo courseInfo) {
        if (TextUtils.isEmpty(termId) || null == courseInfo) {
            return null;
        }
        CourseInfo.TermInfo[] termInfos = courseInfo.mTermInfos;
        if (termInfos == null || termInfos.length == 0) {
            return null;
        }

        for (CourseInfo.TermInfo item : termInfos) {
            if (item == null || !item.mTermId.equals(termId)) {
                continue;
            }
            if (item.mPartnerInfo != null && item.mPartnerInfo.plan_flag) {
                return item;
            }
        }

        return null;
    }

    /**
     * True only when the matched plan term has share_flag set, meaning the user has shared before.
     */
    private boolean isContinueShare(String termId, CourseInfo courseInfo) {
        CourseInfo.TermInfo termInfo = getTermInfo(termId, courseInfo);
        boolean bIsContinueShare = false;
        if (termInfo != null) {
            if (termInfo.mPartnerInfo != null && termInfo.mPartnerInfo.share_flag) {
                bIsContinueShare = true;
            }
        }
        return bIsContinueShare;
    }

    public static boolean isPlanTerm(String termId, CourseInfo courseInfo) {
        if (TextUtils.isEmpty(termId) || null == courseInfo) {
            return false;
        }
        CourseInfo.TermInfo[] termInfos = courseInfo.mTermInfos;
        if (termInfos == null || termInfos.length == 0) {
            return false;
        }

        for (CourseInfo.TermInfo item : termInfos) {
            if (item == null || !item.mTermId.equals(termId)) {
                continue;
            }
            if (item.mPartnerInfo != null && item.mPartnerInfo.plan_flag) {
                return true;
            }
        }

        return false;
    }

    public boolean isShowing() {
        return mFloatDialog == null ? false : mFloatDialog.isShowing();
    }

    public void onDestroy() {
        if (mFloatDialog != null && mFloatDialog.isShowing()) {
            mFloatDialog.dismiss();
        }
        mFloatDialog = null;

        // The content view is destroyed after the sheet is dismissed, which releases its
        // CommonShare.
        mContentView.onDestroy();
    }

    public interface ISocialShareCallBack {
        /**
         * 更新学伴计划信息
         */
        public void updatePartnerInfo();
    }

    public void setSocialShareCallBack(ISocialShareCallBack mCallback) {
        mSocialShareCallback = mCallback;
    }

    public void show(CourseInfo courseInfo, String termId) {
        // A call made while the sheet is showing is ignored.
        if (mFloatDialog.isShowing()) {
            return;
        }

        // A returning sharer skips the sheet. The content view still asks for a close after
        // sharing, and that close does nothing because the sheet is not showing.
        if (isContinueShare(termId, courseInfo) && mContentView != null) {
            mContentView.showShareWxDialog();
        } else {
            Map<String, String> params = new HashMap<>();
            if (courseInfo != null) {
                params.put("course_id", courseInfo.mCourseId);
            }
            params.put("term_id", termId);
            // course_id is added only for a non-null course, but term_id is always put, even when
            // it is null.
            Report.reportExposed("free_pop_uo_expo", params, true);
            mFloatDialog.show();
        }
    }

    /**
     * A null course is ignored. Otherwise the view receives the new info, which is null when the
     * term has no active plan, and updateContent redraws only when that info is non-null.
     */
    public void updateFreeSocialShareInfo(CourseInfo courseInfo, String termId, boolean bShareInfoFromGetPartnerInfoCmd) {
        if (courseInfo == null) {
            return;
        }
        if (mContentView != null) {
            mContentView.setSocialShareInfo(getSocialShareInfoFromCourseInfo(courseInfo, termId), bShareInfoFromGetPartnerInfoCmd);
            mContentView.updateContent();
        }
    }

    /**
     * Used to pass in a link fetched separately, such as the one from
     * CoursePartnerRequester.fetchPartnerShareKey.
     */
    public void updatePartnerShareUrl(String mUrl) {
        if (mContentView != null) {
            mContentView.updatePartnerShareUrl(mUrl);
        }
    }

}
