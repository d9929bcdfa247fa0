/*
 * Hooks activity lifecycle events for automatic reporting. Create tags push-launched intents and
 * queues AutoReportMgr.autoPageReport on a sub thread. A new intent copies the url_module,
 * url_position and url_page extras into the activity's mReportInfos. Resume publishes that
 * object's source type and source into AutoReportMgr's static fields, and pause sends one delayed
 * report guarded by hasReport.
 */
package com.tencent.edu.module.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.framework.app.AbstractBaseActivity;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.performancemonitor.activitymonitor.ActivityLifeCycleCallback;
import com.tencent.edu.kernel.report.Report;

public class AutoReportMonitor extends ActivityLifeCycleCallback {

    /**
     * Returns true only when the from_push extra is exactly "isFromPush"; a null intent, a missing
     * extra or any other value gives false.
     */
    private boolean checkIsFromPush(Intent intent) {
        boolean isPush = false;
        if (intent != null) {
            String fromPush = intent.getStringExtra("from_push");
            LogUtils.w("AutoReportMonitor", "onBeforeActivityNewIntent push value :" + fromPush);

            if (!StringUtil.isEmpty(fromPush) && "isFromPush".equals(fromPush)) {
                isPush = true;
            }
        }
        return isPush;
    }

    /**
     * Writes the source type into the same intent in place, so later readers of that intent see
     * PUSH; a null intent is left alone because checkIsFromPush returns false for it.
     */
    private void initSourceParam(Intent intent) {
        if (checkIsFromPush(intent)) {
            intent.putExtra("sourcetype", ReportExtraInfo.SourceType.PUSH);
        }
    }

    @Override
    public void onBeforeActivityCreate(final Activity curAct, Bundle savedInstanceState) {
        super.onAfterActivityCreate(curAct, savedInstanceState);
        // Extras are read only after IntentUtil.isSafeUnparcelBundle accepts the intent, so an
        // intent it rejects skips both the tagging and the page report.
        if (null != curAct && IntentUtil.isSafeUnparcelBundle(curAct.getIntent())) {
            initSourceParam(curAct.getIntent());
            ThreadMgr.postToSubThread(new Runnable() {
                @Override
                public void run() {
                    // Thread.setPriority(1) 降为 subThread最低优先级线程
                    Thread.currentThread().setPriority(1);
                    AutoReportMgr.autoPageReport(curAct);
                }
            });
        }
    }

    @Override
    public void onBeforeActivityNewIntent(Activity activity, Intent newIntent) {
        super.onBeforeActivityNewIntent(activity, newIntent);
        if (activity instanceof AbstractBaseActivity) {
            ReportExtraInfo reportInfo = ((AbstractBaseActivity) activity).mReportInfos;
            if (reportInfo != null && null != newIntent && IntentUtil.isSafeUnparcelBundle(newIntent)) {
                initSourceParam(newIntent);
                String urlModule = StringUtil.getStringNotNull(newIntent.getStringExtra("url_module"));
                String urlPos = StringUtil.getStringNotNull(newIntent.getStringExtra("url_position"));
                String urlPage = StringUtil.getStringNotNull(newIntent.getStringExtra("url_page"));

                // All three fields are overwritten together when any one extra is non-empty, so a
                // missing extra replaces an earlier value with what getStringNotNull returns for
                // it; if all three are empty the existing values stay.
                if (!StringUtil.isEmpty(urlModule) || !StringUtil.isEmpty(urlPos) || !StringUtil.isEmpty(urlPage)) {
                    reportInfo.setUrlModule(urlModule);
                    reportInfo.setUrlPosition(urlPos);
                    reportInfo.setUrlPage(urlPage);
                    reportInfo.setRefer(AutoReportMgr.getClzNameFromReportName(urlPage));
                }
            }
        }
    }

    @Override
    public void onBeforeActivityResume(Activity currAct) {
        super.onBeforeActivityResume(currAct);
        if (currAct instanceof AbstractBaseActivity) {
            ReportExtraInfo reportInfo = ((AbstractBaseActivity) currAct).mReportInfos;
            if (reportInfo != null) {
                // These static fields hold the values of whichever AbstractBaseActivity resumed
                // last, so every resume replaces them.
                AutoReportMgr.sSourceType = reportInfo.getSourceType();
                AutoReportMgr.sSourceFrom = reportInfo.getSourceFrom();
            }
        }
    }

    @Override
    public void onAfterActivityPause(Activity activity) {
        super.onBeforeActivityPause(activity);
        if (activity instanceof AbstractBaseActivity) {
            AbstractBaseActivity curActivity = (AbstractBaseActivity) activity;
            // hasReport makes this fire at most once per activity instance, and only for
            // activities whose isReportDelay returns true.
            if (!curActivity.hasReport && curActivity.isReportDelay()) {
                Report.autoReportData(curActivity.mReportInfos);
                curActivity.hasReport = true;
            }
        }
    }
}
