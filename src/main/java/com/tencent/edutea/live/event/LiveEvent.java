/*
 * Event-name string constants exchanged through LiveEventMgr: a publisher passes one as eventName,
 * and observers receive it as the second argument of onLiveEvent. No two values share the same
 * text, so each string names a single event. EVENT_DEFAULT_GROUP is the group that LiveEventMgr
 * fills in when notify is called without one.
 */
package com.tencent.edutea.live.event;

public class LiveEvent {

    /**
     * Payloads for all of these events travel as an untyped Object through notify, so the
     * publisher and the observer must agree on the payload type for each name.
     */
    public static final String EVENT_TEA_LIVE_CHAT_STATUS             = "event_tea_live_chat_status";

    public static final String EVENT_TEA_LIVE_CAMERA_STATUS           = "event_tea_live_camera_status";

    public static final String EVENT_TEA_LIVE_BEAUTIFY_MODE_STATUS    = "event_tea_live_beautify_mode_status";
    public static final String EVENT_TEA_LIVE_VIRTUAL_BACKGROUND_STATUS  = "event_tea_live_virtual_background_status";
    public static final String EVENT_TEA_LIVE_HANDS_UP_STATUS     = "event_tea_live_hands_up_status";
    public static final String EVENT_TEA_LIVE_PERMISSION_STATUS       = "event_tea_live_permission_status";
    public static final String EVENT_TEA_LIVE_TOOL_GROUP      = "event_tea_live_tool_group";

    public static final String EVENT_TEA_LIVE_INVITE_STATUS    = "event_tea_live_invite_status";

    /**
     * One general mode-change name, plus one name per mode: camera here, and screen, group and pdf
     * further down.
     */
    public static final String EVENT_TEA_LIVE_MODE_CHANGE     = "event_tea_live_mode_change";
    public static final String EVENT_TEA_LIVE_MODE_CAMERA     = "event_tea_live_mode_camera";

    public static final String EVENT_TEA_LIVE_MEMBER_STATUS     = "event_tea_live_member_status";

    public static final String EVENT_TEA_LIVE_SIGN_IN_STATUS     = "event_tea_live_sign_in_status";
    /**
     * The value drops the word draw, so it does not mirror the constant name; search the code by
     * the constant rather than the string.
     */
    public static final String EVENT_TEA_LIVE_DRAW_CLEAN_STATUS     = "event_tea_live_clean_status";
    public static final String EVENT_TEA_LIVE_PAUSE           = "event_tea_live_pause";

    /**
     * The constant name is spelled with a double E, but its value is event_tea_live_resume.
     */
    public static final String EVENT_TEA_LIVE_RESUMEE          = "event_tea_live_resume";

    /**
     * From here on, several values use the shorter ev_ prefix instead of event_, so the prefix
     * carries no meaning of its own.
     */
    public static final String EVENT_TEA_LIVE_ENDPOINTS_UPDATE     = "ev_tea_live_endpoints_update";

    public static final String EVENT_TEA_LIVE_KICK_USER     = "ev_tea_live_kick_user";

    public static final String EVENT_TEA_LIVE_CLASS_BEGIN     = "ev_tea_live_class_begin";

    public static final String EVENT_TEA_LIVE_DRAW_STATUS     = "ev_tea_live_pdf_draw_status";

    public static final String EVENT_TEA_LIVE_MODE_SCREEN     = "event_tea_live_mode_screen";
    public static final String EVENT_TEA_LIVE_MODE_GROUP      = "event_tea_live_mode_group";

    public static final String EVENT_TEA_LIVE_MODE_PDF                  = "event_tea_live_mode_pdf";
    /**
     *  PDF状态改变事件
     */
    public static final String EVENT_TEA_LIVE_PDF_STATUS                = "ev_tea_live_pdf_status_change";
    /**
     * PDF events for page change, search and file change, alongside the status-change event above.
     */
    public static final String EVENT_TEA_LIVE_PDF_CHANGE_PAGE           = "ev_tea_live_pdf_change_page";

    public static final String EVENT_TEA_LIVE_PDF_SEARCH                = "ev_tea_live_pdf_search";

    public static final String EVENT_TEA_LIVE_PDF_FILE_CHANGE           = "ev_tea_live_pdf_file_change";

    public static final String EVENT_TEA_LIVE_USER_ROLE_CHANGED = "ev_tea_live_user_role_changed";
    //其它老师结束了上课
    public static final String EVENT_TEA_LIVE_OTHER_TEACHER_CLASS_OVER = "ev_tea_live_other_teacher_class_over";

    //用户犯规视频被暂停
    public static final String EVENT_TEA_LIVE_AGAINST_RULES = "ev_tea_live_against_rules";

    // screen会议开启来自悬浮窗的通知
    public static final String EVENT_TEA_SCREEN_SHOW_FLOAT_WINDOW = "event_tea_screen_show_float_window";

    // screen会议隐藏悬浮窗的通知
    public static final String EVENT_TEA_SCREEN_HIDE_FLOAT_WINDOW = "event_tea_screen_hide_float_window";

    // screen会议点击悬浮窗
    public static final String EVENT_TEA_SCREEN_FLOAT_WINDOW_CLICK = "event_tea_screen_float_window_click";

    // screen会议悬浮窗同步的按钮
    public static final String EVENT_TEA_SCREEN_PUSH_GROUP = "event_tea_screen_push_group";

    /**
     * 授权录屏权限成功之后的通知
     */
    public static final String EVENT_TEA_SCREEN_PERMISSION_GRANTED = "event_tea_screen_permission_granted";

    /**
     * Used by LiveEventMgr's two-argument notify, so observers see this group for any event
     * published without an explicit group.
     */
    public static final String EVENT_DEFAULT_GROUP = "event_default_group";
}
