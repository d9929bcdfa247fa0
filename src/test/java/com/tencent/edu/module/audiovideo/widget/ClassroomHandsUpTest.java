package com.tencent.edu.module.audiovideo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.tencent.edu.arm.player.ARMLibLoaderMgr;
import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edulivesdk.trtc.TRTCContext;
import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.Util.SSONetUtil;
import com.tencent.imsdk.TIMManager;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbclassroommodepull.pbclassroommodepull;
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

import java.time.Duration;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import tencent.im.qapp.PbQApp;
import tencent.im.s2c.msgtype0x210.submsgtype0x50.PbMsgtype0x210Submsgtype0x50;

/**
 * R4: in a hands-up lesson (class mode 5) the hands-up button flies in once the teacher's video
 * shows its first frame. The student raises a hand: TxcloudHandsup sets status 1 and the hand waits
 * in line. The teacher's podium push naming the student switches the room role to speaker and shows
 * the talk state; the push taking the student down ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomHandsUpTest {

    private TestChannelServer mServer;
    private ActivityController<EduAVActivity> mController;
    private final Queue<String> mPushes = new ConcurrentLinkedQueue<>();

    @BeforeClass
    public static void loadNoNativeLibraries() {
        ARMLibLoaderMgr.loadLibrariesOnce(name -> {
        });
    }

    @After
    public void tearDown() throws Exception {
        if (mController != null) {
            mController.pause().stop().destroy();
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

    /** The teacher's podium push for this student (10001), held for the IM stand-in's next poll. */
    private void podiumPush(int type) {
        PbMsgtype0x210Submsgtype0x50.Msg0x210_0x50MsgBody body = new PbMsgtype0x210Submsgtype0x50.Msg0x210_0x50MsgBody();
        body.uint32_sub_cmd.set(2);
        body.msg_subcmd0x2_answer_switch.uint64_uin.set(10001L);
        body.msg_subcmd0x2_answer_switch.uint32_type.set(type);
        body.msg_subcmd0x2_answer_switch.setHasFlag(true);
        PbQApp.QAppRequest request = new PbQApp.QAppRequest();
        request.cmd.set("0x50");
        request.seq.set(40 + type);
        request.body.set(ByteStringMicro.copyFrom(body.toByteArray()));
        mPushes.add(Base64.encodeToString(SSONetUtil.encodeBizData(request.toByteArray()), Base64.NO_WRAP));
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
        mServer = new TestChannelServer().start();
        mServer.answer("/im/push", request -> new MockResponse().setBody(mPushes.isEmpty() ? "" : mPushes.poll()));
        ClassroomActivityStartTest.signIn();
        ClassroomActivityStartTest.answerEnterRoomAuth(mServer);
        pbclassroommodepull.RspBody mode = new pbclassroommodepull.RspBody();
        mode.msg_subcmd0x2_rsp_get_current_speak_mode.uint32_mode.set(5);
        mode.msg_subcmd0x2_rsp_get_current_speak_mode.setHasFlag(true);
        pbclassroommodepull.ClassModeRsp modeRsp = new pbclassroommodepull.ClassModeRsp();
        modeRsp.rsp_body.set(ByteStringMicro.copyFrom(mode.toByteArray()));
        mServer.answer("/wns/eduapp.auth.ClassMode", modeRsp.toByteArray());
        mServer.answer("/wns/eduapp.auth.TxcloudHandsup", new pbtxcloudhandsup.TxcloudHandsupRsp().toByteArray());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        mController = Robolectric.buildActivity(EduAVActivity.class, ClassroomActivityStartTest.startedIntent(0x40)).setup();
        EduAVActivity activity = mController.get();
        assertTrue(await(() -> activity.findViewById(R.id.loading_page).getVisibility() != View.VISIBLE));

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

        podiumPush(1);
        assertTrue(await(() -> activity.findViewById(R.id.handsup_talk_rl).getVisibility() != View.VISIBLE));
    }
}
