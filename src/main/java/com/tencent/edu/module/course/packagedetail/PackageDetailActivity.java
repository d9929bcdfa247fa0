/*
 * Shows one course package: on start it loads a web page for the package id passed in the intent
 * and fetches the package details, which then drive the title, share data, sales presenter, coupon
 * bar and the bottom apply button. The apply button's state (mApplyBtnType) decides whether a
 * click signs up for a free package, opens a native or web pay dialog for a paid one, or jumps to
 * the study page. Payment results come back through a PayCourses callback and through EventMgr
 * events. A successful payment refetches the package after a three-second waiting dialog.
 * Observers are registered in onCreate and removed in onDestroy before the pay components are
 * released.
 */
package com.tencent.edu.module.course.packagedetail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.CenterTitleActionBar;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.widget.LoadingPage;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.kernel.mgr.GlobalDataMgr;
import com.tencent.edu.kernel.pay.PayCourses;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.campaign.CoursePageCampaignPresenter;
import com.tencent.edu.module.course.detail.CourseSalesPresenter;
import com.tencent.edu.module.course.detail.operate.pay.PayConfig;
import com.tencent.edu.module.course.detail.operate.pay.PayDialog;
import com.tencent.edu.module.course.detail.operate.pay.PayParam;
import com.tencent.edu.module.course.packagedetail.data.PackageInfo;
import com.tencent.edu.module.course.packagedetail.data.PackageUtil;
import com.tencent.edu.module.course.packagedetail.widget.PackageCouponBottomView;
import com.tencent.edu.module.course.packagedetail.widget.PackagePayContentView;
import com.tencent.edu.module.course.packagedetail.widget.PackagePayDialogWrapper;
import com.tencent.edu.module.course.sale.DiscountInfo;
import com.tencent.edu.module.login.LoginDialogWrapper;
import com.tencent.edu.module.mobileverify.MobileVerifyCenter;
import com.tencent.edu.module.redenvelope.RedEnvelopeFetcherMgr;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.report.PayMonitor;
import com.tencent.edu.module.share.ShareSelector;
import com.tencent.edu.module.shoppingfestival.WebDialogMgr;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.module.webinfopages.data.CommonShare;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edutea.R;
import com.tencent.pbcoursediscountinfo.PbCourseDiscountInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 课程包详情页Activity
 */
public class PackageDetailActivity extends EduCompatActivity {

    /**
     * Format string whose %s is filled with the package id; this is the page loaded into the
     * in-app web view.
     */
    private static final String PACKAGE_DETAIL_URL_PATTERN =
            "https://m.course.example/coursePackage.html?_bid=167&_wv=5121&pkg_id=%s&in_app=1#from=packageDetail";

    /**
     * Same page as the in-app pattern but without the in_app flag; buildShareUrl starts from it
     * and may insert a sale token before its '#' fragment.
     */
    private static final String PACKAGE_DETAIL_SHARE_URL_PATTERN =
            "https://m.course.example/coursePackage.html?_bid=167&_wv=5121&pkg_id=%s#from=packageDetail";

    private static final String TAG = PackageDetailActivity.class.getSimpleName();

    /**
     * Set on the first initData that has a package id, so later onStart calls do not reload the
     * page or refetch.
     */
    private boolean mIsInitLoading = false;

    private LoadingPageLayoutView mLoadingPageView;

    /**
     * True while the loading page shows its Loading state; startLoading and stopLoading use it so
     * repeated calls are ignored.
     */
    private boolean mIsLoading = false;

    private CourseWebView mWebView;

    /**
     * Starts as an empty PackageInfo so share, report and click code can read fields before the
     * first fetch; each successful fetch replaces the whole object.
     */
    private PackageInfo mPackageInfo = new PackageInfo();

    /**
     * Set only by updateApplyButtonInfo and by a successful free sign-up; the click listener
     * ignores clicks while it is Invalid or CoursePackageOver.
     */
    private ApplyBtnType mApplyBtnType = ApplyBtnType.Invalid;

    private Button mApplyBtn;

    /**
     * Time in milliseconds of the last accepted click; used to drop clicks that come within one
     * second of it.
     */
    private long mLatestClickApplyBtnTime = 0;

    /**
     * Native pay dialog, created lazily in updateCouponInfo when PayConfig selects native payment;
     * null until then.
     */
    private PackagePayDialogWrapper mPayDialogWrapper;

    /**
     * Non-null while a package payment is in progress; preparePayCoursePackage refuses to start
     * another one until a result or event clears it.
     */
    private PayCourses mPayComponent;

    /**
     * Set when the login dialog is shown and cleared when a login completes.
     */
    private boolean mIsLogining = false;

    private LoginDialogWrapper mLoginDialogWrapper = new LoginDialogWrapper();

    private PackageCouponBottomView mCouponBottomView;

    private LoadingPage mLoadingPage;

    /**
     * Request code for the phone-verification page started from gotoContactInfoPage; checked in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_ACTIVE_PHONE = 0x104;

    private CourseSalesPresenter mSalesPresenter;

    private CommonShare mShare;

    private DiscountInfo mDiscountInfo;

    /**
     * Pay dialog used when native payment is off; created lazily in updateCouponInfo.
     */
    private PayDialog mPayDialog;

    private CenterTitleActionBar mCenterTitleActionBar;

    private CoursePageCampaignPresenter mCampaignPresenter;

    /**
     * Button states chosen by updateApplyButtonInfo from the package's paid, ended and free flags.
     */
    private enum ApplyBtnType {
        Invalid,
        SignCoursePackage, // 报名该课程包
        BuyCoursePackage, // 购买该课程包
        GotoStudyProject, // 去学习页面
        CoursePackageOver // 课程包已结束
    }

    /**
     * The int source is stored as a string extra and read back by exposurePV; the package id extra
     * is read by initData and getCustomReportData.
     */
    public static void startPackageDetailActivity(Context context, String packageId, int from) {
        Intent intent = new Intent(context, PackageDetailActivity.class);
        intent.putExtra("coursepkgid", packageId);
        intent.putExtra("source", String.valueOf(from));
        context.startActivity(intent);
    }

    /**
     * Presenters are built before the UI because the action bar's deferred layout callback and the
     * share button use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packagedetail);
        initPresenter();
        initUI();
        initEvent();
    }

    /**
     * Observers are removed first so no pay event reaches this activity while its pay dialogs and
     * presenters are being torn down.
     */
    @Override
    protected void onDestroy() {
        unregisterPayObserver();
        unInintPayComponent();
        if (mSalesPresenter != null) {
            mSalesPresenter.onDestroy();
        }
        if (mCampaignPresenter != null) {
            mCampaignPresenter.onDestroy();
        }
        if (mCouponBottomView != null) {
            mCouponBottomView.destroy();
        }
        if (mPayDialogWrapper != null) {
            mPayDialogWrapper.uninit();
            mPayDialogWrapper = null;
        }
        if (mPayDialog != null) {
            mPayDialog.unInit();
            mPayDialog = null;
        }
        if (null != mShare) {
            mShare.doDestroy();
        }
        super.onDestroy();
    }

    /**
     * Only replaces the stored intent; initData skips the load once mIsInitLoading is set, so a
     * new package id in this intent is not fetched.
     */
    @Override
    protected void onNewIntent(Intent i) {
        super.onNewIntent(i);
        setIntent(i);
    }

    /**
     * initData runs on every start so the page-view report is sent each time, while the load
     * itself is guarded to run once.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    private void initPresenter() {
        mSalesPresenter = new CourseSalesPresenter(this);
        mCampaignPresenter = new CoursePageCampaignPresenter(this);
        // The campaign presenter attaches its floating view to the window's content frame.
        mCampaignPresenter.setRootView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content));
    }

    private void initUI() {
        initActionBar();
        initBottomBar();
        mWebView = findViewById(R.id.course_detail_webview);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.initRequestHandler();
        mLoadingPageView = findViewById(R.id.loading_page);
        // A reload from the failure page goes through the loading-page variant so the spinner
        // returns.
        mLoadingPageView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                fetchPackageWithLoadingPage();
            }
        });
        mLoadingPage = findViewById(R.id.pkg_loading_view);
        mLoadingPage.setLoadingView(R.drawable.icon_loading_pkg);
    }

    private void initEvent() {
        registerPayObserver();
    }

    private void initActionBar() {
        mShare = new CommonShare(this);
        mCenterTitleActionBar = new CenterTitleActionBar(this);
        // The share click first asks the sales presenter for a token, then builds share info from
        // the current package info; the share URL comes from buildShareUrl, which may add that
        // token.
        mCenterTitleActionBar.showShareBtn(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSalesPresenter.requestToken();
                CommonShare.ShareInfo shareInfo = new CommonShare.ShareInfo();
                shareInfo.mTitle = "腾讯课堂 - " + mPackageInfo.mPackageName;
                shareInfo.mSummary = "我在腾讯课堂学习\"" + mPackageInfo.mPackageName + "\"课程哟，也来看看吧~。好好学习，Day Day Up";
                shareInfo.mCoverImageUrl = mPackageInfo.mCoverImgUrl;
                shareInfo.mShareMiniProgram = true;
                shareInfo.mUseShortcutImage = true;
                shareInfo.mShortcutView = new View[]{mWebView};
                shareInfo.mMiniProgramPath = "pages/course-pkg/course-pkg?pid=" + mPackageInfo.mPackageId;
                // An empty or null cover URL becomes "" so the endsWith check below cannot fail on
                // null.
                if (TextUtils.isEmpty(shareInfo.mCoverImageUrl)) {
                    shareInfo.mCoverImageUrl = "";
                }
                // A cover URL ending in a slash gets a size suffix, e.g. "…/cover/" becomes
                // "…/cover/640".
                if (shareInfo.mCoverImageUrl.endsWith("/")) {
                    shareInfo.mCoverImageUrl = shareInfo.mCoverImageUrl + "640";
                }
                shareInfo.mUrl = buildShareUrl();
                mShare.share(shareInfo);
            }
        });
        mCenterTitleActionBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBar(mCenterTitleActionBar);
        setActionBarBackground("#ffffffff");
        mCenterTitleActionBar.setTitleColor("#FF000000");
        mCenterTitleActionBar.setBackButtonStyle("1");
        mCenterTitleActionBar.setTitle(getString(R.string.course_package));
        mCenterTitleActionBar.setShareBtnRes(R.drawable.icon_share);

        // Only when the status bar can be made translucent: if dark status-bar icons cannot be
        // set, the placeholder behind the bar is coloured instead so the icons stay readable.
        if (WindowCompat.setStatusBarTranslucent(this)) {
            if (!WindowCompat.setStatusBarDarkMode(this, true)) {
                setStatusBarPlaceHolerViewColor("#ff23b8ff");
            }
            setActionBarDividerVisible(true);
        }
        final View barView = mCenterTitleActionBar.getContentView();
        // Posted so it runs after layout, when the bar has a position and height; the floating
        // view margin is the bar's bottom edge, e.g. top 48 plus height 96 gives 144.
        barView.post(new Runnable() {
            @Override
            public void run() {
                if (mCampaignPresenter != null) {
                    int[] location = new int[2];
                    barView.getLocationInWindow(location);
                    mCampaignPresenter.setFloatViewMargin(location[1] + barView.getHeight());
                }
            }
        });
    }

    private void initBottomBar() {
        mCouponBottomView = findViewById(R.id.coupon_container);
        mApplyBtn = findViewById(R.id.apply_btn);
        mApplyBtn.setOnClickListener(mApplyBtnListener);
        // Hidden (but still taking space) until updateApplyButtonInfo sets its text and state
        // after the first fetch.
        mApplyBtn.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        String packageId = getIntent().getStringExtra("coursepkgid");
        if (!mIsInitLoading && !TextUtils.isEmpty(packageId)) {
            mIsInitLoading = true;
            LogUtils.w(TAG, "packageId=" + packageId);
            // The extra must be a decimal integer string; parseInt throws NumberFormatException
            // otherwise.
            mPackageInfo.mPackageId = Integer.parseInt(packageId);
            mWebView.loadUrl(String.format(PACKAGE_DETAIL_URL_PATTERN, mPackageInfo.mPackageId));
            fetchPackageWithLoadingPage();
        }
        // Runs after the id is parsed, so on the first start the report includes the package id.
        exposurePV();
    }

    /**
     * Guarded by mIsLoading so a second fetch while one is pending does not reset the loading
     * page.
     */
    private void startLoading() {
        if (mIsLoading) {
            return;
        }
        if (mLoadingPageView != null) {
            mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Loading);
            mIsLoading = true;
        }
    }

    private void fetchPackageWithLoadingPage() {
        startLoading();
        fetchPackageInfo(true);
    }

    private void fetchPackageWithoutLoadingPage() {
        fetchPackageInfo(false);
    }

    /**
     * isShowFailPage chooses the failure outcome: true shows the reload page, false only hides the
     * loading state, as used for the quiet refetch after payment.
     */
    private void fetchPackageInfo(final boolean isShowFailPage) {
        PackageUtil.fetchPackageDetailInfo(mPackageInfo.mPackageId, new PackageUtil.OnPackageListener() {
            @Override
            public void onSuccess(PackageInfo dataForNoCache) {
                // The callback may arrive after the user left; isDestroyed exists only from API
                // 17, so older devices rely on the isFinishing check alone.
                if (isFinishing()) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        && isDestroyed()) {
                    return;
                }
                stopLoading();
                // Replaces the object rather than merging, so values set locally such as
                // mIsSetPhone are overwritten by the server copy.
                mPackageInfo = dataForNoCache;
                updateTitle();
                addCustomReportData(mPackageInfo);
                updateSalesInfo();
                mCouponBottomView.updatePackageInfo(mPackageInfo);
                // For a package still on sale, refreshDiscountInfo refreshes the pay dialog and
                // button itself once the discount request finishes; an ended package skips the
                // request and refreshes directly.
                if (!mPackageInfo.isEnd()) {
                    refreshDiscountInfo();
                } else {
                    refreshPackageInfo();
                }
                updateCampaignInfo();
                updateWelfareDialog();
            }

            // This branch does not check isFinishing, so it can touch the loading view after the
            // activity has finished.
            @Override
            public void onFail(int errCode) {
                if (isShowFailPage) {
                    loadingFail();
                } else {
                    stopLoading();
                }
            }
        });
    }

    private void loadingFail() {
        if (mLoadingPageView != null) {
            mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
            mIsLoading = false;
        }
    }

    /**
     * Only leaves the Loading state if this activity put the view into it; the failure page set by
     * loadingFail is left alone.
     */
    private void stopLoading() {
        if (!mIsLoading) {
            return;
        }
        if (mLoadingPageView != null) {
            mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Invisible);
            mIsLoading = false;
        }
    }

    // 忽略外部设置的标题，标题由 actionbar 显示
    @Override
    public void setTitle(String title) {

    }

    /**
     * Calls the superclass directly because this class's own setTitle ignores every title; an
     * empty or missing name keeps the action bar's default title.
     */
    private void updateTitle() {
        if (mPackageInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(mPackageInfo.mPackageName)) {
            return;
        }
        super.setTitle(mPackageInfo.mPackageName);
    }

    private View.OnClickListener mApplyBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Debounce: a click within 1000 ms of the last accepted one is dropped, e.g. clicks at
            // 0 ms and 600 ms count once.
            long delt = System.currentTimeMillis() - mLatestClickApplyBtnTime;
            if (delt < 1000) {
                LogUtils.e(TAG, "click too frequently");
                return;
            }
            // The time is recorded before the network and state checks, so a click rejected by
            // them still starts a new one-second window.
            mLatestClickApplyBtnTime = System.currentTimeMillis();
            // A network type of 0 is treated as offline.
            if (NetworkUtil.getNetworkType() == 0) {
                Tips.showToast(R.string.net_work_error);
                return;
            }
            if (mApplyBtnType == ApplyBtnType.Invalid || mApplyBtnType == ApplyBtnType.CoursePackageOver) {
                return;
            }

            // Already-paid users go to study even when the package is flagged for punishment; only
            // new sign-ups and purchases get the punishment tip.
            if (mApplyBtnType == ApplyBtnType.GotoStudyProject) {
                gotoStudyProject();
            } else if (mPackageInfo.mIsPunish) {
                showPunishTipDialog();
            } else {
                if (mApplyBtnType == ApplyBtnType.SignCoursePackage
                        || mApplyBtnType == ApplyBtnType.BuyCoursePackage) {
                    // Without a bound phone the user goes through verification first, and that
                    // flow calls applyOrBuy when it finishes.
                    if (mPackageInfo.mIsSetPhone == 0) {
                        gotoContactInfoPage();
                    } else {
                        applyOrBuy();
                    }
                }
            }
        }
    };

    /**
     * Reports the click with type "2" for a free sign-up or "1" for a purchase, then signs up
     * directly or opens the pay flow. With no type set it does nothing.
     */
    private void applyOrBuy() {
        if (mPackageInfo == null) {
            return;
        }
        if (mApplyBtnType == ApplyBtnType.SignCoursePackage) {
            Map<String, String> map = new HashMap<>();
            map.put("coursegroup_id", String.valueOf(mPackageInfo.mPackageId));
            map.put("type", "2");
            map.put("position", "packagedetail");
            Report.reportCustomData("Android_coursegroup_buy_click", true, -1, map, true);
            PackageUtil.applyFreeCoursePackage(String.valueOf(mPackageInfo.mPackageId), "", new PackageUtil.OnPackageListener() {

                @Override
                public void onSuccess(PackageInfo dataForNoCache) {
                    // On success the button switches locally to the study state without refetching
                    // the package, and the coupon bar is hidden.
                    Tips.showShortToast(R.string.apply_course_success);
                    mApplyBtnType = ApplyBtnType.GotoStudyProject;
                    mApplyBtn.setText(getString(R.string.goto_study_project));
                    mApplyBtn.setBackground(getResources().getDrawable(R.drawable.apply_course_btn_bg));
                    mCouponBottomView.setVisibility(View.GONE);
                }

                @Override
                public void onFail(int errCode) {
                    if (errCode == 900010) { // 已报名过该课程包
                        DialogUtil.createOneBtnDialog(PackageDetailActivity.this, getString(R.string.dialog_prompt),
                                getString(R.string.package_already_sign), getString(R.string.dialog_confirm), true)
                                .show();
                    } else {
                        Tips.showShortToast(R.string.sign_fail);
                    }
                }
            });
        } else if (mApplyBtnType == ApplyBtnType.BuyCoursePackage) {
            Map<String, String> map = new HashMap<>();
            map.put("coursegroup_id", String.valueOf(mPackageInfo.mPackageId));
            map.put("type", "1");
            map.put("position", "packagedetail");
            Report.reportCustomData("Android_coursegroup_buy_click", true, -1, map, true);
            // Warns about courses in the package the user already owns before opening payment.
            if (mPackageInfo.mPurchasedCourses != null && mPackageInfo.mPurchasedCourses.size() > 0) { // 已经购买过该课程包内的课程
                StringBuilder builder = new StringBuilder();
                builder.append("您已购买过系列课内的");
                // At most five course names are listed, each in 《》; with seven owned courses the
                // first five are shown followed by "等".
                if (mPackageInfo.mPurchasedCourses.size() > 5) {
                    for (int i = 0; i < 5; i++) {
                        builder.append("《").append(mPackageInfo.mPurchasedCourses.get(i)).append("》");
                    }
                    builder.append("等");
                } else {
                    for (int i = 0; i < mPackageInfo.mPurchasedCourses.size(); i++) {
                        builder.append("《").append(mPackageInfo.mPurchasedCourses.get(i)).append("》");
                    }
                }
                builder.append("课程，").append("请问您确认要购买吗？");
                EduCustomizedDialog dialog =
                        DialogUtil.createDialog(this, getString(R.string.dialog_prompt), builder.toString(), getString(R.string.dialog_cancel),
                                getString(R.string.dialog_confirmPay), EduCustomizedDialog.mDismissListener,
                                new EduCustomizedDialog.OnDialogBtnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btnType) {
                                        showPayDialog();
                                        dialog.dismiss();
                                    }
                                });
                // Allows up to ten message lines so the course list is not cut short.
                dialog.setMsgMaxLines(10).show();
            } else { // 未购买过课程包内的课程
                showPayDialog();
            }
        }
    }

    /**
     * PayConfig picks the native wrapper or the web PayDialog; both are created in
     * updateCouponInfo, so before the first successful fetch this shows nothing.
     */
    private void showPayDialog() {
        if (PayConfig.getInstance().isUsePayNative()) {
            if (mPayDialogWrapper != null) {
                mPayDialogWrapper.show();
            }
        } else {
            if (mPayDialog != null) {
                mPayDialog.show();
            }
        }
    }

    private void gotoStudyProject() {
        LocalUri.jumpToEduUri("tencentedutea://openpage/homepage?tabindex=1");
    }

    /**
     * Verification ends with applyOrBuy either way; a successful result also marks the phone as
     * set so a later click does not ask again. When verification needs a web page, the result
     * comes back through onActivityResult.
     */
    private void gotoContactInfoPage() {
        new MobileVerifyCenter(PackageDetailActivity.this, new MobileVerifyCenter.IMobileVerifyCallback() {
            @Override
            public void onVerifyResult(boolean isSuccess) {
                if (isSuccess) {
                    mPackageInfo.mIsSetPhone = 1;
                }
                applyOrBuy();
            }

            @Override
            public void showWebPage(boolean isAutoMatch) {
                PackageActiveAccountStrategy
                                .startWebOpenUrlActivity(PackageDetailActivity.this, isAutoMatch, true,
                                        String.valueOf(mPackageInfo.mPackageId),
                                        REQUEST_CODE_ACTIVE_PHONE);
            }
        }).verify(0,"apply_telcollect_floatinglayer");
    }

    /**
     * Only RESULT_OK results are handled; for the phone page, applyOrBuy runs even if the verify
     * extra is missing or false.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ACTIVE_PHONE: {
                LogUtils.w(TAG, "onActivityResult.verify_phone");
                if (data != null && data.getBooleanExtra("verify", false)) {
                    mPackageInfo.mIsSetPhone = 1;
                }
                applyOrBuy();
                break;
            }
        }
    }

    private void showPunishTipDialog() {
        DialogUtil.createOneBtnDialog(this, null, "该系列课中部分课程因质量问题不能报名",
                getString(R.string.ok), true).show();
    }

    /**
     * Payments confirmed in the native dialog are started 300 ms later on the UI thread rather
     * than inside the dialog callback.
     */
    private void initPayNative() {
        mPayDialogWrapper = new PackagePayDialogWrapper(this);
        mPayDialogWrapper.setPayCallBack(new PackagePayContentView.IPayCallBack() {
            @Override
            public void onPay(final PayCourses.PackagePayParam payParam) {
                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        preparePayCoursePackage(payParam);
                    }
                }, 300);
            }
        });
    }

    /**
     * Checks the network, then refuses to start while mPayComponent shows a payment still in
     * progress; otherwise it reports the confirm click with type "1" and pays.
     */
    private void preparePayCoursePackage(PayCourses.PackagePayParam payParam) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Tips.showShortToast(R.string.network_noconnected);
            return;
        }
        if (mPayComponent != null) {
            Tips.showShortToast(R.string.paying_now_tips);
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("coursegroup_id", String.valueOf(mPackageInfo.mPackageId));
        map.put("type", "1");
        map.put("position", "packagedetail");
        Report.reportCustomData("Android_coursegroup_buy_confirm", true, -1, map, true);
        payCoursePackage(payParam, "", "");
    }

    /**
     * payFrom comes from the global pay source string; any exception while parsing it, such as a
     * non-numeric or missing value, falls back to 0.
     */
    public void payCoursePackage(PayCourses.PackagePayParam payParam, String needReoprtUrl, String agencyId) {
        try {
            payParam.payFrom = Integer.valueOf(GlobalDataMgr.getInstance().getPaySource());
        } catch (Exception e) {
            e.printStackTrace();
            payParam.payFrom = 0;
        }
        // Assigned before the call so preparePayCoursePackage sees a payment in progress until the
        // result callback clears it.
        mPayComponent = new PayCourses(this);
        mPayComponent.payCoursePackage(payParam, new PayCourses.IPayResult() {
            @Override
            public void onPayCompleted(int code, String msg) {
                if (mPayComponent != null) {
                    mPayComponent = null;
                }
                // Code 5 is logged as the pay-token-obtained result and ends here with no report
                // or UI.
                if (code == 5) {
                    LogUtils.w(TAG, "PAYRESULT_GET_PAYTOKEN_SUCC");
                    return;
                }
                if (code != 0) {
                    reportFail();
                    UserActionPathReport.pushPath("signfaile");
                    // A known error code maps to a fixed message, which is shown instead of the
                    // retry dialog.
                    String resMessage = PayCourses.IPayResult.PayResultCode.getPayErrorNormalMsg(code);
                    if (!TextUtils.isEmpty(resMessage)) {
                        Tips.showToast(resMessage);
                        RedEnvelopeFetcherMgr.fetchRedEnvelope();
                        return;
                    }
                    // Code 100003, an empty message, or a message starting with "0" gets the retry
                    // dialog; any other non-empty message is shown as a toast.
                    if (code == 100003
                            || TextUtils.isEmpty(msg)
                            || msg.startsWith("0")) {
                        DialogUtil.createDialog(
                                PackageDetailActivity.this,
                                null,
                                getString(R.string.pay_course_failed),
                                getString(R.string.cancel),
                                getString(R.string.repay),
                                EduCustomizedDialog.mDismissListener,
                                new EduCustomizedDialog.OnDialogBtnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        EduCustomizedDialog.DialogBtn btnType) {
                                        showPayDialog();
                                        dialog.dismiss();
                                    }
                                }
                                ).show();
                        RedEnvelopeFetcherMgr.fetchRedEnvelope();
                    } else {
                        Tips.showShortToast(msg);
                        RedEnvelopeFetcherMgr.fetchRedEnvelope();
                    }
                    return;
                }
                paySucc();
            }
        });
    }

    /**
     * Handles "ev_pay_package_callback" results: the pay component is cleared for any event with
     * that key, even when the data is not a PayResult.
     */
    private EventObserver mPayCallObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object data) {
            if (!key.equals("ev_pay_package_callback")) {
                return;
            }
            unInintPayComponent();
            if (!(data instanceof PayCourses.PayResult)) {
                return;
            }
            RedEnvelopeFetcherMgr.fetchRedEnvelope();
            PayCourses.PayResult result = (PayCourses.PayResult) data;
            int code = result.mCode;
            String msg = result.mMsg;
            if (code == 0) {
                // On success, any festival reward parameter is tagged with this package id before
                // being handed to WebDialogMgr.
                if (result.festivalParam != null && mPackageInfo != null
                        && !TextUtils.isEmpty(String.valueOf(mPackageInfo.mPackageId))) {
                    result.festivalParam.packageId = String.valueOf(mPackageInfo.mPackageId);
                    WebDialogMgr.getInstance().addRewardEvent(result.festivalParam);
                }
                paySucc();
            } else {
                // Failures whose command equals "midas" always get the retry dialog; other
                // failures show the mapped message, the retry dialog, or the raw message in that
                // order, and are sent to PayMonitor.
                if ("midas".equals(result.mCmd)) {
                    payFail();
                } else {
                    String resMessage = PayCourses.IPayResult.PayResultCode.getPayErrorNormalMsg(code);
                    if (!TextUtils.isEmpty(resMessage)) {
                        Tips.showToast(resMessage);
                    } else if (code == 100003 || TextUtils.isEmpty(msg)) {
                        payFail();
                    } else {
                        Tips.showToast(msg);
                    }
                    // PayMonitor gets a default text when the result carries no message.
                    if (TextUtils.isEmpty(msg)) {
                        msg = "package detail pay fail";
                    }
                    PayMonitor.payFail(code, result.mCmd, msg, String.valueOf(mPackageInfo.mPackageId), null, null);
                }
            }
        }
    };

    /**
     * Starts the waiting dialog and delayed refetch, then records the success.
     */
    private void paySucc() {
        refreshPayOrderStatus();
        reportSucc();
        UserActionPathReport.pushPath("signok");
        PayMonitor.paySucc(String.valueOf(mPackageInfo.mPackageId), null, null);
    }

    /**
     * Shows the cancel/repay dialog; repay reopens the same pay dialog with showPayDialog.
     */
    private void payFail() {
        DialogUtil.createDialog(
                PackageDetailActivity.this,
                null,
                getString(R.string.pay_course_failed),
                getString(R.string.cancel),
                getString(R.string.repay),
                EduCustomizedDialog.mDismissListener,
                new EduCustomizedDialog.OnDialogBtnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btnType) {
                        showPayDialog();
                        dialog.dismiss();
                    }
                }
        ).show();
        reportFail();
        UserActionPathReport.pushPath("signfaile");
    }

    /**
     * Both outcome reports use the same event name; the type is "1" for success here and "2" in
     * reportFail.
     */
    private void reportSucc() {
        Map<String, String> map = new HashMap<>();
        map.put("coursegroup_id", String.valueOf(mPackageInfo.mPackageId));
        map.put("type", "1");
        map.put("position", "packagedetail");
        Report.reportCustomData("Android_coursegroup_buy_result", true, -1, map, true);
    }

    private void reportFail() {
        Map<String, String> map = new HashMap<>();
        map.put("coursegroup_id", String.valueOf(mPackageInfo.mPackageId));
        map.put("type", "2");
        map.put("position", "packagedetail");
        Report.reportCustomData("Android_coursegroup_buy_result", true, -1, map, true);
    }

    /**
     * mPayObserver listens on both pay keys and mPayCallObserver on the package key only;
     * unregisterPayObserver removes exactly these three pairs.
     */
    private void registerPayObserver() {
        EventMgr.getInstance().addEventObserver("ev_pay_package_callback", mPayObserver);
        EventMgr.getInstance().addEventObserver("ev_pay_package_callback", mPayCallObserver);
        EventMgr.getInstance().addEventObserver("ev_pay_course_group_callback", mPayObserver);
    }

    private void unregisterPayObserver() {
        EventMgr.getInstance().delEventObserver("ev_pay_package_callback", mPayObserver);
        EventMgr.getInstance().delEventObserver("ev_pay_package_callback", mPayCallObserver);
        EventMgr.getInstance().delEventObserver("ev_pay_course_group_callback", mPayObserver);
    }

    private void unInintPayComponent() {
        if (mPayComponent != null) {
            mPayComponent = null;
        }
    }

    /**
     * A successful login refetches the package with the loading page so prices reflect the new
     * account; mIsLogining is cleared on any result.
     */
    private LoginObserver mLoginStateObserver = new LoginObserver(null) {
        @Override
        public void onLoginCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam loginParam) {
            if (resultCode == LoginDef.ResultCode.SUCCESS) {
                fetchPackageWithLoadingPage();//重新获取课程包详情（刷新价格等信息）
            }
            mIsLogining = false;
            LogUtils.w(TAG, "loginByPhone finished");
        }
    };

    /**
     * Refetches on every logout result, whatever the result code.
     */
    private LogoutObserver mLogoutStateObserver = new LogoutObserver(null) {
        @Override
        public void onLogoutCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam loginParam) {
            fetchPackageWithLoadingPage();//重新获取课程包详情（刷新价格等信息）
            LogUtils.w(TAG, "logout");
        }
    };

    private void showLoginDialog() {
        mLoginDialogWrapper.show(PackageDetailActivity.this);
        mIsLogining = true;
        LogUtils.w(TAG, "loginByPhone started");
    }

    /**
     * With sale tokens enabled, the token is inserted before the '#' fragment, e.g.
     * "pkg_id=123#from=…" becomes "pkg_id=123&saleToken=T#from=…"; without a '#' it is appended.
     * On an exception the URL is returned without the token.
     */
    public String buildShareUrl() {
        String urlResult = String.format(PACKAGE_DETAIL_SHARE_URL_PATTERN, mPackageInfo.mPackageId);
        // 添加saleToken
        if (mSalesPresenter.enablePatchSaleToken()) {
            try {
                StringBuilder urlBuilder = new StringBuilder(urlResult);
                int pos = urlResult.lastIndexOf("#");
                if (pos > 0) {
                    urlBuilder.insert(pos, "&saleToken=" + mSalesPresenter.getSaleToken());
                } else {
                    urlBuilder.append("&");
                    urlBuilder.append("saleToken=");
                    urlBuilder.append(mSalesPresenter.getSaleToken());
                }
                urlResult = urlBuilder.toString();
            } catch (Exception e) {
                LogUtils.i(TAG, "buildShareUrl error=" + e.toString());
            }
        }
        return urlResult;
    }

    public void showSalesDetailDialog(final String courseTitle, int packageId, int tabIndex) {
        mSalesPresenter.showDetailDialog(courseTitle, packageId, tabIndex);
    }

    /**
     * Reloads the web page after either pay event only when the sales presenter says its sale
     * status must be reloaded.
     */
    private EventObserver mPayObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object data) {
            LogUtils.i(TAG, "receive pay event");
            if (mSalesPresenter != null && mSalesPresenter.isNeedReloadSaleStatus()) {
                LogUtils.i(TAG, "reload course description by sale");
                mWebView.reload();
            }
        }
    };

    /**
     * Switches sharing to the poster UI with share choices routed to the sales presenter, then
     * passes the package's agency, id, paid flag, paid-or-signed state and distribution flag
     * (mDst_flag equal to 1) to the presenter.
     */
    private void updateSalesInfo() {
        mShare.setShareUIType(ShareSelector.ShareUIType.SHARE_POSTER);
        mShare.setShareTitle(getResources().getString(R.string.share_title_course));
        mShare.setOnShareItemSelectListener(new ShareSelector.OnShareItemSelectListener() {
            @Override
            public void onItemSelected(ShareSelector.ShareEnum se) {
                mSalesPresenter.handleShare(se);
            }
        });

        mSalesPresenter.setCourseInfo(mPackageInfo.mAgencyId, 0, mPackageInfo.mPackageId, 0);
        mSalesPresenter.setPayCourse(!mPackageInfo.isFree());
        mSalesPresenter.setTransactionSuccess(mPackageInfo.isPaidOrSigned());
        mSalesPresenter.setDistribution(mPackageInfo.mDst_flag == 1);
    }

    @Override
    public boolean isReportDelay() {
        return true;
    }

    /**
     * The package id is added only when positive and the source only when the extra exists; the
     * map is reported on every start.
     */
    private void exposurePV() {
        String source = getIntent().getStringExtra("source");
        Map<String, String> dataMap = new HashMap<>();
        if (mPackageInfo != null && mPackageInfo.mPackageId > 0) {
            dataMap.put("coursegroup_id", String.valueOf(mPackageInfo.mPackageId));
        }
        if (source != null) {
            dataMap.put("source", source);
        }
        Report.reportCustomData("course_display", true, -1, dataMap, false);
    }

    /**
     * Reads the package id straight from the intent string, so it is available before any fetch.
     */
    @Override
    public Map<String, String> getCustomReportData() {
        Map<String, String> customReportData = new HashMap<>();
        customReportData.put("coursepackageid", getIntent().getStringExtra("coursepkgid"));
        customReportData.put("agencyid", "");
        customReportData.put("activity_type", "");
        return customReportData;
    }

    /**
     * Stores the package id string under the agencyid key with an empty activity_type and passes
     * the map to AutoReportMgr for this activity.
     */
    private void addCustomReportData(PackageInfo packageInfo) {
        Map<String, String> customReportData = new HashMap<>();
        customReportData.put("agencyid", String.valueOf(packageInfo.mPackageId));
        customReportData.put("activity_type", "");
        AutoReportMgr.configCustom(this, customReportData);
    }

    /**
     * Order matters: the pay dialog gets the new package info before the button state is
     * recomputed.
     */
    private void refreshPackageInfo() {
        updateCouponInfo();
        updateApplyButtonInfo();
    }

    /**
     * Requests every discount for the package; the callback runs on the UI handler.
     */
    public void refreshDiscountInfo() {
        PbCourseDiscountInfo.GetAllDiscountReq req = new PbCourseDiscountInfo.GetAllDiscountReq();
        req.package_id.set(mPackageInfo.mPackageId);
        WnsRequest wnsReq =
                new WnsRequest<>(AuthType.EitherAuth, "GetAllDiscount", req, PbCourseDiscountInfo.GetALlDiscountRsp.class);
        ProtocolManager.getInstance().execute(wnsReq, new ICSRequestListener<PbCourseDiscountInfo.GetALlDiscountRsp>() {
            @Override
            public void onError(int errCode, String errMsg) {
                // Even on error the button and pay dialog are refreshed, so the page never stays
                // without a button state.
                refreshPackageInfo();
            }

            @Override
            public void onReceived(int errcode, String errMsg, PbCourseDiscountInfo.GetALlDiscountRsp rsp) {
                // The button is reset first, then updateDiscountInfo may overwrite its text and
                // background; a non-zero error code or header result stops after the reset.
                refreshPackageInfo();
                if (errcode !=  0 || rsp.head.uint32_result.get() != 0) {
                    return;
                }
                mDiscountInfo = DiscountInfo.parse(mPackageInfo.mAgencyName, mPackageInfo.mPackagePrice, rsp);
                // Users who already paid or signed keep the study button without any discount
                // overlay.
                if (mPackageInfo.isPaidOrSigned()) {
                    return;
                }
                updateDiscountInfo();
            }
        }, EduFramework.getUiHandler());
    }

    /**
     * 刷新课程包下面的布局按钮样式
     */
    private void updateApplyButtonInfo() {
        // Priority is paid or signed, then ended, then free versus paid; the type is reset to
        // Invalid first and every branch sets a new one.
        String applyBtnTxt;
        int applyBtnTxtColor = getResources().getColor(R.color.white);
        int applyBtnBgDrawable = R.drawable.apply_course_btn_bg;
        mApplyBtnType = ApplyBtnType.Invalid;
        if (mPackageInfo.isPaidOrSigned()) {
            applyBtnTxt = getString(R.string.goto_study_project);
            mApplyBtnType = ApplyBtnType.GotoStudyProject;
        } else if (mPackageInfo.isEnd()) {
            applyBtnTxt = getString(R.string.has_over);
            applyBtnTxtColor = getResources().getColor(R.color.color_course_detail_bottom_text_grey);
            applyBtnBgDrawable = R.drawable.apply_course_btn_bg_disable;
            mApplyBtnType = ApplyBtnType.CoursePackageOver;
        } else {
            if (mPackageInfo.isFree()) {
                applyBtnTxt = getString(R.string.apply_course_btn_text);
                mApplyBtnType = ApplyBtnType.SignCoursePackage;
            } else {
                applyBtnTxt = getString(R.string.buy_course_btn_text);
                mApplyBtnType = ApplyBtnType.BuyCoursePackage;
            }
        }
        mApplyBtn.setVisibility(View.VISIBLE);
        mApplyBtn.setText(applyBtnTxt);
        mApplyBtn.setTextColor(applyBtnTxtColor);
        mApplyBtn.setBackground(getResources().getDrawable(applyBtnBgDrawable));
    }

    private void updateCampaignInfo() {
        mCampaignPresenter.requestObnInfo(mPackageInfo.mPackageId);
    }

    /**
     * Passes the package id string to WebDialogMgr to show any pay reward dialog.
     */
    private void updateWelfareDialog() {
        String agencyIdStr = String.valueOf(mPackageInfo.mPackageId);
        WebDialogMgr.getInstance().showPayRewardDialog(this, agencyIdStr);
    }

    /**
     * Shows a waiting dialog that cannot be cancelled for 3000 ms, then refetches the package
     * without the loading page and dismisses it; the personal center refresh event is sent at
     * once.
     */
    private void refreshPayOrderStatus() {
        final EduCustomizedDialog dialog = DialogUtil.createFullyCustomizedDialog(PackageDetailActivity.this,
                R.layout.layout_waiting_for_pay_complete);
        View loadingImg = dialog.findViewById(R.id.loading_img_view);
        Animation anim = AnimationUtils.loadAnimation(PackageDetailActivity.this, R.anim.loading_rotate_anim);
        // The rotation is attached only if the animation resource loads.
        if (anim != null) {
            anim.setInterpolator(new LinearInterpolator());
            loadingImg.setAnimation(anim);
            anim.start();
        }
        dialog.setCustomizedBackground(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchPackageWithoutLoadingPage();
                dialog.dismiss();
            }
        }, 3000);
        EventMgr.getInstance().notify("ev_refresh_personal_center", null);
    }

    /**
     * 刷新支付弹窗中的课程包信息
     */
    private void updateCouponInfo() {
        // Builds the chosen dialog on first use; the web dialog gets a pay parameter only for a
        // positive package id.
        if (PayConfig.getInstance().isUsePayNative()) {
            if (mPayDialogWrapper == null) {
                initPayNative();
            }
            mPayDialogWrapper.refreshPackageInfo(mPackageInfo);
        } else {
            if (mPayDialog == null) {
                mPayDialog = new PayDialog(this);
            }
            if (mPackageInfo.mPackageId > 0) {
                PayParam.PkgPayParam pkgPayParam = new PayParam.PkgPayParam();
                pkgPayParam.pkgId = String.valueOf(mPackageInfo.mPackageId);
                mPayDialog.setPayParam(pkgPayParam);
            }
        }
    }

    /**
     * 刷新限时抢购及优惠券信息
     */
    private void updateDiscountInfo() {
        // With no parsed discount nothing changes and the button keeps the text set by
        // updateApplyButtonInfo.
        if (mDiscountInfo == null) {
            return;
        }
        // A limited-time offer wins over coupons: its first entry's discount_price is divided by
        // 100.0 and shown with two decimals, e.g. 9900 becomes "￥99.00 限时抢购", and the coupon bar
        // is hidden.
        if (!mDiscountInfo.limitCouponList.isEmpty()) {
            mApplyBtn.setText(String.format(
                    Locale.CHINESE,
                    "￥%.2f 限时抢购",
                    mDiscountInfo.limitCouponList.get(0).discount_price.get() / 100.0
            ));
            mApplyBtn.setBackground(getResources().getDrawable(R.drawable.course_pkg_apply_btn_gradient_bg));
            mCouponBottomView.setVisibility(View.GONE);
        } else if (!mDiscountInfo.couponInfoList.isEmpty()) {
            mApplyBtn.setBackground(getResources().getDrawable(R.drawable.course_pkg_apply_btn_gradient_bg));
            mCouponBottomView.updateDiscount(mDiscountInfo);
            mCouponBottomView.setVisibility(View.VISIBLE);
        } else {
            mCouponBottomView.setVisibility(View.GONE);
        }
    }

}
