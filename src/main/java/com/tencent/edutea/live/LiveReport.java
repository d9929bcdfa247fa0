/*
 * Builds and sends user-action reports for the live classroom through Report.autoReportData. Each
 * action method creates a ReportExtraInfo, sets its page, a module naming the action, the event
 * code and the account id from UserInfoMgr, then adds the ver1 login flag through setSpeedOrOrgan
 * before sending. Methods taking liveMode pick the page through setPage. The PDF and brush methods
 * take no arguments: they use the application context from AppRunTime and a fixed page.
 * getLiveMode gives callers that liveMode from a RoomInfo, with a fallback for null.
 */
package com.tencent.edutea.live;

import android.app.Application;
import android.content.Context;

import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.edu.kernel.AppRunTime;

import java.util.HashMap;
import java.util.Map;

public class LiveReport {
    /**
     * Report field names and values. The three page values are the ones setPage chooses from a
     * live mode, and the other constants are module names passed to setModule.
     */
    public final static String PAGE        = "page" ;
    public final static  String PAGE_VALUE  = "livecourse_horizen_play";
    public final static  String PDF_PAGE_VALUE  = "livecourse_pdf_play";
    public final static  String PAGE_SHARE_PLAY  = "livecourse_share_play";
    public final static String MODULE      = "module";
    public final static String EVENT_CLICK = "click";
    public final static String EVENT_PAGEVIEW = "pageview";
    public final static String VER_1  = "ver1";
    public final static String UIN         = "uin";
    /**
     * 切换摄像头
     */
    public final static String SWITCH_CAMERA = "turnaround";
    /**
     * 美颜功能
     */
    public final static String MODULE_BEGUTY = "beauty" ;
    /**
     * 虚拟背景
     */
    public final static String MODULE_VIRTUAL = "virtual" ;
    /**
     * 用户点击黑名单按钮
     */
    public final static String BLACKLIST = "blacklist";
    /**
     * 用户点击解除黑名单
     */
    public final static String RELIEVE = "relieve";
    /**
     * 用户点击讨论链接
     */
    public final static String CHAT = "dicuss";
    /**
     * 用户点击查看成员
     */
    public final static String REVIEW_MENBER = "reviewmember";
    /**
     * 用户点击举手
     */

    public final static String HANDS_UP = "handsup";
    /**
     * 点击发起邀请
     */
    public final static String INVITE = "invite";
    /**
     * 教师点击禁言功能入口
     */
    public final static String FORBID_SPEAK = "mute";
    /**
     * 签到入口点击
     */
    public final static String SIGN_IN = "signin";
    /**
     * 签到入口设置点击
     */
    public final static String SIGN_IN_BEGIN = "beginsignin";
    /**
     * Pdf开启
     */
    public final static String PDF_ON = "pdfon";
    /**
     * Pdf关闭
     */
    public final static String PDF_OFF = "pdfoff";
    /**
     * 笔刷
     */
    public final static String PAINT_BRUSH = "paintbrush";
    /**
     * 笔刷清空
     */
    public final static String PAINT_CLEAN = "clean";
    /**
     * 笔刷撤回
     */
    public final static String PAINT_UNDO = "undo";

    /**
     * Page-view report for the current mode. Unlike the click reports, it sets no module.
     */
    public static void exprose(Context context,int liveMode){
        ReportExtraInfo tData = new ReportExtraInfo.Builder(context).build();
        setPage(tData, liveMode);
        tData.setEventCode(EVENT_PAGEVIEW);
        tData.setUin(UserInfoMgr.getInstance().getAccountId());
        setSpeedOrOrgan(tData);
        Report.autoReportData(tData);
    }

    /**
     * Each click method from here down to signIn follows the same sequence and differs only in the
     * module it sets.
     */
    public static void switchCamera(Context context,int liveMode){
        ReportExtraInfo tData = new ReportExtraInfo.Builder(context).build();
        setPage(tData, liveMode);
        tData.setModule(SWITCH_CAMERA);
        tData.setEventCode(EVENT_CLICK);
        tData.setUin(UserInfoMgr.getInstance().getAccountId());
        setSpeedOrOrgan(tData);
        Report.autoReportData(tData);
    }
    public static void cameraBeauty(Context context,int liveMode){
        ReportExtraInfo tData = new ReportExtraInfo.Builder(context).build();
        setPage(tData, liveMode);
        tData.setModule(MODULE_BEGUTY);
        tData.setEventCode(EVENT_CLICK);
        tData.setUin(UserInfoMgr.getInstance().getAccountId());
        setSpeedOrOrgan(tData);
        Report.autoReportData(tData);
    }
    public static void virtualBg(Context context,int liveMode){
        ReportExtraInfo tData = new ReportExtraInfo.Builder(context).build();
        setPage(tData, liveMode);
        tData.setModule(MODULE_VIRTUAL);
        tData.setEventCode(EVENT_CLICK);
        tData.setUin(UserInfoMgr.getInstance().getAccountId());
        setSpeedOrOrgan(tData);
        Report.autoReportData(tData);
    }
    /**
     * Blacklisting sends module blacklist with an empty position. Removing someone from it sends
     * module relieve with position blacklist.
     */
    public static void permission(Context context,int liveMode, boolean blacklist){
        ReportExtraInfo tData = new ReportExtraInfo.Builder(context).build();
        setPage(tData, liveMode);
        tData.setModule(blacklist?BLACKLIST:RELIEVE);
        tData.setPosition(blacklist?"":BLACKLIST);
        tData.setEventCode(EVENT_CLICK);
        tData.setUin(UserInfoMgr.getInstance().getAccountId());
        setSpeedOrOrgan(tData);
        Report.autoReportData(tData);
    }
    public static void chat(Context context,int liveMode) {
        ReportExtraInfo tData = new ReportExtraInfo.Builder(context).build();
        setPage(tData, liveMode);
        tData.setModule(CHAT);
        tData.setEventCode(EVENT_CLICK);
        tData.setUin(UserInfoMgr.getInstance().getAccountId());
        setSpeedOrOrgan(tData);
        Report.autoReportData(tData);
    }
    public static void checkMemberList(Context context,int liveMode) {
        ReportExtraInfo tData = new ReportExtraInfo.Builder(context).build();
        setPage(tData, liveMode);
        tData.setModule(REVIEW_MENBER);
        tData.setEventCode(EVENT_CLICK);
        tData.setUin(UserInfoMgr.getInstance().getAccountId());
        setSpeedOrOrgan(tData);
        Report.autoReportData(tData);
    }
    public static void handsUp(Context context,int liveMode) {
        ReportExtraInfo tData = new ReportExtraInfo.Builder(context).build();
        setPage(tData, liveMode);
        tData.setModule(HANDS_UP);
        tData.setEventCode(EVENT_CLICK);
        tData.setUin(UserInfoMgr.getInstance().getAccountId());
        setSpeedOrOrgan(tData);
        Report.autoReportData(tData);
    }
    public static void invite(Context context,int liveMode) {
        ReportExtraInfo tData = new ReportExtraInfo.Builder(context).build();
        setPage(tData, liveMode);
        tData.setModule(INVITE);
        tData.setEventCode(EVENT_CLICK);
        tData.setUin(UserInfoMgr.getInstance().getAccountId());
        setSpeedOrOrgan(tData);
        Report.autoReportData(tData);
    }

    public static void forbidSpeak(Context context,int liveMode) {
        ReportExtraInfo tData = new ReportExtraInfo.Builder(context).build();
        setPage(tData, liveMode);
        tData.setModule(FORBID_SPEAK);
        tData.setEventCode(EVENT_CLICK);
        tData.setUin(UserInfoMgr.getInstance().getAccountId());
        setSpeedOrOrgan(tData);
        Report.autoReportData(tData);
    }

    /**
     * tStart true reports module beginsignin, the sign-in settings entry; false reports signin,
     * the plain sign-in entry.
     */
    public static void signIn(Context context, int liveMode, boolean tStart) {
        ReportExtraInfo tData = new ReportExtraInfo.Builder(context).build();
        setPage(tData, liveMode);
        tData.setModule(tStart ?SIGN_IN_BEGIN:SIGN_IN);
        tData.setEventCode(EVENT_CLICK);
        tData.setUin(UserInfoMgr.getInstance().getAccountId());
        setSpeedOrOrgan(tData);
        Report.autoReportData(tData);
    }


    /**
     * Modes 0, 1 and 2 map to PAGE_VALUE, PDF_PAGE_VALUE and PAGE_SHARE_PLAY. Any other mode
     * leaves the page as the builder set it.
     */
    private static void setPage(ReportExtraInfo data, int liveMode){

        if (liveMode == 0) {
            data.setPage(LiveReport.PAGE_VALUE);
        } else if (liveMode == 1){
            data.setPage(LiveReport.PDF_PAGE_VALUE);
        } else if (liveMode == 2) {
            data.setPage(LiveReport.PAGE_SHARE_PLAY);
        }

    }
    /**
     * Writes the ver1 entry into the report's custom data, creating and attaching a map first when
     * none exists. Existing entries stay, and ver1 replaces any earlier value under that key.
     */
    public static void setSpeedOrOrgan(ReportExtraInfo data) {
        Map<String,String> m = data.getCustomDatas();
        if (m == null){
            m = new HashMap<>();
            data.setCustomDatas(m);
        }
        //QQ登录填0，否则填1
        m.put(VER_1,UserInfoMgr.getInstance().isQQLogin()?"0":"1");
    }

    /**
     * A null RoomInfo gives mode 0, which setPage reports as PAGE_VALUE.
     */
    public static int getLiveMode(RoomInfo info) {
        if (info != null) {
            return info.getLiveMode();
        }
        return 0;
    }

    /**
     * Pdf在线开启
     */
    public static void pdfOn(){
        // No context is passed in, so the application context is used. The page here is
        // PAGE_VALUE, while pdfOff and the brush reports use PDF_PAGE_VALUE. The module text
        // equals PDF_ON.
        Application context = AppRunTime.getInstance().getApplication();
        ReportExtraInfo tData = new ReportExtraInfo.Builder(context).build();
        tData.setPage(LiveReport.PAGE_VALUE);
        tData.setModule("pdfon");
        tData.setUin(UserInfoMgr.getInstance().getAccountId());
        tData.setEventCode(EVENT_CLICK);
        setSpeedOrOrgan(tData);
        Report.autoReportData(tData);
    }

    /**
     * PDF关闭
     */
    public static void pdfOff(){
        // Same sequence as pdfOn, but on PDF_PAGE_VALUE, with module text equal to PDF_OFF.
        Application context = AppRunTime.getInstance().getApplication();
        ReportExtraInfo tData = new ReportExtraInfo.Builder(context).build();
        tData.setPage(LiveReport.PDF_PAGE_VALUE);
        tData.setModule("pdfoff");
        tData.setUin(UserInfoMgr.getInstance().getAccountId());
        tData.setEventCode(EVENT_CLICK);
        setSpeedOrOrgan(tData);
        Report.autoReportData(tData);
    }

    /**
     * 笔刷按钮点击
     */
    public static void pdfGraffitiClick(){
        // Reported on PDF_PAGE_VALUE with module text equal to PAINT_BRUSH. The next two methods
        // differ only in module.
        Application context = AppRunTime.getInstance().getApplication();
        ReportExtraInfo tData = new ReportExtraInfo.Builder(context).build();
        tData.setPage(LiveReport.PDF_PAGE_VALUE);
        tData.setModule("paintbrush");
        tData.setUin(UserInfoMgr.getInstance().getAccountId());
        tData.setEventCode(EVENT_CLICK);
        setSpeedOrOrgan(tData);
        Report.autoReportData(tData);
    }

    /**
     * 笔刷清空按钮点击
     */
    public static void pdfGraffitiClean(){
        // Module text equals PAINT_CLEAN; page and fields match the brush click report.
        Application context = AppRunTime.getInstance().getApplication();
        ReportExtraInfo tData = new ReportExtraInfo.Builder(context).build();
        tData.setPage(LiveReport.PDF_PAGE_VALUE);
        tData.setModule("clean");
        tData.setUin(UserInfoMgr.getInstance().getAccountId());
        tData.setEventCode(EVENT_CLICK);
        setSpeedOrOrgan(tData);
        Report.autoReportData(tData);
    }

    /**
     * 笔刷撤回点击
     */
    public static void pdfGraffitiRevoke(){
        // Module text equals PAINT_UNDO. The method name says revoke, but the module sent is undo.
        Application context = AppRunTime.getInstance().getApplication();
        ReportExtraInfo tData = new ReportExtraInfo.Builder(context).build();
        tData.setPage(LiveReport.PDF_PAGE_VALUE);
        tData.setModule("undo");
        tData.setUin(UserInfoMgr.getInstance().getAccountId());
        tData.setEventCode(EVENT_CLICK);
        setSpeedOrOrgan(tData);
        Report.autoReportData(tData);
    }
}
