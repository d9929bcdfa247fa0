package com.tencent.edu.module.chat.presenter;

import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;

/**
 * Reports of the private chat and the message list: page exposures and clicks, each with the
 * account and the user's path.
 */
public class ChatReport {
    private static final String CHAT_EXPO = "chat_expo";
    private static final String CHAT_FACE_CLK = "chat_face_clk";
    private static final String CHAT_PHOTO_CLK = "chat_photo_clk";
    private static final String MSGLIST_EXPO = "msglist_expo";
    private static final String MSGLIST_UNREAD = "msglist_unread";
    private static final String MY_MSG_CLK = "my_msg_clk";

    private static Report.CustomDataReportBuilder getBuilderWithCommonParams() {
        Report.CustomDataReportBuilder builder = new Report.CustomDataReportBuilder();
        builder.addParam("QQ", AccountMgr.getInstance().getCurrentAccountData().getAccountId());
        builder.addParam("p", UserActionPathReport.getCurrentPathAndAction());
        return builder;
    }

    public static void exposureChat() {
        getBuilderWithCommonParams().submit(CHAT_EXPO);
    }

    public static void reportClickFace() {
        getBuilderWithCommonParams().submit(CHAT_FACE_CLK);
    }

    public static void reportClickPhoto() {
        getBuilderWithCommonParams().submit(CHAT_PHOTO_CLK);
    }

    /**
     * The message list was shown; from tells which page opened it.
     */
    public static void exposureMsgList(String from) {
        getBuilderWithCommonParams().addParam("from", from).submit(MSGLIST_EXPO);
    }

    public static void reportMsgListUnreadMsg(int unreadNum) {
        getBuilderWithCommonParams().addParam("num", String.valueOf(unreadNum)).submit(MSGLIST_UNREAD);
    }

    public static void reportClickMsgEnter() {
        getBuilderWithCommonParams().submit(MY_MSG_CLK);
    }
}
