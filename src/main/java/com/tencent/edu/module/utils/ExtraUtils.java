/*
 * Declares shared string constants, grouped by their comments into a welfare type, report actions
 * and report fields, course list keys, video playback keys, course detail keys and host names. The
 * class is final and holds no state, so callers only read these compile-time constants.
 */
package com.tencent.edu.module.utils;

public final class ExtraUtils {
    // 类型
    public static final String EXTRA_WELFARE_TERM = "welfare_term";

    /**
     * Action names are plain lowercase words except pageView, which is camel case, so any exact
     * string comparison against them must keep that case.
     */
    public static final String EXTRA_REPORT_PAGEVIEW = "pageView";
    public static final String EXTRA_REPORT_EXPOSURE_ACTION = "exposure";
    public static final String EXTRA_REPORT_CLICK_ACTION = "click";
    public static final String EXTRA_REPORT_STATUS_ACTION = "status";
    public static final String EXTRA_REPORT_SHARE_ACTION = "share";
    public static final String EXTRA_REPORT_COUNTS_ACTION = "counts";

    public static final String EXTRA_REPORT_PAGE = "page";                  // 页面
    /**
     * Holds the same string as EXTRA_COURSE_FROM, so writing both constants into one key-value map
     * leaves a single entry, and the later write wins.
     */
    public static final String EXTRA_REPORT_FROM = "from";
    public static final String EXTRA_REPORT_SOURCE_FROM = "sourcefrom";
    public static final String EXTRA_REPORT_SOURCE_TYPE = "sourcetype";
    public static final String EXTRA_REPORT_FORCE = "force_report";

    public static final String EXTRA_REPORT_URL_PAGE = "url_page";
    public static final String EXTRA_REPORT_URL_MODULE = "url_module";
    public static final String EXTRA_REPORT_URL_POSITION = "url_position";
    public static final String EXTRA_REPORT_URL_TEST_ID = "url_testid";
    public static final String EXTRA_REPORT_TEST_ALGORITHM = "algorithm";
    public static final String EXTRA_REPORT_URL_SESSION_FLOW_ID = "url_session_flowid";

    public static final String EXTRA_URL = "url";
    // 课程列表
    public static final String EXTRA_COURSE_FROM = "from";
    public static final String EXTRA_COURSE_TERMID = "termid";
    public static final String EXTRA_COURSE_SOURCE = "source";
    public static final String EXTRA_COURSE_TASKID = "taskid";
    public static final String EXTRA_COURSE_TASKNAME = "taskname";
    public static final String EXTRA_COURSE_ID = "courseid";
    // 视频
    public static final String EXTRA_VIDEO_PLAYPOS = "playpos";
    public static final String EXTRA_VIDEO_PLAYSTATE = "playstate";
    public static final String EXTRA_VIDEO_VIDEOSTARTPOS = "videostartpos";
    public static final String EXTRA_VIDEO_VIDEONAME = "videoname";
    public static final String EXTRA_VIDEO_VID = "vid";
    public static final String EXTRA_VIDEO_QCLOUD_FID = "fileid";
    public static final String EXTRA_SHOW_DOWNLOAD_BTN = "show_download_btn";

    // 课程详情页其他
    public static final String EXTRA_ACTIONBAR_RIGHT_VIEW = "actionbarrightview";
    public static final String EXTRA_REPORT_FROM_PUSH = "from_push";
    public static final String EXTRA_REPORT_FROM_PUSH_VALUE = "isFromPush";
    public static final String EXTRA_DETAIL_FROM = "detail_from";
    public static final String EXTRA_MEDIA_INFO_PACKET = "media_info_packet";
    public static final String EXTRA_FROM_H5 = "play_from_h5";

    // QQ课堂域名
    public static final String KE_QQ_COM = "ke.qq.com";
    /**
     * Both host constants are built by prefixing KE_QQ_COM at compile time, so changing that one
     * constant changes all three hosts together.
     */
    public static final String MOBILEAPP_KE_QQ_COM = "mobileapp." + KE_QQ_COM;
    public static final String M_KE_QQ_COM = "m." + KE_QQ_COM;
}
