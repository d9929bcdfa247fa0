/*
 * Lists the protocol commands, each bound to the wire string that get() returns, and maps a string
 * back to its constant. A static map is filled from values() once during enum initialisation, so
 * lookupByName is a plain hash lookup. A known string returns its constant, and any other string,
 * null included, returns null.
 */
package com.tencent.edutea.pb;

import java.util.HashMap;
import java.util.Map;

public enum PBProtoCommand {
    doClassroomAction("0x3a0"),//教室动作，投屏、切换音视频模式等
    doTeacherAction("0x3ab"),//老师操作，点赞、鲜花、评论等
    msgFetchPicture("0x3b0"),//拉取上课期间新版直播的截图
    doMarquee("0x3f4"),//PPT跑马灯切换消息
    doSSORequest("0x1000"),//AWC后台sso请求
    doDataReport("0x415"),//数据上报，举报

    doClassInfoFetch("0x6ff_0x504"),//老后台初始化
    listenClassStatus("0x210_0x59"),//老后台课程状态推送
    listenAwcSSOPush("0x210_0x1000"),
    listenForbidInfoChange("0x210_0x5e"),
    cscConfig("0x6ff_0x508"),
    getStudentInClassInfo("0x3c5"),//学生是否在课
    doStudentTagAction("0x3be"),//tag：头像、昵称、tag等信息
    sendQQMessage("0x3a6"),//老后台im消息
    getForbidInfo("0x6ff_0x509"),//老后台禁言(包括禁言、举报回查、禁言状态查询、黑名单状态)
    setForbidInfo("0x3af"),//老后台禁言
    addUinToBlackList("0x3ba"),//老后台禁言
    getAndSetInfo("0x6ff_0x505"),
    answerSheetAndSign("0x3e0"),//老后台课堂出勤
    getMemberPage("0x6ff_0x510"),//老后台课程成员
    listenSignInStatus("0x210_0x84"),//老后台签到推送
    listenMemberInfoChange("0x210_0x4d"),
    listenKickOut("0x210_0x4f"),//老后台被老师踢出
    getAndSetSpeakLimitTime("0x3cd"),//禁言了多长时间
    getPublicNoticeInfo("0x6ff_0x50e"),//查询公告
    listenPublicNoticeInfoUpdate("0x210_0x62"),//老后台公告变化推送

    txCloudGetTlsPrivilege("TxcloudProxy.TxcloudGetTlsPrivilegeHandler"),//TL的UserSig
    txCloudReportStreamStatus("TxcloudReportStreamStatus"),//TL 拉流状态监控接口
    reportLiveStreamStatus("ReportLiveStream"),//老后台拉流状态监控接口
    setAndGetSpeakMode("0x3aa"),//设置和获取授课模式
    listenSpeakModeSwitch("0x210_0x58"),//监听授课模式切换
    getHandUpAndAnswerInfo("0x6ff_0x507"),//回答问题状态
    listenHandsUpChangeStatue("0x210_0x50"),//上讲台推送
    listenNormalNotice("0x210_0x8c"),//系统管理员推送
    qosCtlRequest("QosCtlRequest"),

    listenerChatMsg("0x210_0x52"),//接收聊天消息
    listenSendFlower("0x210_0x4"),
    unsubscribe("Unsubscribe"),
    logoutcheck("check"),

    loginCheck("Login"),//登录检查
    onlineClassImLogic("OnlineClassImLogic"),
    readBindState("ReadBindState"),
    getBindState("GetBindState"),
    getTeacherInfo("GetTeacherInfo"),
    listenApplyUser("0x210_0xbc"),
    enterRoomAuth("EnterRoomAuth");

    /**
     * Keys are the command strings, not the constant names; every string listed is distinct, so
     * each constant can be found, and a repeated string would map to the constant declared later.
     */
    private static final Map<String, PBProtoCommand> nameIndex =
            new HashMap<String, PBProtoCommand>();

    static {
        // Enum constants are built before the rest of the static initialisation runs, so values()
        // is already complete when this loop runs.
        for (PBProtoCommand command : values()) {
            nameIndex.put(command.get(), command);
        }
    }

    /**
     * Expects the command string, such as "0x3a0" or "Login", not a constant name such as
     * "doClassroomAction".
     */
    public static PBProtoCommand lookupByName(String name) {
        return nameIndex.get(name);
    }

    private final String protoCommand;

    PBProtoCommand(String command) {
        this.protoCommand = command;
    }

    public String get() {
        return this.protoCommand;
    }
}
