/*
 * Keeps the live-classroom state for one room: whether a class is on, which uin is teaching, this
 * user's role, and whether this user's own attend request succeeded. The constructor registers
 * three server-push listeners (class status, sign-in status, kick-out), and onDestroy unregisters
 * them, stops the timers and sends a leave-room request. Requests go out through CSSenderMgr, and
 * their replies come back to callbacks that update the shared fields and report through ISuccess
 * or the course-info callbacks. Four repeating timers (teacher heartbeat, classroom heartbeat,
 * marquee, QoS) share one main-looper Handler and are told apart by message code. Role and class
 * changes are broadcast as LiveEventMgr events, and attendClass and classOver act only while the
 * role is teacher, which is the starting role.
 */
package com.tencent.edutea.live.gotoclass;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.config.GlobalConfig;
import com.tencent.edutea.imsdk.push.IMSDKPushReceiverMgr;
import com.tencent.edutea.imsdk.push.IOnReceiveSCPush;
import com.tencent.edutea.imsdk.sender.CSSenderErrorCode;
import com.tencent.edutea.imsdk.sender.CSSenderMgr;
import com.tencent.edutea.imsdk.sender.ICSSenderResult;
import com.tencent.edutea.live.LiveMonitor;
import com.tencent.edutea.live.cloudreport.EduCloudReportHelper;
import com.tencent.edutea.live.event.LiveEventMgr;
import com.tencent.edutea.live.kickout.AgainstRulesItem;
import com.tencent.edutea.live.kickout.KickUserItem;
import com.tencent.edutea.live.qos.EduQosMgr;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.edutea.pb.PBAppPlatform;
import com.tencent.edutea.pb.PBProtoCommand;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.timint.TIMIntManager;

import org.json.JSONException;
import org.json.JSONObject;

import tencent.im.cs.QosCtlReq.PbQosCtlReq;
import tencent.im.cs.cmd0x3a0.PbCmd0x3a0;
import tencent.im.cs.cmd0x3ab.PbCmd0x3ab;
import tencent.im.cs.cmd0x3f4.PbCmd0x3f4;
import tencent.im.cs.cmd0x6ff.subcmd0x504.PbCmd0x6ffSubcmd0x504;
import tencent.im.cs.cmd0x6ff.subcmd0x505.PbCmd0x6ffSubcmd0x505;
import tencent.im.s2c.msgtype0x210.submsgtype0x4f.PbMsgtype0x210Submsgtype0x4f;
import tencent.im.s2c.msgtype0x210.submsgtype0x59.PbMsgtype0x210Submsgtype0x59;
import tencent.im.s2c.msgtype0x210.submsgtype0x84.PbMsgtype0x210Submsgtype0x84;

/**
 * One instance serves one room, and every request and push filter here is keyed on the termId
 * given to the constructor.
 */
public class RoomBizLogic {
    private static final String TAG = "RoomBizLogic";
    // 学生身份
    public static final int UserRole_Student = 2;
    // 辅导员身份
    public static final int UserRole_Assistant = 1;
    // 老师身份
    public static final int UserRole_Teacher = 0;
    /**
     * Room id from the constructor. It is sent as the numeric course id or room id in classroom,
     * role-check and QoS requests, and as its decimal string wherever a course abs id is needed;
     * room 12345 becomes "12345".
     */
    private int termId;
    // 老师是否上课了
    private boolean isClassOn = true;
    // 自己是否上课成功了
    private boolean attendClassSucc = false;
    // 老师uin
    private long teacherUin = 0;
    // 用户的身份
    private int userRole = UserRole_Teacher;
    // 课程信息
    CourseInfo courseInfo = new CourseInfo();
    /**
     * Filled field by field from the binary reply in requestCourseInfo2, while courseInfo above is
     * filled from JSON by requestCourseInfo. Both objects are reused and overwritten in place on
     * each successful reply, so a reference handed out earlier shows the newer values.
     */
    CourseInfo2 courseInfo2 = new CourseInfo2();

    /**
     * Message codes for the shared handler. Each timer kind has its own code, so it can be
     * rescheduled or cancelled with removeMessages without touching the other three.
     */
    private static int TEACHER_HEARTBEAT = 0;
    private static int QOS_HEARTBEAT = 2;
    private static int MARQUEE_HEARTBEAT = 3;
    private static int CLASSROOM_HEARTBEAT = 1;
    /**
     * Intervals in milliseconds: teacher heartbeat 5 s, QoS 60 s, marquee 5 min, classroom
     * heartbeat 30 s.
     */
    private static int TEACHER_HEARTBEAT_INTERVAL = 5 * 1000;
    private static int QOS_HEARTBEAT_INTERVAL = 60 * 1000;
    private static int MARQUEE_HEARTBEAT_INTERVAL = 5 * 60 * 1000;
    private static int CLASSROOM_HEARTBEAT_INTERVAL = 30 * 1000;

    /**
     * Every timer runs on the main looper, so the sends and the state reads inside them happen on
     * the main thread. Each branch does its work once and then reschedules itself, so a timer,
     * once started, repeats until its stop method removes the pending message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == TEACHER_HEARTBEAT) {
                sendTeacherHeartBeat();
                // The caller's first delay applies only to the first tick; after that the fixed 5
                // s interval is used. attendClass passes 0, so the first beat goes out at once and
                // later ones follow every 5 s.
                startTeacherHeartBeat(TEACHER_HEARTBEAT_INTERVAL);
            } else if (msg.what == QOS_HEARTBEAT) {
                requestQosCtlReq();
                // startQosCtlReq always uses its fixed 60 s interval and takes no argument.
                startQosCtlReq();
            } else if (msg.what == CLASSROOM_HEARTBEAT) {
                sendClassroomHeartBeat();
                startClassroomHeartBeat(CLASSROOM_HEARTBEAT_INTERVAL);
            } else if (msg.what == MARQUEE_HEARTBEAT) {
                sendMarquee();
                startMarqueeTimer(MARQUEE_HEARTBEAT_INTERVAL);
            }
            // Returning false passes the message on to the Handler's own handleMessage, which this
            // plain Handler does not override, so nothing further happens.
            return false;
        }
    });
    /**
     * Registration ids returned by the push manager. A value of 0 means not registered, and
     * onDestroy uses that to skip unregistering and to reset each id after it unregisters.
     */
    private int classStatusPushId;
    private int signIdStatusId;
    private int kickOutId;

    /**
     * The listeners are registered before any course info or role check has run. Their course
     * filters need only getCourseAbsId, which already works once termId is set on the line above.
     */
    public RoomBizLogic(int roomId) {
        termId = roomId;

        addClassStatus();
        addListenSignInStatus();
        addListenKickOut();
    }

    /**
     * Class-begin and class-over pushes arrive for any course. Each one is acted on only when its
     * course abs id string equals this room's decimal termId.
     */
    private void addClassStatus() {
        classStatusPushId = IMSDKPushReceiverMgr.getInstance().eduRegisterSCPush(PBProtoCommand.listenClassStatus, new IOnReceiveSCPush() {
            @Override
            public void onReceivePush(byte[] data, long tinyId, String commandId) {
                PbMsgtype0x210Submsgtype0x59.Msg0x210_0x59MsgBody body = new PbMsgtype0x210Submsgtype0x59.Msg0x210_0x59MsgBody();
                try {
                    body.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.e(TAG, "parse pb[] error", e);
                    return;
                }
                String accountId = UserInfoMgr.getInstance().getAccountId();
                // A missing or non-numeric account id parses to 0, so the uin comparisons below
                // then match only a pushed uin of 0.
                long userUin = StringUtil.parseLong(accountId, 0);
                EduLog.d(TAG, "收到上下课push", PBProtoCommand.listenClassStatus);
                if (body.msg_subcmd0x1_push_attendclass.has()) {
                    EduLog.d(TAG, "收到上课push push:%s, userUin:%s, absId:%s, teacherUin:%s", PBProtoCommand.listenClassStatus, userUin, body.msg_subcmd0x1_push_attendclass.str_course_abs_id.get(), body.msg_subcmd0x1_push_attendclass.uint64_uin.get());
                    if (TextUtils.equals(body.msg_subcmd0x1_push_attendclass.str_course_abs_id.get(), getCourseAbsId())) {
                        teacherUin = body.msg_subcmd0x1_push_attendclass.uint64_uin.get();
                        isClassOn = true;
                        // Whoever started the class is stored as teacherUin. If that is this
                        // account the role stays teacher; otherwise this user becomes an
                        // assistant, which makes isTeacher false so attendClass and classOver
                        // refuse locally.
                        if (userUin == teacherUin) {
                            setUserRole(UserRole_Teacher);
                        } else {
                            setUserRole(UserRole_Assistant);
                        }
                        notifyClassBegin();
                    }
                } else if (body.msg_subcmd0x2_push_classover.has()) {
                    EduLog.d(TAG, "收到下课push push:%s, userUin:%s, absId:%s, teacherUin:%s", PBProtoCommand.listenClassStatus, userUin, body.msg_subcmd0x2_push_classover.str_course_abs_id.get(), body.msg_subcmd0x2_push_classover.uint64_uin.get());
                    if (TextUtils.equals(body.msg_subcmd0x2_push_classover.str_course_abs_id.get(), getCourseAbsId())) {
                        // A class-over push whose uin is this account is ignored, so this user's
                        // own classOver is handled only through its reply. Only another user
                        // ending the class resets the state here.
                        if (body.msg_subcmd0x2_push_classover.uint64_uin.get() == userUin) {
                            return;
                        }
                        isClassOn = false;
                        teacherUin = 0;
                        // After another user ends the class, the role goes back to teacher so this
                        // account can start a class again. teacherUin is cleared first, so the
                        // event below carries 0.
                        setUserRole(UserRole_Teacher);
                        notifyOtherTeacherClassOver();
                    }
                }

            }
        });
    }

    /**
     * Handles two kinds of kick-out push: a kick notice, which is forwarded only when its course
     * abs id matches this room, and a rules notice, which is forwarded with no course check.
     */
    private void addListenKickOut() {
        kickOutId = IMSDKPushReceiverMgr.getInstance().eduRegisterSCPush(PBProtoCommand.listenKickOut, new IOnReceiveSCPush() {
            @Override
            public void onReceivePush(byte[] data, long tinyId, String commandId) {
                PbMsgtype0x210Submsgtype0x4f.Msg0x210_0x4f_MsgBody body = new PbMsgtype0x210Submsgtype0x4f.Msg0x210_0x4f_MsgBody();
                try {
                    body.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.e(TAG, "kickOutPush data error", e);
                    return;
                }
                if (body.msg_subcmd0x1_kick_user.has()) {
                    EduLog.d(TAG, "收到踢人push push:%s, subcmd0x1", PBProtoCommand.listenKickOut);
                    if (TextUtils.equals(body.msg_subcmd0x1_kick_user.str_course_abs_id.get(), getCourseAbsId())) {
                        // groupuin and wording from the push are passed unchanged to the event
                        // listeners.
                        long groupUIn = body.msg_subcmd0x1_kick_user.uint64_groupuin.get();
                        String wording = body.msg_subcmd0x1_kick_user.str_wording.get();
                        KickUserItem kickUserItem = new KickUserItem(groupUIn, wording);
                        // The event carries the kick item.
                        LiveEventMgr.getInstance().notify("ev_tea_live_kick_user", kickUserItem);
                    }
                } else if (body.msg_subcmd0x5_against_rules.has()) {
                    EduLog.d(TAG, "收到踢人push push:%s, subcmd0x5", PBProtoCommand.listenKickOut);
                    // The rules notice carries the display text, the appeal number and a kick
                    // flag. All three are copied into the event item as they arrive.
                    String showText = body.msg_subcmd0x5_against_rules.str_show_text.get();
                    long appealQQ = body.msg_subcmd0x5_against_rules.str_appeal_qq.get();
                    boolean bKick = body.msg_subcmd0x5_against_rules.bool_kick.get();
                    AgainstRulesItem item = new AgainstRulesItem(showText, appealQQ, bKick);
                    LiveEventMgr.getInstance().notify("ev_tea_live_against_rules", item);
                }
            }
        });
    }

    /**
     * Registers for sign-in-status pushes and decodes each one. Bytes that fail to parse are
     * logged and dropped.
     */
    private void addListenSignInStatus() {
        signIdStatusId = IMSDKPushReceiverMgr.getInstance().eduRegisterSCPush(PBProtoCommand.listenSignInStatus, new IOnReceiveSCPush() {
            @Override
            public void onReceivePush(byte[] data, long tinyId, String commandId) {
                PbMsgtype0x210Submsgtype0x84.Msg0x210_0x84MsgBody body = new PbMsgtype0x210Submsgtype0x84.Msg0x210_0x84MsgBody();
                try {
                    body.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.e(TAG, "listenSignInStatus data error", e);
                    return;
                }
                if (body.msg_subcmd0x2_signsheet.msg_subcmd0x1_startsign.has()) {

                }
            }
        });
    }

    /**
     * The course abs id is the decimal string of termId, so 987 gives "987". Every push filter and
     * every teacher request here compares or sends this exact string.
     */
    private String getCourseAbsId() {
        return String.valueOf(termId);
    }

    /**
     * The event payload is teacherUin, so callers set it before calling. In attendClass it is this
     * account's uin, and in a class-begin push it is the pushed uin.
     */
    private void notifyClassBegin() {
        EduLog.d(TAG, "notifyClassBegin");
        LiveEventMgr.getInstance().notify("ev_tea_live_class_begin", teacherUin);
    }

    /**
     * Called after teacherUin has been cleared, so listeners always receive 0 here.
     */
    private void notifyOtherTeacherClassOver() {
        EduLog.d(TAG, "notifyOtherTeacherClassOver");
        LiveEventMgr.getInstance().notify("ev_tea_live_other_teacher_class_over", teacherUin);
    }

    /**
     * Copies each field of the binary course-info reply into the shared courseInfo2 object. The
     * listen duration comes from the seconds field uint32_listen_sec.
     */
    private void parseCourseInfo(PbCmd0x6ffSubcmd0x505.Cmd0x505SubCmd0x2RspCourseInfo courseInfoPb) {
        courseInfo2.courseType = courseInfoPb.uint32_coursetype.get();
        courseInfo2.url = courseInfoPb.str_url.get();
        courseInfo2.courseName = courseInfoPb.str_course_name.get();
        courseInfo2.organizationName = courseInfoPb.str_organization_name.get();
        courseInfo2.payUrl = courseInfoPb.str_pay_url.get();
        courseInfo2.detailUrl = courseInfoPb.str_detail_url.get();
        courseInfo2.searchUrl = courseInfoPb.str_search_url.get();
        courseInfo2.listenFlag = courseInfoPb.uint32_listen_flag.get();
        courseInfo2.listenDuration = courseInfoPb.uint32_listen_sec.get();
        courseInfo2.showType = courseInfoPb.uint32_show_type.get();
        courseInfo2.teacherUin = courseInfoPb.uint64_teacher_uin.get();
        courseInfo2.openVideoHandsup = courseInfoPb.uint32_open_video_handsup.get();
        courseInfo2.subCourseId = courseInfoPb.uint32_subcourse_id.get();
        courseInfo2.title = courseInfoPb.str_title.get();
        courseInfo2.agencyUrl = courseInfoPb.str_agency_url.get();
    }

    /**
     * Builds a QoS control request from the SDK app id, the account uin (0 if it cannot be
     * parsed), the IM tiny id and the room. The reply's media stream heartbeat timeout is then
     * stored in the cloud-report helper, where it sets the report heartbeat period.
     */
    private void requestQosCtlReq() {
        int sdkAppId = GlobalConfig.getAVSDKAppId();
        long uid = StringUtil.parseLong(UserInfoMgr.getInstance().getAccountId(), 0);
        long tinyId = TIMIntManager.getInstance().getTinyId();
        int roomId = termId;
        PbQosCtlReq.QosCtlReq req = new PbQosCtlReq.QosCtlReq();
        req.sdk_appid.set(sdkAppId);
        req.uid.set(uid);
        req.roomid.set(roomId);
        req.tinyid.set(tinyId);
        // The server app id is 201 in the normal environment and 200 in every other environment
        // type.
        int srvappid = 200;
        if (GlobalConfig.getEnvironmentType() == GlobalConfig.EnvironmentType.normal) {
            srvappid = 201;
        }
        req.srv_appid.set(srvappid);
        req.cli_appid.set("ke_tea_sf");
        req.platform.set(6);
        // The app's version code and version name are both sent with the request.
        int version_code = VersionUtils.getVersionCode();
        req.version_code.set(version_code);
        String version_string = VersionUtils.getVersionName();
        req.version_string.set(version_string);

        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.qosCtlRequest, req, new ICSSenderResult() {
            @Override
            public void CSSenderSuccess(int seq, byte[] rspBody) {
                PbQosCtlReq.QosCtlRsp rsp = new PbQosCtlReq.QosCtlRsp();
                try {
                    rsp.mergeFrom(rspBody);
                } catch (InvalidProtocolBufferMicroException e) {
                    LogUtils.e(TAG, "rsp反序列化失败, ReportLiveStreamRsp error: ", e);
                    // A reply that cannot be parsed falls back to a 6 * 1000 = 6000 ms report
                    // heartbeat, the same value used when the send fails.
                    EduCloudReportHelper.getInstance().setCloudReportHeartBeatMilliSecs(6 * 1000);
                    return;
                }

                // The server's timeout is passed on unchanged as milliseconds; a reply without the
                // field gives whatever default the field's get returns.
                EduCloudReportHelper.getInstance().setCloudReportHeartBeatMilliSecs(rsp.media_stream_heartbeat_timeout.get());
                LogUtils.i(TAG, "qosCtlRequest suc: %d", seq);
            }

            @Override
            public void CSSenderFailed(int seq, CSSenderErrorCode errorCode) {
                EduCloudReportHelper.getInstance().setCloudReportHeartBeatMilliSecs(6 * 1000);
                LogUtils.i(TAG, "qosCtlRequest failed: %s", errorCode);
            }
        });

    }

    /**
     * Sends classroom sub-command 14 with the course id, the account uin as groupuin and the app
     * platform. Replies and failures are ignored, and the next beat goes out on the next 30 s tick
     * either way.
     */
    private void sendClassroomHeartBeat() {
        PbCmd0x3a0.Cmd0x3a0ReqBody body = new PbCmd0x3a0.Cmd0x3a0ReqBody();
        body.uint32_sub_cmd.set(14);
        body.msg_subcmd0xe_req_heart_beat.uint32_course_id.set(termId);
        long userUin = StringUtil.parseLong(UserInfoMgr.getInstance().getAccountId(), 0);
        body.msg_subcmd0xe_req_heart_beat.uint64_groupuin.set(userUin);
        body.msg_subcmd0xe_req_heart_beat.uint32_platform.set(PBAppPlatform.get());
        // Flags the nested message as present so that it is written when the body is encoded,
        // matching the pattern used for every nested request message in this class.
        body.msg_subcmd0xe_req_heart_beat.setHasFlag(true);
        EduLog.d(TAG, "sendClassroomHeartBeat Cmd0x3a0SubCmd0xe start");
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.doClassroomAction, body, new ICSSenderResult() {
            @Override
            public void CSSenderSuccess(int seq, byte[] rspBody) {

            }

            @Override
            public void CSSenderFailed(int seq, CSSenderErrorCode errorCode) {

            }
        });
    }

    /**
     * The marquee request targets all students and all managers but not hand-raisers. It also
     * carries an inner command body (id 0, empty details) that is encoded separately.
     */
    private void sendMarquee() {
        PbCmd0x3f4.Cmd0x3f4ReqBody req = new PbCmd0x3f4.Cmd0x3f4ReqBody();
        req.str_course_abs_id.set(getCourseAbsId());
        req.msg_users.uint32_all_students.set(1);
        req.msg_users.uint32_all_managers.set(1);
        req.msg_users.uint32_all_handsup.set(0);
        req.msg_users.setHasFlag(true);

        PbCmd0x3f4.Cmd0x3f4CmdBody cmd = new PbCmd0x3f4.Cmd0x3f4CmdBody();
        cmd.uint32_cmd_id.set(0);
        cmd.str_req_details.set("");
        // The inner command travels as opaque bytes, so it is encoded with toByteArray and copied
        // into bytes_body rather than set as a nested message.
        req.bytes_body.set(ByteStringMicro.copyFrom(cmd.toByteArray()));

        EduLog.d(TAG, "sendMarquee Cmd0x3f4 start");
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.doMarquee, req, new ICSSenderResult() {
            @Override
            public void CSSenderSuccess(int seq, byte[] rspBody) {

            }

            @Override
            public void CSSenderFailed(int seq, CSSenderErrorCode errorCode) {

            }
        });
    }

    /**
     * Sends teacher-action sub-command 3 with this account's uin, the course abs id and the
     * platform. Like the other heartbeats it ignores the outcome and relies on the next 5 s tick.
     */
    private void sendTeacherHeartBeat() {
        PbCmd0x3ab.Cmd0x3abReqBody body = new PbCmd0x3ab.Cmd0x3abReqBody();
        body.uint32_sub_cmd.set(3);
        long userUin = StringUtil.parseLong(UserInfoMgr.getInstance().getAccountId(), 0);
        body.msg_subcmd0x3_req_teacherheartbeat.uint64_uin.set(userUin);
        body.msg_subcmd0x3_req_teacherheartbeat.str_course_abs_id.set(getCourseAbsId());
        body.msg_subcmd0x3_req_teacherheartbeat.uint32_platform.set(PBAppPlatform.get());
        body.msg_subcmd0x3_req_teacherheartbeat.setHasFlag(true);
        EduLog.d(TAG, "sendTeacherHeartBeat Cmd0x3abSubCmd0x3 start");
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.doTeacherAction, body, new ICSSenderResult() {
            @Override
            public void CSSenderSuccess(int seq, byte[] rspBody) {

            }

            @Override
            public void CSSenderFailed(int seq, CSSenderErrorCode errorCode) {

            }
        });
    }

    /**
     * 获取是否可以上课
     */
    public void askIfICanBeginClass(final ISuccess callback) {
        // Asks for sub-command 5, this user's class right for the course, and sets the role from
        // the answer. A positive uint32_have, such as 1, makes the role teacher and reports true;
        // 0 or a missing reply section makes the role student and reports false.
        PbCmd0x3ab.Cmd0x3abReqBody body = new PbCmd0x3ab.Cmd0x3abReqBody();
        body.uint32_sub_cmd.set(5);
        body.msg_subcmd0x5_req_check_role_class_right.uint32_course_id.set(termId);
        body.msg_subcmd0x5_req_check_role_class_right.setHasFlag(true);

        EduLog.d(TAG, "askIfICanBeginClass Cmd0x3abSubCmd0x5 start");
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.doTeacherAction, body, new ICSSenderResult() {
            @Override
            public void CSSenderSuccess(int seq, byte[] rspBody) {
                PbCmd0x3ab.Cmd0x3abRspBody rsp = new PbCmd0x3ab.Cmd0x3abRspBody();
                try {
                    rsp.mergeFrom(rspBody);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.e(TAG, "", e);
                    // A malformed reply reports false but leaves the role unchanged; a send
                    // failure below does the same.
                    callback.success(false);
                    return;
                }
                if (rsp.msg_subcmd0x5_rsp_check_role_class_right.has()) {
                    if (rsp.msg_subcmd0x5_rsp_check_role_class_right.uint32_have.get() > 0) {
                        setUserRole(RoomBizLogic.UserRole_Teacher);
                    } else {
                        setUserRole(RoomBizLogic.UserRole_Student);
                    }
                    callback.success(rsp.msg_subcmd0x5_rsp_check_role_class_right.uint32_have.get() > 0);
                } else {
                    setUserRole(RoomBizLogic.UserRole_Student);
                    callback.success(false);
                }
            }

            @Override
            public void CSSenderFailed(int seq, CSSenderErrorCode errorCode) {
                callback.success(false);
            }
        });
    }

    /**
     * Starts the class as the current account and refuses locally with false unless the role is
     * teacher. The monitor is told when the request starts, and then of success or an error code:
     * -1 for an unparsable reply, -2 for a send failure.
     */
    public void attendClass(final ISuccess callback) {
        if (!isTeacher()) {
            EduLog.e(TAG, "attendClass, user not teacher, uin:%s role:%s", UserInfoMgr.getInstance().getAccountId(), userRole);
            if (callback != null) {
                callback.success(false);
            }
            return;
        }
        PbCmd0x3ab.Cmd0x3abReqBody body = new PbCmd0x3ab.Cmd0x3abReqBody();
        body.uint32_sub_cmd.set(1);
        body.msg_subcmd0x1_req_attendclass.uint64_uin.set(StringUtil.parseLong(UserInfoMgr.getInstance().getAccountId(), 0));
        body.msg_subcmd0x1_req_attendclass.str_course_abs_id.set(String.valueOf(termId));
        body.msg_subcmd0x1_req_attendclass.setHasFlag(true);

        EduLog.d(TAG, "attendClass Cmd0x3abSubCmd0x1 start");
        LiveMonitor.AttendClass.requestStart(termId);
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.doTeacherAction, body, new ICSSenderResult() {
            @Override
            public void CSSenderSuccess(int seq, byte[] rspBody) {
                PbCmd0x3ab.Cmd0x3abRspBody rsp = new PbCmd0x3ab.Cmd0x3abRspBody();
                try {
                    rsp.mergeFrom(rspBody);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.e(TAG, "", e);
                    if (callback != null) {
                        callback.success(false);
                    }
                    LiveMonitor.AttendClass.requestError(termId, -1, e.getMessage());
                    return;
                }
                EduLog.d(TAG, "attendClass Cmd0x3abSubCmd0x1 succ, result:%s msg:%s", rsp.int32_result.get(), rsp.bytes_err.get().toStringUtf8());
                // Result 0 is the only success. It records this account as teacher, marks the
                // class on and sets attendClassSucc before the events fire, so listeners reading
                // the getters see the new state.
                if (rsp.int32_result.get() == 0) {
                    isClassOn = true;
                    teacherUin = StringUtil.parseLong(UserInfoMgr.getInstance().getAccountId(), 0);
                    attendClassSucc = true;
                    // A delay of 0 sends the first teacher heartbeat right away, and it then
                    // repeats every 5 s until stopTeacherHeartBeat.
                    startTeacherHeartBeat(0);
                    setUserRole(RoomBizLogic.UserRole_Teacher);
                    notifyClassBegin();
                }
                if (callback != null) {
                    callback.success(rsp.int32_result.get() == 0);
                }
                // The monitor reports success whenever the reply parses, even when int32_result is
                // non-zero; only the callback carries the server's verdict.
                LiveMonitor.AttendClass.requestSuccess(termId);
            }

            @Override
            public void CSSenderFailed(int seq, CSSenderErrorCode errorCode) {
                EduLog.d(TAG, "attendClass Cmd0x3abSubCmd0x1 failed, code:%s", errorCode);
                if (callback != null) {
                    callback.success(false);
                }
                LiveMonitor.AttendClass.requestError(termId, -2, String.valueOf(errorCode));
            }
        });
    }

    /**
     * True from a successful attendClass until a classOver with result 0, and false from
     * construction.
     */
    public boolean attendClassSucc() {
        return attendClassSucc;
    }

    /**
     * Ends the class for the current account. A non-teacher gets true at once and no request is
     * sent; for a teacher, only result 0 clears the class state.
     */
    public void classOver(final ISuccess callback) {
        if (!isTeacher()) {
            EduLog.e(TAG, "classOver, user not teacher, uin:%s role:%s", UserInfoMgr.getInstance().getAccountId(), userRole);
            if (callback != null) {
                callback.success(true);
            }
            return;
        }
        PbCmd0x3ab.Cmd0x3abReqBody body = new PbCmd0x3ab.Cmd0x3abReqBody();
        body.uint32_sub_cmd.set(2);
        body.msg_subcmd0x2_req_classover.uint64_uin.set(StringUtil.parseLong(UserInfoMgr.getInstance().getAccountId(), 0));
        body.msg_subcmd0x2_req_classover.str_course_abs_id.set(String.valueOf(termId));
        body.msg_subcmd0x2_req_classover.setHasFlag(true);

        EduLog.d(TAG, "classOver Cmd0x3abSubCmd0x2 start");
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.doTeacherAction, body, new ICSSenderResult() {
            @Override
            public void CSSenderSuccess(int seq, byte[] rspBody) {
                PbCmd0x3ab.Cmd0x3abRspBody rsp = new PbCmd0x3ab.Cmd0x3abRspBody();
                try {
                    rsp.mergeFrom(rspBody);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.e(TAG, "", e);
                    callback.success(false);
                    return;
                }
                // On result 0 the class is marked off and teacherUin and attendClassSucc are
                // reset. Any other result leaves all three as they were and reports false.
                if (rsp.int32_result.get() == 0) {
                    isClassOn = false;
                    teacherUin = 0;
                    attendClassSucc = false;
                }
                EduLog.d(TAG, "classOver Cmd0x3abSubCmd0x2 succ, result:%s", rsp.int32_result.get());
                callback.success(rsp.int32_result.get() == 0);
            }

            @Override
            public void CSSenderFailed(int seq, CSSenderErrorCode errorCode) {
                EduLog.d(TAG, "classOver Cmd0x3abSubCmd0x2 failed, code:%s", errorCode);
                callback.success(false);
            }
        });
    }

    public long getTeacherUin() {
        return teacherUin;
    }

    public boolean isClassOn() {
        return isClassOn;
    }

    /**
     * Only role 0 passes this check; assistant (1) and student (2) both fail it, and it gates
     * attendClass and classOver.
     */
    public boolean isTeacher() {
        return userRole == UserRole_Teacher;
    }

    /**
     * 离开课堂
     */
    public void leaveClassroom(final ISuccess callback) {
        // Sends classroom sub-command 15 with the course id, the platform and uid type 0. Any
        // reply counts as success without the body being parsed.
        PbCmd0x3a0.Cmd0x3a0ReqBody body = new PbCmd0x3a0.Cmd0x3a0ReqBody();
        body.uint32_sub_cmd.set(15);
        body.msg_subcmd0xf_req_leave_room.uint32_course_id.set(termId);
        body.msg_subcmd0xf_req_leave_room.uint32_platform.set(PBAppPlatform.get());
        body.msg_subcmd0xf_req_leave_room.uint32_uid_type.set(0);
        body.msg_subcmd0xf_req_leave_room.setHasFlag(true);

        EduLog.d(TAG, "leaveClassroom Cmd0x3a0SubCmd0xf start");
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.doClassroomAction, body, new ICSSenderResult() {
            @Override
            public void CSSenderSuccess(int seq, byte[] rspBody) {
                EduLog.d(TAG, "leaveClassroom Cmd0x3a0SubCmd0xf success");
                callback.success(true);
            }

            @Override
            public void CSSenderFailed(int seq, CSSenderErrorCode errorCode) {
                EduLog.d(TAG, "leaveClassroom Cmd0x3a0SubCmd0xf failed, code:%s", errorCode);
                callback.success(false);
            }
        });
    }

    /**
     * Tears down the room. Push listeners are unregistered and their ids reset to 0, so a second
     * call skips unregistering. All four timers are then stopped before the leave-room request
     * goes out.
     */
    public void onDestroy() {
        if (classStatusPushId != 0) {
            IMSDKPushReceiverMgr.getInstance().eduUnregisterSCPush(classStatusPushId, PBProtoCommand.listenClassStatus);
            classStatusPushId = 0;
        }
        if (signIdStatusId != 0) {
            IMSDKPushReceiverMgr.getInstance().eduUnregisterSCPush(signIdStatusId, PBProtoCommand.listenSignInStatus);
            signIdStatusId = 0;
        }
        if (kickOutId != 0) {
            IMSDKPushReceiverMgr.getInstance().eduUnregisterSCPush(kickOutId, PBProtoCommand.listenKickOut);
            kickOutId = 0;
        }
        stopTeacherHeartBeat();
        stopClassroomHeartBeat();
        stopMarqueeTimer();
        // Stopping QoS also resets the shared static values in EduQosMgr.
        stopQosCtlReq();
        // The callback only logs, and the leave result is not acted on; teardown does not wait for
        // it.
        leaveClassroom(new ISuccess() {
            @Override
            public void success(boolean bSucc) {
                EduLog.d(TAG, "leaveClassroom success, termId:%s", termId);
            }
        });
    }

    /**
     * 获取课程的基本信息
     */
    public void requestCourseInfo(final IRequestCourseInfo callback) {
        // Requests info for this room's single course abs id, sent in a repeated field. Success
        // needs result 0 and at least one info string; only the first string is parsed as JSON
        // into courseInfo, and that object is passed to the callback.
        PbCmd0x6ffSubcmd0x504.Cmd0x504ReqBody body = new PbCmd0x6ffSubcmd0x504.Cmd0x504ReqBody();
        body.uint32_sub_cmd.set(2);
        body.msg_subcmd0x2_req_courseinfo.rpt_str_course_abs_id.add(String.valueOf(termId));
        body.msg_subcmd0x2_req_courseinfo.setHasFlag(true);

        EduLog.d(TAG, "requestCourseInfo Cmd0x6ffSubcmd0x2 start");
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.getAndSetInfo, body, new ICSSenderResult() {
            @Override
            public void CSSenderSuccess(int seq, byte[] rspBody) {
                PbCmd0x6ffSubcmd0x504.Cmd0x504RspBody rsp = new PbCmd0x6ffSubcmd0x504.Cmd0x504RspBody();
                try {
                    rsp.mergeFrom(rspBody);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.e(TAG, "", e);
                    callback.success(false, null);
                    return;
                }
                // For example, result 0 with an empty info list is treated as a failure and
                // reports false with a null object.
                if (rsp.int32_result.get() == 0 && rsp.msg_subcmd0x2_rsp_courseinfo.rpt_str_info.size() > 0) {
                    String courseInfoJson = rsp.msg_subcmd0x2_rsp_courseinfo.rpt_str_info.get(0);
                    // A JSON error inside this parse is logged there and does not change the true
                    // sent to the callback, which then receives courseInfo with whatever it held
                    // before.
                    parseCourseInfo(courseInfoJson);
                    callback.success(true, courseInfo);
                } else {
                    EduLog.e(TAG, "请求courseInfo失败，resultCode:%s", rsp.int32_result.get());
                    callback.success(false, null);
                }
            }

            @Override
            public void CSSenderFailed(int seq, CSSenderErrorCode errorCode) {
                EduLog.e(TAG, "请求courseInfo失败，errorCode:%s", errorCode);
                callback.success(false, null);
            }
        });
    }

    /**
     * 获取课程的基本信息(另外一个版本)
     */
    public void requestCourseInfo2(final IRequestCourseInfo2 callback) {
        // Requests course info in the binary form for this room's course abs id. On result 0 the
        // reply is copied into courseInfo2 and that object is passed to the callback; any other
        // outcome reports false with null.
        PbCmd0x6ffSubcmd0x505.Cmd0x505ReqBody body = new PbCmd0x6ffSubcmd0x505.Cmd0x505ReqBody();
        body.uint32_sub_cmd.set(2);
        body.msg_subcmd0x2_req_courseinfo.str_course_abs_id.set(String.valueOf(termId));
        body.msg_subcmd0x2_req_courseinfo.setHasFlag(true);

        EduLog.d(TAG, "requestCourseInfo2 Cmd0x6ffSubcmd0x505 start");
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.getAndSetInfo, body, new ICSSenderResult() {
            @Override
            public void CSSenderSuccess(int seq, byte[] rspBody) {
                PbCmd0x6ffSubcmd0x505.Cmd0x505RspBody rsp = new PbCmd0x6ffSubcmd0x505.Cmd0x505RspBody();
                try {
                    rsp.mergeFrom(rspBody);
                } catch (InvalidProtocolBufferMicroException e) {
                    EduLog.e(TAG, "", e);
                    callback.success(false, null);
                    return;
                }
                if (rsp.int32_result.get() == 0) {
                    parseCourseInfo(rsp.msg_subcmd0x2_rsp_courseinfo);
                    callback.success(true, courseInfo2);
                } else {
                    EduLog.e(TAG, "请求courseInfo失败，resultCode:%s", rsp.int32_result.get());
                    callback.success(false, null);
                }
            }

            @Override
            public void CSSenderFailed(int seq, CSSenderErrorCode errorCode) {
                EduLog.e(TAG, "请求courseInfo失败，errorCode:%s", errorCode);
                callback.success(false, null);
            }
        });
    }

    /**
     * Broadcasts the role-changed event on every call, whether or not the value changed, with the
     * new role as the payload.
     */
    public void setUserRole(int userRole) {
        this.userRole = userRole;
        EduLog.d(TAG, "setUserRole, role:%s", userRole);
        LiveEventMgr.getInstance().notify("ev_tea_live_user_role_changed", this.userRole);
    }

    /**
     * 开启教室心跳
     *
     * @param milliSec 间隔毫秒数
     */
    public void startClassroomHeartBeat(long milliSec) {
        // Removing first keeps at most one pending message for this timer. Calling start again
        // restarts the delay instead of adding a second stream of ticks.
        mHandler.removeMessages(CLASSROOM_HEARTBEAT);
        mHandler.sendEmptyMessageDelayed(CLASSROOM_HEARTBEAT, milliSec);
    }

    /**
     * 开跑马灯定时器
     *
     * @param milliSec 间隔毫秒数
     */
    public void startMarqueeTimer(long milliSec) {
        mHandler.removeMessages(MARQUEE_HEARTBEAT);
        mHandler.sendEmptyMessageDelayed(MARQUEE_HEARTBEAT, milliSec);
    }

    /**
     * 开启qos 请求的timer
     */
    public void startQosCtlReq() {
        // The first QoS request goes out only after the full 60 s, not immediately.
        mHandler.removeMessages(QOS_HEARTBEAT);
        mHandler.sendEmptyMessageDelayed(QOS_HEARTBEAT, QOS_HEARTBEAT_INTERVAL);
    }

    /**
     * 开启老师心跳
     *
     * @param milliSec 间隔毫秒数
     */
    public void startTeacherHeartBeat(long milliSec) {
        // A delay of 0 makes the first teacher heartbeat run on the next pass of the main looper.
        mHandler.removeMessages(TEACHER_HEARTBEAT);
        mHandler.sendEmptyMessageDelayed(TEACHER_HEARTBEAT, milliSec);
    }

    /**
     * 停止教室心跳的timer
     */
    public void stopClassroomHeartBeat() {
        mHandler.removeMessages(CLASSROOM_HEARTBEAT);
    }

    public void stopMarqueeTimer() {
        mHandler.removeMessages(MARQUEE_HEARTBEAT);
    }

    /**
     * Besides cancelling the timer, this resets the static QoS fields in EduQosMgr to 0, 6 and
     * true.
     */
    public void stopQosCtlReq() {
        mHandler.removeMessages(QOS_HEARTBEAT);
        EduQosMgr.currentMicCnt = 0;
        EduQosMgr.maxMicCnt = 6;
        EduQosMgr.allowPipVideo = true;
    }

    public void stopTeacherHeartBeat() {
        mHandler.removeMessages(TEACHER_HEARTBEAT);
    }

    /**
     * Single-boolean result callback. In every branch of attendClass, classOver,
     * askIfICanBeginClass and leaveClassroom it is called once.
     */
    public static interface ISuccess {
        public void success(boolean bSucc);
    }

    /**
     * Fills courseInfo from the first JSON info string. optString does not return null for a
     * missing key, so the contains check below does not see null.
     */
    private void parseCourseInfo(String courseInfoJson) {
        try {
            JSONObject obj = new JSONObject(courseInfoJson);
            courseInfo.name = obj.optString("name");
            courseInfo.detailsLink = obj.optString("details_link");
            courseInfo.roomId = obj.optString("course_abs_id");
            // A details link containing "course_id=" is logged at error level for inspection, and
            // parsing carries on unchanged.
            if (courseInfo.detailsLink.contains("course_id=")) {
                EduLog.e(TAG, "parseCourseInfo, detailsLink:%s", courseInfo.detailsLink);
            }
        } catch (JSONException e) {
            EduLog.e(TAG, "", e);
        }
    }
}
