/*
 * Names push command codes as string constants. The codes are decimal strings 1 to 24; 12, 13 and
 * 20 are not defined here.
 */
package com.tencent.edu.module.push;

/**
 * Each field is a public static final String literal, so it is a compile-time constant and can
 * serve as a case label in a switch on a String command.
 */
public class CSPushCmd {

    public static final String CLASS_START_NOTIFY = "1";
    public static final String CLASS_BEGIN        = "2";
    public static final String CLASS_OVER         = "3";
    public static final String OPERATION_NOTIFY   = "4"; // 运营消息通知
    public static final String PASSTHROUGH_NOTIFY = "5"; // 透传消息通知
    public static final String MEDIA_PLAY_STATE   = "6";
    public static final String REMARK_CHANGED     = "7";
    public static final String LABEL_CHANGED      = "8";
    public static final String SINGUP_PUSH        = "9";

    /**
     * Codes from here on have two digits; as strings, "10" is a distinct value and not 1 followed
     * by 0.
     */
    public static final String UNREAD_MESSAG_NOTIFY    = "10";  // 未读消息通知
    public static final String UNSUBSIDE_NOTICE_MESSAGE = "11";

    /**
     * Codes 12 and 13 are skipped before this one, and 20 is skipped further down.
     */
    public static final String ROOM_MODE_CHANGED  = "14";
    public static final String TEACHER_CHOOSE_TALK = "15";
    public static final String TEACHER_OPEN_HANDSUP = "16";  // 老师开启举手
    public static final String EVENT_UPLOAD_LOG_PUSH = "17";  // 上传日志
    public static final String EVENT_QUESTION_CARD_START = "18";  // 习题上课
    public static final String EVENT_QUESTION_CARD_END = "19"; // 习题下课
    public static final String EVENT_MARKET_INFO = "21"; // 营销信息
    public static final String EVENT_PRIVATE_CHAT = "22"; // 密聊消息
    public static final String EVENT_MSGCENTER_PUSH = "23"; // 消息中心推送
    public static final String EVENT_lOG_LEVEL = "24";      // 日志等级

}
