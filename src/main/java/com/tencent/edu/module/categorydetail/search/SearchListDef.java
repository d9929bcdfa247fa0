/*
 * Holds the string keys callers use to put search parameters into a Bundle, plus names for result
 * fields. SearchListFetcher reads the request keys by these exact strings, so a misspelled key
 * just reads as a missing parameter rather than an error.
 */
package com.tencent.edu.module.categorydetail.search;

final public class SearchListDef {
    /**
     * Search keyword; an absent or empty value leaves the keyword out of the request.
     */
    final public static String STRING_KEY = "string_key";
    final public static String UINT32_SEARCH_SOURCE = "uint32_search_source";
    //用于课程列表
    final public static String IS_FETCH_TEACHER = "is_fetch_teacher";
    final public static String IS_FETCH_AGENCY = "is_fetch_agency";
    final public static String IS_FETCH_COURSE = "is_fetch_course";
    final public static String UINT32_MT = "uint32_mt";
    final public static String UINT32_ST = "uint32_st";
    final public static String UINT32_TT = "uint32_tt";
    final public static String UINT32_SORT = "uint32_sort";
    final public static String UINT32_MAXPRICECENT = "uint32_maxpricecent";
    final public static String UINT32_MINPRICECENT = "uint32_minpricecent";
    /**
     * SearchListFetcher reads both time keys with getInt, so values stored under them are only
     * picked up as ints.
     */
    final public static String UINT64_STARTTIME = "uint64_starttime";
    final public static String UINT64_ENDTIME = "uint64_endtime";
    public static final String STRING_TABID = "string_tabid";
    public static final String STRING_CIDS = "string_cids";
    final public static String UINT32_PAGE = "uint32_page";
    final public static String UINT32_COUNT = "uint32_count";
    // The following intend for result.
    final public static String STRING_NAME = "string_name";
    final public static String STRING_INSTITUTION = "string_institution";
    final public static String STRING_TABTITLE = "tabtitle";
    final public static String UINT32_PRICECENT = "uint32_pricecent";
    final public static String STRING_PICURL = "string_picurl"; //同时用于搜课程、机构、老师
    public static final String STRING_CATEGORY_KEYWORD = "string_category_keyword"; // 跳转课程分类页面传分类的key-word

    /**
     * Optional string; when it is absent or empty, no trace id is sent.
     */
    public static final String STRING_TRACE_ID = "string_trace_id";

    public static final String UINT32_TEACHER_MT = "uint32_teacher_mt";

    /**
     * SearchListFetcher reads these five keys with a default of -1 rather than -2, so for them -1
     * means unset and a stored -1 is treated as absent.
     */
    public static final String UINT32_TIME_TAB = "uint32_time_tab";
    public static final String UINT32_MIN_PRICE = "uint32_min_price";
    public static final String UINT32_MAX_PRICE = "uint32_max_price";
    public static final String UINT32_CONTENT_TAB = "uint32_content_tab";
    public static final String UINT32_PACKAGE_TAB = "uint32_course_pkg_filter";
    public static final String STRING_LABEL = "label_filter";
}
