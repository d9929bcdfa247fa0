/*
 * Submits custom data reports for clicks and exposures on the mine page. Every report carries the
 * current account id under "QQ" and the current user action path under "p". Most methods get these
 * two fields from `getBuilderWithCommonParams`. Click variants add a "redpoint_type" of "1" with a
 * red dot or "2" without, and configured items also add their id and name. The message click and
 * exposure reports work out their red-dot state from the `MineNumDataMgr` counters.
 */
package com.tencent.edu.module.homepage.newhome.mine;

import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;

class MineReport {

    static final String MY_ALLCOURSE_CLK = "my_allcourse_clk";
    static final String MY_HEAD_CLK = "my_head_clk";
    static final String MY_SETTING_CLK = "my_setting_clk";
    static final String MY_DOWNLOAD_CLK = "my_download_clk";
    static final String MY_FAVORITE_CLK = "my_favorite_clk";
    static final String MY_RECENTVIEW_CLK = "my_recentview_clk";
    static final String MY_COUPON_CLK = "my_coupon_clk";
    static final String MY_BALANCE_CLK = "my_balance_clk";
    static final String MY_FEEDBACK_CLK = "my_feedback_clk";

    private static final String MESSAGE_EXPO = "Android_message_expo";
    private static final String MY_MESSAGE_CLK = "my_message_clk";
    private static final String MY_MODULE_CLK = "my_module_clk";
    static final String ACCOUNT_EXPO = "Android_account_expo";
    static final String MY_LOGINBOX_EXPO = "my_loginbox_expo";

    /**
     * Returns a fresh builder each call, so the extra parameters added by one report never leak
     * into another.
     */
    public static Report.CustomDataReportBuilder getBuilderWithCommonParams() {
        Report.CustomDataReportBuilder builder = new Report.CustomDataReportBuilder();
        builder.addParam("QQ", AccountMgr.getInstance().getCurrentAccountData().getAccountId());
        builder.addParam("p", UserActionPathReport.getCurrentPathAndAction());
        return builder;
    }

    public static void reportClick(String eventKey) {
        getBuilderWithCommonParams().submit(eventKey);
    }

    /**
     * 上报我的界面上配置的按钮点击
     */
    public static void reportConfigClick(String id, String name, boolean hasRed) {
        Report.CustomDataReportBuilder builder = getBuilderWithCommonParams();
        builder.addParam("id", id);
        builder.addParam("name", name);
        // "1" means a red dot was shown and "2" means none.
        builder.addParam("redpoint_type", hasRed ? "1" : "2");
        builder.submit(MY_MODULE_CLK);
    }

    /**
     * 带红点状态的点击上报，只有上报的key不同
     *
     * @param eventKey 上报的key
     * @param hasRed   有红点还是无红点
     */
    public static void reportFlagClick(String eventKey, boolean hasRed) {
        Report.CustomDataReportBuilder builder = getBuilderWithCommonParams();
        builder.addParam("redpoint_type", hasRed ? "1" : "2");
        builder.submit(eventKey);
    }

    /**
     * 点击消息
     */
    public static void reportMsgClick() {
        // Counts as a red dot when there are system messages, or when general plus chat messages
        // exceed 0. For example sys 0, msg 0 and chat 2 gives "1".
        reportFlagClick(MY_MESSAGE_CLK, MineNumDataMgr.getSysMsgNum() > 0 || MineNumDataMgr.getMsgNum() + MineNumDataMgr.getChatMsgNum() > 0);
    }

    /**
     * Adds the same two common fields inline, but uses a three-level "redpoint_type": 3 when chat
     * messages exist, else 2 when general plus system messages exceed 0, else 1. For example chat
     * 0, msg 1 and sys 0 reports "2"; note that 1 here means no dot, unlike the click reports.
     */
    public static void reportMsgExpo() {
        Report.CustomDataReportBuilder builder = new Report.CustomDataReportBuilder();
        builder.addParam("QQ", AccountMgr.getInstance().getCurrentAccountData().getAccountId());
        builder.addParam("p", UserActionPathReport.getCurrentPathAndAction());
        builder.addParam("redpoint_type", String.valueOf(MineNumDataMgr.getChatMsgNum() > 0 ? 3 : (MineNumDataMgr.getMsgNum() + MineNumDataMgr.getSysMsgNum() > 0 ? 2 : 1)));
        builder.submit(MESSAGE_EXPO);
    }
}
