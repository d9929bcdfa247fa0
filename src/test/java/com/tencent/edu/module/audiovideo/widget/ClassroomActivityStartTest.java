package com.tencent.edu.module.audiovideo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.tencent.edu.arm.player.ARMLibLoaderMgr;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.TicketsMgr;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edu.module.audiovideo.rtmp.EduRtmpActivity;
import com.tencent.edu.module.audiovideo.session.ClassroomParameter;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edulivesdk.trtc.TRTCContext;
import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.imsdk.Util.SSONetUtil;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.imsdk.TIMManager;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbeduauthcenter.PbEduAuthCenter;
import com.tencent.pbtxcloudliveauth.PbTxcloudLiveAuth;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.stub.TestChannelServer;
import com.tencent.trtc.TRTCCloudDef;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.mockwebserver.MockResponse;

import tencent.im.qapp.PbQApp;

/**
 * ClassroomActivity.start opens the AV classroom, or the pull-stream classroom when bit 5 of the
 * task flag marks a cloud live lesson, handing it the lesson's request info. Opened with that intent,
 * the AV classroom enters the lesson's TRTC room with the ticket from EnterRoomAuth, and the
 * pull-stream classroom asks TxcloudLiveAuth for the stream and plays it. While the teacher shares
 * the screen, the teacher's camera shows in the picture-in-picture card. Turning the phone in class
 * keeps the classroom and its room, and shows it in landscape.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassroomActivityStartTest {

    private TestChannelServer mServer;
    private ActivityController<? extends Activity> mController;

    @BeforeClass
    public static void loadNoNativeLibraries() {
        ARMLibLoaderMgr.loadLibrariesOnce(name -> {
        });
    }

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        signIn();
    }

    /** A signed-in student, with the live SDK set up as the course task screen does before it opens a classroom. */
    static void signIn() {
        WnsClientWrapper.getInstance().initWnsConfig_2(AppRunTime.getApplicationContext());
        UserInfoMgr.getInstance().setAccountId("10001");
        IMSDKLoginMgr.getInstance();
        TIMManager.getInstance().login("10001", "sig", null);
        TestChannelServer.waitFor(() -> "10001".equals(TIMManager.getInstance().getLoginUser()));
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureAVSDKRelatedInited();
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

    /** The room ticket for lesson 601: a TRTC room whose teacher is 20001. */
    static void answerEnterRoomAuth(TestChannelServer server) {
        PbEduAuthCenter.EnterRoomAuthRsp rsp = new PbEduAuthCenter.EnterRoomAuthRsp();
        rsp.user_sign.sdk_type.set(2);
        rsp.user_sign.sign.set(ByteStringMicro.copyFrom("user-sig".getBytes()));
        rsp.user_sign.sdk_appid.set(1400480651);
        rsp.user_sign.privilege_map_encrypt.set(ByteStringMicro.copyFrom("key".getBytes()));
        rsp.live_info.tea_info.uin.set(20001);
        rsp.live_info.room_info.room_id.set(601);
        rsp.user_sign.setHasFlag(true);
        rsp.live_info.tea_info.setHasFlag(true);
        rsp.live_info.room_info.setHasFlag(true);
        rsp.live_info.setHasFlag(true);
        PbQApp.QAppResponse response = new PbQApp.QAppResponse();
        response.body.set(ByteStringMicro.copyFrom(rsp.toByteArray()));
        server.answer("/im/txedu.EnterRoomAuth", SSONetUtil.encodeBizData(response.toByteArray()));
    }

    static boolean roomEntered() {
        return EduLiveManager.getInstance().getEduLive().getEduAVContext() != null
                && EduLiveManager.getInstance().getEduLive().getEduAVContext().isRoomEntered();
    }

    static Intent startedIntent(int taskBitFlag) {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        ClassroomActivity.start(app, lesson(taskBitFlag));
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * The AV classroom opened from one of the app's own screens, which then stops behind it; so the
     * app is already in front when the classroom starts.
     */
    static ActivityController<EduAVActivity> openFromTheApp() {
        ActivityController<BaseActivity> app = Robolectric.buildActivity(BaseActivity.class).setup();
        ClassroomActivity.start(app.get(), lesson(0x40));
        ActivityController<EduAVActivity> classroom = Robolectric.buildActivity(EduAVActivity.class,
                shadowOf(app.get()).getNextStartedActivity()).setup();
        app.pause().stop();
        return classroom;
    }

    private static Bundle lesson(int taskBitFlag) {
        return ClassroomParameter.convertToBundle(7001L, "501", "601", "Algebra", 1700000000L, "vid1", 3, "801",
                "https://img.example/cover.png", 0, 1, taskBitFlag, "rtmp://live.example/s");
    }

    @Test
    public void startPicksClassroomByTaskFlag() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();

        ClassroomActivity.start(app, lesson(0x40));
        Intent av = shadowOf(app).getNextStartedActivity();
        assertEquals(EduAVActivity.class.getName(), av.getComponent().getClassName());
        RequestInfo info = ClassroomParameter.fromBundle(av.getBundleExtra("RequestInfoId"));
        assertEquals(7001L, info.mAbstractId);
        assertEquals("601", info.mTermId);
        assertEquals(3, info.mLessonIndex);

        ClassroomActivity.start(app, lesson(0x20 | 0x40));
        assertEquals(EduRtmpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ClassroomActivity.start(app, null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void avClassroomEntersTheLessonsTrtcRoom() throws Exception {
        answerEnterRoomAuth(mServer);

        ActivityController<EduAVActivity> controller = Robolectric.buildActivity(EduAVActivity.class, startedIntent(0x40));
        mController = controller;
        controller.setup();

        assertTrue(TestChannelServer.waitFor(ClassroomActivityStartTest::roomEntered));
        PbQApp.QAppRequest sent = new PbQApp.QAppRequest();
        sent.mergeFrom(SSONetUtil.decodeBizData(mServer.request("/im/txedu.EnterRoomAuth").getBody().readByteArray()));
        PbEduAuthCenter.EnterRoomAuthReq req = new PbEduAuthCenter.EnterRoomAuthReq();
        req.mergeFrom(sent.body.get().toByteArray());
        assertEquals(601, req.term_id.get());
        assertEquals(501L, req.course_id.get());
        assertTrue(TestChannelServer.waitFor(() ->
                controller.get().findViewById(R.id.loading_page).getVisibility() != View.VISIBLE));
        // the bottom bar's icons are 24dp
        int icon = Math.round(24 * controller.get().getResources().getDisplayMetrics().density);
        for (int id : new int[]{R.id.classroom_action_comment, R.id.classroom_action_flower, R.id.classroom_action_share}) {
            assertEquals(icon, ((ImageButton) controller.get().findViewById(id)).getDrawable().getIntrinsicWidth());
        }
        assertEquals(icon, controller.get().findViewById(R.id.classroom_action_teacher).getWidth());
    }

    private static EduLiveEvent.VideoStateChanged.VideoStateInfo teacherStream(int srcType) {
        EduLiveEvent.VideoStateChanged.VideoStateInfo stream = new EduLiveEvent.VideoStateChanged.VideoStateInfo();
        stream.mAccount = "20001";
        stream.mSrcType = srcType;
        stream.mStart = true;
        stream.hasScreenVideo = true;
        return stream;
    }

    /** While the teacher shares the screen, the screen takes the video view and the camera the picture-in-picture card. */
    @Test
    public void teachersCameraShowsInThePictureInPictureWhileTheScreenIsShared() throws Exception {
        answerEnterRoomAuth(mServer);
        ActivityController<EduAVActivity> controller = openFromTheApp();
        mController = controller;
        assertTrue(TestChannelServer.waitFor(ClassroomActivityStartTest::roomEntered));

        EduLiveEvent.VideoStateChanged sharing = new EduLiveEvent.VideoStateChanged();
        sharing.mVideoStateInfoList.add(teacherStream(2));
        sharing.mVideoStateInfoList.add(teacherStream(1));
        EduLiveManager.getInstance().notifyEvent(IEduLiveEvent.EvtType.VideoStateChanged, sharing);
        TRTCContext trtc = (TRTCContext) EduLiveManager.getInstance().getEduLive().getEduAVContext();
        trtc.onRenderVideoFrame("20001", TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, new TRTCCloudDef.TRTCVideoFrame());
        trtc.onRenderVideoFrame("20001", TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, new TRTCCloudDef.TRTCVideoFrame());

        EduAVActivity activity = controller.get();
        ViewGroup pip = activity.findViewById(R.id.pipvideo_render_container);
        ViewGroup main = activity.findViewById(R.id.render_container);
        View card = activity.findViewById(R.id.teacher_info_pip_layout);
        assertTrue(TestChannelServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return card.getAlpha() == 1.0f;
        }));
        assertEquals(1, pip.getChildCount());
        assertTrue(pip.getChildAt(0) instanceof TXCloudVideoView);
        assertEquals(1, main.getChildCount());
        assertTrue(main.getChildAt(0) instanceof TXCloudVideoView);
        assertTrue(pip.getChildAt(0) != main.getChildAt(0));
    }

    /** Turning the phone during a class switches the same classroom to its landscape layout; the room stays entered. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void turningThePhoneShowsTheSameClassInLandscape() throws Exception {
        answerEnterRoomAuth(mServer);
        AtomicBoolean served = new AtomicBoolean();
        mServer.answer("/trtc/push", request -> new MockResponse().setBody(
                served.getAndSet(true) ? "" : "enter 20001\nvideo 20001 on"));
        ActivityController<EduAVActivity> controller = openFromTheApp();
        mController = controller;
        EduAVActivity activity = controller.get();
        ViewGroup main = activity.findViewById(R.id.render_container);
        assertTrue(TestChannelServer.waitFor(() -> roomEntered() && main.getChildCount() > 0
                && main.getChildAt(0).getBackground() instanceof ColorDrawable));

        RuntimeEnvironment.setQualifiers("w891dp-h411dp-land-xxhdpi");
        controller.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(activity, controller.get());
        assertTrue(activity.getLandscapeRootLayout().isAttachedToWindow());
        assertTrue(roomEntered());
        // the teacher's video fills the width of the turned screen, under the landscape bar
        View screen = activity.getWindow().getDecorView();
        View bar = activity.findViewById(R.id.layout_classroom_landscape_bottombar);
        assertTrue(main.getChildAt(0).isShown() && main.getChildAt(0).getWidth() == screen.getWidth());
        assertTrue(bar.isShown() && bar.getHeight() > 0);
        // a phone has run the bars' 300 ms fade-in by now; the test draws no frames to run it
        bar.clearAnimation();
        // drawn by the hardware renderer, as on a phone: a TextureView can't be drawn in software
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        System.setProperty("robolectric.pixelCopyRenderMode", "hardware");
        PixelCopy.request(activity.getWindow(), picture, result -> { }, new Handler(Looper.getMainLooper()));
        System.clearProperty("robolectric.pixelCopyRenderMode");
        shadowOf(Looper.getMainLooper()).idle();
        try (FileOutputStream out = new FileOutputStream("target/classroom-landscape.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void rtmpClassroomPlaysTheAuthorisedPullStream() throws Exception {
        // the ticket a QQ sign-in leaves
        TicketsMgr.getInstance().setPSKeyMap(Collections.singletonMap("ke.qq.com", "pskey1".getBytes()));
        TicketsMgr.getInstance().setLastRefreshKeyTime();
        String stream = mServer.url("/live/s601.flv");
        mServer.answer("/live/s601.flv", new byte[]{'F', 'L', 'V', 1});
        PbTxcloudLiveAuth.SubCmd0x1RspTxcloudLiveAuth auth = new PbTxcloudLiveAuth.SubCmd0x1RspTxcloudLiveAuth();
        auth.str_op_cmd.set("live_auth");
        auth.uint32_live_pull_flag.set(1);
        auth.uint32_live_retry_interval.set(5);
        auth.live_pull_flow_url.set(stream);
        PbTxcloudLiveAuth.RspBody body = new PbTxcloudLiveAuth.RspBody();
        body.uint32_sub_cmd.set(1);
        body.msg_subcmd0x1_rsp_txcloud_live_auth.set(auth);
        PbTxcloudLiveAuth.LiveAuthRsp rsp = new PbTxcloudLiveAuth.LiveAuthRsp();
        rsp.rsp_body.set(ByteStringMicro.copyFrom(body.toByteArray()));
        mServer.answer("/wns/eduapp.auth.TxcloudLiveAuth", rsp.toByteArray());

        ActivityController<EduRtmpActivity> controller = Robolectric.buildActivity(EduRtmpActivity.class, startedIntent(0x20 | 0x40));
        mController = controller;
        controller.setup();

        View render = controller.get().findViewById(R.id.rtmp_live_video_view);
        assertTrue(TestChannelServer.waitFor(() -> render.getVisibility() == View.VISIBLE));
        assertTrue(mServer.request("/live/s601.flv") != null);
        PbTxcloudLiveAuth.LiveAuthReq sent = new PbTxcloudLiveAuth.LiveAuthReq();
        sent.mergeFrom(mServer.request("/wns/eduapp.auth.TxcloudLiveAuth").getBody().readByteArray());
        PbTxcloudLiveAuth.ReqBody req = new PbTxcloudLiveAuth.ReqBody();
        req.mergeFrom(sent.req_body.get().toByteArray());
        assertEquals(7001, req.msg_subcmd0x1_req_txcloud_live_auth.uint32_roomid.get());
        assertEquals(10001L, req.msg_subcmd0x1_req_txcloud_live_auth.uint64_uin.get());
        assertEquals("pskey1", req.msg_subcmd0x1_req_txcloud_live_auth.str_pskey.get());
    }
}
