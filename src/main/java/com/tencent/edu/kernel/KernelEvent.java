/*
 * Defines the string keys passed to EventMgr when registering observers, as AppRunTime does with
 * EVENT_LOGIN, EVENT_LOGOUT, EVENT_IN_BACKGROUND and EVENT_IN_FOREGROUND. Each constant is a
 * compile-time string, so its value is copied into every class that uses it, and changing one
 * means rebuilding those classes. Every value in the class is distinct, so no two names share a
 * key. Several values do not follow their constant's name or the usual "ev_" style, so callers
 * should refer to the constants rather than retype the text.
 */
package com.tencent.edu.kernel;

public final class KernelEvent {

    public static final String EVENT_KICK_LOGINOUT = "ev_KickLogoutPush";  // 被踢退事件

    /**
     * The value contains "Long", which the constant name leaves out.
     */
    public static final String EVENT_KERNEL_INITED = "ev_KernelLongInited";  // 检查内核长时工作完成事件
    /**
     * 登录完成事件
     */
    public static final String EVENT_LOGIN = "ev_Login";
    /**
     * 开始登录事件
     */
    public static final String EVENT_START_LOGIN = "ev_Start_Login";
    /**
     * cancel the login process
     */
    public static final String EVENT_LOGIN_CANCEL = "ev_Login_Cancel";

    /**
     * login invalid
     */
    public static final String EVENT_LOGIN_INVALID = "ev_Login_Invalid";
    /**
     * 登出
     */
    public static final String EVENT_LOGOUT = "ev_Loginout";

    /**
     * AppRunTime's background observer is registered under this key; it clears the foreground flag
     * and submits the "app_open" report.
     */
    public static final String EVENT_IN_BACKGROUND = "ev_InBackground";
    /**
     * AppRunTime only sets its foreground flag back to true on this key and reports nothing.
     */
    public static final String EVENT_IN_FOREGROUND = "ev_InForeground";

    public static final String EVENT_SCREEN_ON = "ev_ScreenOn";
    public static final String EVENT_SCREEN_OFF = "ev_ScreenOff";
    public static final String EVENT_SCREEN_PRESENT = "ev_ScreenPresent";

    /**
     * The update keys use lower-case snake case, unlike the CamelCase values above, so a key's
     * text cannot be inferred from the style of its neighbours.
     */
    public static final String EVENT_UPDATE_START = "ev_update_start";

    public static final String EVENT_UPDATE_FAIL = "ev_update_fail";

    public static final String EVENT_UPDATE_DOWNLOAD_SUC = "ev_update_download_suc";

    /**
     * The value spells "donwload" while EVENT_UPDATE_DOWNLOAD_SUC uses "download", so building one
     * key from the other's text would not match.
     */
    public static final String EVENT_UPDATE_DWONLOAD_PROGRESS = "ev_update_donwload_progress";

    public static final String EVENT_UPDATE_GET_INFO = "ev_update_get_info";

    public static final String EVENT_UPDATE_TASKLIST = "ev_update_tasklist";

    public static final String EVENT_LOW_MEMORY = "ev_LowMemory";

    // 配置项更新
    /**
     * 所有更新完成
     */
    public static final String EVENT_ALLCONFIG_UPDATEFINISH = "ev_AllConfigUpdateFinish";
    /**
     * These per-type keys are separate from EVENT_ALLCONFIG_UPDATEFINISH, so an observer
     * registered under one of them is not registered under the combined key.
     */
    public static final String EVENT_APPCONFIG_UPDATEFINISH = "ev_AppConfigUpdateFinish";
    public static final String EVENT_COMMONCONFIG_UPDATEFINISH = "ev_CommonConfigUpdateFinish";
    public static final String EVENT_USERCONFIG_UPDATEFINISH = "ev_UserConfigUpdateFinish";

    // 服务分发

    public static final String EVENT_S2C_PUSH = "ev_S2C_Push";
    /**
     * The value is "ev_push_passthrough"; S2C from the constant name does not appear in it.
     */
    public static final String EVENT_S2C_PASSTHROUGH_PUSH = "ev_push_passthrough";
    public static final String EVENT_AUDIO_STATE_ERROR = "ev_audio_state_error";
    public static final String EVENT_VIDEO_STOPPED = "ev_video_stopped";
    public static final String EVENT_TEA_LIVE_VOICE_DEVICE = "ev_tea_live_voice_device";

    public static final String EVENT_S2C_PUSH_CHAT_PRIVATE = "ev_push_chat_private"; //私聊有新消息
    public static final String EVENT_CHAT_CHANGE_ROOM_STATE = "ev_chat_private_change_room_state"; //私聊有一键已读，静音，置顶状态变化回调
    public static final String EVENT_CHAT_PRIVATE_SEND_MSG_RETRY = "ev_chat_private_send_msg_retry"; //私聊重发消息

    public static final String EVENT_FROM_REACT_NATIVE = "ev_from_react_native";
    public static final String EVENT_RN_SCROLLING_STATUS = "ev_rn_scrolling_status";

    //消息中心设置通知
    public static final String EVENT_MSGCENTER_PUSH_MSG = "ev_msgcenter_push_msg";

    // 内核通知
    public static final String EVENT_QUESTION_RES_DONE = "ev_question_res_done";
    public static final String EVENT_REMAINING_COURSE = "ev_remaining_course";
    /**
     * The constant says BING while the value says "bind"; only the constant keeps registration and
     * posting in step.
     */
    public static final String EVENT_BING_TELEPHONE_RESULT = "ev_bind_telephone_ret";

    // Teacher app private events
    public static final String EVENT_TEA_SWITCH_CAMERA = "ev_tea_live_switch_camera";
    public static final String EVENT_CLASS_CHANGE = "ev_class_change";
    public static final String EVENT_TEA_LIVE_CLASS_OVER = "ev_tea_live_class_over";
    public static final String EVENT_TEA_LIVE_AGAINST_RULES_FORCE_FORBIDDEN = "ev_tea_live_against_rules_force_forbidden";

    /**
     * Unlike every other value here, this one starts with "event_" instead of "ev_".
     */
    public static final String EVENT_TEA_LIVE_PHONE_LOGOUT = "event_tea_live_phone_logout";
    public static final String EVENT_TEA_LIVE_PDF_IMPORT_SUCCESS = "ev_tea_live_pdf_import_success";

    public static final String EVENT_LIVE_CLASS_REMIND = "ev_live_class_remind";

    //课程状态变化回调
    public static final String EVENT_COURSE_APPLY = "ev_course_apply";
    public static final String EVENT_APPLY_SUCCESS = "ev_apply_success";
    public static final String EVENT_COURSE_BOOK = "ev_book_course_task";

    //RN 界面发送事件
    public static final String EVENT_REFRESH_COURSE_DETAIL = "ev_refresh_course_detail"; //刷新详情页状态
    public static final String EVENT_REFRESH_COURSE_TERM = "ev_refresh_course_term";//刷新选课页状态
    public static final String EVENT_REFRESH_PERSONAL_CENTER = "ev_refresh_personal_center";//刷新个人中心页
    public static final String EVENT_REFRESH_INTEREST = "ev_refresh_interest"; // 刷新精彩推荐页面
    public static final String EVENT_REFRESH_PARTNERINFO = "ev_refresh_partnerinfo"; // 刷新拼团信息界面
    public static final String EVENT_REFRESH_GROUPINFO = "ev_refresh_groupinfo"; // 刷新好友拼团页面


    /**
     * The value reads "ev_goup_pay_succ", spelled differently from the constant name.
     */
    public static final String EVENT_GROUP_PAY_SUCC = "ev_goup_pay_succ"; //拼团支付成功

    public static final String EVENT_RESET_COURSE_DETAIL_COVER = "ev_reset_course_detail_cover"; //隐藏课程详情视频/刷新Cover
    public static final String EVENT_RESET_COURSE_TASK_COVER = "ev_reset_course_task_cover"; //隐藏课程任务列表视频/刷新Cover
    //RN回调
    public static final String EVENT_COURSE_DETAIL_TOP_HEIGHT = "ev_course_detail_top_height";
    public static final String EVENT_COURSE_DETAIL_CATALOG_HEIGHT = "ev_course_detail_catalog_height";
    public static final String EVENT_GET_DETAIL_DATA = "ev_get_detail_data";
    public static final String EVENT_CLOSE_LOADING = "ev_close_loading";
    public static final String EVENT_COURSE_DETAIL_ITEM_CLICK = "ev_course_detail_item_click";
    public static final String EVENT_COURSE_TASK_ITEM_CLICK = "ev_course_task_item_click";
    /**
     * A CamelCase value among snake-case neighbours.
     */
    public static final String EVENT_HAS_MSG_WEB = "ev_HasMsgFromWeb";
    public static final String EVENT_NOTIFY_FIRST_PLAY = "ev_notify_first_play";
    public static final String EVENT_NOTIFY_NEXT_VIDEO = "ev_notify_next_video";
    /**
     * Named as a refresh, but the value calls it a callback.
     */
    public static final String EVENT_COURSE_DISCOUNT_REFRESH = "ev_course_discount_callback";
    public static final String EVENT_STUDY_LOAD_CALLBACK = "ev_study_load_callback"; //公告、课表加载完成
    public static final String EVENT_COURSE_WEB_HEIGHT = "ev_course_web_height";
    /**
     * The value names the course detail, which the constant name leaves out.
     */
    public static final String EVENT_ADDRESS_UPDATE = "ev_coursedetail_address_update";

    // RN升级检查到后下发的事件
    public static final String EVENT_RN_UPDATE = "ev_rn_update";

    //EDU消息通知
    public static final String EVENT_EDU_NOTICE_MSG_1000 = "ev_EDU_NOTICE_MSG_1000";
    public static final String EVENT_GET_COUPON = "ev_GetCoupon";
    public static final String EVENT_CLOSE_PAY_PAGE = "ev_close_pay_page";

    // 分享
    public static final String EVENT_SHARE_RESULT = "ev_share_ret";
    public static final String EVENT_SHARE_CHANNEL_SELECTED = "ev_share_channel_selected";

    // 支付回调
    public static final String EVENT_PAY_PACKAGE_CALLBACK = "ev_pay_package_callback";
    public static final String EVENT_PAY_COURSE_CALLBACK = "ev_pay_course_callback";
    public static final String EVENT_PAY_COURSE_BARGAIN_CALLBACK = "ev_pay_course_bargain_callback";
    public static final String EVENT_PAY_COURSE_GROUP_CALLBACK = "ev_pay_course_group_callback";
    public static final String EVENT_CLOSE_WEB_DIALOG = "ev_close_web_dialog";
    /**
     * The value spells "fullscreenplay" in full, while the name shortens it to FUSCREENPLAY.
     */
    public static final String EVENT_FUSCREENPLAY_CLOSE = "ev_fullscreenplay_close";
    public static final String EVENT_WEB_DIALOG_SHOWN = "ev_web_dialog_shown";

    //CSC 初始化
    public static final String EVENT_CSC_INIT_SUCC = "ev_csc_init_succ";
}
