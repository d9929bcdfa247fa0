/*
 * Builds the page-view report record for each activity and sends it, or holds it back. The data
 * comes from intent extras, from the report info kept on the current activity, and from a
 * class-name to report-name map loaded once from CSC config. autoPageReport derives the referrer,
 * url page, module, page name, source and A/B test IDs, and builds a ReportExtraInfo. It stores
 * that record on AbstractBaseActivity instances, where configCustom and getReportExtraInfo can
 * reach it later. Sending is skipped for delayed-report activities, for the home page, for
 * activities already reported and for the two web-hosting activities unless "force_report" is set.
 */
package com.tencent.edu.module.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.edu.common.utils.DataUtil;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.framework.app.AbstractBaseActivity;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.framework.data.TestId;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.categorydetail.CategoryDetailActivity;
import com.tencent.edu.module.homepage.newhome.HomeFragment;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.personalcenter.PersonalCourseManageActivity;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.module.webinfopages.TeacherAgencyPageActivity;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoReportMgr {
    public static final String TAG = "AutoReportMgr";
    /**
     * Public mutable source fields that none of the code here reads or writes.
     */
    public static String sSourceType = "";
    public static String sSourceFrom = "";
    /**
     * Maps activity simple class names to report page names. It stays null until initPageNameMap
     * parses CSC data successfully.
     */
    private static Map<String, String> mPageNameMap = null;
    /**
     * The home activity's simple class name; a page whose name equals it is not reported from
     * autoPageReport.
     */
    private static final String sHomePageName = NewHomePageActivity.class.getSimpleName();

    /**
     * Every field starts as an empty string, so an activity with no intent, or an intent that
     * fails the safe-unparcel check, is still built and possibly reported with blank fields.
     */
    public static void autoPageReport(Activity activity) {
        if (activity == null) {
            return;
        }

        String urlPage = "";
        String urlModule = "";
        String urlPosition = "";
        String refer = "";
        String pageName = "";
        String testId = "";
        String sourceType = "";
        String sourceFrom = "";
        String page = "";
        boolean forceReport = false;
        Intent intent = activity.getIntent();
        if (intent != null && IntentUtil.isSafeUnparcelBundle(intent)) {
            urlPage = StringUtil.getStringNotNull(intent.getStringExtra("url_page"));
            urlModule = StringUtil.getStringNotNull(intent.getStringExtra("url_module"));
            urlPosition = StringUtil.getStringNotNull(intent.getStringExtra("url_position"));
            page = StringUtil.getStringNotNull(intent.getStringExtra("page"));
            forceReport = intent.getBooleanExtra("force_report", false);

            sourceType = intent.getStringExtra("sourcetype");

            // Source-from is filled only for the push and applink source types; see
            // generateSourFrom.
            sourceFrom = generateSourFrom(sourceType, intent);

            // The referrer must come before the urlPage fallback below, because that fallback maps
            // this referrer back to a report name.
            refer = generateRefer(urlPage);

            if (StringUtil.isEmpty(urlPage)) {
                // Example: if refer is a class name that the map sends to "home", urlPage becomes
                // "home". An unmapped class gives "".
                urlPage = getReportNameFromClzName(refer);
            }

            if (StringUtil.isEmpty(urlModule)) {
                urlModule = generateUrlModule();
            }

            pageName = generatePageName(activity, urlPage);

            testId = generateUrlTestId(intent);
        }

        ReportExtraInfo.Builder builder = new ReportExtraInfo.Builder(activity)
                .setRefer(refer)
                .setPageName(pageName)
                .setPage(TextUtils.isEmpty(page) ? getReportNameFromClzName(pageName) : page)
                .setUrlModule(urlModule)
                .setUrlPosition(urlPosition)
                .setUrlPage(urlPage)
                .setSourceFrom(sourceFrom)
                .setSourceType(sourceType)
                .setA3(DeviceInfo.getQIMEI())
                .setUrlTestId(testId);
        ReportExtraInfo reportExtraInfo = builder.build();

        if (activity instanceof AbstractBaseActivity) {
            AbstractBaseActivity baseActivity = (AbstractBaseActivity) activity;
            // Session-flow entries are written over the activity's custom map, so they win on key
            // clashes. The custom map object itself is changed and stored.
            Map<String, String> sessionFlowidMap = generateSessionFlowId(intent);
            Map<String, String> customMap = baseActivity.getCustomReportData();
            if (customMap != null) {
                customMap.putAll(sessionFlowidMap);
                sessionFlowidMap = customMap;
            }
            reportExtraInfo.setCustomDatas(sessionFlowidMap);

            // The record is stored before any early return, so a delayed or home activity can
            // still be reported later from what is saved here.
            baseActivity.mReportInfos = reportExtraInfo;
            // 延迟上报的activity不在此处上报
            if (baseActivity.isReportDelay()) {
                return;
            }

            // 如果是根Activity,不立即进行上报
            if (pageName.equals(sHomePageName)) {
                return;
            }

            // hasReport makes the automatic report happen at most once per activity instance.
            if (baseActivity.hasReport) {
                return;
            } else {
                baseActivity.hasReport = true;
            }
        }

        // forceReport overrides only the web-page exclusion, not the delay, home-page or
        // already-reported checks above.
        if (!forceReport && disableReportByH5Page(activity)) {
            return;
        }

        Report.autoReportData(reportExtraInfo);
    }

    /**
     * Has an effect only after autoPageReport has stored mReportInfos. New keys overwrite existing
     * ones, and the passed map is used directly when there was no custom data yet.
     */
    public static void configCustom(Activity activity, Map<String, String> map) {
        if (activity instanceof AbstractBaseActivity) {
            AbstractBaseActivity baseActivity = (AbstractBaseActivity) activity;
            ReportExtraInfo info = baseActivity.mReportInfos;
            if (info != null) {
                if (info.getCustomDatas() != null) {
                    Map<String, String> oldMap = info.getCustomDatas();
                    oldMap.putAll(map);
                    info.setCustomDatas(oldMap);
                } else {
                    info.setCustomDatas(map);
                }
            }
        }
    }

    /**
     * "agencyHome" is checked first, so a url containing both words gets "_agHome". Example:
     * "TeacherAgencyPageActivity" with a teacher url becomes "TeacherAgencyPageActivity_teacher".
     */
    public static String convertAgNameByParam(Activity activity, String pageName) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            String url = StringUtil.getStringNotNull(intent.getStringExtra("url"));
            if (!StringUtil.isEmpty(url)) {
                if (url.contains("agencyHome")) {
                    pageName = pageName + "_agHome";
                } else if (url.contains("teacher")) {
                    pageName += "_teacher";
                }
            }
        }
        return pageName;
    }

    /**
     * Example: "CategoryDetailActivity" with urlPage "math" gives "CategoryDetailActivity_math";
     * an empty urlPage leaves the name unchanged.
     */
    private static String convertCategoryByParam(String pageName, String urlPage) {
        String base = pageName;

        if (!StringUtil.isEmpty(urlPage)) {
            base = pageName + "_" + urlPage;
        }

        return base;
    }

    /**
     * Entries whose values are not strings, such as nested objects or numbers, are dropped instead
     * of converted.
     */
    private static Map<String, String> convertToStrMap(Map<String, Object> objectMap) {
        if (objectMap == null) {
            return null;
        }

        Map<String, String> strMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : objectMap.entrySet()) {
            if (entry.getValue() instanceof String) {
                strMap.put(entry.getKey(), (String) entry.getValue());
            }
        }

        return strMap;
    }

    /**
     * Pages hosted in these activities are not reported automatically unless forced.
     */
    private static boolean disableReportByH5Page(Activity activity) {
        return activity instanceof WebOpenUrlActivity ||
                activity instanceof PersonalCourseManageActivity;
    }

    /**
     * A null activity gives "". Only the category and teacher/agency activities get suffixes.
     */
    private static String generatePageName(Activity activity, String urlPage) {
        String pageName = "";
        if (activity != null) {
            pageName = activity.getClass().getSimpleName();
            if (CategoryDetailActivity.class.getSimpleName().equals(pageName)) {
                pageName = convertCategoryByParam(pageName, urlPage);
            }
            if (TeacherAgencyPageActivity.class.getSimpleName().equals(pageName)) {
                pageName = convertAgNameByParam(activity, pageName);
            }
        }
        return pageName;
    }

    /**
     * With a urlPage, the referrer is the class name mapped to it, or "" if none. Otherwise it is
     * taken from the current activity: its recorded page name when it is an AbstractBaseActivity
     * with report info, or its simple class name for any other activity.
     */
    private static String generateRefer(String urlPage) {
        String refer = "";
        if (!StringUtil.isEmpty(urlPage)) {
            refer = getClzNameFromReportName(urlPage);
        } else {
            if (sHomePageName.equals("")) {
                refer = HomeFragment.oldClazzName;
            } else {
                Activity curActivity = AppRunTime.getInstance().getAppLife().getCurActivity();
                if (curActivity != null) {
                    if (curActivity instanceof AbstractBaseActivity) {
                        ReportExtraInfo reportInfo = ((AbstractBaseActivity) curActivity).mReportInfos;
                        if (reportInfo != null) {
                            refer = reportInfo.getPageName();
                        }
                    } else {
                        refer = curActivity.getClass().getSimpleName();
                    }
                }
            }
        }
        return refer;
    }

    /**
     * A non-empty "url_session_flowid" extra wins. Otherwise the current activity's custom
     * "session_flowid" is carried over under the url key. The result is an empty map when neither
     * exists.
     */
    private static Map<String, String> generateSessionFlowId(Intent intent) {
        Map<String, String> sessionFlowidMap = new HashMap<>();
        if (intent != null) {
            String sessionFlowid = StringUtil.getStringNotNull(intent.getStringExtra("url_session_flowid"));
            if (!TextUtils.isEmpty(sessionFlowid)) {
                sessionFlowidMap.put("url_session_flowid", sessionFlowid);
                return sessionFlowidMap;
            }
        }
        Activity curActivity = AppRunTime.getInstance().getAppLife().getCurActivity();
        if (curActivity instanceof AbstractBaseActivity) {
            ReportExtraInfo reportInfo = ((AbstractBaseActivity) curActivity).mReportInfos;
            if (reportInfo != null && reportInfo.getCustomDatas() != null) {
                String sessionFlowid = reportInfo.getCustomDatas().get("session_flowid");
                if (sessionFlowid != null) {
                    sessionFlowidMap.put("url_session_flowid", sessionFlowid);
                }
            }
        }
        return sessionFlowidMap;
    }

    /**
     * For other or null source types the result is "".
     */
    private static String generateSourFrom(String sourceType, Intent intent) {
        String sourceFrom = "";
        if (ReportExtraInfo.SourceType.PUSH.equals(sourceType)) {
            sourceFrom = StringUtil.getStringNotNull(intent.getStringExtra("from"));
        } else if (ReportExtraInfo.SourceType.APPLINK.equals(sourceType)) {
            sourceFrom = StringUtil.getStringNotNull(intent.getStringExtra("sourcefrom"));
        }
        return sourceFrom;
    }

    /**
     * Uses the current activity's module, or rebuilds its info from the builder when the stored
     * module is empty. The result is "" when there is no report info.
     */
    private static String generateUrlModule() {
        String urlModule = "";
        Activity curActivity = AppRunTime.getInstance().getAppLife().getCurActivity();
        if (curActivity instanceof AbstractBaseActivity) {
            ReportExtraInfo reportInfo = ((AbstractBaseActivity) curActivity).mReportInfos;
            if (reportInfo != null) {
                if (!TextUtils.isEmpty(reportInfo.getModule())) {
                    urlModule = reportInfo.getModule();
                } else if (reportInfo.getBuilder() != null) {
                    urlModule = reportInfo.getBuilder().build().getModule();
                }
            }
        }
        return urlModule;
    }

    /**
     * The intent's test ID, when present, comes first in the list, followed by any test IDs
     * attached to the current activity's A/B test info. The caller must pass a non-null intent.
     */
    private static String generateUrlTestId(Intent intent) {
        List<TestId> attachTestIdList = new ArrayList<>();
        String testId = StringUtil.getStringNotNull(intent.getStringExtra("url_testid"));
        String algorithm = StringUtil.getStringNotNull(intent.getStringExtra("algorithm"));
        if (!TextUtils.isEmpty(testId)) {
            TestId attachTestId = new TestId(testId, algorithm);
            attachTestIdList.add(attachTestId);
        }
        Activity curActivity = AppRunTime.getInstance().getAppLife().getCurActivity();
        if (curActivity instanceof AbstractBaseActivity) {
            ReportExtraInfo reportInfo = ((AbstractBaseActivity) curActivity).mReportInfos;
            if (reportInfo != null && reportInfo.getABTestInfo() != null) {
                List<TestId> infoAttachTestId = reportInfo.getABTestInfo().getAttachTestId();
                if (infoAttachTestId != null) {
                    attachTestIdList.addAll(infoAttachTestId);
                }
            }
        }
        return TestId.toString(attachTestIdList);
    }

    /**
     * Reverse lookup by a linear scan that returns the first key whose value matches. When several
     * classes map to the same report name, which one is returned depends on map iteration order.
     * An unmatched name gives "".
     */
    public static String getClzNameFromReportName(String reportName) {
        Map<String, String> pageNameMap = getPageNameMap();
        String clzName = "";
        if (pageNameMap != null) {
            for (Map.Entry<String, String> item : pageNameMap.entrySet()) {
                if (item.getValue() == null) {
                    continue;
                }
                if (item.getValue().equals(reportName)) {
                    clzName = item.getKey();
                    break;
                }
            }
        }
        return clzName;
    }

    /**
     * Loading is lazy, and a failed or empty load leaves the map null, so every later call tries
     * loading again.
     */
    private static Map<String, String> getPageNameMap() {
        if (mPageNameMap == null) {
            initPageNameMap();
        }
        return mPageNameMap;
    }

    /**
     * 根据一个Context对象获取与它对应的报表结构体数据
     *
     * @param context 指定上下文对象
     * @return 获取该上下文对象对应的报表结构体数据
     */
    public static ReportExtraInfo getReportExtraInfo(Context context) {
        if (context instanceof AbstractBaseActivity) {
            AbstractBaseActivity baseActivity = (AbstractBaseActivity) context;
            ReportExtraInfo reportInfo = baseActivity.mReportInfos;
            if (reportInfo != null) {
                // Returns a record built from the stored info's builder instead of the stored
                // object itself.
                return reportInfo.getBuilder().build();
            }
        }
        return null;
    }

    public static String getReportNameFromClzName(String clzName) {
        Map<String, String> pageNameMap = getPageNameMap();
        if (pageNameMap != null) {
            // Unmapped class names, or a map that has not loaded, give "" rather than null.
            return StringUtil.getStringNotNull(pageNameMap.get(clzName));
        }
        return "";
    }

    private static void initPageNameMap() {
        if (mPageNameMap != null) {
            return;
        }
        // csc 获取
        String strData = CSCMgr.getInstance().queryString("pagereport_map", "pagename");
        if (!TextUtils.isEmpty(strData)) {
            try {
                JSONObject jsonObject = new JSONObject(strData);
                // The object is turned back into a string only because jsonStr2Map takes a string.
                // Parsing it first means bad JSON lands in the catch below.
                Map<String, Object> objectMap = DataUtil.jsonStr2Map(jsonObject.toString());
                mPageNameMap = convertToStrMap(objectMap);
            } catch (JSONException e) {
                EduLog.e(TAG, "生成数据报表名称映射表失败" + e.getMessage());
            }
        }
    }
}
