/*
 * Collects the string constants used to read CSC configuration: each nested class pairs one config
 * id, in its ID field, with the key names inside that config. Callers pass an ID and one of its
 * keys together to CSCMgr query methods, so a key only makes sense alongside the ID of the same
 * nested class. The string values themselves are the lookup keys, so changing one changes which
 * stored entry is read, whatever the constant is called.
 */
package com.tencent.edu.kernel.csc.config;

/**
 * <p> CSC 配置 常用CSC 常用字段
 **/
public class CSC {

    // csc http dns config
    public static class HttpDNS {
        public static final String ID = "httpdns";
        public static final String ENABLE = "enableHttpDNS";
    }

    // csc tencent cloud vod app id config
    public static class QCloudVodAppId {
        /**
         * QCloudVodAppIdMgr reads both keys together on its first getter call, the app id through
         * queryInt and the multi-download flag through queryBoolean, and then keeps them for that
         * manager's lifetime.
         */
        public static final String ID = "vod_config";
        public static final String QCLOUD_VOD_APPID = "vodAppId"; // qcloud vod app id
        public static final String ENABLE_MULTI_DOWNLOAD = "enableMultiDownload"; // qcloud vod enableMultiDownload
    }

    // csc dlna
    public static class DLNAConfig {
        /**
         * DLNACscConfigMgr reads ENABLE_DLNA once through queryBoolean and keeps the result, so
         * that instance does not see a later change under this id.
         */
        public static final String ID = "dlna_config";
        public static final String ENABLE_DLNA = "enableDlna";
    }

    public static class PayConfig {
        public static final String ID = "pay_config";
        public static final String IS_USE_NATIVE = "isUseNative"; // 购买课程是否跳转WAP

    }

    // csc keepalive config
    public static class KeepAlive {
        /**
         * Every key in this group is read with the keepalive id. The trailing comments give each
         * key's role, and the string values must stay exactly as written because they are the
         * stored key names.
         */
        public static final String ID = "keepalive";
        public static final String SWITCH = "switch";
        public static final String MIN_HOUR = "alive_min_hour"; // start time
        public static final String MAX_HOUR = "alive_max_hour"; // end time
        public static final String TIME_HEARTBEAT = "time_heartbeat"; // time between two heart beats
        public static final String MIN_LATEENCY = "min_lateency"; // timeout time
        public static final String MIN_INTERVAL = "min_interval"; // alive interval
        public static final String MAX_WAKE_TIMES = "day_max_times"; // push alive one day
    }

    // csc splash config
    public static class Splash {
        /**
         * SplashMgr reads all four keys through SplashConfig.load and also uses this id for
         * queryVersion and for its update listener. BEGIN_TIME and END_TIME are compared against
         * the current time in seconds.
         */
        public static final String ID = "splash";
        public static final String BEGIN_TIME = "begin_time";
        public static final String END_TIME = "end_time";
        public static final String SHOW_INTERVAL = "show_interval";
        public static final String SPLASH_URL = "splash_url";
    }

    // csc audio video setting
    public static class AudioVideoSetting {
        public static final String ID = "av_setting";
        public static final String NOT_NOTIFY_RECORD = "not_notify_record";
    }

    // csc 自定义字符串
    public static class CustomWording {
        public static final String ID = "custom_wording";
        public static final String ANALYSIS_DONT_SUPPORT = "analysis_dont_support";
        public static final String EXAM_DONT_SUPPORT = "exam_dont_support";
    }

    // 播放页底部自定义字符串
    public static class PlayWording {
        public static final String ID = "play_wording";
        public static final String WORDINGS = "wordings";
    }

    // 机构列表下分页大小
    public static class CourseList {
        public static final String ID = "courselist";
        public static final String INSTITUTION_COUNT = "institution_count";
    }

    // 课程筛选配置
    public static class CourseFilterConfig {
        public static final String ID = "courselist_filter";
        public static final String COURSECONTENT_SECTION = "coursecontentsection";
        public static final String COURSEPACKAGE_SECTION = "coursepackagesection";
        public static final String PRICE_SECTION = "pricesection";
        public static final String STARTTIME_SECTION = "starttimesection";
        public static final String COURSECONTENT_SECTION_HEADER = "coursecontentsectionheader";
        public static final String COURSEPACKAGE_SECTION_HEADER = "coursepackagesectionheader";
        public static final String PRICE_SECTION_HEADER = "pricesectionheader";
        public static final String STARTTIME_SECTION_HEADER = "starttimesectionheader";

    }

    // 问答者互动 角色参数配置
    public static class HandupRoleParam {
        public static final String ID = "handuproleparam";
        public static final String AUDIENCE = "audience";
        public static final String SPEAKER = "speaker";
    }

    // 兴趣引导页颜色配置
    public static class InterestColors {
        public static final String ID = "interestguide_color";
        public static final String COLORS = "interest_colors";
    }

    // 下一节课配置
    public static class NextCourseMap {
        /**
         * The key under next_tasklist_course_link is course_map, which differs from the constant's
         * name. Lookups use the string value.
         */
        public static final String ID = "next_tasklist_course_link";
        public static final String NEXT_COURSE_MAP = "course_map";
    }

    public static class PageReportMap {
        public static final String ID = "pagereport_map";
        public static final String PAGENAME = "pagename";
    }

    public static class MineListConfig{
        public static final String ID = "mine_list_config";
        public static final String LIST = "list";
    }

    public static class MemoryMonitor {
        public static final String ID = "memory_monitor";
        public static final String M_INTERVAL = "interval"; //内存报告上报间隔
        public static final String M_PROBABILITY = "probability"; //内存报告上报概率
        public static final String M_COUNT = "max_report_num"; //内存报告的最大数量
        public static final String M_THRESHOLD = "threshold"; //内存阈值
    }

    /**
     * Short key names such as version and enable are only distinct together with this id, since
     * lookups go by id and key. MemoryMonitor above uses the same M_ prefix for its own keys.
     */
    public static class FluencyMonitor {
        public static final String ID = "fluency_monitor";
        public static final String M_VERSION = "version";
        public static final String M_FUNC = "func";
        public static final String M_ENABLE = "enable";
    }

    public static class ErrorMsg {
        public static final String ID = "errormsgdesc";
        public static final String ERROR_MSG_DESC = "error_msg_desc";
        public static final String KEY_CODE = "code";
        public static final String KEY_MSG = "msg";
    }

    /**
     * The strings avge_rate, cur_rate, cur_rtt and time are the stored names under network_detect,
     * so they must not be changed to match the constant names.
     */
    public static class SlowNetDectector {
        public static final String ID = "network_detect";
        public static final String AVG_LOSS_LEVEL = "avge_rate";
        public static final String LOSS_LEVEL = "cur_rate";
        public static final String RTT = "cur_rtt";
        public static final String RECORD_TIME = "time";
    }

    /**
     * Misc groups unrelated switches, intervals and lists under one id, so every key here must be
     * queried with Misc.ID. The trailing comments give each one's role.
     */
    public static class Misc {
        public static final String ID = "misc";
        public static final String ENABLE_RECOMMAND_USER = "enable_recommand_user";         // 是否经常推荐
        public static final String MARQUEE_IS_CLOSE = "marquee_is_close";                   // 跑马灯
        public static final String DCLOG_INTERVAL_TIME = "dclog_interval_time";             // DC上报间隔
        public static final String DCLOG_UPLOAD_NUM = "dclog_upload_num";                   // DC上报数量
        public static final String DCLOG_IS_CLOSE = "dclog_is_close";                       // 是否关闭DCLOG上报
        public static final String USER_ACTION_PATH_DEEP = "user_action_path_deep";         // userActionPath 保存的深度
        public static final String DCLOG_WHITE_LIST = "dclog_white_list";                   // 实时上报DC数据的列表
        public static final String GRAY_MATCH_CATEGORY_CLOSE = "gray_match_category_close"; //灰度寻找课程列表
    }
}
