package com.tencent.edu.module.audiovideo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.edu.arm.player.ARMLibLoaderMgr;
import com.tencent.edu.framework.component.impl.ThreadPoolManager;
import com.tencent.edu.module.audiovideo.controller.widget.SignupButton;
import com.tencent.edu.module.coursemsg.misc.UtilMsg;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.msg.FlowerMessage;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.testsupport.CustomFrames;
import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edulivesdk.trtc.TRTCContext;
import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.Util.SSONetUtil;
import com.tencent.imsdk.TIMManager;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbclassroommodepull.pbclassroommodepull;
import com.tencent.pbcoursenotifypull.PbCourseNotifyPull;
import com.tencent.pbcoursenotifypush.PbCourseNotifyPush;
import com.tencent.pbcoursepushmsg.PbCoursePushMsg;
import com.tencent.pbpresenttool.pbpresenttool;
import com.tencent.pbsignup.pbsignin;
import com.tencent.pbtxcloudhandsup.pbtxcloudhandsup;
import com.tencent.stub.TestChannelServer;
import com.tencent.trtc.TRTCCloudDef;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import tencent.im.qapp.PbQApp;
import tencent.im.s2c.msgtype0x210.submsgtype0x4.MsgBody;
import tencent.im.s2c.msgtype0x210.submsgtype0x4f.PbMsgtype0x210Submsgtype0x4f;
import tencent.im.s2c.msgtype0x210.submsgtype0x50.PbMsgtype0x210Submsgtype0x50;
import tencent.im.s2c.msgtype0x210.submsgtype0x52.PbMsgtype0x210Submsgtype0x52;
import tencent.im.s2c.msgtype0x210.submsgtype0x84.PbMsgtype0x210Submsgtype0x84;

/**
 * The teacher's pushes in a lesson, as the IM stand-in brings them from the local server. In a
 * hands-up lesson (class mode 5) the hands-up button flies in once the teacher's video shows its
 * first frame. The student raises a hand: TxcloudHandsup sets status 1 and the hand waits in line.
 * The teacher's podium push naming the student switches the room role to speaker and shows the
 * talk state; the push taking the student down ends it. Chat, flowers, notices, kicks, sign-ins and
 * answer sheets are pushed the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomHandsUpTest {

    private TestChannelServer mServer;
    private ActivityController<EduAVActivity> mController;
    private final Queue<String> mPushes = new ConcurrentLinkedQueue<>();
    private final AtomicInteger mPolls = new AtomicInteger();

    @BeforeClass
    public static void loadNoNativeLibraries() {
        ARMLibLoaderMgr.loadLibrariesOnce(name -> {
        });
    }

    @After
    public void tearDown() throws Exception {
        if (mController != null) {
            // the room closes as the app goes to the background, before the next test enters one
            mController.pause().stop();
            TestChannelServer.waitFor(() -> !ClassroomActivityStartTest.roomEntered());
            mController.destroy();
        }
        TIMManager.getInstance().logout(null);
        mServer.stop();
    }

    /** Runs the main looper, its clock included (the hands-up button flies in), until the condition holds. */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /**
     * As await, with the container drawn every 10 ms frame as on a device, where the parent's draw
     * steps each child's view animation on the frame's clock. Robolectric draws no frames, and its
     * own animation runner gives up on an animation restarted after setAnimation, as the sign-in
     * button restarts its reused fly-in for the OK mark and for a second sign-in; that button moves
     * on only as its animations end.
     */
    private static boolean awaitDrawn(ViewGroup container, BooleanSupplier condition) throws InterruptedException {
        Transformation transformation = new Transformation();
        for (int i = 0; i < 200; i++) {
            for (int frame = 0; frame < 5; frame++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                for (int child = 0; child < container.getChildCount(); child++) {
                    Animation animation = container.getChildAt(child).getAnimation();
                    if (animation != null) {
                        animation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transformation);
                    }
                }
            }
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** A push of the server's, held for the IM stand-in's next poll. */
    private void push(String cmd, int seq, byte[] body) {
        PbQApp.QAppRequest request = new PbQApp.QAppRequest();
        request.cmd.set(cmd);
        request.seq.set(seq);
        request.body.set(ByteStringMicro.copyFrom(body));
        mPushes.add(Base64.encodeToString(SSONetUtil.encodeBizData(request.toByteArray()), Base64.NO_WRAP));
    }

    /** The teacher's podium push for this student (10001). */
    private void podiumPush(int type) {
        PbMsgtype0x210Submsgtype0x50.Msg0x210_0x50MsgBody body = new PbMsgtype0x210Submsgtype0x50.Msg0x210_0x50MsgBody();
        body.uint32_sub_cmd.set(2);
        body.msg_subcmd0x2_answer_switch.uint64_uin.set(10001L);
        body.msg_subcmd0x2_answer_switch.uint32_type.set(type);
        body.msg_subcmd0x2_answer_switch.setHasFlag(true);
        push("0x50", 40 + type, body.toByteArray());
    }

    /** Student 10001 is signed in, and lesson 601's room ticket names teacher 20001 (see ClassroomActivityStartTest). */
    private void enterLesson() throws Exception {
        mServer = new TestChannelServer().start();
        mServer.answer("/im/push", request -> {
            mPolls.incrementAndGet();
            return new MockResponse().setBody(mPushes.isEmpty() ? "" : mPushes.poll());
        });
        ClassroomActivityStartTest.signIn();
        ClassroomActivityStartTest.answerEnterRoomAuth(mServer);
    }

    private EduAVActivity open() throws Exception {
        mController = ClassroomActivityStartTest.openFromTheApp();
        EduAVActivity activity = mController.get();
        assertTrue(await(() -> activity.findViewById(R.id.loading_page).getVisibility() != View.VISIBLE));
        return activity;
    }

    /** The last TxcloudHandsup status change sent, or null before any. */
    private pbtxcloudhandsup.TxSubCmd0x1ReqChangeStatus lastHandsUpRequest() {
        RecordedRequest last = null;
        for (RecordedRequest request : mServer.requests()) {
            if ("/wns/eduapp.auth.TxcloudHandsup".equals(request.getPath())) {
                last = request;
            }
        }
        try {
            pbtxcloudhandsup.TxcloudHandsupReq req = new pbtxcloudhandsup.TxcloudHandsupReq();
            req.mergeFrom(last.getBody().clone().readByteArray());
            pbtxcloudhandsup.TxcloudHandsupReqBody body = new pbtxcloudhandsup.TxcloudHandsupReqBody();
            body.mergeFrom(req.req_body.get().toByteArray());
            return body.uint32_sub_cmd.get() == 1 ? body.msg_subcmd0x1_req_changestatus : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void raisedHandGoesOnStageByTheTeachersPush() throws Exception {
        enterLesson();
        pbclassroommodepull.RspBody mode = new pbclassroommodepull.RspBody();
        mode.msg_subcmd0x2_rsp_get_current_speak_mode.uint32_mode.set(5);
        mode.msg_subcmd0x2_rsp_get_current_speak_mode.setHasFlag(true);
        pbclassroommodepull.ClassModeRsp modeRsp = new pbclassroommodepull.ClassModeRsp();
        modeRsp.rsp_body.set(ByteStringMicro.copyFrom(mode.toByteArray()));
        mServer.answer("/wns/eduapp.auth.ClassMode", modeRsp.toByteArray());
        mServer.answer("/wns/eduapp.auth.TxcloudHandsup", new pbtxcloudhandsup.TxcloudHandsupRsp().toByteArray());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        EduAVActivity activity = open();

        // the teacher's camera comes up in the room and its first frame is drawn
        EduLiveEvent.VideoStateChanged camera = new EduLiveEvent.VideoStateChanged();
        EduLiveEvent.VideoStateChanged.VideoStateInfo teacher = new EduLiveEvent.VideoStateChanged.VideoStateInfo();
        teacher.mAccount = "20001";
        teacher.mSrcType = 1;
        teacher.mStart = true;
        camera.mVideoStateInfoList.add(teacher);
        EduLiveManager.getInstance().notifyEvent(IEduLiveEvent.EvtType.VideoStateChanged, camera);
        ((TRTCContext) EduLiveManager.getInstance().getEduLive().getEduAVContext())
                .onRenderVideoFrame("20001", TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, new TRTCCloudDef.TRTCVideoFrame());

        assertTrue(await(() -> activity.findViewById(R.id.handsup_line_rl) != null
                && activity.findViewById(R.id.handsup_line_rl).getVisibility() == View.VISIBLE));
        activity.findViewById(R.id.handsup_line_rl).performClick();
        assertTrue(await(() -> activity.findViewById(R.id.handsup_wait_rl).getVisibility() == View.VISIBLE));
        assertTrue(await(() -> lastHandsUpRequest() != null && lastHandsUpRequest().uint32_status.get() == 1));
        assertEquals(7001, lastHandsUpRequest().uint32_termid.get());

        podiumPush(0);
        assertTrue(await(() -> activity.findViewById(R.id.handsup_talk_rl).getVisibility() == View.VISIBLE));
        // on stage the student's picture goes out as custom video frames
        assertTrue(await(() -> CustomFrames.taken() > 0));

        podiumPush(1);
        assertTrue(await(() -> activity.findViewById(R.id.handsup_talk_rl).getVisibility() != View.VISIBLE));
        // taken down, no more frames go out as time passes
        Looper pusher = ThreadPoolManager.getInstance().getSubThreadHandler().getLooper();
        shadowOf(pusher).idle();
        long frames = CustomFrames.taken();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(pusher).idle();
        assertEquals(frames, CustomFrames.taken());
    }

    /** The rows of the portrait chat list. */
    private static List<Object> chatRows(EduAVActivity activity) {
        ListView list = activity.findViewById(R.id.chatmsg_listview);
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getItem(i));
        }
        return rows;
    }

    private static String chatText(List<Object> rows) {
        StringBuilder text = new StringBuilder();
        for (Object row : rows) {
            if (row instanceof ChatMessage && ((ChatMessage) row).msgItem instanceof MsgItemDef.TextItem) {
                text.append(((MsgItemDef.TextItem) ((ChatMessage) row).msgItem).mText).append('|');
            } else if (row instanceof FlowerMessage) {
                text.append("flower from ").append(((FlowerMessage) row).mFromUinNick).append('|');
            }
        }
        return text.toString();
    }

    /**
     * The teacher's chat message (0x52), another student's flower (0x4) and a course notice
     * (0x62) pushed over IM show in the lesson, and the flower button sends a flower to the teacher
     * the room ticket named.
     */
    @Test
    public void teachersChatFlowerAndNoticeShowInTheLesson() throws Exception {
        enterLesson();
        mServer.answer("/wns/eduapp.auth.PresentFlower", new pbpresenttool.PresentFlowerRsp().toByteArray());
        EduAVActivity activity = open();

        MsgItemDef.TextItem text = new MsgItemDef.TextItem();
        text.mText = "同学们好";
        MsgItemDef.MsgPack pack = new MsgItemDef.MsgPack();
        pack.mMsgItems.add(text);
        PbCoursePushMsg.MsgEntry entry = new PbCoursePushMsg.MsgEntry();
        entry.msg_msg_head.uint32_course_id.set(601);
        entry.msg_msg_head.uint32_msg_seq.set(5);
        entry.msg_msg_head.uint64_from_uin.set(20001L);
        entry.msg_msg_head.setHasFlag(true);
        entry.msg_body.set(UtilMsg.translateMsgPackToPbMsg(pack));
        PbCoursePushMsg.MsgBody chat = new PbCoursePushMsg.MsgBody();
        chat.rpt_msg_entry.add(entry);
        push("0x52", 1, chat.toByteArray());
        assertTrue(await(() -> chatText(chatRows(activity)).contains("同学们好|")));
        // the teacher's room panel reads the same push alike
        PbMsgtype0x210Submsgtype0x52.Msg0x210_0x52MsgBody teachers = new PbMsgtype0x210Submsgtype0x52.Msg0x210_0x52MsgBody();
        teachers.mergeFrom(chat.toByteArray());
        MsgItemDef.MsgPack read = UtilMsg.transImPbToMsgPack(teachers.rpt_msg_entry.get()).get(0);
        assertEquals(5, read.mSeq);
        assertEquals(20001L, read.mFromUin);
        assertEquals("同学们好", ((MsgItemDef.TextItem) read.mMsgItems.get(0)).mText);

        MsgBody flower = new MsgBody();
        flower.uint64_from_uin.set(10002L);
        flower.uint64_dest_uin.set(20001L);
        flower.uint32_item_id.set(1);
        flower.uint32_course_abs_id.set(601);
        flower.str_from_uin_nick.set("小明");
        push("0x4", 2, flower.toByteArray());
        assertTrue(await(() -> chatText(chatRows(activity)).contains("flower from 小明|")));

        PbCourseNotifyPull.SubCmd0x2Rsp noticeText = new PbCourseNotifyPull.SubCmd0x2Rsp();
        noticeText.string_notice.set("明天交作业");
        PbCourseNotifyPull.RspBody noticeBody = new PbCourseNotifyPull.RspBody();
        noticeBody.msg_subcmd0x2_rsp.set(noticeText);
        PbCourseNotifyPull.NoticeRsp notice = new PbCourseNotifyPull.NoticeRsp();
        notice.rsp_body.set(ByteStringMicro.copyFrom(noticeBody.toByteArray()));
        mServer.answer("/wns/eduapp.auth.Notice", notice.toByteArray());
        PbCourseNotifyPush.MsgBody uploaded = new PbCourseNotifyPush.MsgBody();
        uploaded.uint32_opertype.set(1);
        uploaded.uint32_course_id.set(601);
        push("0x62", 3, uploaded.toByteArray());
        TextView noticeView = activity.findViewById(R.id.tips_text_view);
        assertTrue(await(() -> activity.findViewById(R.id.layout_classroom_notifytips).getVisibility() == View.VISIBLE
                && "公告：明天交作业".contentEquals(noticeView.getText())));

        activity.findViewById(R.id.layout_classroom_portrait_bottombar).findViewById(R.id.classroom_action_flower).performClick();
        assertTrue(await(() -> mServer.request("/wns/eduapp.auth.PresentFlower") != null));
        pbpresenttool.PresentFlowerReq sent = new pbpresenttool.PresentFlowerReq();
        sent.mergeFrom(mServer.request("/wns/eduapp.auth.PresentFlower").getBody().readByteArray());
        pbpresenttool.BizReqBody given = new pbpresenttool.BizReqBody();
        given.mergeFrom(sent.req_body.get().toByteArray());
        assertEquals(20001L, given.msg_set_req_body.uint64_dest_uin.get());
    }

    /** A rule-violation notice over the kick command (0x4f) leaves the student in class; being kicked puts them out. */
    @Test
    public void onlyAKickOfThisUserPutsTheStudentOut() throws Exception {
        enterLesson();
        EduAVActivity activity = open();
        PbMsgtype0x210Submsgtype0x4f.Msg0x210_0x4f_MsgBody rules = new PbMsgtype0x210Submsgtype0x4f.Msg0x210_0x4f_MsgBody();
        rules.uint32_sub_cmd.set(5);
        rules.msg_subcmd0x5_against_rules.str_show_text.set("违规提醒");
        rules.msg_subcmd0x5_against_rules.setHasFlag(true);
        push("0x4f", 1, rules.toByteArray());
        assertTrue(await(mPushes::isEmpty));
        // handed on once the IM stand-in polls again, as it hands a reply on before its next poll
        int polls = mPolls.get();
        assertTrue(await(() -> mPolls.get() > polls));
        await(() -> false);
        assertNull(ShadowDialog.getLatestDialog());

        PbMsgtype0x210Submsgtype0x4f.Msg0x210_0x4f_MsgBody kick = new PbMsgtype0x210Submsgtype0x4f.Msg0x210_0x4f_MsgBody();
        kick.uint32_sub_cmd.set(1);
        kick.msg_subcmd0x1_kick_user.str_course_abs_id.set("601");
        kick.msg_subcmd0x1_kick_user.setHasFlag(true);
        push("0x4f", 2, kick.toByteArray());
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(await(activity::isFinishing));
    }

    /**
     * The teacher's sign-in push (0x84, sign sheet) shows the sign-in button, whose tap signs in
     * with the sheet's tid; the answer sheet push shows the sheet with its options.
     */
    @Test
    public void pushedSignInAndAnswerSheetShow() throws Exception {
        enterLesson();
        mServer.answer("/wns/eduapp.auth.SignIn", new pbsignin.SignInRsp().toByteArray());
        EduAVActivity activity = open();

        PbMsgtype0x210Submsgtype0x84.Msg0x210_0x84MsgBody sign = new PbMsgtype0x210Submsgtype0x84.Msg0x210_0x84MsgBody();
        sign.uint32_sub_cmd.set(2);
        sign.msg_subcmd0x2_signsheet.uint32_sub_cmd.set(1);
        sign.msg_subcmd0x2_signsheet.msg_subcmd0x1_startsign.uint32_tid.set(77);
        sign.msg_subcmd0x2_signsheet.msg_subcmd0x1_startsign.uint32_lastseconds.set(30);
        sign.msg_subcmd0x2_signsheet.msg_subcmd0x1_startsign.setHasFlag(true);
        sign.msg_subcmd0x2_signsheet.setHasFlag(true);
        push("0x84", 1, sign.toByteArray());
        ViewGroup video = activity.findViewById(R.id.course_video_container_common);
        assertTrue(await(() -> signInButton(video) != null && signInButton(video).getVisibility() == View.VISIBLE));
        signInButton(video).performClick();
        assertTrue(await(() -> mServer.request("/wns/eduapp.auth.SignIn") != null));
        pbsignin.SignInReq sent = new pbsignin.SignInReq();
        sent.mergeFrom(mServer.request("/wns/eduapp.auth.SignIn").getBody().readByteArray());
        pbsignin.RealReqBody signed = new pbsignin.RealReqBody();
        signed.mergeFrom(sent.real_req_body.get().toByteArray());
        assertEquals(77, signed.msg_subcmd0x2_req_sign.msg_subcmd0x2_req_sign.uint32_tid.get());

        PbMsgtype0x210Submsgtype0x84.Msg0x210_0x84MsgBody sheet = new PbMsgtype0x210Submsgtype0x84.Msg0x210_0x84MsgBody();
        sheet.uint32_sub_cmd.set(1);
        sheet.msg_subcmd0x1_answersheet.uint32_sub_cmd.set(1);
        sheet.msg_subcmd0x1_answersheet.msg_subcmd0x1_startanswer.uint32_course_id.set(601);
        sheet.msg_subcmd0x1_answersheet.msg_subcmd0x1_startanswer.uint32_seq.set(3);
        sheet.msg_subcmd0x1_answersheet.msg_subcmd0x1_startanswer.uint32_options_count.set(4);
        sheet.msg_subcmd0x1_answersheet.msg_subcmd0x1_startanswer.uint32_answer_time.set(60);
        sheet.msg_subcmd0x1_answersheet.msg_subcmd0x1_startanswer.uint32_option_style.set(1);
        sheet.msg_subcmd0x1_answersheet.msg_subcmd0x1_startanswer.setHasFlag(true);
        sheet.msg_subcmd0x1_answersheet.setHasFlag(true);
        push("0x84", 2, sheet.toByteArray());
        View card = activity.findViewById(R.id.layout_classroom_exercise_card);
        assertTrue(await(() -> card.getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, card.findViewById(R.id.check_tv_d).getVisibility());
        assertEquals(View.INVISIBLE, card.findViewById(R.id.check_tv_e).getVisibility());
    }

    /**
     * A second sign-in after the first one was tapped shows the button again and its tap is sent
     * too. The button goes away only through its animations, so the waits draw its frames.
     */
    @Test
    public void secondSignInIsSentToo() throws Exception {
        enterLesson();
        mServer.answer("/wns/eduapp.auth.SignIn", new pbsignin.SignInRsp().toByteArray());
        EduAVActivity activity = open();
        ViewGroup video = activity.findViewById(R.id.course_video_container_common);
        List<Integer> tids = new ArrayList<>();
        for (int tid = 77; tid <= 78; tid++) {
            PbMsgtype0x210Submsgtype0x84.Msg0x210_0x84MsgBody sign = new PbMsgtype0x210Submsgtype0x84.Msg0x210_0x84MsgBody();
            sign.uint32_sub_cmd.set(2);
            sign.msg_subcmd0x2_signsheet.uint32_sub_cmd.set(1);
            sign.msg_subcmd0x2_signsheet.msg_subcmd0x1_startsign.uint32_tid.set(tid);
            sign.msg_subcmd0x2_signsheet.msg_subcmd0x1_startsign.uint32_lastseconds.set(30);
            sign.msg_subcmd0x2_signsheet.msg_subcmd0x1_startsign.setHasFlag(true);
            sign.msg_subcmd0x2_signsheet.setHasFlag(true);
            push("0x84", tid, sign.toByteArray());
            assertTrue(awaitDrawn(video, () -> signInButton(video) != null && signInButton(video).getVisibility() == View.VISIBLE));
            signInButton(video).performClick();
            assertTrue(awaitDrawn(video, () -> signInButton(video).getVisibility() == View.GONE));
        }
        assertTrue(await(() -> mServer.requests().stream()
                .filter(request -> "/wns/eduapp.auth.SignIn".equals(request.getPath())).count() == 2));
        for (RecordedRequest request : mServer.requests()) {
            if ("/wns/eduapp.auth.SignIn".equals(request.getPath())) {
                pbsignin.SignInReq sent = new pbsignin.SignInReq();
                sent.mergeFrom(request.getBody().clone().readByteArray());
                pbsignin.RealReqBody signed = new pbsignin.RealReqBody();
                signed.mergeFrom(sent.real_req_body.get().toByteArray());
                tids.add(signed.msg_subcmd0x2_req_sign.msg_subcmd0x2_req_sign.uint32_tid.get());
            }
        }
        assertEquals(Arrays.asList(77, 78), tids);
    }

    private static SignupButton signInButton(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof SignupButton) {
                return (SignupButton) container.getChildAt(i);
            }
        }
        return null;
    }
}
