/*
 * Drives the sharing and distribution actions on a course or package detail page. It builds a
 * poster link and a copyable share link, and shows a login dialog when the user is signed out.
 * setCourseInfo and setDistribution must be called before requestToken. requestToken's
 * asynchronous reply stores the sale token and permission type, and these decide whether either
 * link carries the token. A pay observer registered in the constructor records a successful
 * payment; onDestroy removes it.
 */
package com.tencent.edu.module.course.detail;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.pay.PayCourses;
import com.tencent.edu.module.course.GenerateUrlRequester;
import com.tencent.edu.module.login.LoginDialogWrapper;
import com.tencent.edu.module.sales.view.CourseSalesDialog;
import com.tencent.edu.module.share.ShareSelector;
import com.tencent.edutea.R;

public class CourseSalesPresenter {
    private static final String TAG = "CourseSalesPresenter";
    private static final String POSTER_URL = "https://m.ke.qq.com/m-core/distributionPoster.html?";
    /**
     * Set to true by a pay event with result code 0, or set either way by setTransactionSuccess;
     * nothing else in this class changes it.
     */
    private boolean mIsTransactionSuccess;
    private boolean mIsDistribution;
    private long mAgencyId;
    private long mCourseId;
    private long mPackageId;
    private boolean mIsPackage;
    /**
     * Token from the latest successful requestToken reply; it stays 0 until a reply arrives.
     */
    private long mPosterToken;
    private boolean mIsPayCourse;
    /**
     * Starts as Unknown, so enablePatchSaleToken is false and no token is added to links until
     * requestToken succeeds.
     */
    private int mPermissionType = GenerateUrlRequester.PermissionType.Unknown.code;
    private int mGoodRatio;
    private GenerateUrlRequester mTokenRequester;

    private Activity mActivity;
    private CourseSalesDialog mDetailDialog;

    /**
     * One instance is shared by all four pay event keys. Payloads that are not a PayResult are
     * ignored, and a non-zero code leaves the flag unchanged.
     */
    private EventObserver mPayObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object context) {
            LogUtils.i(TAG, "receive pay event");
            if (!(context instanceof PayCourses.PayResult)) {
                return;
            }
            PayCourses.PayResult result = (PayCourses.PayResult) context;
            if (result.mCode == 0) {
                LogUtils.i(TAG, "set mIsTransactionSuccess is true");
                mIsTransactionSuccess = true;
            }
        }
    };

    public CourseSalesPresenter(Activity activity) {
        mActivity = activity;
        // The observer is registered here, so each presenter must reach onDestroy for the four
        // registrations to be removed.
        registerPayObserver();
    }

    /**
     * If any step throws, the exception is only logged and the URL built so far is returned, which
     * is an empty string when the first format call fails.
     */
    private String buildCopyUrl(PosterFrom posterFrom) {
        String shareUrl = "";
        try {
            // Package links are formatted from a fixed template with the package id; course links
            // use a string resource filled with the course id and the source code.
            if (mIsPackage) {
                shareUrl = String.format("https://m.ke.qq.com/coursePackage.html?_bid=167&_wv=5121&pkg_id=%1$s&from=%2$s#from=androidapp",
                        String.valueOf(mPackageId), posterFrom.code);
            } else {
                shareUrl = String.format(mActivity.getString(R.string.course_detail_simple_url), String.valueOf(mCourseId), posterFrom.code);
            }
            if (enablePatchSaleToken()) {
                StringBuilder stringBuilder = new StringBuilder(shareUrl);
                // The token must go before the fragment to be part of the query. For example, with
                // token 42, a URL ending in from=applink#from=androidapp becomes
                // from=applink&saleToken=42#from=androidapp. A URL with no hash, or one that
                // starts with it, gets the parameter appended at the end.
                int index = shareUrl.lastIndexOf("#");
                if (index > 0) {
                    stringBuilder.insert(index, "&" + "saleToken=" + getSaleToken());
                } else {
                    stringBuilder.append("&");
                    stringBuilder.append("saleToken=");
                    stringBuilder.append(getSaleToken());
                }
                shareUrl = stringBuilder.toString();
            }
        } catch (Exception e) {
            LogUtils.i(TAG, "buildShareUrl error=" + e.toString());
        }
        return shareUrl;
    }

    /**
     * Example: course 123, not a package, goodRatio 98 and source Dialog give the base followed by
     * id=123&isPackage=0&goodRatio=98&from=8. The token parameter is added only when
     * enablePatchSaleToken is true.
     */
    private String buildPosterUrl(PosterFrom from) {
        StringBuilder url = new StringBuilder();
        url.append(POSTER_URL);
        url.append("id=");
        url.append(mIsPackage ? mPackageId : mCourseId);
        url.append("&");
        url.append("isPackage=");
        url.append(mIsPackage ? 1 : 0);
        url.append("&");
        url.append("goodRatio=");  //获取好评率
        url.append(mGoodRatio);
        url.append("&");
        url.append("from=");
        url.append(from.code);
        if (enablePatchSaleToken()) {
            url.append("&");
            url.append("token=");
            url.append(getSaleToken());
        }
        return url.toString();
    }

    private void copyLink(String link) {
        ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(link);
        Tips.showShortToast("已复制到剪贴板");
    }


    private void registerPayObserver() {
        EventMgr.getInstance().addEventObserver("ev_apply_success", mPayObserver);
        EventMgr.getInstance().addEventObserver("ev_pay_course_callback", mPayObserver);
        EventMgr.getInstance().addEventObserver("ev_pay_package_callback", mPayObserver);
        EventMgr.getInstance().addEventObserver("ev_pay_course_group_callback", mPayObserver);
    }

    private void unregisterPayObserver() {
        EventMgr.getInstance().delEventObserver("ev_apply_success", mPayObserver);
        EventMgr.getInstance().delEventObserver("ev_pay_course_callback", mPayObserver);
        EventMgr.getInstance().delEventObserver("ev_pay_package_callback", mPayObserver);
        EventMgr.getInstance().delEventObserver("ev_pay_course_group_callback", mPayObserver);
    }

    /**
     * Each code is written as the from parameter of the poster or copy link and records which
     * entry point produced it.
     */
    public enum PosterFrom {
        Dialog("8"),
        Share("9"),
        Link("applink");

        String code;

        PosterFrom(String code) {
            this.code = code;
        }
    }

    /**
     * Public permission always allows the token. Specific allows it only for a pay course after a
     * successful payment has been seen. Any other value, including the initial Unknown, never
     * does.
     */
    public boolean enablePatchSaleToken() {
        return mPermissionType == GenerateUrlRequester.PermissionType.Public.code ||
                (mPermissionType == GenerateUrlRequester.PermissionType.Specific.code && (mIsPayCourse
                        && mIsTransactionSuccess));
    }

    public long getSaleToken() {
        return mPosterToken;
    }


    /**
     * Call this when the page is torn down, to undo the observer registration made in the
     * constructor.
     */
    public void onDestroy() {
        unregisterPayObserver();
    }

    /**
     * Only Poster is handled, and any other share type does nothing. A signed-out user gets a
     * login dialog on the current activity instead of the poster page.
     */
    public void handleShare(ShareSelector.ShareEnum shareEnum) {
        switch (shareEnum) {
            case Poster:
                if (!LoginStatus.isLogin()) {
                    new LoginDialogWrapper().show(AppRunTime.getInstance().getCurrentActivity());
                    return;
                }
                String url = buildPosterUrl(CourseSalesPresenter.PosterFrom.Share);
                LocalUri.jumpToEduUri(url);
                return;
        }
    }

    public boolean isNeedReloadSaleStatus() {
        return mIsDistribution;
    }

    public void setDistribution(boolean isDistribution) {
        mIsDistribution = isDistribution;
    }

    public void setCourseInfo(long agentId, long courseId, long packageId, int goodRatio) {
        mAgencyId = agentId;
        mCourseId = courseId;
        mPackageId = packageId;
        // A package id of 0 or less selects course mode, so links use mCourseId; any positive id
        // switches both link builders to the package id.
        mIsPackage = packageId > 0;
        mGoodRatio = goodRatio;
    }

    public void setPayCourse(boolean isPayCourse) {
        mIsPayCourse = isPayCourse;
    }

    /**
     * Does nothing unless distribution is enabled and the user is signed in with a non-empty
     * account id. The requester is still created on the first call, even when the login check then
     * returns.
     */
    public void requestToken() {
        if (!mIsDistribution) {
            return;
        }

        if (mTokenRequester == null) {
            mTokenRequester = new GenerateUrlRequester();
        }
        if (!LoginStatus.isLogin() || TextUtils.isEmpty(KernelUtil.getAccountId())) {
            return;
        }
        // The account id is parsed as a decimal long, so it must be numeric.
        long buyerAccountId = TextUtils.isEmpty(KernelUtil.getAccountId()) ? 0 : Long.parseLong(KernelUtil.getAccountId());
        mTokenRequester.request(mAgencyId, mCourseId, mPackageId, buyerAccountId, LoginStatus.getLoginType(),
                1, false, new GenerateUrlRequester.OnResponseListener() {
                    // This runs after requestToken has returned, so links built before the reply
                    // still lack the token. A failed request keeps the previous token and
                    // permission.
                    @Override
                    public void onSuccess(String saleUrl, long token, int permissionType) {
                        mPosterToken = token;
                        mPermissionType = permissionType;
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {

                    }
                });
    }

    /**
     * Requires login, like the poster share. Each call repeats the token request and updates the
     * dialog content, while the dialog and its listener are created once and reused.
     */
    public void showDetailDialog(String courseName,int resIcon,int salePrice) {
        if (!LoginStatus.isLogin()) {
            new LoginDialogWrapper().show(AppRunTime.getInstance().getCurrentActivity());
            return;
        }
        requestToken();
        if(mDetailDialog==null) {
            mDetailDialog = new CourseSalesDialog(mActivity);
            mDetailDialog.setOnClickListener(new CourseSalesDialog.OnClickListener() {
                // Poster clicks tag the link with the Dialog source. Copy clicks build the share
                // link with the Link source and put it on the clipboard.
                @Override
                public void onPosterClicked() {
                    String url = buildPosterUrl(CourseSalesPresenter.PosterFrom.Dialog);
                    LocalUri.jumpToEduUri(url);
                }

                @Override
                public void onCopyClicked() {
                    String url = buildCopyUrl(CourseSalesPresenter.PosterFrom.Link);
                    copyLink(url);
                }
            });
        }
        mDetailDialog.setContentParams(courseName,resIcon,salePrice);
        // The content was already updated in place, so an already visible dialog is not shown
        // again.
        if(!mDetailDialog.isShowing()) {
            mDetailDialog.show();
        }
    }

    public void setTransactionSuccess(boolean isSuccess) {
        mIsTransactionSuccess = isSuccess;
    }

}
