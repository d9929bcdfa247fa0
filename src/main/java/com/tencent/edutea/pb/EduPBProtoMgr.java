/*
 * Builds a fixed lookup table that ties each protocol command to one descriptor: the command
 * itself, a human-readable label, a transport type (normal, bigData or push), the request message
 * class and the response message class. The constructor fills the table once through initPBProtos,
 * and getProtoDefinition then only reads from it, so callers get the message classes for a command
 * without knowing them in advance. Push entries carry a null request class because only the
 * incoming body needs a type to decode into. The shared instance comes from the application core's
 * manager registry through getInstance.
 */
package com.tencent.edutea.pb;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.ke.ketang_jisu_connadmin.JisuConnadmin;
import com.tencent.pbeduauthcenter.PbEduAuthCenter;
import com.tencent.pbunsubscribe.PbUnsubscribe;

import java.util.HashMap;
import java.util.Map;

import tencent.edu.txcloud.PbReportLiveStream;
import tencent.edu.txcloud.PbTXCloud;
import tencent.im.cs.QosCtlReq.PbQosCtlReq;
import tencent.im.cs.cmd0x1000.PbCmd0x1000;
import tencent.im.cs.cmd0x3a0.PbCmd0x3a0;
import tencent.im.cs.cmd0x3a6.PbCmd0x3a6;
import tencent.im.cs.cmd0x3aa.PbCmd0x3aa;
import tencent.im.cs.cmd0x3ab.PbCmd0x3ab;
import tencent.im.cs.cmd0x3af.PbCmd0x3af;
import tencent.im.cs.cmd0x3ba.PbCmd0x3ba;
import tencent.im.cs.cmd0x3be.PbCmd0x3be;
import tencent.im.cs.cmd0x3c5.PbCmd0x3c5;
import tencent.im.cs.cmd0x3cd.PbCmd0x3cd;
import tencent.im.cs.cmd0x3e0.PbCmd0x3e0;
import tencent.im.cs.cmd0x3f4.PbCmd0x3f4;
import tencent.im.cs.cmd0x415.PbCmd0x415;
import tencent.im.cs.cmd0x6ff.subcmd0x504.PbCmd0x6ffSubcmd0x504;
import tencent.im.cs.cmd0x6ff.subcmd0x505.PbCmd0x6ffSubcmd0x505;
import tencent.im.cs.cmd0x6ff.subcmd0x507.PbCmd0x6ffSubcmd0x507;
import tencent.im.cs.cmd0x6ff.subcmd0x508.PbCmd0x6ffSubcmd0x508;
import tencent.im.cs.cmd0x6ff.subcmd0x509.PbCmd0x6ffSubcmd0x509;
import tencent.im.cs.cmd0x6ff.subcmd0x50e.PbCmd0x6ffSubcmd0x50e;
import tencent.im.cs.cmd0x6ff.subcmd0x510.PbCmd0x6ffSubcmd0x510;
import tencent.im.cs.pbonlineclassimLogic.PbOnlineClassImLogic;
import tencent.im.s2c.msgtype0x210.submsgtype0x4.MsgBody;
import tencent.im.s2c.msgtype0x210.submsgtype0x4d.PbMsgtype0x210Submsgtype0x4d;
import tencent.im.s2c.msgtype0x210.submsgtype0x4f.PbMsgtype0x210Submsgtype0x4f;
import tencent.im.s2c.msgtype0x210.submsgtype0x50.PbMsgtype0x210Submsgtype0x50;
import tencent.im.s2c.msgtype0x210.submsgtype0x52.PbMsgtype0x210Submsgtype0x52;
import tencent.im.s2c.msgtype0x210.submsgtype0x58.PbMsgtype0x210Submsgtype0x58;
import tencent.im.s2c.msgtype0x210.submsgtype0x59.PbMsgtype0x210Submsgtype0x59;
import tencent.im.s2c.msgtype0x210.submsgtype0x5e.PbMsgtype0x210Submsgtype0x5e;
import tencent.im.s2c.msgtype0x210.submsgtype0x62.PbMsgtype0x210Submsgtype0x62;
import tencent.im.s2c.msgtype0x210.submsgtype0x84.PbMsgtype0x210Submsgtype0x84;
import tencent.im.s2c.msgtype0x210.submsgtype0x8c.PbMsgtype0x210Submsgtype0x8c;
import tencent.im.s2c.msgtype0x210.submsgtype0xbc.PbMsgType0x210SubMsgType0xbc;

/**
 * Application-level manager that holds the command-to-descriptor table; the lifecycle hook it
 * inherits from AppMgrBase does nothing here, so the table stays populated for as long as the
 * instance is alive.
 */
public class EduPBProtoMgr extends AppMgrBase {
    /**
     * Keyed by the command enum and filled only inside initPBProtos; after construction this class
     * never writes to it again. Because put replaces an earlier value, registering the same
     * command twice would silently keep only the later descriptor.
     */
    private Map<PBProtoCommand,PBProtoItem>  protoItems = new HashMap<>();
    /**
     * Asks the application core for the manager registered under this class; this method neither
     * creates nor caches anything itself, so whatever the core hands back is what callers share.
     */
    public static EduPBProtoMgr getInstance(){
        return AppMgrBase.getAppCore().getAppMgr(EduPBProtoMgr.class);
    }

    /**
     * Fills the table eagerly, so getProtoDefinition can answer as soon as the object exists, with
     * no separate init call needed.
     */
    public EduPBProtoMgr(){
        initPBProtos();
    }

    /**
     * Nothing to release: the map holds only class references and strings, and it is not cleared
     * here.
     */
    @Override
    protected void onTerminate() {

    }

    /**
     * Every put passes the same command twice, once as the map key and once as the descriptor's
     * first argument. Keep the two identical when adding entries, so the item returned for a key
     * always reports that same command. Put order does not matter to a HashMap; entries are
     * grouped only for reading.
     */
    private void initPBProtos(){
        // Normal entries are request/response pairs: a request body class to encode the outgoing
        // call and a response body class to decode the reply.
        protoItems.put(PBProtoCommand.doClassroomAction,new PBProtoItem(PBProtoCommand.doClassroomAction,"离开房间／房间心跳／点名", PBProtoType.normal, PbCmd0x3a0.Cmd0x3a0ReqBody.class, PbCmd0x3a0.Cmd0x3a0RspBody.class));
        protoItems.put(PBProtoCommand.doTeacherAction,new PBProtoItem(PBProtoCommand.doTeacherAction,"老师上下课／老师心跳／课堂状态/上课权限", PBProtoType.normal, PbCmd0x3ab.Cmd0x3abReqBody.class, PbCmd0x3ab.Cmd0x3abRspBody.class));
        protoItems.put(PBProtoCommand.doMarquee,new PBProtoItem(PBProtoCommand.doMarquee,"跑马灯", PBProtoType.normal, PbCmd0x3f4.Cmd0x3f4ReqBody.class, PbCmd0x3f4.Cmd0x3f4RspBody.class));
        protoItems.put(PBProtoCommand.doSSORequest,new PBProtoItem(PBProtoCommand.doSSORequest,"通用SSO请求", PBProtoType.normal, PbCmd0x1000.Cmd0x1000ReqBody.class, PbCmd0x1000.Cmd0x1000RspBody.class));
        protoItems.put(PBProtoCommand.doDataReport,new PBProtoItem(PBProtoCommand.doDataReport,"业务数据上报", PBProtoType.normal, PbCmd0x415.Cmd0x415ReqBody.class, PbCmd0x415.Cmd0x415RspBody.class));
        // The two cloud streaming commands use request and response classes from a single
        // PbTXCloud container, unlike the per-command body classes above.
        protoItems.put(PBProtoCommand.txCloudGetTlsPrivilege,new PBProtoItem(PBProtoCommand.txCloudGetTlsPrivilege,"腾讯云直播房间权限加密串,tls加密", PBProtoType.normal, PbTXCloud.TxcloudGetTlsPrivilegeReq.class, PbTXCloud.TxcloudGetTlsPrivilegeRsp.class));
        protoItems.put(PBProtoCommand.txCloudReportStreamStatus,new PBProtoItem(PBProtoCommand.txCloudReportStreamStatus,"腾讯云流上报", PBProtoType.normal, PbTXCloud.TxcloudReportStreamStatusReq.class, PbTXCloud.TxcloudReportStreamStatusRsp.class));
        protoItems.put(PBProtoCommand.qosCtlRequest,new PBProtoItem(PBProtoCommand.qosCtlRequest,"流控", PBProtoType.normal, PbQosCtlReq.QosCtlReq.class, PbQosCtlReq.QosCtlRsp.class));
        protoItems.put(PBProtoCommand.msgFetchPicture,new PBProtoItem(PBProtoCommand.msgFetchPicture,"聊天区拉取图片", PBProtoType.normal, PbCmd0x3a0.Cmd0x3a0ReqBody.class, PbCmd0x3a0.Cmd0x3a0RspBody.class));
        // The three account-state commands (login check, unsubscribe, status check) draw their
        // request and response types from one PbUnsubscribe container, as do the three
        // JisuConnadmin entries that follow.
        protoItems.put(PBProtoCommand.loginCheck,new PBProtoItem(PBProtoCommand.loginCheck,"二次登陆检测", PBProtoType.normal, PbUnsubscribe.LoginReq.class, PbUnsubscribe.LoginRsp.class));
        protoItems.put(PBProtoCommand.unsubscribe,new PBProtoItem(PBProtoCommand.unsubscribe,"账号注销", PBProtoType.normal, PbUnsubscribe.UnsubscribeReq.class, PbUnsubscribe.UnsubscribeRsp.class));
        protoItems.put(PBProtoCommand.logoutcheck,new PBProtoItem(PBProtoCommand.logoutcheck,"查询注销状态", PBProtoType.normal, PbUnsubscribe.CheckReq.class, PbUnsubscribe.CheckRsp.class));
        protoItems.put(PBProtoCommand.onlineClassImLogic,new PBProtoItem(PBProtoCommand.onlineClassImLogic,"拉取签到和禁言列表", PBProtoType.normal, PbOnlineClassImLogic.OnlineClassImLogicReq.class, PbOnlineClassImLogic.OnlineClassImLogicRsp.class));
        protoItems.put(PBProtoCommand.readBindState,new PBProtoItem(PBProtoCommand.readBindState,"读了教师学校绑定状态", PBProtoType.normal, JisuConnadmin.ReadBindStateReq.class, JisuConnadmin.ReadBindStateResp.class));
        protoItems.put(PBProtoCommand.getBindState,new PBProtoItem(PBProtoCommand.getBindState,"获取取教师学校绑定状态", PBProtoType.normal, JisuConnadmin.GetBindStateReq.class, JisuConnadmin.GetBindStateResp.class));
        protoItems.put(PBProtoCommand.getTeacherInfo,new PBProtoItem(PBProtoCommand.getTeacherInfo,"获取教师信息", PBProtoType.normal, JisuConnadmin.GetTeacherInfoReq.class, JisuConnadmin.GetTeacherInfoResp.class));
        protoItems.put(PBProtoCommand.reportLiveStreamStatus,new PBProtoItem(PBProtoCommand.reportLiveStreamStatus,"新腾讯云流上报", PBProtoType.normal, PbReportLiveStream.ReportLiveStreamReq.class, PbReportLiveStream.ReportLiveStreamRsp.class));
        protoItems.put(PBProtoCommand.enterRoomAuth,new PBProtoItem(PBProtoCommand.enterRoomAuth,"进房权限请求", PBProtoType.normal, PbEduAuthCenter.EnterRoomAuthReq.class, PbEduAuthCenter.EnterRoomAuthRsp.class));
        // BigData entries still name both a request and a response class; only the type flag
        // differs from normal. Any change in handling for large payloads depends on how callers
        // read that flag.
        protoItems.put(PBProtoCommand.doClassInfoFetch,new PBProtoItem(PBProtoCommand.doClassInfoFetch,"拉取课程列表或课程信息", PBProtoType.bigData, PbCmd0x6ffSubcmd0x504.Cmd0x504ReqBody.class, PbCmd0x6ffSubcmd0x504.Cmd0x504RspBody.class));
        protoItems.put(PBProtoCommand.cscConfig,new PBProtoItem(PBProtoCommand.cscConfig,"拉取CSC配置", PBProtoType.bigData, PbCmd0x6ffSubcmd0x508.Cmd0x508ReqBody.class, PbCmd0x6ffSubcmd0x508.Cmd0x508RspBody.class));
        protoItems.put(PBProtoCommand.getForbidInfo,new PBProtoItem(PBProtoCommand.getForbidInfo,"获取权限信息", PBProtoType.bigData, PbCmd0x6ffSubcmd0x509.Cmd0x509ReqBody.class, PbCmd0x6ffSubcmd0x509.Cmd0x509RspBody.class));
        protoItems.put(PBProtoCommand.getAndSetInfo,new PBProtoItem(PBProtoCommand.getAndSetInfo,"获取role信息／课程信息／踢人／成员列表", PBProtoType.bigData, PbCmd0x6ffSubcmd0x505.Cmd0x505ReqBody.class, PbCmd0x6ffSubcmd0x505.Cmd0x505RspBody.class));
        protoItems.put(PBProtoCommand.getHandUpAndAnswerInfo,new PBProtoItem(PBProtoCommand.getHandUpAndAnswerInfo,"拉取举手／回答问题信息", PBProtoType.bigData, PbCmd0x6ffSubcmd0x507.Cmd0x507ReqBody.class, PbCmd0x6ffSubcmd0x507.Cmd0x507RspBody.class));
        protoItems.put(PBProtoCommand.getMemberPage,new PBProtoItem(PBProtoCommand.getMemberPage,"获取成员列表", PBProtoType.bigData, PbCmd0x6ffSubcmd0x510.Cmd0x510ReqBody.class, PbCmd0x6ffSubcmd0x510.Cmd0x510RspBody.class));
        protoItems.put(PBProtoCommand.getPublicNoticeInfo,new PBProtoItem(PBProtoCommand.getPublicNoticeInfo,"获取学生端课程公告信息", PBProtoType.bigData, PbCmd0x6ffSubcmd0x50e.Cmd0x50eReqBody.class, PbCmd0x6ffSubcmd0x50e.Cmd0x50eRspBody.class));
        // Push entries are messages the server sends on its own, so the request class is null and
        // only the response class is used to parse the body. A caller that reads getReqClass-style
        // data from one of these must expect null.
        protoItems.put(PBProtoCommand.listenClassStatus,new PBProtoItem(PBProtoCommand.listenClassStatus,"上下课通知", PBProtoType.push, null, PbMsgtype0x210Submsgtype0x59.Msg0x210_0x59MsgBody.class));
        // Unlike the other push entries, this one parses into a class defined beside the normal
        // SSO request types in PbCmd0x1000.
        protoItems.put(PBProtoCommand.listenAwcSSOPush,new PBProtoItem(PBProtoCommand.listenAwcSSOPush,"SSO客户端Push", PBProtoType.push, null, PbCmd0x1000.SSOPush_0x210_1001.class));
        protoItems.put(PBProtoCommand.listenSignInStatus,new PBProtoItem(PBProtoCommand.listenSignInStatus,"监听签到状态", PBProtoType.push, null, PbMsgtype0x210Submsgtype0x84.Msg0x210_0x84MsgBody.class));
        protoItems.put(PBProtoCommand.listenMemberInfoChange,new PBProtoItem(PBProtoCommand.listenMemberInfoChange,"监听成员变化信息", PBProtoType.push, null, PbMsgtype0x210Submsgtype0x4d.Msg0x210_0x4dMsgBody.class));
        protoItems.put(PBProtoCommand.listenKickOut,new PBProtoItem(PBProtoCommand.listenKickOut,"监听踢人事件", PBProtoType.push, null, PbMsgtype0x210Submsgtype0x4f.Msg0x210_0x4f_MsgBody.class));
        protoItems.put(PBProtoCommand.listenForbidInfoChange,new PBProtoItem(PBProtoCommand.listenForbidInfoChange,"监听课堂设置／禁言／送花／频率信息变化", PBProtoType.push, null, PbMsgtype0x210Submsgtype0x5e.Msg0x210_0x5eMsgBody.class));
        protoItems.put(PBProtoCommand.listenPublicNoticeInfoUpdate,new PBProtoItem(PBProtoCommand.listenPublicNoticeInfoUpdate,"学生端公告信息更新", PBProtoType.push, null, PbMsgtype0x210Submsgtype0x62.Msg0x210_0x62MsgBody.class));
        protoItems.put(PBProtoCommand.listenNormalNotice,new PBProtoItem(PBProtoCommand.listenNormalNotice,"通用通知通道", PBProtoType.push, null, PbMsgtype0x210Submsgtype0x8c.Msg0x210_0x8cMsgBody.class));
        protoItems.put(PBProtoCommand.listenHandsUpChangeStatue,new PBProtoItem(PBProtoCommand.listenHandsUpChangeStatue,"倒计时／举手／邀请", PBProtoType.push, null, PbMsgtype0x210Submsgtype0x50.Msg0x210_0x50MsgBody.class));
        protoItems.put(PBProtoCommand.listenSpeakModeSwitch,new PBProtoItem(PBProtoCommand.listenSpeakModeSwitch,"课堂说话模式变化", PBProtoType.push, null, PbMsgtype0x210Submsgtype0x58.Msg0x210_0x58MsgBody.class));
        // A normal request/response pair placed among the push entries; its position has no effect
        // on lookup.
        protoItems.put(PBProtoCommand.setAndGetSpeakMode,new PBProtoItem(PBProtoCommand.setAndGetSpeakMode,"设置／拉取说话模式", PBProtoType.normal, PbCmd0x3aa.Cmd0x3aaReqBody.class, PbCmd0x3aa.Cmd0x3aaRspBody.class));
        protoItems.put(PBProtoCommand.listenerChatMsg,new PBProtoItem(PBProtoCommand.listenerChatMsg,"聊天消息", PBProtoType.push, null, PbMsgtype0x210Submsgtype0x52.Msg0x210_0x52MsgBody.class));
        // The body class here is MsgBody imported directly from its own package rather than
        // through a Pb-prefixed container class. That bare name is easy to confuse with the
        // MsgBody nested in PbMsgType0x210SubMsgType0xbc on the next line.
        protoItems.put(PBProtoCommand.listenSendFlower,new PBProtoItem(PBProtoCommand.listenSendFlower,"鲜花", PBProtoType.push, null, MsgBody.class));
        protoItems.put(PBProtoCommand.listenApplyUser,new PBProtoItem(PBProtoCommand.listenApplyUser,"监听私密课申请push", PBProtoType.push, null, PbMsgType0x210SubMsgType0xbc.MsgBody.class));
        // Remaining entries are normal request/response pairs, each with its own request and
        // response body classes.
        protoItems.put(PBProtoCommand.getStudentInClassInfo,new PBProtoItem(PBProtoCommand.getStudentInClassInfo,"上课时长／上课次数", PBProtoType.normal, PbCmd0x3c5.Cmd0x3c5ReqBody.class, PbCmd0x3c5.Cmd0x3c5RspBody.class));
        protoItems.put(PBProtoCommand.doStudentTagAction,new PBProtoItem(PBProtoCommand.doStudentTagAction,"获取／设置学员标签", PBProtoType.normal, PbCmd0x3be.Cmd0x3beReqBody.class, PbCmd0x3be.Cmd0x3beRspBody.class));
        protoItems.put(PBProtoCommand.sendQQMessage,new PBProtoItem(PBProtoCommand.sendQQMessage,"发送QQ临时会话", PBProtoType.normal, PbCmd0x3a6.Cmd0x3a6ReqBody.class, PbCmd0x3a6.Cmd0x3a6RspBody.class));
        protoItems.put(PBProtoCommand.setForbidInfo,new PBProtoItem(PBProtoCommand.setForbidInfo,"设置权限信息", PBProtoType.normal, PbCmd0x3af.Cmd0x3afReqBody.class, PbCmd0x3af.Cmd0x3afRspBody.class));
        protoItems.put(PBProtoCommand.addUinToBlackList,new PBProtoItem(PBProtoCommand.addUinToBlackList,"将用户加入到黑名单", PBProtoType.normal, PbCmd0x3ba.Cmd0x3baReqBody.class, PbCmd0x3ba.Cmd0x3baRspBody.class));
        protoItems.put(PBProtoCommand.answerSheetAndSign,new PBProtoItem(PBProtoCommand.answerSheetAndSign,"答题卡／签到", PBProtoType.normal, PbCmd0x3e0.Cmd0x3e0ReqBody.class, PbCmd0x3e0.Cmd0x3e0RspBody.class));
        // Last registration; a new command needs a line in this method, or getProtoDefinition
        // returns null for it.
        protoItems.put(PBProtoCommand.getAndSetSpeakLimitTime,new PBProtoItem(PBProtoCommand.getAndSetSpeakLimitTime,"设置发言冷却时间", PBProtoType.normal, PbCmd0x3cd.Cmd0x3cdReqBody.class, PbCmd0x3cd.Cmd0x3cdRspBody.class));
    }

    /**
     * Plain map lookup with no fallback. A command never put here, or a null argument, yields
     * null, so callers must check the result before reading its classes. For example,
     * listenKickOut returns a push descriptor whose request class is null and whose response class
     * is Msg0x210_0x4f_MsgBody, while doMarquee returns a normal descriptor holding both the 0x3f4
     * request and response bodies.
     */
    public PBProtoItem getProtoDefinition(PBProtoCommand cmd){
        return protoItems.get(cmd);
    }
}
