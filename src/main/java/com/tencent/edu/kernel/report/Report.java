/*
 * Sets up the analytics, crash and hotfix SDKs and funnels app events into Beacon. init must run
 * first. It reads privacy consent, starts Beacon with personal-info collection off, and turns on
 * native-crash, ANR and hotfix handling only if consent is given. It also creates the timer map,
 * without which the elapsed-time methods return early. reportCustomData adds common tags (network,
 * login type, uin, timestamp, device id) and sends to Beacon only with consent in non-DEBUG
 * builds; events are also handed to AndroidDebugAndDevelopHelper. setAgreePrivacy turns consent on
 * later in the process and runs the deferred setup.
 */
package com.tencent.edu.kernel.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.beacon.event.open.BeaconConfig;
import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.protocol.AndroidDebugAndDevelopHelper;
import com.tencent.edu.module.login.protocol.ProtocolMgr;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.feedback.anr.ANRReport;
import com.tencent.feedback.eup.CrashHandleListener;
import com.tencent.feedback.eup.CrashReport;
import com.tencent.feedback.eup.RqdHotfix;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class Report {

    private static final String LOG_TAG = "Report";
    private static final String AUTO_TAG = "Auto_Report";
    public static final String BEACON_RELEASE_KEY = "YOUR_BEACON_APP_KEY";

    /**
     * Fixed timer ids for startSpecificElapse. They share mapId2Event with counter ids, which
     * start at 1001, so 1 and 2 are not handed out by the counter.
     */
    public static final int SPLASH_ACTIVITY_LANCH = 1;
    public static final int SPLASH_HOMEPAGE_SHOW = 2;

    // 用户是否同意了隐私协议
    private static boolean mIsAgreePrivacy;

    // 上一次显示的页面
    private static String sLastDisplayPage = "unknown";

    /**
     * Start time and event name of one running elapsed-time timer.
     */
    private static class ReportItem {
        public Long lastTime = 0l;
        public String eventName;
    }

    /**
     * Last timer id handed out; it is pre-incremented, so the first id returned is 1001.
     */
    private static int ReportFlagCount = 1000;
    /**
     * Null until init; holds running timers by id until endReportElapse removes them.
     */
    private static Map<Integer, ReportItem> mapId2Event;

    /**
     * Consent is read once here. Beacon always starts, while the consent-gated setup runs only if
     * consent already exists. The timer map is created last and replaced on every init call, which
     * drops any running timers.
     */
    public static void init(Context context, boolean isAppProcess) {
        mIsAgreePrivacy = ProtocolMgr.hasUserAgreeProtocols();

        initBeaconReport(context);
        if (mIsAgreePrivacy) {
            afterAgreePrivacy(context, isAppProcess);
        }

        mapId2Event = new HashMap<>();
    }

    /**
     * Called from init or setAgreePrivacy. setAgreePrivacy returns early when consent was already
     * seen, so it does not repeat what init did.
     */
    private static void afterAgreePrivacy(Context context, boolean isAppProcess) {
        // 同意政策后，初始化native 崩溃监控
        CrashReport.setNativeCrashReportAble(true);
        CrashReport.initNativeCrashReport(context, context.getDir("tomb", Context.MODE_PRIVATE).getAbsolutePath(), false);

        // 同意包含敏感信息授权后，初始化ANR监控
        ANRReport.startANRMonitor(context);//打开anr监控

        BeaconReport.getInstance().setCollectPersonalInfo(true);// 用户同意个人敏感信息获取后，调用此接口，打开开关
        // 应用热更新
        initHotfix(context, isAppProcess);
    }

    /**
     * Only ids 1 and 2 have names; any other id yields null, which makes startSpecificElapse
     * ignore it.
     */
    private static String eventNameFromSpecificId(Integer eventId) {
        switch (eventId) {
            case SPLASH_ACTIVITY_LANCH:
                return "app_splash_lanch";

            case SPLASH_HOMEPAGE_SHOW:
                return "app_homePage_firstShow";
            default:
                return null;
        }
    }

    /**
     * Automatic patch download, apply and restart prompts are switched off, as are upgrade checks;
     * only Beta's hotfix auto-check stays on. The listener only logs, plus toasts on a development
     * device.
     */
    private static void initHotfix(Context context, boolean isAppProcess) {
        RqdHotfix.setEnableHotfix(false);
        RqdHotfix.setCanAutoDownloadPatch(false);
        RqdHotfix.setCanAutoPatch(false);
        RqdHotfix.setCanNotifyUserRestart(false);
        Beta.autoCheckAppUpgrade = false;
        Beta.autoCheckUpgrade = false;
        Beta.autoCheckHotfix = true;

        RqdHotfix.setPatchListener(new BetaPatchListener() {
            @Override
            public void onPatchReceived(String patchFile) {
                EduLog.e(LOG_TAG, "补丁下载地址" + patchFile);
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
                // Guards against totalLength 0; for example, 512 of 2048 bytes gives 512*100/2048
                // = 25, computed in long before the cast.
                EduLog.e(LOG_TAG, String.format(Locale.getDefault(), "%s %d%%",
                        Beta.strNotificationDownloading,
                        (int) (totalLength == 0 ? 0 : savedLength * 100 / totalLength)));
            }

            @Override
            public void onDownloadSuccess(String s) {
                EduLog.e(LOG_TAG, "补丁下载成功");
            }

            @Override
            public void onDownloadFailure(String s) {
                EduLog.e(LOG_TAG, "补丁下载失败");
            }

            @Override
            public void onApplySuccess(String s) {
                EduLog.e(LOG_TAG, "补丁应用成功");
                if (SettingUtil.getIsDevelopmentDeviceSetting()) {
                    Tips.showShortToast("补丁应用成功, 重启生效");
                }
            }

            @Override
            public void onApplyFailure(String s) {
                EduLog.e(LOG_TAG, "补丁应用失败");
            }

            @Override
            public void onPatchRollback() {
                EduLog.e(LOG_TAG, "补丁回滚成功");
                if (SettingUtil.getIsDevelopmentDeviceSetting()) {
                    Tips.showShortToast("补丁回滚成功");
                }
            }
        });

        CrashReport.setLogAble(false, false);

        // Crash user id starts as the account id; initUin may later replace it with the uin.
        CrashReport.setUserId(context, KernelUtil.getAccountId());

        RqdHotfix.init(context, new CrashHandleListener() {
            boolean isCrashing = false;

            @Override
            public void onCrashHandleStart(boolean isNativeCrash) {

            }

            @Override
            public boolean onCrashHandleEnd(boolean isNativeCrash) {
                return true;
            }

            @Override
            public boolean onCrashSaving(boolean isNativeCrash, String errorLog,
                                         String msg, String appVer, int crashType, long crashTime, String threadName, String stackInfo, String vmTrace,
                                         String tombPath) {
                // The lock and flag make only the first crash log details and finish all
                // activities; later calls return true at once.
                synchronized (this) {
                    if (isCrashing) {
                        return true;
                    }

                    LogUtils.v("Crash", "详细信息:%s", errorLog);
                    LogUtils.v("Crash", msg);

                    isCrashing = true;
                    AppRunTime.getInstance().getAppLife().finishAll();
                    return true;
                }
            }

            @Override
            public byte[] getCrashExtraData(boolean isNativeCrash, String errorLog,
                                            String msg, String appVer, int crashType, long crashTime) {
                return null;
            }

            @Override
            public String getCrashExtraMessage(boolean isNativeCrash, String errorLog,
                                               String msg, String appVer, int crashType, long crashTime) {
                return null;
            }
        }, null, isAppProcess, null);
    }

    private static boolean isAgreePrivacy() {
        return mIsAgreePrivacy;
    }


    /**
     * Personal-info collection is turned off before start, so nothing personal is gathered until
     * afterAgreePrivacy turns it on.
     */
    private static void initBeaconReport(Context context) {
        BeaconReport beaconReport = BeaconReport.getInstance();

        // 设置SDK的关闭本地日志输出
        beaconReport.setLogAble(false);

        // 同意隐私协议前不收集个人信息
        beaconReport.setCollectPersonalInfo(false);

        BeaconConfig beaconConfig = BeaconConfig.builder().build();

        beaconReport.setChannelID(VersionUtils.getChannelIdFromIni(context));

        beaconReport.start(context, BEACON_RELEASE_KEY, beaconConfig);
        beaconReport.setAndroidID(DeviceInfo.getAndroidId(context));
    }

    /**
     * Does nothing without consent; otherwise the Beacon user id is the device QIMEI.
     */
    public static void initUserID() {
        if (!isAgreePrivacy()) {
            return;
        }

        BeaconReport beaconReport = BeaconReport.getInstance();
        beaconReport.setUserID(DeviceInfo.getQIMEI());
    }

    /**
     * An empty uin is skipped entirely here, whereas initUin(String) substitutes "200000".
     */
    public static void initUin() {
        if (!isAgreePrivacy()) {
            return;
        }

        String uin = EduFramework.getAccountManager().getUin();

        if (!TextUtils.isEmpty(uin)) {
            EduLog.w("tester_KernelSetup", "initUin = " + uin);

            BeaconReport beaconReport = BeaconReport.getInstance();
            beaconReport.setQQ(uin);
            CrashReport.setUserId(EduFramework.getApplicationContext(), uin);
        }
    }

    /**
     * Without consent, nothing is set; an empty or null uin becomes "200000" for both Beacon and
     * the crash reporter.
     */
    public static void initUin(String uin) {
        if (!isAgreePrivacy()) {
            return;
        }

        if (TextUtils.isEmpty(uin)) {
            uin = "200000";
        }

        EduLog.w("tester_KernelSetup", "initUin uin = " + uin);

        BeaconReport beaconReport = BeaconReport.getInstance();
        beaconReport.setQQ(uin);
        CrashReport.setUserId(EduFramework.getApplicationContext(), uin);
    }

    /**
     * 自动上报打点数据
     *
     * @param reportItem
     */
    public static void autoReportData(ReportExtraInfo reportItem) {
        // Success true and elapsed -1 only show up in reportData's debug log line.
        reportData(true, -1, reportItem, false);
    }

    private static void debugLog(String msg) {
        LogUtils.i(LOG_TAG, msg);
    }

    /**
     * 上报点击事件
     */
    public static void reportClick(String eventName) {
        if (BuildDef.DEBUG || isShowLog()) {
            debugLog(String.format("触发上报成功,名称为:%s", eventName));
        }

        // Clicks carry no custom tags, only the common tags reportCustomData adds.
        reportCustomData(eventName, true, -1, null, false);

        showReportLogIfNeed(eventName, null);
    }

    /**
     * 自定义数据上报，带附属信息
     */
    public static CustomDataReportBuilder customDataBulider() {
        return new CustomDataReportBuilder();
    }

    /**
     * 上报展现页面
     *
     * @param eventName
     */
    public static void reportExposed(String eventName, Map<String, String> mapCustomTag, boolean addLastDisplay) {

        // The caller's map is changed in place: it receives lastdisplay here and the common tags
        // in reportCustomData.
        if (null == mapCustomTag) {
            mapCustomTag = new HashMap<>();
        }

        if (addLastDisplay) {
            mapCustomTag.put("lastdisplay", sLastDisplayPage);
        }

        reportCustomData(eventName, true, -1, mapCustomTag, false);
        // Recorded after sending, so pages A then B, with addLastDisplay, send lastdisplay=A on B;
        // the first page sends "unknown".
        sLastDisplayPage = eventName;

        showReportLogIfNeed(eventName, mapCustomTag);
    }

    /**
     * Uses the account id, or "200000" when it is empty or null.
     */
    private static String getUin() {
        String uin = UserInfoMgr.getInstance().getAccountId();
        uin = TextUtils.isEmpty(uin) ? "200000" : uin;
        return uin;
    }

    /**
     * 自定义数据上报，带上附属信息
     *
     * @param eventName
     */
    public static void reportCustomData(String eventName, boolean bSucceeded, long timeMSelapse, Map<String, String> mapCustomTag, boolean isRealTime) {
        // The common tags overwrite caller keys of the same name in the caller's own map.
        // bSucceeded and timeMSelapse appear only in the debug line, not in the tags. Without
        // consent the imei tag is empty and nothing goes to Beacon. An exception while adding tags
        // is dumped, and the debug helper is then skipped as well.
        if (BuildDef.DEBUG || isShowLog()) {
            debugLog(String.format(Locale.getDefault(), "上报事件名称:%s,成功否:%b,耗时:%d,信息:%s", eventName, bSucceeded, timeMSelapse, listMapInfo(mapCustomTag)));
        }

        if (null == mapCustomTag) {
            mapCustomTag = new HashMap<>();
        }
        try {
            mapCustomTag.put("net_type", String.valueOf(NetworkUtil.getNetworkType()));
            mapCustomTag.put("login_type", String.valueOf(KernelUtil.getLoginType()));
            mapCustomTag.put("identity", "4");
            mapCustomTag.put("uin", getUin());
            mapCustomTag.put("ext1", "2");
            // 毫秒的时间
            mapCustomTag.put("ts", String.valueOf(System.currentTimeMillis()));
            mapCustomTag.put("terminal", "3");
            if (isAgreePrivacy()) {
                mapCustomTag.put("imei", DeviceInfo.getDeviceId(EduFramework.getApplicationContext()));
                if (!BuildDef.DEBUG) {
                    reportInternal(eventName, mapCustomTag);
                }
            } else {
                mapCustomTag.put("imei", "");
            }

            AndroidDebugAndDevelopHelper.OnDataReport(eventName, mapCustomTag);

        } catch (Exception ex) {
            EduLog.dumpStack(ex);
        }
    }

    /**
     * Params live in a TreeMap, so debug output and toasts list keys in sorted order. With no
     * addParam call the map stays null, and defaults are success true, 0 ms and not real-time.
     */
    public static class CustomDataReportBuilder {
        Map<String, String> mapParam = null;
        boolean isSucceed = true;
        long elapseMillSeconds = 0;
        boolean isRealTime = false;

        public CustomDataReportBuilder addParam(String key, String val) {
            if (mapParam == null) {
                mapParam = new TreeMap<String, String>();
            }

            mapParam.put(key, val);

            return this;
        }

        public CustomDataReportBuilder setScceed(boolean isScceed) {
            this.isSucceed = isScceed;
            return this;
        }

        public CustomDataReportBuilder setElapseMillSeconds(long mills) {
            this.elapseMillSeconds = mills;
            return this;
        }

        public CustomDataReportBuilder setIsRealTime(boolean isRealTime) {
            this.isRealTime = isRealTime;
            return this;
        }

        /**
         * reportCustomData adds common tags into mapParam, so the toast also shows them when
         * params were set; with no params it shows only the event name.
         */
        public void submit(String eventName) {
            Report.reportCustomData(eventName, isSucceed, elapseMillSeconds, mapParam, isRealTime);
            showReportLogIfNeed(eventName, mapParam);
        }

    }

    /**
     * 上报事件耗时
     *
     * @param eventName
     */
    @SuppressLint("DefaultLocale")
    public static void reportElapse(String eventName, long elapseMill) {
        reportElapse(eventName, null, elapseMill);
    }

    @SuppressLint("DefaultLocale")
    public static void reportElapse(String eventName, Map<String, String> customTag, long elapseMill) {
        if (BuildDef.DEBUG || isShowLog()) {
            debugLog(String.format("时长上报成功,名称为:%s;时长:%d", eventName, elapseMill));
        }

        // Always reported as a success.
        reportCustomData(eventName, true, elapseMill, customTag, false);
    }


    // 开始上报某一事件的时间长度
    public static Integer startReportElapse(String eventName) {
        // Returns 0 before init, which endReportElapse treats as "no timer".
        if (mapId2Event == null) {
            return 0;
        }

        ReportItem item = new ReportItem();
        item.eventName = eventName;
        item.lastTime = System.currentTimeMillis();

        ++ReportFlagCount;
        mapId2Event.put(ReportFlagCount, item);

        debugLog(String.format("上报时长计时开始，事件名称:%s", eventName));

        return ReportFlagCount;
    }

    /**
     * Keyed by the fixed id, so starting the same id again replaces the earlier start time.
     */
    public static void startSpecificElapse(Integer eventId) {
        String reportName = eventNameFromSpecificId(eventId);
        if (reportName == null || mapId2Event == null) {
            return;
        }

        ReportItem item = new ReportItem();
        item.lastTime = System.currentTimeMillis();
        item.eventName = reportName;

        if (BuildDef.DEBUG || isShowLog()) {
            debugLog(String.format("上报时长计时开始，事件名称:%s", reportName));
        }

        mapId2Event.put(eventId, item);
    }

    // 结束上报某一事件的时间长度
    public static void endReportElapse(Integer eventId, boolean bSucceeded, Map<String, String> mapCustomTag) {
        // eventId is unboxed for the comparison, so a null id throws NullPointerException.
        if (eventId == 0 || mapId2Event == null) {
            return;
        }

        ReportItem item = mapId2Event.get(eventId);
        if (item == null) {
            return;
        }

        // For example, a start at 1000 ms and an end at 3500 ms report 2500. With no tag map,
        // reportElapse is used and the event counts as a success whatever bSucceeded says.
        long timeSpan = System.currentTimeMillis() - item.lastTime;
        if (mapCustomTag == null) {
            reportElapse(item.eventName, timeSpan);
        } else {
            reportCustomData(item.eventName, bSucceeded, timeSpan, mapCustomTag, false);
        }

        // Removed after reporting, so a second end for the same id does nothing.
        mapId2Event.remove(eventId);
    }

    /**
     * Read from preferences on every call, so toggling the debug flag takes effect immediately.
     */
    private static boolean isShowLog() {
        return SharedPrefsUtil.getBoolean("debug", "debug_report_log", false);
    }

    private static boolean isReportRealTime() {
        return SharedPrefsUtil.getBoolean("debug", "debug_report_im", false);
    }

    private static String listMapInfo(Map<String, String> map) {
        return BuildDef.DEBUG || isShowLog() ? mapToString(map) : "";
    }

    private static String mapToString(Map<String, String> map) {
        if (map == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();

            sb.append(entry.getKey());
            sb.append(" = ");
            sb.append(entry.getValue());
            sb.append("; ");
        }

        return sb.toString();
    }

    /**
     * A null reportItem sends an empty event name with an empty map. Unlike reportCustomData, no
     * common tags are added here.
     */
    public static void reportData(boolean bSucceeded, long timeMSelapse, ReportExtraInfo reportItem, boolean isRealTime) {
        String eventName = "";
        Map<String, String> ispDebugKV = new HashMap<>();
        if (reportItem != null) {
            ispDebugKV = reportItem.paramsToMap();
            eventName = reportItem.getEventCode();
        }

        if (BuildDef.DEBUG || isShowLog()) {
            debugLog(String.format(Locale.getDefault(), "上报事件名称:%s,成功否:%b,耗时:%d,信息:%s", eventName, bSucceeded, timeMSelapse, listMapInfo(ispDebugKV)));
        }
        if (isAgreePrivacy() && !BuildDef.DEBUG) {
            reportInternal(eventName, ispDebugKV);
        }

        AndroidDebugAndDevelopHelper.OnDataReport(eventName, ispDebugKV);
    }

    /**
     * Toasts only when the debug_report_log preference is on, independent of the DEBUG build flag.
     */
    private static void showReportLogIfNeed(String eventName, Map<String, String> map) {
        if (isShowLog()) {
            StringBuilder builder = new StringBuilder();
            builder.append("event:").append(eventName).append("; ");
            if (map != null) {
                Iterator<Map.Entry<String, String>> ite = map.entrySet().iterator();
                while (ite.hasNext()) {
                    Map.Entry<String, String> entry = ite.next();
                    builder.append(entry.getKey())
                            .append(" = ")
                            .append(entry.getValue())
                            .append(", ");
                }
            }

            ToastUtil.showLongToast(builder.toString());
        }
    }

    /**
     * Builds the Beacon event from the given code and tags and hands it to BeaconReport.
     */
    private static void reportInternal(String eventName, Map<String, String> map) {
        BeaconEvent event = BeaconEvent.builder()
                .withCode(eventName)       // 当前事件对应的app层事件编码
                .withParams(map)
                .build();

        BeaconReport.getInstance().report(event);
    }

    /**
     * Consent is set before the deferred setup runs, so consent-gated calls made during it pass;
     * initUserID follows.
     */
    public static void setAgreePrivacy(Context context) {

        if (mIsAgreePrivacy) {
            return;
        }

        mIsAgreePrivacy = true;
        afterAgreePrivacy(context, AndroidUtil.isAppProcess(context));
        initUserID();
    }

    /**
     * Only Beacon's QQ is set here; the crash reporter's user id is left unchanged.
     */
    public static void onLoginCompleted(String uid) {

        if (!isAgreePrivacy()) {
            return;
        }

        BeaconReport beaconReport = BeaconReport.getInstance();

        beaconReport.setQQ(uid);

    }
}
