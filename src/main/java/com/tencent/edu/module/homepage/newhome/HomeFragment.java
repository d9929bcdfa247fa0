/*
 * Base class for home tab fragments that sends a page-view report when a fragment becomes visible
 * and passes tab UI requests to a host activity. onAttach keeps the context as IHostCtrl when it
 * implements that interface; the red-point and status-bar helpers use it and do nothing, or return
 * false, without one. setUserVisibleHint(true) calls autoReport, which fills the activity's shared
 * ReportExtraInfo with this page's name and any push or app-link source from the intent. If the
 * activity or its report info is not ready, the report is marked delayed and retried from a
 * one-second UI post or from onResume. The static oldClazzName and mIsFirstReport are shared by
 * every subclass.
 */
package com.tencent.edu.module.homepage.newhome;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.account.IAccountInfoHandler;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.homepage.HomePageLayoutViewListener;
import com.tencent.edu.module.report.AutoReportMgr;

/**
 * 首页fragment基类
 */
public abstract class HomeFragment extends Fragment implements HomePageLayoutViewListener, KeyEvent.Callback {

    /**
     * 上一次上报的页面类名
     */
    public static String oldClazzName = "";
    /**
     * 是否第一次上报
     */
    private static boolean mIsFirstReport = true;
    /**
     * 延迟上报，第一次上报数据时候数据可能还没加载，不准确，加个延迟上报
     */
    private boolean mIsDelayReport;

    /**
     * 上报重试次数
     */
    private int mRetryReportTime;

    private ReportExtraInfo mReportExtraInfo;
    private IHostCtrl mHostCtrl;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IHostCtrl) {
            mHostCtrl = (IHostCtrl) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Finishes a report that was deferred because the host was not NewHomePageActivity or its
        // report info was still missing.
        if (mIsDelayReport) {
            autoReport();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            autoReport();
            onVisible();
        } else {
            onInvisible();
        }
    }

    /**
     * 页面在用户视野中可见
     */
    protected void onVisible() {
    }

    /**
     * 页面在用户视野中不可见
     */
    protected void onInvisible() {
    }

    /**
     * 获取图标
     */
    public abstract int getIconRes();

    /**
     * 获取动画资源
     */
    public abstract int getGifRes();

    /**
     * 获取名字
     */
    public abstract int getNameRes();


    private void autoReport() {
        // Reports are sent only inside NewHomePageActivity; any other host just leaves the report
        // flagged as delayed for onResume.
        if (getActivity() instanceof NewHomePageActivity) {
            String clazzName = this.getClass().getSimpleName();
            //同一个页面不要重复上报
            if (!oldClazzName.equals(clazzName)) {
                NewHomePageActivity activity = (NewHomePageActivity) getActivity();
                if (activity.mReportInfos != null) {
                    // This is the activity's own object, not a copy, so every setter below changes
                    // the instance shared by all tabs.
                    mReportExtraInfo = activity.mReportInfos;
                    // After the first report, the page set by the previous report moves into
                    // urlPage before it is overwritten. For example, going from page A to page B
                    // records A's report name as B's urlPage.
                    if (!mIsFirstReport) {
                        mReportExtraInfo.setUrlPage(mReportExtraInfo.getPage());
                    }
                    mReportExtraInfo.setPageName(clazzName);
                    mReportExtraInfo.setPage(AutoReportMgr.getReportNameFromClzName(clazzName));
                    mReportExtraInfo.setUrlModule(mReportExtraInfo.getPage());
                    IAccountInfoHandler accountHandler = EduFramework.getAccountManager();
                    mReportExtraInfo.setUin(accountHandler.getUin());
                    // Source fields are cleared first so a source from an earlier report does not
                    // carry into this one when the intent has none.
                    mReportExtraInfo.setSourceFrom("");
                    mReportExtraInfo.setSourceType("");
                    String sourceType = "";
                    String sourceFrom = "";
                    Intent intent = getActivity().getIntent();
                    //检验bundle是否可序列化
                    if (intent != null && IntentUtil.isSafeUnparcelBundle(intent)) {
                        sourceType = intent.getStringExtra("sourcetype");
                        //PUSH和APPLINK 来源
                        if (ReportExtraInfo.SourceType.PUSH.equals(sourceType)) {
                            sourceFrom = StringUtil.getStringNotNull(intent.getStringExtra("from"));
                            intent.removeExtra("sourcetype");
                        }
                        if (ReportExtraInfo.SourceType.APPLINK.equals(sourceType)) {
                            sourceFrom = StringUtil.getStringNotNull(intent.getStringExtra("sourcefrom"));
                            intent.removeExtra("sourcetype");
                        }
                        mReportExtraInfo.setSourceFrom(sourceFrom);
                        mReportExtraInfo.setSourceType(sourceType);

                    }
                    //应用在后台时不上报数据
                    if (!AppRunTime.getInstance().getAppLife().isBackground()) {
                        Report.autoReportData(mReportExtraInfo);
                    }
                    // The source is stored in AutoReportMgr even when the report itself was
                    // skipped because the app is in the background.
                    AutoReportMgr.sSourceFrom = sourceFrom;
                    AutoReportMgr.sSourceType = sourceType;
                    mIsDelayReport = false;
                    mIsFirstReport = false;
                    oldClazzName = clazzName;
                } else {
                    // Retries are counted 0 → 1 → 2. On the third failed attempt,
                    // AutoReportMgr.autoPageReport is called for the activity, and then autoReport
                    // runs again.
                    if (mRetryReportTime > 1) {
                        //重试次数已满，直接生成上报信息后再上报
                        AutoReportMgr.autoPageReport(getActivity());
                        autoReport();
                        return;
                    }
                    mRetryReportTime++;
                    // The posted retry checks mIsDelayReport, so it does nothing if onResume or
                    // another visibility change has already reported in the meantime.
                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mIsDelayReport) {
                                mIsDelayReport = false;
                                autoReport();
                            }
                        }
                    }, 1000);
                    mIsDelayReport = true;
                }

            }
        } else {
            mIsDelayReport = true;
        }
    }

    protected IHostCtrl getHostCtrl() {
        return mHostCtrl;
    }

    @Override
    public void onLayoutViewSelected() {
    }

    protected boolean isStatusBarTranslucent() {
        // Without a host, the status bar is treated as not translucent.
        return mHostCtrl != null ? mHostCtrl.isStatusBarTranslucent() : false;
    }

    protected void showRedPoint(int index, boolean isShow) {
        if (mHostCtrl != null) {
            mHostCtrl.showRedPoint(index, isShow);
        }
    }

    protected void showRedPointNum(int index, int num, boolean isShow) {
        if (mHostCtrl != null) {
            mHostCtrl.showRedPointNum(index, num, isShow);
        }
    }

    /**
     * These handlers return false so events are not consumed unless a subclass overrides them;
     * HomepageTabAdapter forwards onKeyDown and onKeyUp here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

}
