/*
 * Builds and sends analytics events for a course category and search screen through
 * Report.autoReportData. triggerReportCustomPageInfo must run first: it stamps the page on the
 * base report info and creates the extra-data map that most other trigger methods copy, and those
 * methods return early while that map is null. Each event is built from the base info's builder
 * and given an event code, a module and a test id, then gets a fresh copy of the extra data plus
 * its own keys. List items are queued by appendReportItemData and flushed as one exposure event,
 * while session and flow ids live in mSessionMap and are merged into the activity's page report
 * info.
 */
package com.tencent.edu.module.categorydetail.statistics;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.edu.framework.app.AbstractBaseActivity;
import com.tencent.edu.framework.data.ABTestInfo;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.framework.data.TestId;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr;
import com.tencent.edu.module.categorydetail.courselist.CourseListItemInfo;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.pbsearchlist.SearchList;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryStatisticsPresenter
{
    /**
     * Page value for events raised from the search drop-down list; triggerReportCustomPageInfo
     * also picks it while mIsSearchDropListShown is set.
     */
    public static final String REPORT_PAGE_VALUE_FROM_SEARCH_DROP_LIST = "search-drop-list";

    /**
     * The three industry keys carry the uint32_mt, uint32_st and uint32_tt bundle ints, which are
     * sent as "0" when absent.
     */
    private static final String REPORT_KEY_INDUSTRY_1 = "industry1";
    private static final String REPORT_KEY_INDUSTRY_2 = "industry2";
    private static final String REPORT_KEY_INDUSTRY_3 = "industry3";
    private static final String REPORT_KEY_FILTER = "filter";
    /**
     * ver1 holds the main value of many events, such as the course count or a typed or clicked
     * keyword.
     */
    private static final String REPORT_KEY_SEARCH_VER_1="ver1";
    /**
     * An entered course id goes under one of these two keys depending on isPackage, while the
     * exposure event fills both with underscore-joined lists.
     */
    private static final String REPORT_KEY_COURSE = "courseid";
    private static final String REPORT_KEY_PACKAGE = "coursepackageid";
    // 用户自定义测量属性
    private static final String  REPORT_KEY_SEARCH_VER_2="ver2";
    /**
     * ver3 carries a suggestion name or a filter process, and ver4 carries a suggestion position.
     */
    private static final String REPORT_KEY_SEARCH_VER_3="ver3";
    private static final String REPORT_KEY_SEARCH_VER_4="ver4";
    private static final String REPORT_KEY_SORT="sort";

    private static final String REPORT_MODULE_VALUE_COURSE="course";

    private static final String REPORT_MODULE_VALUE_COURSE_TIPS="association";

    public static final String REPORT_MODULE_VALUE_HOTWORD="hotword";                      // 搜索热词点击上报
    public static final String REPORT_MODULE_VALUE_RECENT="recent";                        // 搜索历史

    private static final String REPORT_MODULE_VALUE_SEARCH="headsearch";// 搜索框联搜下拉搜索按钮
    private static final String REPORT_MODULE_VALUE_SEARCH_SUGGESTION="search_suggestion";

    private static final String REPORT_MODULE_VALUE_BANNER="searchbanner";                          // 搜索功能推广
    private static final String REPORT_MODULE_VALUE_KEYWORD="search_keyword";                  // 搜索推荐词点击上报
    // 搜索历史栏删除上报
    private static final String REPORT_MODULE_VALUE_CLEAR="clear_history";

    /**
     * Module name shared by the top filter click and top filter exposure events.
     */
    private static final String REPORT_MODULE_VALUE_TOP_FILTER="outfilter";


    /**
     * search is the default page; list replaces it only when the keyword is empty and the drop
     * list is hidden.
     */
    private static final String REPORT_PAGE_VALUE_FROM_SEARCH="search"; // 点击搜索上报入口
    private static final String REPORT_PAGE_VALUE_FROM_LIST="list";           // 入口为列表或者进入页面


    // AB测试相关信息
    private static final String ABTEST_MODULE_COURSE="course";                                       // 可配测试模块名称
    /**
     * 基本上报信息
     */
    private AbstractBaseActivity mReportInfoSource;                       // 上报信息源
    /**
     * Page-level report info whose page, test id and custom data are written in place by
     * triggerReportCustomPageInfo and updateTestId; every event is built from its builder.
     */
    private ReportExtraInfo mBaseReportInfo;
    /**
     * Created by triggerReportCustomPageInfo and set as mBaseReportInfo's custom data. Events copy
     * it before adding keys, so the shared map keeps only page-level values.
     */
    private Map<String, String> mBaseExtraInfo;

    // 是否已经显示搜索下拉列表
    private boolean mIsSearchDropListShown;

    /**
     * Holds "sessionid" and "session_flowid"; it is merged into the page info and into the course
     * count, enter course and exposure events.
     */
    private Map<String, String> mSessionMap = new HashMap<>();

    /**
     * Keeps the activity so session and test ids can later be written into its mReportInfos, and
     * takes the base info for that activity from AutoReportMgr.
     */
    public CategoryStatisticsPresenter(AbstractBaseActivity activity) {
        mReportInfoSource = activity;
        mBaseReportInfo = AutoReportMgr.getReportExtraInfo(activity);
    }

    /**
     * mSessionMap 中key 表示sessionId或者sessionFlowId ,value 为对应的实际值
     */
    private void addSessionMapToReportInfo() {
        // Does nothing when the activity has no page report info. When that info has no custom
        // data yet, the session map instance itself becomes that data, so later puts into
        // mSessionMap show there as well; otherwise the current entries are copied over, replacing
        // same-named keys.
        if (mReportInfoSource.mReportInfos != null) {
            Map<String, String> customDatas = mReportInfoSource.mReportInfos.getCustomDatas();
            if (customDatas == null) {
                customDatas = mSessionMap;
            } else {
                customDatas.putAll(mSessionMap);
            }
            mReportInfoSource.mReportInfos.setCustomDatas(customDatas);
        }
    }
    /**
     * 格式化过滤项信息
     */
    private String formatFilterString(Bundle bundle) {
        // Serialises every bundle entry except the industry ids, sort and keyword, which are
        // reported under their own keys. For example, {uint32_mt=3, price=1} yields {"price":1}. A
        // key whose put throws is logged and left out.
        Set<String> keys = bundle.keySet();
        JSONObject jsonObject = new JSONObject();
        for (String key : keys) {
            if ("uint32_mt".equals(key) || "uint32_st".equals(key) || "uint32_tt".equals(key) || "uint32_sort".equals(key) || "string_key".equals(key)) {
                continue;
            }
            Object object = bundle.get(key);
            try {
                jsonObject.put(key, object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }
    /**
     * 生成sessionId或者SessionFlowId
     */
    private String genSessionId() {
        // Concatenates the current time in milliseconds with the decimal text of Math.random()
        // from its ninth character on. For example, time 12345 and random 0.7342918265531 give
        // "12345" + "8265531".
        String sessionId = "";
        // 获取系统当前时间
        long time = new Date().getTime();
        sessionId += time;
        // 获取随机数
        double randomDouble = Math.random();
        sessionId += ("" + randomDouble).substring(8);
        return sessionId;
    }
    /**
     * 判断待上报的数据是否已经被缓存
     */
    private boolean isItemDataAlreadyInCache(CourseListItemInfo itemData) {
        // Keys are course ids, so items that share an id are queued only once.
        return mReadyReportItemDatas.containsKey(itemData.mCourseId);
    }
    /**
     * 判断当前Item数据是否已经上报过
     */
    private boolean isItemDataAlreadyReported(CourseListItemInfo itemData) {
        // Items whose id was already sent in an exposure event are never queued again.
        return mHasReportedItemDatas.containsKey(itemData.mCourseId);
    }
    /**
     * 设置上报的test_id
     */
    private void setTestId(ReportExtraInfo reportInfo, String... modules) {
        // Skipped when the info has no AB test data. Otherwise the given module names are attached
        // and the resulting attached test ids are written as the info's test id string.
        ABTestInfo abTestInfo = reportInfo.getABTestInfo();
        if (abTestInfo != null) {
            List<String> modules2Report = Arrays.asList(modules);
            abTestInfo.attachToModule(modules2Report);
            reportInfo.setTestId(TestId.toString(abTestInfo.getAttachTestId()));
        }
    }

    /**
     * 更新URL页面上报名称
     */
    private void updatePageNameForUrlPage(String reportName) {
        if (mReportInfoSource.mReportInfos == null) {
            return;
        }
        // Maps the report page name back to a page name through AutoReportMgr and renames the
        // activity's page info only when the result is non-empty.
        String urlPageName = AutoReportMgr.getClzNameFromReportName(reportName);
        if (!TextUtils.isEmpty(urlPageName)) {
            mReportInfoSource.mReportInfos.setPageName(urlPageName);
        }
    }

    /**
     * 缓存待曝光的列表数据
     */
    public void appendReportItemData(CourseListItemInfo itemData) {
        // 1.校验业务数据有效性
        if (itemData == null || TextUtils.isEmpty(itemData.mCourseId)) {
            return;
        }
        // 2.判断Item数据有效性
        if (!isItemDataAlreadyReported(itemData) && !isItemDataAlreadyInCache(itemData)) {// 当前的数据还没有被缓存或者上报
            CourseDetailInfo detailInfo = new CourseDetailInfo(itemData);
            mReadyReportItemDatas.put(itemData.mCourseId, detailInfo);
        }
    }
    public boolean isSearchDropListShown() {
        return mIsSearchDropListShown;
    }
    /**
     * Set by the screen; triggerReportCustomPageInfo reads it to choose the drop-list page.
     */
    public void setSearchDropListShown(boolean isShown) {
        mIsSearchDropListShown = isShown;
    }
    public void triggerReportBannerClickEvent(){
        // Needs the extra data created by triggerReportCustomPageInfo; the event carries only a
        // copy of it.
        if (mBaseExtraInfo == null || mBaseReportInfo == null) {
            return;
        }
        ReportExtraInfo bannerClickInfo = mBaseReportInfo.getBuilder().build();
        bannerClickInfo.setEventCode("click");
        bannerClickInfo.setModule(REPORT_MODULE_VALUE_BANNER);             // 模块
        setTestId(bannerClickInfo, "");
        // 避免mBaseExtraInfo因外部因素异常被修改
        Map<String, String> customDatas = new HashMap<>(mBaseExtraInfo);
        bannerClickInfo.setCustomDatas(customDatas);
        Report.autoReportData(bannerClickInfo);
    }
    public void triggerReportBannerExposureEvent() {
        if (mBaseExtraInfo == null || mBaseReportInfo == null) {
            return;
        }
        // Same shape as the banner click, but with the exposure event code.
        ReportExtraInfo bannerExposureInfo = mBaseReportInfo.getBuilder().build();
        bannerExposureInfo.setEventCode("exposure");
        bannerExposureInfo.setModule(REPORT_MODULE_VALUE_BANNER);             // 模块
        setTestId(bannerExposureInfo, "");
        // 避免mBaseExtraInfo因外部因素异常被修改
        Map<String, String> customDatas = new HashMap<>(mBaseExtraInfo);
        bannerExposureInfo.setCustomDatas(customDatas);
        Report.autoReportData(bannerExposureInfo);
    }
    public void triggerReportClearHistoryEvent() {
        // Unlike most events, this needs only the base info, forces the drop-list page and sets no
        // custom data.
        if (mBaseReportInfo == null) {
            return;
        }
        ReportExtraInfo clearHistoryInfo = mBaseReportInfo.getBuilder().build();
        clearHistoryInfo.setEventCode("click");
        clearHistoryInfo.setPage(REPORT_PAGE_VALUE_FROM_SEARCH_DROP_LIST);
        clearHistoryInfo.setModule(REPORT_MODULE_VALUE_CLEAR);
        setTestId(clearHistoryInfo, "");
        Report.autoReportData(clearHistoryInfo);
    }
    public void triggerReportCourseCountEvent(int count) {          // 搜索到的课程数
            // 1.校验基础信息
        if (mBaseExtraInfo == null || mBaseReportInfo == null) {
            return;
        }
            // 2.具体进行上报
        ReportExtraInfo courseCountInfo = mBaseReportInfo.getBuilder().build();
        courseCountInfo.setEventCode("counts");
        courseCountInfo.setModule(REPORT_MODULE_VALUE_COURSE);
        setTestId(courseCountInfo, "page", REPORT_MODULE_VALUE_COURSE);
            // 2.2 设置自定义属性
        Map<String, String> customDatas = new HashMap<>(mBaseExtraInfo);// 避免mBaseExtraInfo因外部因素异常被修改
        courseCountInfo.setCustomDatas(customDatas);
        // ver1 carries the count, so 12 results give "12".
        customDatas.put(REPORT_KEY_SEARCH_VER_1, String.valueOf(count));
        // Session entries are added last, so they win over same-named keys from the page extra
        // data.
        customDatas.putAll(mSessionMap);
        Report.autoReportData(courseCountInfo);
    }
    public void triggerReportCourseTipsEvent(String courseKeywords) {

        if (mBaseReportInfo == null) {
            return;
        }
       // 2.进行上报
        ReportExtraInfo courseTipsInfo = mBaseReportInfo.getBuilder().build();
        courseTipsInfo.setEventCode("click");
        courseTipsInfo.setPage(REPORT_PAGE_VALUE_FROM_SEARCH_DROP_LIST);
        courseTipsInfo.setModule(REPORT_MODULE_VALUE_COURSE_TIPS);
        setTestId(courseTipsInfo, "");
        // Starts from an empty map instead of the page extra data, so only ver1 with the typed
        // keywords is set.
        Map<String, String> customDatas = new HashMap<>();
        courseTipsInfo.setCustomDatas(customDatas);
        // 2.2 设置自定义属性
        customDatas.put(REPORT_KEY_SEARCH_VER_1, courseKeywords);
        Report.autoReportData(courseTipsInfo);
    }

    public void triggerReportCustomPageInfo(Bundle customPageData) {
        // 1.校验数据发送合法性
        if (customPageData == null || mBaseReportInfo == null) {
            return;
        }
        // 2.初始化用户自定义页面属性
        String keyword = customPageData.getString("string_key", "");
        // The page is chosen in this order: a shown drop list wins; otherwise an empty keyword
        // means list, and any other keyword means search. With the drop list hidden, keyword
        // "java" gives search and "" gives list.
        String reportPage = REPORT_PAGE_VALUE_FROM_SEARCH;
        if (mIsSearchDropListShown) {
            reportPage = REPORT_PAGE_VALUE_FROM_SEARCH_DROP_LIST;
        } else if (TextUtils.isEmpty(keyword)) {
            reportPage = REPORT_PAGE_VALUE_FROM_LIST;
        }
        // Writes into the base info itself rather than into a copy.
        mBaseReportInfo.setPage(reportPage);// 设置上报界面
        setTestId(mBaseReportInfo, "page");
        // A new map replaces the old one on each call, so values from an earlier page report are
        // not carried over; creating it is what lets most other triggers proceed.
        mBaseExtraInfo = new HashMap<>();
        mBaseReportInfo.setCustomDatas(mBaseExtraInfo);
        // Missing ints default to 0 and are reported as "0".
        mBaseExtraInfo.put(REPORT_KEY_INDUSTRY_1, String.valueOf(customPageData.getInt("uint32_mt", 0)));
        mBaseExtraInfo.put(REPORT_KEY_INDUSTRY_2, String.valueOf(customPageData.getInt("uint32_st", 0)));
        mBaseExtraInfo.put(REPORT_KEY_INDUSTRY_3, String.valueOf(customPageData.getInt("uint32_tt", 0)));
        mBaseExtraInfo.put(REPORT_KEY_FILTER, formatFilterString(customPageData));
        mBaseExtraInfo.put(REPORT_KEY_SORT, String.valueOf(customPageData.getInt("uint32_sort", 0)));
        mBaseExtraInfo.put(REPORT_KEY_SEARCH_VER_2, keyword);
        // 3.页面上报
        Report.autoReportData(mBaseReportInfo);
        // Runs after the report, so the rename affects only later uses of the activity's page
        // info.
        updatePageNameForUrlPage(reportPage);   // URL跳转时页面路径名称处理
    }
    public void triggerReportEnterCourseEvent(int position, String courseId, boolean isPackage) {    // 点击进入某一个课程详情
        if (mBaseExtraInfo == null || mBaseReportInfo == null) {
            return;
        }
        ReportExtraInfo enterCourseInfo = mBaseReportInfo.getBuilder().build();
        enterCourseInfo.setEventCode("click");
        enterCourseInfo.setModule(REPORT_MODULE_VALUE_COURSE);
        enterCourseInfo.setPosition(String.valueOf(position));
        setTestId(enterCourseInfo, "page", REPORT_MODULE_VALUE_COURSE);
        // 2.2 设置自定义属性
        Map<String, String> customDatas = new HashMap<>(mBaseExtraInfo);// 避免mBaseExtraInfo因外部因素异常被修改
        enterCourseInfo.setCustomDatas(customDatas);
        // Exactly one of courseid or coursepackageid is added, chosen by isPackage.
        if (isPackage) {
            customDatas.put(REPORT_KEY_PACKAGE, courseId);
        } else {
            customDatas.put(REPORT_KEY_COURSE, courseId);
        }
        customDatas.putAll(mSessionMap);
        Report.autoReportData(enterCourseInfo);
    }

    public void triggerReportExposureEvent() {          // 曝光课程 上报
        if (mBaseExtraInfo == null) {
            return;
        }
        // 没有待曝光的Item数据
        if (mReadyReportItemDatas.isEmpty()) {
            return;
        }
        // Reached only when items are queued, so an empty queue sends nothing.
        ReportExtraInfo exposureInfo = mBaseReportInfo.getBuilder().build();
        exposureInfo.setEventCode("exposure");
        exposureInfo.setModule(REPORT_MODULE_VALUE_COURSE);
        Map<String, String> customDatas = new HashMap<>(mBaseExtraInfo);
        exposureInfo.setCustomDatas(customDatas);
        // 2.分别拼接普通课程ID、套餐课程ID和位置，以"_"分隔
        StringBuilder normalIds = new StringBuilder();
        StringBuilder packageIds = new StringBuilder();
        StringBuilder positions = new StringBuilder();
        // Iterates in insertion order. Ids are split by the package flag, but positions are joined
        // for all items: A(0, course), B(1, package) and C(2, course) give courseid "A_C",
        // coursepackageid "B" and positions "0_1_2".
        for (Map.Entry<String, CourseDetailInfo> entry : mReadyReportItemDatas.entrySet()) {
            if (entry.getValue().isPackage()) {
                packageIds.append(packageIds.length() > 0 ? "_" : "");
                packageIds.append(entry.getKey());
            } else {
                normalIds.append(normalIds.length() > 0 ? "_" : "");
                normalIds.append(entry.getKey());
            }
            positions.append(positions.length() > 0 ? "_" : "");
            positions.append((entry.getValue()).getPosition());
        }
        String strCourses = normalIds.toString();
        String strPackages = packageIds.toString();
        String strPositions = positions.toString();
        exposureInfo.setPosition(strPositions);
        setTestId(exposureInfo, REPORT_MODULE_VALUE_COURSE);
        // 3.课程包ID上报
        customDatas.put(REPORT_KEY_COURSE, strCourses);
        customDatas.put(REPORT_KEY_PACKAGE, strPackages);
        customDatas.putAll(mSessionMap);                // 添加Session、sessionFlowId
        // 4.上报并缓存已经被上报的Item数据
        Report.autoReportData(exposureInfo);
        // Moving the flushed items to the reported map keeps appendReportItemData from queuing
        // them again.
        mHasReportedItemDatas.putAll(mReadyReportItemDatas);
        mReadyReportItemDatas.clear();
    }

    public void triggerReportFilterClickEvent(String moduleName, String process, String keyword) {

        if (mBaseExtraInfo == null || mBaseReportInfo == null) {
            return;
        }
        ReportExtraInfo filterClickInfo = mBaseReportInfo.getBuilder().build();
        filterClickInfo.setEventCode("click");
        filterClickInfo.setModule(moduleName);
        Map<String, String> customDatas = new HashMap<>(mBaseExtraInfo);
        filterClickInfo.setCustomDatas(customDatas);
        setTestId(filterClickInfo,"");
        // String.valueOf turns a null keyword into "null" instead of leaving the key out; ver3 is
        // added only for a non-empty process.
        customDatas.put(REPORT_KEY_SEARCH_VER_1,String.valueOf(keyword));
        if(!TextUtils.isEmpty(process)) {
            customDatas.put(REPORT_KEY_SEARCH_VER_3, process);
        }
        Report.autoReportData(filterClickInfo);
    }

    public void triggerReportFilterExposureEvent(CourseListItemInfo itemInfo) {
        if (itemInfo == null || !itemInfo.isFilter()) {
            return;
        }
        if (itemInfo.mFilterData == null || itemInfo.mFilterData.list == null || itemInfo.mFilterData.list.isEmpty()) {
            return;
        }
        // 1.校验基础上报信息合法性
        if (mBaseExtraInfo == null || mBaseReportInfo == null) {
            return;
        }
        // 2.具体上报过滤项曝光内容
        ReportExtraInfo exposeureInfo = mBaseReportInfo.getBuilder().build();
        exposeureInfo.setEventCode("exposure");
        // The module is the filter type name of the first filter entry; the checks above ensure
        // the list has at least one entry.
        exposeureInfo.setModule(itemInfo.mFilterData.list.get(0).filterType.getName());// 上报模块名称
        setTestId(exposeureInfo, "");
        Map<String, String> customDatas = new HashMap<>(mBaseExtraInfo);// 避免mBaseExtraInfo因外部因素异常被修改
        exposeureInfo.setCustomDatas(customDatas);
        Report.autoReportData(exposeureInfo);
    }

    public void triggerReportKeyWordEvent(String moduleName,String keyword){
        // Renews the session id before the base info check, so a keyword click starts a new
        // session even when no event can be sent.
        updateSessionId();

        if (mBaseReportInfo == null) {
            return;
        }

        ReportExtraInfo hotWordInfo = mBaseReportInfo.getBuilder().build();
        hotWordInfo.setEventCode("click");
        hotWordInfo.setPage(REPORT_PAGE_VALUE_FROM_SEARCH_DROP_LIST);
        hotWordInfo.setModule(moduleName);
        setTestId(hotWordInfo, "");
        // Only the keyword is sent; the page extra data is not copied.
        Map<String, String> customDatas = new HashMap<>();
        hotWordInfo.setCustomDatas(customDatas);
        // 2.2 设置自定义属性
        customDatas.put(REPORT_KEY_SEARCH_VER_1, keyword);
        Report.autoReportData(hotWordInfo);
    }

    public void triggerReportSearchEvent() {         // 点击按钮进入搜索详情页上报
        if (mBaseExtraInfo == null) {
            return;
        }

        // Carries only the copied extra data under the headsearch module.
        ReportExtraInfo searchInfo = mBaseReportInfo.getBuilder().build();
        searchInfo.setEventCode("click");
        searchInfo.setModule(REPORT_MODULE_VALUE_SEARCH);
        setTestId(searchInfo, "");

        Map<String, String> customDatas = new HashMap<>(mBaseExtraInfo);
        searchInfo.setCustomDatas(customDatas);
        Report.autoReportData(searchInfo);
    }


    public void triggerReportSuggestionClickEvent(String keyword,String name,int position){
        if (mBaseExtraInfo == null||mBaseReportInfo==null) {
            return;
        }

        ReportExtraInfo suggestInfo = mBaseReportInfo.getBuilder().build();
        suggestInfo.setEventCode("click");
        suggestInfo.setPage(REPORT_PAGE_VALUE_FROM_SEARCH_DROP_LIST);
        suggestInfo.setModule(REPORT_MODULE_VALUE_SEARCH_SUGGESTION);
        setTestId(suggestInfo, "");

        // ver2 is set to empty, replacing the keyword that triggerReportCustomPageInfo stored
        // there; the position goes into ver4 as text.
        Map<String, String> customDatas = new HashMap<>(mBaseExtraInfo);
        customDatas.put(REPORT_KEY_SEARCH_VER_1,keyword);
        customDatas.put(REPORT_KEY_SEARCH_VER_2,"");
        customDatas.put(REPORT_KEY_SEARCH_VER_3,name);
        customDatas.put(REPORT_KEY_SEARCH_VER_4,String.valueOf(position));
        suggestInfo.setCustomDatas(customDatas);
        Report.autoReportData(suggestInfo);
    }

    public void triggerReportSuggestionSearchEvent(String keyword,boolean history ,String name){
        if (mBaseExtraInfo == null || mBaseReportInfo==null) {
            return;
        }
        ReportExtraInfo searchSuggestInfo = mBaseReportInfo.getBuilder().build();
        searchSuggestInfo.setEventCode("click");
        searchSuggestInfo.setPage(REPORT_PAGE_VALUE_FROM_SEARCH_DROP_LIST);
        searchSuggestInfo.setModule(REPORT_MODULE_VALUE_KEYWORD);
        setTestId(searchSuggestInfo, "");
        Map<String, String> customDatas = new HashMap<>(mBaseExtraInfo);
        customDatas.put(REPORT_KEY_SEARCH_VER_1,keyword);
        // ver2 replaces the stored keyword with a history flag: "1" when the term came from
        // history, else "0".
        String ver2 = "0";
        if(history){
            ver2 = "1";
        }
        customDatas.put(REPORT_KEY_SEARCH_VER_2,ver2);
        customDatas.put(REPORT_KEY_SEARCH_VER_3,name);
        searchSuggestInfo.setCustomDatas(customDatas);
        Report.autoReportData(searchSuggestInfo);
    }

    public void triggerReportTopFilterClickEvent(int index) {
        if (mBaseExtraInfo == null || mBaseReportInfo == null) {
            return;
        }
        ReportExtraInfo topFilterClickInfo = mBaseReportInfo.getBuilder().build();
        topFilterClickInfo.setEventCode("click");
        topFilterClickInfo.setModule(REPORT_MODULE_VALUE_TOP_FILTER);             // 模块
        // The position is the clicked index as text.
        topFilterClickInfo.setPosition(String.valueOf(index));
        setTestId(topFilterClickInfo, "");
        // 避免mBaseExtraInfo因外部因素异常被修改
        Map<String, String> customDatas = new HashMap<>(mBaseExtraInfo);
        topFilterClickInfo.setCustomDatas(customDatas);
        Report.autoReportData(topFilterClickInfo);
    }

   public void triggerReportTopFilterExposureEvent(CourseListItemInfo itemInfo) {
        if (itemInfo == null || !itemInfo.isTopFilter()) {
            return;
        }
        if (itemInfo.mTopFilterData == null || itemInfo.mTopFilterData.isEmpty()) {
            return;
        }
        if (mBaseExtraInfo == null || mBaseReportInfo == null) {
            return;
        }
        ReportExtraInfo topFilterExposeInfo = mBaseReportInfo.getBuilder().build();
        topFilterExposeInfo.setEventCode("exposure");
        topFilterExposeInfo.setModule(REPORT_MODULE_VALUE_TOP_FILTER);
        // The position reflects how many top filter groups exist, capped at two: one entry gives
        // 1, and two or more give 2, so a size of 5 gives 2.
        int index = itemInfo.mTopFilterData.size() < 2 ? 1 : 2;
        topFilterExposeInfo.setPosition(String.valueOf(index));
        setTestId(topFilterExposeInfo, "");
        Map<String, String> customDatas = new HashMap<>(mBaseExtraInfo);  // 避免mBaseExtraInfo因外部因素异常被修改
        topFilterExposeInfo.setCustomDatas(customDatas);
        Report.autoReportData(topFilterExposeInfo);
   }

    public void updateSessionFlowId() {
        // Creates the session id first when it is missing, so the flow id always starts with the
        // current session id followed by a freshly generated id.
        if (mSessionMap.get("sessionid") == null) {
            updateSessionId();
        }
        mSessionMap.put("session_flowid", mSessionMap.get("sessionid") + genSessionId());
        addSessionMapToReportInfo();
    }
    public void updateSessionId() {
        // Each call replaces the id; the old flow id stays until updateSessionFlowId runs.
        mSessionMap.put("sessionid", genSessionId());
        addSessionMapToReportInfo();
    }

    public void updateTestId(SearchList.ABTestInfo abTestInfo) {
        if (abTestInfo == null) {
            return;
        }
        // Wraps the protobuf test id and algorithm strings in a TestId; a null message changes
        // nothing.
        TestId testId = new TestId(abTestInfo.string_test_id.get(), abTestInfo.string_algorithm.get());
        // 更新页面上报信息
        if (mReportInfoSource.mReportInfos != null) {
            ABTestInfo modulesInfo = mReportInfoSource.mReportInfos.getABTestInfo();
            if (modulesInfo == null) {
                modulesInfo = new ABTestInfo();
            }
            modulesInfo.addTestId(ABTEST_MODULE_COURSE, testId);
            mReportInfoSource.mReportInfos.setABTestInfo(modulesInfo);
            setTestId(mReportInfoSource.mReportInfos, ABTEST_MODULE_COURSE);
        }
        // 更新基础上报数据
        if (mBaseReportInfo != null) {
            ABTestInfo modulesInfo = mBaseReportInfo.getABTestInfo();
            if (modulesInfo == null) {
                modulesInfo = new ABTestInfo();
            }
            modulesInfo.addTestId(ABTEST_MODULE_COURSE,testId);
            mBaseReportInfo.setABTestInfo(modulesInfo);
            setTestId(mBaseReportInfo,ABTEST_MODULE_COURSE);
        }
    }
    /**
     * Both maps are keyed by course id and keep insertion order, which fixes the order of ids and
     * positions in exposure events.
     */
    private Map<String, CourseDetailInfo> mHasReportedItemDatas = new LinkedHashMap<>();// 已经上报的列表数据
    private Map<String, CourseDetailInfo> mReadyReportItemDatas = new LinkedHashMap<>();   // 可曝光的列表数据
    /**
     * Snapshot of the two item fields the exposure event needs, taken when the item is queued.
     */
    private class CourseDetailInfo {
        int position;
        boolean isPackage;
        public CourseDetailInfo(CourseListItemInfo info) {
            this.position = info.getCoursePosition();
            this.isPackage = info.isPackage();
        }
        public int getPosition() {
            return position;
        }
        public boolean isPackage() {
            return isPackage;
        }
    }
}
