/*
 * Holds integer identifiers, numbered 1 through 9, for the app's notification kinds: offline
 * cache, course reminder, operation message, course mail, unsubscribe, and background play,
 * download, chat and live play.
 */
package com.tencent.edu.module.def;

/**
 * 通知定义
 *
 */
public class NotifyDef {

    public static final int Notification_OfflineCache_Ref = 1;
    public static final int Notification_CourseRemider_Ref = 2;

    public static final int Notification_OperationMsg_Ref = 3;
    public static final int Notification_CourseMail_Ref = 4;
    public static final int Notification_Unsubside_Ref = 5;

    public static final int Notification_BackgroundPlayMsg_Ref = 6;
    public static final int Notification_BackgroundDownloadMsg_Ref = 7;
    public static final int Notification_BackgroundChatMsg_Ref = 8;
    public static final int Notification_BackgroundLivePlay_Ref = 9;

}
