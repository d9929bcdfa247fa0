/*
 * Hosts the three-tab home screen: a non-swipeable pager whose tab strip and key events are driven
 * through HomepageTabAdapter, with the starting tab taken from a "tabindex" extra. onCreate checks
 * the intent, tags app-link sources and builds the layout and tabs through doStart and
 * initTabPage. It then schedules a background keep-alive start and a one-time phone permission
 * prompt. Login, logout, kick and forced-forbidden events are observed from onSyncTask until
 * onDestroy removes them. Other screens set or clear the per-tab red-point badges through the
 * IHostCtrl methods.
 */
package com.tencent.edu.module.homepage.newhome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.ILog;
import com.handmark.pulltorefresh.library.LogComponent;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.APPStartPerformanceTracker;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.widget.CustomViewPager;
import com.tencent.edu.commonview.widget.CustomizeTabPageIndicator;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.coursebadge.ShortcutBadge;
import com.tencent.edu.module.coursebadge.impl.XiaomiHomeBadge;
import com.tencent.edu.module.homepage.data.DataNetworkChangeFetcher;
import com.tencent.edu.module.homepage.widget.TagItemView;
import com.tencent.edu.module.httpdns.ARMHttpDNSWrapper;
import com.tencent.edu.module.keepalive.KeepAliveTaskMgr;
import com.tencent.edu.module.rate.RateHelper;
import com.tencent.edu.module.report.LowMemoryMonitor;
import com.tencent.edu.module.report.PerformanceMonitor;
import com.tencent.edu.module.update.UpdatePromptMgr;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.accountlogout.AccountLogoutCSMgr;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class NewHomePageActivity extends AsyncTaskLoaderActivity implements IHostCtrl {
    private static final String TAG = "edu_NewHomePageActivity";

    /**
     * Tab positions in the pager. Any "tabindex" value outside 0..2 falls back to TAB_GOTOCLASS.
     */
    public interface TabIndex {
        int TAB_GOTOCLASS = 0;
        int TAB_COURSELIST = 1;
        int TAB_MYHOME = 2;
    }

    /**
     * Static and shared by every instance. It only posts mRunnable after the first layout.
     */
    private static Handler mHandler = new Handler();
    /**
     * Set true in onCreate, but only after the intent checks pass. Cleared in onDestroy and read
     * through isCreated().
     */
    private static boolean mIsActivityCreated = false;

    private CustomViewPager mCustomViewPager;
    private CustomizeTabPageIndicator mPageIndicator;
    private HomepageTabAdapter mAdapter;

    /**
     * Time of the last back press that showed the exit toast. doStart resets it to 0, so the first
     * press always yields a gap far above 2000 ms and shows the toast.
     */
    private long mExitTime;
    private LowMemoryMonitor mLowMemoryMonitor;
    private DataNetworkChangeFetcher mDataNetworkChangeFetcher;

    /**
     * Holds the result of WindowCompat.setStatusBarTranslucent from onCreate, reported through
     * isStatusBarTranslucent().
     */
    private boolean mIsStatusBarTranslucent;

    /**
     * Fires on the forced-forbidden event and builds an exit dialog 1500 ms later on the UI
     * thread. The event value becomes the dialog text only when it is a String; otherwise the
     * layout's own text stays.
     */
    private EventObserver mLiveForceForbiddenEventObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            LogUtils.d(TAG, "mLiveForceForbiddenEventObserver");
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {

                    // Looks up the activity that is current when the delayed task runs, which may
                    // be a screen other than this one, so the dialog appears wherever the user is.
                    Activity activity = AppRunTime.getInstance().getCurrentActivity();
                    final Dialog dialog = new Dialog(activity, R.style.SimpleDialog);
                    dialog.setContentView(R.layout.dialog_warn_exit);
                    if (value instanceof String) {
                        ((TextView) dialog.findViewById(R.id.tv_kick_out_info)).setText(String.valueOf(value));
                    }
                    ((TextView) dialog.findViewById(R.id.tv_exit)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Dismissing alone is not enough here; the only action offered ends
                            // the whole app process.
                            AndroidUtil.exitAppProcress();
                        }
                    });
                    // The dialog is built regardless, but it is shown only if the current activity
                    // is still usable, which avoids showing a window on a finished activity.
                    if (MiscUtils.isActivityValid(activity)) {
                        dialog.show();
                    }
                }
            }, 1500);
        }
    };

    /**
     * Raises the offscreen limit from the initial 1 to 3, so all three tabs stay alive once
     * created. The null check covers a pager that was never built.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCustomViewPager != null) {
                mCustomViewPager.setOffscreenPageLimit(3);
            }
        }
    };

    private Dialog mLoadingDialog = null;
    /**
     * One observer serves three keys. A login cancels any pending loading dialog and initializes
     * HttpDNS with the application context. A logout or kick-out clears every tab badge and the
     * launcher badge.
     */
    private EventObserver mLoginObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {
            if (key.equals("ev_Login")) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.cancel();
                    mLoadingDialog = null;
                }
                ARMHttpDNSWrapper.initHttpDNS(getApplicationContext());
            } else if (key.equals("ev_Loginout") || key.equals("ev_KickLogoutPush")) {
                hideAllRedPoint();
            }
        }
    };
    private EventObserver mUnreadMsgFromWebObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object value) {

        }

    };

    public static boolean isCreated() {
        return mIsActivityCreated;
    }

    public NewHomePageActivity() {
    }

    /**
     * Opens the home page through the app's own URI scheme instead of an explicit Intent.
     */
    public static void startWithUri() {
        LocalUri.jumpToEduUri("tencentedutea://openpage/homepage");
    }

    private void initPresenter() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops before any setup, including the layout and tabs, when the launching intent's
        // extras cannot be unparceled.
        if (!IntentUtil.isSafeUnparcelBundle(getIntent())) {
            return;
        }

        if (getIntent() != null && !IntentUtil.isSafeUnparcelBundle(getIntent())) {
            return;
        }

        // Only reached once the intent is accepted, so isCreated() stays false for a rejected
        // launch.
        mIsActivityCreated = true;
        // Runs before the layout exists because it only rewrites the intent's extras or data for
        // app-link launches.
        initSourceParam(getIntent());

        LogUtils.d(TAG, "NewHomePageActivity onCreate():" + this);

        mIsStatusBarTranslucent = WindowCompat.setStatusBarTranslucent(this);

        // Finishes kernel initialization before doStart, which relies on AppRunTime, the IM login
        // manager and the update manager.
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureAllInit();
        doStart();

        loadKeepAliveAsyncAndDelay();
        checkLaunchPermission();
    }

    @Override
    protected void onAsyncTask() {
        // Schedules a memory report with id 0 and starts the low-memory monitor; onDestroy removes
        // the report and stops the monitor. It also routes the pull-to-refresh library's logging
        // into EduLog.
        PerformanceMonitor.delayReportMemory(0);
        mLowMemoryMonitor = new LowMemoryMonitor();
        mLowMemoryMonitor.start();
        LogComponent.get().set(new ILog() {
            @Override
            public void debug(String tag, String msg) {
                EduLog.d(tag, msg);
            }

            @Override
            public void error(String tag, String msg) {
                EduLog.e(tag, msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        LogUtils.d(TAG, "NewHomePageActivity onDestroy():" + this);
        // Undoes onCreate and onSyncTask in reverse: observers, network listener, delayed memory
        // report and low-memory monitor.
        mIsActivityCreated = false;
        unInitEventListener();
        if (mDataNetworkChangeFetcher != null) {
            mDataNetworkChangeFetcher.delNetworkStateListener();
        }
        PerformanceMonitor.removeDelayReport(0);
        if (mLowMemoryMonitor != null) {
            mLowMemoryMonitor.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back must be pressed twice within two seconds to leave the app
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // For example, a press at t shows the toast and stores t; a second press at t+1500
            // gives 1500 ≤ 2000 and exits. A second press at t+2500 only shows the toast again.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                Tips.showShortToast(getString(R.string.exit_app_confirm_tips));
                mExitTime = System.currentTimeMillis();
            } else {
                // Before leaving, resets the rate prompt's exam/pay flags and its saved open and
                // close times when RateHelper reports they need saving.
                if (RateHelper.isSaveRateNeed(this)) {
                    RateHelper.RATE_IS_EXAM = false;
                    RateHelper.RATE_IS_PAY = false;
                    RateHelper.saveTaskOpenTime(0);
                    RateHelper.saveTaskCloseTime(0);
                }

                // Finishes every activity tracked by the app lifecycle, not just this one.
                AppRunTime.getInstance().getAppLife().finishAll();
            }

            return true;
        }

        // Keys other than back go first to the current tab through the adapter. Only if the tab
        // does not consume the key does the base class get it, and its result is returned.
        if (!mAdapter.onKeyDown(mCustomViewPager.getCurrentItem(), keyCode, event)) {
            if (!super.onKeyDown(keyCode, event)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Lets the current tab consume the key-up first; mAdapter is null if onCreate returned
        // early.
        if (mAdapter != null && mAdapter.onKeyUp(mCustomViewPager.getCurrentItem(), keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void restartActivity() {
        // Relaunches the same intent after finishing, so the tabs are rebuilt from scratch.
        EduLog.e(TAG,"rn 离线包有更新，重启首页()");
        finish();
        startActivity(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Rejects a new intent whose extras cannot be unparceled and keeps the current tab.
        if (intent != null && !IntentUtil.isSafeUnparcelBundle(intent)) {
            return;
        }

        // A new intent with no "tabindex" still switches back to the first tab. Any parsing
        // failure also leaves index 0: "abc" throws and is caught, and "5" is out of range and
        // reset.
        int index = TabIndex.TAB_GOTOCLASS;
        try {
            initSourceParam(intent);
            // Stored so later getIntent() calls, such as in restartActivity, see the newest intent
            // and its app-link tagging.
            setIntent(intent);
            super.onNewIntent(intent);
            String tabindex = intent.getStringExtra("tabindex");
            if (tabindex != null) {
                index = Integer.valueOf(tabindex);
                if (!(index >= TabIndex.TAB_GOTOCLASS && index <= TabIndex.TAB_MYHOME)) {
                    index = TabIndex.TAB_GOTOCLASS;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        handlePageSelected(index);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the elapsed-time report with id 2 each time the page resumes.
        Report.endReportElapse(2, true, null);
        // The second-login check runs only for this one login type, on every resume.
        if (LoginStatus.getLoginType() == 1002) {
            secondLoginCheck();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.d(TAG, "homepage onStart");
    }

    @Override
    protected void onSyncTask() {
        // Registers the event observers. They stay registered until unInitEventListener in
        // onDestroy.
        initEventListener();
    }

    private void doStart() {
        LogUtils.d(TAG, "homepage doStart");
        APPStartPerformanceTracker.track("HomePageActivity_onCreate");

        // Records the start time for PerformanceMonitor before the layout is inflated.
        PerformanceMonitor.mBeginTime = System.currentTimeMillis();

        // Marked current before the layout and tabs are built, so code reaching AppRunTime during
        // tab setup finds this activity.
        AppRunTime.getInstance().setCurrentActivity(this);
        setContentView(R.layout.activity_new_course_homepage);

        initTabPage();
        initPresenter();
        mExitTime = 0;

        // The version check and IM login log are deferred 2000 ms on a background thread to keep
        // them off the startup path.
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "currentUserLogin:%s", IMSDKLoginMgr.getInstance().isCurrentUserLogin());
                UpdatePromptMgr.getInstance().checkVersion(false);
            }
        }, 2000);

        if (!NetworkUtil.isNetworkAvailable(AppRunTime.getInstance().getApplication().getApplicationContext())) {
            Tips.showShortToast(R.string.network_noconnected);
        }

        APPStartPerformanceTracker.track("HomePageActivity_onCreate_FINISH");

        // The listener added here is removed in onDestroy through delNetworkStateListener.
        mDataNetworkChangeFetcher = new DataNetworkChangeFetcher();
        mDataNetworkChangeFetcher.addNetworkStateListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        EduLog.i(TAG, "requestCode %s resultCode  %s ", requestCode, resultCode);
        // Results of the QQ / Qzone share requests
        if (requestCode == 10103 || requestCode == 10104) {
            // Hands the share result to the Tencent SDK, which calls back with complete, error or
            // cancel; each shows its own toast.
            Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {

                @Override
                public void onComplete(Object response) {
                    Tips.showShortToast(R.string.tea_live_invite_success);
                }

                @Override
                public void onError(UiError e) {
                    Tips.showShortToast(R.string.tea_live_invite_fail);
                }

                @Override
                public void onCancel() {
                    Tips.showShortToast(R.string.tea_live_invite_cancel);
                }
            });
        }
        // The base class always receives the result, including the share requests handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return mIsStatusBarTranslucent;
    }


    /**
     * Called after every tab selection from handlePageSelected; the body is empty.
     */
    public void exposePageReport(int index) {

    }

/**
 * Removes exactly the four registrations made in initEventListener.
 */
private void unInitEventListener() {
        LogUtils.d(TAG, "unInitEventListener");
        EventMgr.getInstance().delEventObserver("ev_Login", mLoginObserver);
        EventMgr.getInstance().delEventObserver("ev_Loginout", mLoginObserver);
        EventMgr.getInstance().delEventObserver("ev_KickLogoutPush", mLoginObserver);
        EventMgr.getInstance().delEventObserver("ev_tea_live_against_rules_force_forbidden", mLiveForceForbiddenEventObserver);
    }

/**
 * Reports the selection, moves the pager, then posts the adapter notification to the UI queue. The
 * tab is therefore told it was selected only after setCurrentItem has been processed.
 */
private void handlePageSelected(final int index) {
        LogUtils.d(TAG, "homepage handlePageSelected:" + index);
        HomePageReport.select(this, index);

        mCustomViewPager.setCurrentItem(index);
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.onPageSelected(index);
                exposePageReport(index);
            }
        });

    }

    private void initEventListener() {
        LogUtils.d(TAG, "initEventListener");
        EventMgr.getInstance().addEventObserver("ev_Login", mLoginObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", mLoginObserver);
        EventMgr.getInstance().addEventObserver("ev_KickLogoutPush", mLoginObserver);
        EventMgr.getInstance().addEventObserver("ev_tea_live_against_rules_force_forbidden", mLiveForceForbiddenEventObserver);
    }

    /**
     * Wires the adapter into the pager and the indicator. It then selects the starting tab from
     * the launch intent and later widens the offscreen limit.
     */
    private void initTabPage() {
        LogUtils.d(TAG, "homepage initTabPage");
        mPageIndicator = (CustomizeTabPageIndicator) findViewById(R.id.course_tab_indicator);
        mCustomViewPager = (CustomViewPager) this.findViewById(R.id.course_tab_pager);

        mAdapter = new HomepageTabAdapter(this, getSupportFragmentManager());

        // Starts by keeping only one neighbour page, so fewer tabs are built during startup;
        // mRunnable raises it to 3 later.
        mCustomViewPager.setOffscreenPageLimit(1);

        mCustomViewPager.setAdapter(mAdapter);
        // Swiping is disabled, so tabs change only through the indicator or handlePageSelected.
        mCustomViewPager.setScrollable(false);
        mPageIndicator.setViewPager(mCustomViewPager);
        // The listener is set on the indicator, which took the pager in setViewPager; a tab tap
        // reaches handlePageSelected through it.
        mPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                LogUtils.d(TAG, "homepage onPageSelected:" + position);
                handlePageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Same parsing rule as onNewIntent. A missing, non-numeric or out-of-range "tabindex"
        // selects TAB_GOTOCLASS.
        int index = TabIndex.TAB_GOTOCLASS;
        try {
            String tabindex = getIntent().getStringExtra("tabindex");

            if (tabindex != null) {
                index = Integer.valueOf(tabindex);
                if (!(index >= TabIndex.TAB_GOTOCLASS && index <= TabIndex.TAB_MYHOME)) {
                    index = TabIndex.TAB_GOTOCLASS;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        handlePageSelected(index);

        // Raise the offscreen page limit once the first frame is laid out
        this.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Posting again through the static handler adds one more queue hop after the decor
                // view's post.
                mHandler.post(mRunnable);
            }
        });
    }

    /**
     * Clears the dot and the count on every tab the adapter has a view for. It then zeroes the
     * launcher icon badge.
     */
    private void hideAllRedPoint() {
        if (mAdapter != null) {
            int tabNum = mAdapter.getCount();
            for (int tabIndex = 0; tabIndex < tabNum; tabIndex++) {
                TagItemView tagItem = mAdapter.getRedPointView(tabIndex);
                if (tagItem != null) {
                    tagItem.showRedPoint(false);
                    tagItem.showRedPointNum(0, false);
                }
            }

            // The launcher badge is reset only when XiaomiHomeBadge.isMIUI6() is false.
            if (!XiaomiHomeBadge.isMIUI6()) {
                ShortcutBadge.applyCount(this, 0);
            }
        }
    }

    @Override
    public void showRedPoint(int tabIndex, boolean isShow) {
        if (mAdapter != null) {
            TagItemView tagitemview = mAdapter.getRedPointView(tabIndex);
            if (tagitemview != null) {
                tagitemview.showRedPoint(isShow);
            }
        }
    }

    @Override
    public void showRedPointNum(int index, int num, boolean isShow) {
        if (mAdapter != null) {
            TagItemView tagitemview = mAdapter.getRedPointView(index);
            if (tagitemview != null && num >= 0) {
                tagitemview.showRedPointNum(num, isShow);
            }
        }
    }

    /**
     * Tags app-link launches with the APPLINK source type. If the URI path maps to this activity,
     * the tag is put as an extra. Otherwise it is added as a query parameter to the data URI, so
     * the page that URI opens receives it.
     */
    private void initSourceParam(Intent intent) {
        if (intent == null) {
            return;
        }

        if (checkIsFromAppLink(intent)) {
            Uri uri = intent.getData();
            if (uri != null) {
                String path = uri.getPath();
                if (path == null || path.length() < 1) {
                    return;
                }
                // Drops the leading slash and lowercases before the lookup; for example,
                // "/HomePage" becomes "homepage".
                String activityName = LocalUri.getPageActivityName(path.substring(1).toLowerCase());
                if (NewHomePageActivity.class.getName().equals(activityName)) {
                    intent.putExtra("sourcetype", ReportExtraInfo.SourceType.APPLINK);
                } else {
                    Uri.Builder uriBuilder = uri.buildUpon();
                    uriBuilder.appendQueryParameter("sourcetype", ReportExtraInfo.SourceType.APPLINK);
                    intent.setData(uriBuilder.build());
                }
            }

        }

    }

    /**
     * Treats a data URI as an app link when its host is "openpage" or "http". For example, the URI
     * in startWithUri has host "openpage" and counts.
     */
    private boolean checkIsFromAppLink(Intent oldIntent) {
        Uri uri = oldIntent.getData();
        if (uri != null) {
            String host = uri.getHost();
            if (host != null && (host.equals("openpage") || host.equals("http"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the success path reacts: a returned value of 100001 shows a toast. Errors are ignored.
     */
    private void secondLoginCheck() {
        AccountLogoutCSMgr.secondLogin(new Callback<Long>() {
            @Override
            public void onSucc(Long time) {
                try {
                    if (time == 100001) {
                        ToastUtil.showToast("注销锁定期内再次登录，已取消注销申请");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errCode, String msg) {

            }
        });
    }

    /**
     * Asks for the phone permission 1000 ms after launch, at most once. The preference defaults to
     * true and is set false after the first prompt, so later launches return early.
     */
    private void checkLaunchPermission() {
        boolean canCheck = enableCheckLaunchPermission();
        if (!canCheck) {
            return;
        }
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                PermissionManager manager = new PermissionManager();
                manager.checkPhonePermissionWithTips(NewHomePageActivity.this,
                        "腾讯课堂申请使用电话权限，用于正常识别手机设备和运营商网络，以保证运营商免流量等功能可正常使用");
                // Stored after the prompt has been started, not after the user answers, so a
                // dismissed prompt is not repeated.
                SharedPrefsUtil.putBoolean("edu_normal_data", "check_permission", false);
            }
        }, 1000);
    }

    private boolean enableCheckLaunchPermission() {
        return SharedPrefsUtil.getBoolean("edu_normal_data", "check_permission", true);
    }

    private void loadKeepAliveAsyncAndDelay() {
        // Keep-alive is skipped on API 28 (Android 9) and above, and that is logged with the
        // device model.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LogUtils.e(TAG, "Android 9 level28 以上版本 不启动进程保活,手机型号: " + Build.MODEL + "，level:" + Build.VERSION.SDK_INT);
            return;
        }
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                // Lowers the background thread's priority before starting the keep-alive tasks, so
                // they compete less with startup work.
                Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                KeepAliveTaskMgr.getInstance().start(getApplicationContext());
            }
        });
    }
}
