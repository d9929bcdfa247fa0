package com.tencent.edutea.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.common.imageloader.ImageLoaderCenter;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.TicketsMgr;
import com.tencent.edu.module.coursemsg.misc.UtilMsg;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.testsupport.CustomFrames;
import com.tencent.edu.testsupport.LocalHttpsServer;
import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.Util.SSONetUtil;
import com.tencent.edutea.live.bar.CheckDoubleClick;
import com.tencent.edutea.live.bar.ToolBarItemView;
import com.tencent.edutea.live.chatlist.ChatListAdapter;
import com.tencent.edutea.live.event.LiveEventMgr;
import com.tencent.edutea.live.event.LiveEventObserver;
import com.tencent.edutea.live.gotoclass.EduRoomMgr;
import com.tencent.edutea.live.mode.LiveModeView;
import com.tencent.edutea.live.pdf.ImportPDFActivity;
import com.tencent.edutea.live.pdf.ImportPdfUtil;
import com.tencent.edutea.live.pdf.PDFFileUtil;
import com.tencent.edutea.live.screen.floatwindow.service.StartFloatBallService;
import com.tencent.edutea.live.viewrecord.ViewRecordThread;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.imsdk.TIMManager;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.pbcoursepushmsg.PbCoursePushMsg;
import com.tencent.pbeduauthcenter.PbEduAuthCenter;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.stub.TestChannelServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import tencent.edu.txcloud.PbReportLiveStream;
import tencent.im.cs.QosCtlReq.PbQosCtlReq;
import tencent.im.cs.cmd0x3a0.PbCmd0x3a0;
import tencent.im.cs.cmd0x3aa.PbCmd0x3aa;
import tencent.im.cs.cmd0x3ab.PbCmd0x3ab;
import tencent.im.cs.cmd0x3af.PbCmd0x3af;
import tencent.im.cs.cmd0x3e0.PbCmd0x3e0;
import tencent.im.cs.cmd0x6ff.subcmd0x505.PbCmd0x6ffSubcmd0x505;
import tencent.im.cs.cmd0x6ff.subcmd0x507.PbCmd0x6ffSubcmd0x507;
import tencent.im.cs.cmd0x6ff.subcmd0x510.PbCmd0x6ffSubcmd0x510;
import tencent.im.qapp.PbQApp;
import tencent.im.s2c.msgtype0x210.submsgtype0x4f.PbMsgtype0x210Submsgtype0x4f;
import tencent.im.s2c.msgtype0x210.submsgtype0x59.PbMsgtype0x210Submsgtype0x59;

/**
 * The teacher's live room: a signed-in teacher opens the live room
 * of a term; the room ticket and every classroom command are answered by the local server, the TRTC
 * stand-in enters the room, and each tool of the room is used as the teacher would.
 */
@RunWith(RobolectricTestRunner.class)
public class TeaLiveActivityTest {

    private static final long TERM_ID = 4001;

    private TestChannelServer mServer;
    private ActivityController<TeaLiveActivity> mController;

    private static byte[] sso(MessageMicro<?> body) {
        PbQApp.QAppResponse response = new PbQApp.QAppResponse();
        response.body.set(ByteStringMicro.copyFrom(body.toByteArray()));
        return SSONetUtil.encodeBizData(response.toByteArray());
    }

    private static PbQApp.QAppRequest sent(RecordedRequest request) throws Exception {
        PbQApp.QAppRequest appRequest = new PbQApp.QAppRequest();
        appRequest.mergeFrom(SSONetUtil.decodeBizData(request.getBody().clone().readByteArray()));
        return appRequest;
    }

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        UserInfoMgr.getInstance().setAccountId("10001");
        // The signed-in teacher's tickets are fresh, as the login listener leaves them.
        TicketsMgr.getInstance().setLastRefreshKeyTime();
        // What the program does before a live room opens (CourseTaskActivity, EduAVSession).
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureAVSDKRelatedInited();
        TIMManager.getInstance().login("10001", "sig", null);
        TestChannelServer.waitFor(() -> "10001".equals(TIMManager.getInstance().getLoginUser()));

        PbEduAuthCenter.EnterRoomAuthRsp auth = new PbEduAuthCenter.EnterRoomAuthRsp();
        auth.user_sign.sdk_type.set(2);
        auth.user_sign.sign.set(ByteStringMicro.copyFrom("user-sig".getBytes()));
        auth.user_sign.sdk_appid.set(1400480651);
        auth.user_sign.setHasFlag(true);
        auth.live_info.tea_info.uin.set(10001);
        auth.live_info.tea_info.setHasFlag(true);
        auth.live_info.room_info.room_id.set(TERM_ID);
        auth.live_info.room_info.setHasFlag(true);
        auth.live_info.setHasFlag(true);
        mServer.answer("/im/txedu.EnterRoomAuth", sso(auth));
        mServer.answer("/im/txedu.0x3a0", sso(new PbQApp.QAppResponse()));
    }

    @After
    public void tearDown() throws Exception {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        TIMManager.getInstance().logout(null);
        mServer.stop();
    }

    private TeaLiveActivity open() {
        return open(0);
    }

    private TeaLiveActivity open(long endTimeSec) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeaLiveActivity.class);
        intent.putExtra(TeaLiveActivity.LIVE_EXTRA_ENDTIME, endTimeSec);
        intent.putExtra(TeaLiveActivity.LIVE_EXTRA_TERMID, TERM_ID);
        intent.putExtra(TeaLiveActivity.LIVE_EXTRA_CID, 301);
        intent.putExtra(TeaLiveActivity.LIVE_EXTRA_TITLE, "Algebra");
        mController = Robolectric.buildActivity(TeaLiveActivity.class, intent).setup();
        return mController.get();
    }

    @Test
    public void openingRoomEntersTrtcRoomAndStartsHeartbeat() throws Exception {
        open();

        assertTrue(TestChannelServer.waitFor(() -> EduRoomMgr.getInstance().isEnterRoom()));
        assertTrue(EduRoomMgr.getInstance().isTRTCLive());
        assertTrue(TestChannelServer.waitFor(() -> mServer.request("/im/txedu.0x3a0") != null));
        PbEduAuthCenter.EnterRoomAuthReq ticket = new PbEduAuthCenter.EnterRoomAuthReq();
        ticket.mergeFrom(sent(mServer.request("/im/txedu.EnterRoomAuth")).body.get().toByteArray());
        assertEquals(TERM_ID, ticket.term_id.get());
        assertEquals(301, ticket.course_id.get());
    }

    @Test
    public void beginClassAttendsAndStartsTeacherHeartbeat() throws Exception {
        PbCmd0x3ab.Cmd0x3abRspBody rsp = new PbCmd0x3ab.Cmd0x3abRspBody();
        rsp.int32_result.set(0);
        mServer.answer("/im/txedu.0x3ab", sso(rsp));
        TeaLiveActivity activity = open();
        assertTrue(TestChannelServer.waitFor(() -> EduRoomMgr.getInstance().isEnterRoom()));

        View begin = activity.findViewById(R.id.btn_class_begin);
        assertNotNull(begin);
        begin.performClick();

        assertTrue(TestChannelServer.waitFor(() -> count("/im/txedu.0x3ab", 1) && count("/im/txedu.0x3ab", 3)));
        assertEquals(View.GONE, begin.getVisibility());
    }

    /**
     * Choosing camera mode opens the camera; its preview goes into the live container.
     */
    @Test
    public void cameraModeShowsLocalPreviewInLiveContainer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        TeaLiveActivity activity = open();
        assertTrue(TestChannelServer.waitFor(() -> EduRoomMgr.getInstance().isEnterRoom()));

        LiveEventMgr.getInstance().notify("event_tea_live_mode_camera", null);

        ViewGroup container = activity.findViewById(R.id.live_container);
        assertTrue(TestChannelServer.waitFor(() -> findPreview(container) != null));
        assertTrue(findPreview(container).getChildAt(0) instanceof TextureView);
    }

    /**
     * In screen mode the teacher starts sharing; TRTC captures the screen, and when the room
     * goes to the background the floating ball service is started.
     */
    @Test
    public void screenSharingStartsCaptureAndFloatBallInBackground() throws Exception {
        TeaLiveActivity activity = open();
        assertTrue(TestChannelServer.waitFor(() -> EduRoomMgr.getInstance().isEnterRoom()));
        final boolean[] granted = new boolean[1];
        LiveEventMgr.getInstance().addObserver((group, event, data) -> {
            if ("event_tea_screen_permission_granted".equals(event)) {
                granted[0] = true;
            }
        });

        activity.findViewById(R.id.tv_screen_mode).performClick();
        // The status view is shown 100 ms after the switch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View status = activity.findViewById(R.id.fl_screen_record_status_root);
        assertTrue(TestChannelServer.waitFor(() -> status.getVisibility() == View.VISIBLE));
        activity.findViewById(R.id.btn_screen_record_status).performClick();
        assertTrue(TestChannelServer.waitFor(() -> granted[0]));

        mController.pause().stop();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(service);
        assertEquals(StartFloatBallService.class.getName(), service.getComponent().getClassName());
        mController.start().resume();
    }

    /** The teacher starts class in the open room; the server accepts every teacher action. */
    private View beginClass(TeaLiveActivity activity) {
        PbCmd0x3ab.Cmd0x3abRspBody rsp = new PbCmd0x3ab.Cmd0x3abRspBody();
        rsp.int32_result.set(0);
        mServer.answer("/im/txedu.0x3ab", sso(rsp));
        assertTrue(TestChannelServer.waitFor(() -> EduRoomMgr.getInstance().isEnterRoom()));
        View begin = activity.findViewById(R.id.btn_class_begin);
        begin.performClick();
        assertTrue(TestChannelServer.waitFor(() -> count("/im/txedu.0x3ab", 3)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return begin;
    }

    /** Runs the main looper for half a second of real time. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The bottom bar item with this title. */
    private static View toolItem(TeaLiveActivity activity, int titleRes) {
        ViewGroup bar = activity.findViewById(R.id.view_bottom_bar);
        String title = activity.getString(titleRes);
        List<View> found = new ArrayList<>();
        bar.findViewsWithText((ArrayList<View>) found, title, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.size() > 0);
        View view = found.get(0);
        while (!(view instanceof ToolBarItemView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The bodies of the requests that reached this path, parsed as the given message. */
    private <T extends MessageMicro<T>> List<T> bodies(String path, Supplier<T> factory) {
        List<T> result = new ArrayList<>();
        for (RecordedRequest request : mServer.requests()) {
            if (path.equals(request.getPath())) {
                try {
                    T body = factory.get();
                    body.mergeFrom(sent(request).body.get().toByteArray());
                    result.add(body);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }
        return result;
    }

    private int subCmdCount(String path, int subCmd) {
        int n = 0;
        if (path.endsWith("0x3a0")) {
            for (PbCmd0x3a0.Cmd0x3a0ReqBody body : bodies(path, PbCmd0x3a0.Cmd0x3a0ReqBody::new)) {
                n += body.uint32_sub_cmd.get() == subCmd ? 1 : 0;
            }
        } else {
            for (PbCmd0x3ab.Cmd0x3abReqBody body : bodies(path, PbCmd0x3ab.Cmd0x3abReqBody::new)) {
                n += body.uint32_sub_cmd.get() == subCmd ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * The teacher switches PDF, screen and back to camera (confirmed in a dialog); in class the
     * top bar shows living with a running timer, and pausing shows the pausing status.
     */
    @Test
    public void teachingModeSwitchAndPauseDriveTopBar() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        TeaLiveActivity activity = open();
        assertTrue(TestChannelServer.waitFor(() -> EduRoomMgr.getInstance().isEnterRoom()));
        TextView mode = activity.findViewById(R.id.tv_switch_mode);
        View begin = activity.findViewById(R.id.btn_class_begin);

        activity.findViewById(R.id.tv_pdf_mode).performClick();
        assertEquals(LiveModeView.PDF_MODE_HINT, mode.getText().toString());
        assertEquals(View.VISIBLE, begin.getVisibility());
        activity.findViewById(R.id.tv_screen_mode).performClick();
        assertEquals(LiveModeView.SCREEN_MODE_HINT, mode.getText().toString());
        assertEquals(View.GONE, begin.getVisibility());
        activity.findViewById(R.id.tv_camera_mode).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertEquals(LiveModeView.CAMERA_MODE_HINT, mode.getText().toString());
        assertEquals(View.VISIBLE, begin.getVisibility());

        beginClass(activity);
        TextView status = activity.findViewById(R.id.txt_top_bar_status);
        TextView time = activity.findViewById(R.id.txt_top_bar_time);
        assertEquals(activity.getString(R.string.tea_live_status_living), status.getText().toString());
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNotEquals("00:00:00", time.getText().toString());

        View pause = activity.findViewById(R.id.btn_top_bar_setting_pause);
        assertEquals(View.VISIBLE, pause.getVisibility());
        pause.performClick();
        settle();
        assertTrue(pause.isSelected());
        assertEquals(activity.getString(R.string.tea_live_status_pausing), status.getText().toString());
    }

    /**
     * The class timer stands still while the class is paused and counts on from there once
     * the teacher resumes.
     */
    @Test
    public void pauseFreezesClassTimerAndResumeCountsOn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        TeaLiveActivity activity = open();
        beginClass(activity);
        TextView time = activity.findViewById(R.id.txt_top_bar_time);
        View pause = activity.findViewById(R.id.btn_top_bar_setting_pause);

        pause.performClick();
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        String paused = time.getText().toString();
        // The button takes one click in three seconds.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(paused, time.getText().toString());

        pause.performClick();
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNotEquals(paused, time.getText().toString());
        // The button's three-second guard is shared by every room; free it for the next test.
        Field last = CheckDoubleClick.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    /**
     * The server says this teacher's class began while the teacher had not entered it here;
     * the teacher's own entry fails and the teacher closes the retry dialog without a button. The
     * enter button then tries again.
     */
    @Test
    public void closingFailedSilentEntryDialogLetsEnterButtonRetry() throws Exception {
        PbCmd0x3ab.Cmd0x3abRspBody refused = new PbCmd0x3ab.Cmd0x3abRspBody();
        refused.int32_result.set(1);
        mServer.answer("/im/txedu.0x3ab", sso(refused));
        TeaLiveActivity activity = open();
        assertTrue(TestChannelServer.waitFor(() -> EduRoomMgr.getInstance().isEnterRoom()));

        PbMsgtype0x210Submsgtype0x59.Msg0x210_0x59MsgBody begun = new PbMsgtype0x210Submsgtype0x59.Msg0x210_0x59MsgBody();
        begun.msg_subcmd0x1_push_attendclass.uint64_uin.set(10001);
        begun.msg_subcmd0x1_push_attendclass.str_course_abs_id.set(String.valueOf(TERM_ID));
        begun.msg_subcmd0x1_push_attendclass.setHasFlag(true);
        PbQApp.QAppRequest push = new PbQApp.QAppRequest();
        push.cmd.set("0x59");
        push.seq.set(1);
        push.body.set(ByteStringMicro.copyFrom(begun.toByteArray()));
        AtomicBoolean served = new AtomicBoolean();
        mServer.answer("/im/push", request -> new MockResponse().setBody(served.getAndSet(true) ? ""
                : Base64.encodeToString(SSONetUtil.encodeBizData(push.toByteArray()), Base64.NO_WRAP)));
        assertTrue(TestChannelServer.waitFor(() -> {
            Dialog retry = ShadowDialog.getLatestDialog();
            ArrayList<View> found = new ArrayList<>();
            if (retry != null && retry.isShowing()) {
                retry.getWindow().getDecorView().findViewsWithText(found, "尝试上课失败", View.FIND_VIEWS_WITH_TEXT);
            }
            return !found.isEmpty();
        }));

        ShadowDialog.getLatestDialog().cancel();
        settle();
        View begin = activity.findViewById(R.id.btn_class_begin);
        assertEquals(View.VISIBLE, begin.getVisibility());
        begin.performClick();
        assertTrue(TestChannelServer.waitFor(() -> subCmdCount("/im/txedu.0x3ab", 1) == 2));
    }

    /**
     * In class in camera mode the teacher switches the camera, pauses (the pause
     * picture goes out in place of the camera), resumes (the camera comes back) and leaves the
     * room; each waits for the one before, and the engine is out of the room at the end.
     */
    @Test
    public void cameraSwitchPauseResumeAndLeaveComplete() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        TeaLiveActivity activity = open();
        beginClass(activity);
        ViewGroup container = activity.findViewById(R.id.live_container);
        assertTrue(TestChannelServer.waitFor(() -> findPreview(container) != null));

        toolItem(activity, R.string.tea_live_switch_camera).performClick();
        View pause = activity.findViewById(R.id.btn_top_bar_setting_pause);
        pause.performClick();
        assertTrue(TestChannelServer.waitFor(() -> CustomFrames.taken() > 0));
        assertEquals(View.INVISIBLE, container.getVisibility());

        // The button takes one click in three seconds.
        Thread.sleep(3000);
        pause.performClick();
        assertTrue(TestChannelServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return container.getVisibility() == View.VISIBLE && findPreview(container) != null;
        }));

        activity.findViewById(R.id.btn_top_bar_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.edu_dialog_right_btn).performClick();
        assertTrue(TestChannelServer.waitFor(activity::isFinishing));
        mController.pause().stop().destroy();
        mController = null;
        assertTrue(TestChannelServer.waitFor(() -> !EduRoomMgr.getInstance().isEnterRoom()));
    }

    /**
     * In class the classroom and teacher heartbeats repeat, the QoS control request goes out
     * after a minute, and the stream reports tell room enter, class begin and the camera mode.
     */
    @Test
    public void classKeepsHeartbeatsQosAndStreamReports() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        PbQosCtlReq.QosCtlRsp qos = new PbQosCtlReq.QosCtlRsp();
        qos.media_stream_heartbeat_timeout.set(20);
        mServer.answer("/im/txedu.QosCtlRequest", sso(qos));
        TeaLiveActivity activity = open();
        beginClass(activity);

        assertTrue(TestChannelServer.waitFor(() -> {
            List<Integer> types = new ArrayList<>();
            for (PbReportLiveStream.ReportLiveStreamReq report : bodies("/im/txedu.ReportLiveStream",
                    PbReportLiveStream.ReportLiveStreamReq::new)) {
                types.add(report.event_type.get());
            }
            return types.containsAll(Arrays.asList(1, 101, 3));
        }));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(TestChannelServer.waitFor(() -> mServer.request("/im/txedu.QosCtlRequest") != null));
        PbQosCtlReq.QosCtlReq sentQos = bodies("/im/txedu.QosCtlRequest", PbQosCtlReq.QosCtlReq::new).get(0);
        assertEquals(TERM_ID, sentQos.roomid.get());
        assertEquals(10001, sentQos.uid.get());
        assertTrue(TestChannelServer.waitFor(() -> subCmdCount("/im/txedu.0x3a0", 14) >= 2
                && subCmdCount("/im/txedu.0x3ab", 3) >= 2));
    }

    /**
     * The server's class-begin push for the teacher's own class, after the teacher began it,
     * leaves one stream heartbeat report per interval.
     */
    @Test
    public void ownClassBeginPushKeepsOneStreamHeartbeat() throws Exception {
        TeaLiveActivity activity = open();
        beginClass(activity);
        PbMsgtype0x210Submsgtype0x59.Msg0x210_0x59MsgBody begun = new PbMsgtype0x210Submsgtype0x59.Msg0x210_0x59MsgBody();
        begun.msg_subcmd0x1_push_attendclass.uint64_uin.set(10001);
        begun.msg_subcmd0x1_push_attendclass.str_course_abs_id.set(String.valueOf(TERM_ID));
        begun.msg_subcmd0x1_push_attendclass.setHasFlag(true);
        PbQApp.QAppRequest push = new PbQApp.QAppRequest();
        push.cmd.set("0x59");
        push.seq.set(1);
        push.body.set(ByteStringMicro.copyFrom(begun.toByteArray()));
        AtomicBoolean served = new AtomicBoolean();
        mServer.answer("/im/push", request -> new MockResponse().setBody(served.getAndSet(true) ? ""
                : Base64.encodeToString(SSONetUtil.encodeBizData(push.toByteArray()), Base64.NO_WRAP)));
        assertTrue(TestChannelServer.waitFor(() -> streamReports(101) == 2));
        settle();
        int before = streamReports(100);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(TestChannelServer.waitFor(() -> streamReports(100) > before));
        settle();
        assertEquals(before + 1, streamReports(100));
    }

    /** The stream reports of this event type that reached the server. */
    private int streamReports(int eventType) {
        int n = 0;
        for (PbReportLiveStream.ReportLiveStreamReq report : bodies("/im/txedu.ReportLiveStream",
                PbReportLiveStream.ReportLiveStreamReq::new)) {
            n += report.event_type.get() == eventType ? 1 : 0;
        }
        return n;
    }

    /**
     * Past the class end time the room refuses to start class; a forced rule-violation
     * kick pushed by the server closes the room, and the home screen under it shows the violation.
     */
    @Test
    public void classTimeGuardAndForcedRuleKick() throws Exception {
        ActivityController<NewHomePageActivity> home = Robolectric.buildActivity(NewHomePageActivity.class).setup();
        home.pause().stop();
        TeaLiveActivity activity = open(System.currentTimeMillis() / 1000 - 60);
        assertTrue(TestChannelServer.waitFor(() -> EduRoomMgr.getInstance().isEnterRoom()));

        activity.findViewById(R.id.btn_class_begin).performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, subCmdCount("/im/txedu.0x3ab", 1));

        PbMsgtype0x210Submsgtype0x4f.Msg0x210_0x4f_MsgBody kick = new PbMsgtype0x210Submsgtype0x4f.Msg0x210_0x4f_MsgBody();
        kick.uint32_sub_cmd.set(5);
        kick.msg_subcmd0x5_against_rules.str_show_text.set("rule");
        kick.msg_subcmd0x5_against_rules.bool_kick.set(true);
        kick.msg_subcmd0x5_against_rules.setHasFlag(true);
        PbQApp.QAppRequest push = new PbQApp.QAppRequest();
        push.cmd.set("0x4f");
        push.seq.set(1);
        push.body.set(ByteStringMicro.copyFrom(kick.toByteArray()));
        AtomicBoolean served = new AtomicBoolean();
        mServer.answer("/im/push", request -> new MockResponse().setBody(served.getAndSet(true) ? ""
                : Base64.encodeToString(SSONetUtil.encodeBizData(push.toByteArray()), Base64.NO_WRAP)));
        assertTrue(TestChannelServer.waitFor(activity::isFinishing));

        mController.pause();
        home.restart().start().resume();
        mController.stop().destroy();
        mController = null;
        // The dialog comes 1.5 s after the kick, on the screen current then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals("rule", ((TextView) warning.findViewById(R.id.tv_kick_out_info)).getText().toString());
    }

    /**
     * The chat panel opens from the bottom bar, and muting all sends the message and flower
     * mutes for the room and marks the button once the server accepts.
     */
    @Test
    public void chatPanelOpensAndMutesAll() throws Exception {
        PbCmd0x3af.Cmd0x3afRspBody ok = new PbCmd0x3af.Cmd0x3afRspBody();
        ok.int32_result.set(0);
        mServer.answer("/im/txedu.0x3af", sso(ok));
        TeaLiveActivity activity = open();
        assertTrue(TestChannelServer.waitFor(() -> EduRoomMgr.getInstance().isEnterRoom()));

        toolItem(activity, R.string.tea_live_chat).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_chat_panel).getVisibility());
        View forbid = activity.findViewById(R.id.btn_chat_forbid);
        forbid.performClick();

        assertTrue(TestChannelServer.waitFor(forbid::isSelected));
        assertEquals(activity.getString(R.string.tea_live_chat_forbidden),
                ((TextView) activity.findViewById(R.id.txt_chat_forbid)).getText().toString());
        List<Integer> subCmds = new ArrayList<>();
        for (PbCmd0x3af.Cmd0x3afReqBody body : bodies("/im/txedu.0x3af", PbCmd0x3af.Cmd0x3afReqBody::new)) {
            subCmds.add(body.uint32_sub_cmd.get());
            if (body.uint32_sub_cmd.get() == 1) {
                assertEquals(String.valueOf(TERM_ID), body.msg_subcmd0x1_req_set_info.str_course_abs_id.get());
                assertEquals(1, body.msg_subcmd0x1_req_set_info.uint32_flag.get());
            }
        }
        assertTrue(subCmds.containsAll(Arrays.asList(1, 3)));
    }

    /**
     * Fifty students' messages pushed at once fill the chat; the lists are trimmed to forty, and
     * both keep the newest message (the bubbles show it first, the panel last).
     */
    @Test
    public void chatListsKeepTheNewestMessagesWhenTrimmed() throws Exception {
        TeaLiveActivity activity = open();
        assertTrue(TestChannelServer.waitFor(() -> EduRoomMgr.getInstance().isEnterRoom()));

        PbCoursePushMsg.MsgBody chat = new PbCoursePushMsg.MsgBody();
        for (int seq = 1; seq <= 50; seq++) {
            MsgItemDef.TextItem text = new MsgItemDef.TextItem();
            text.mText = "m" + seq;
            MsgItemDef.MsgPack pack = new MsgItemDef.MsgPack();
            pack.mMsgItems.add(text);
            PbCoursePushMsg.MsgEntry entry = new PbCoursePushMsg.MsgEntry();
            entry.msg_msg_head.uint32_course_id.set(301);
            entry.msg_msg_head.uint32_msg_seq.set(seq);
            entry.msg_msg_head.uint64_from_uin.set(20001L);
            entry.msg_msg_head.setHasFlag(true);
            entry.msg_body.set(UtilMsg.translateMsgPackToPbMsg(pack));
            chat.rpt_msg_entry.add(entry);
        }
        PbQApp.QAppRequest push = new PbQApp.QAppRequest();
        push.cmd.set("0x52");
        push.seq.set(1);
        push.body.set(ByteStringMicro.copyFrom(chat.toByteArray()));
        AtomicBoolean served = new AtomicBoolean();
        mServer.answer("/im/push", request -> new MockResponse().setBody(served.getAndSet(true) ? ""
                : Base64.encodeToString(SSONetUtil.encodeBizData(push.toByteArray()), Base64.NO_WRAP)));

        RecyclerView bubbles = activity.findViewById(R.id.view_chat_bubble).findViewById(R.id.list_chat);
        RecyclerView panel = activity.findViewById(R.id.view_chat_panel).findViewById(R.id.list_chat);
        List<BaseMessage> bubbleData = ((ChatListAdapter) bubbles.getAdapter()).getData();
        List<BaseMessage> panelData = ((ChatListAdapter) panel.getAdapter()).getData();
        assertTrue(TestChannelServer.waitFor(() -> panelData.size() == 40 && panelData.get(39).msgSeq == 50));
        assertEquals(40, bubbleData.size());
        assertEquals(50, bubbleData.get(0).msgSeq);
    }

    /**
     * An observer that raises a follow-up event while handling one and then stops listening does
     * not break the delivery of the first event; the removal takes effect once it is done.
     */
    @Test
    public void observerLeavingAfterFollowUpEventKeepsDeliveryRunning() throws Exception {
        List<String> seen = new ArrayList<>();
        LiveEventObserver once = new LiveEventObserver() {
            @Override
            public void onLiveEvent(String group, String event, Object data) {
                seen.add(event);
                if ("ev_test_first".equals(event)) {
                    LiveEventMgr.getInstance().notify("ev_test_second", null);
                    LiveEventMgr.getInstance().removeObserver(this);
                }
            }
        };
        LiveEventMgr.getInstance().addObserver(once);
        LiveEventMgr.getInstance().notify("ev_test_first", null);
        shadowOf(Looper.getMainLooper()).idle();
        LiveEventMgr.getInstance().notify("ev_test_third", null);
        assertEquals(Arrays.asList("ev_test_first", "ev_test_second"), seen);
    }

    /**
     * In class the teacher opens hands-up, the raised hands come from the server, and
     * inviting a student up sends the podium request and shows the end action; the student's video
     * then shows in the room.
     */
    @Test
    public void handsUpListAndPodium() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        PbCmd0x3aa.Cmd0x3aaRspBody modeOk = new PbCmd0x3aa.Cmd0x3aaRspBody();
        mServer.answer("/im/txedu.0x3aa", sso(modeOk));
        PbCmd0x6ffSubcmd0x507.Cmd0x507RspBody hands = new PbCmd0x6ffSubcmd0x507.Cmd0x507RspBody();
        PbCmd0x6ffSubcmd0x507.QuestionInfo student = new PbCmd0x6ffSubcmd0x507.QuestionInfo();
        student.uint64_uin.set(20001);
        student.str_nick.set("Lily");
        hands.msg_subcmd0x1_rsp_currentinfo.rpt_msg_question_info.add(student);
        hands.msg_subcmd0x1_rsp_currentinfo.setHasFlag(true);
        mServer.answer("/im/txedu_tcp.0x6ff_0x507", sso(hands));
        // What the program's kernel setup does before any avatar is shown.
        ImageLoaderCenter.initImageLoader(RuntimeEnvironment.getApplication());
        TeaLiveActivity activity = open();
        beginClass(activity);

        toolItem(activity, R.string.tea_live_hands_up).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_handsup_main).getVisibility());
        RecyclerView list = activity.findViewById(R.id.rv_tea_live_student_list);
        assertTrue(TestChannelServer.waitFor(() -> list.getAdapter().getItemCount() == 1));
        TextView action = bind(list, 0).itemView.findViewById(R.id.tv_action_to_student);
        assertEquals("上台", action.getText().toString());
        action.performClick();

        assertTrue(TestChannelServer.waitFor(() -> subCmdCount("/im/txedu.0x3a0", 3) == 1));
        PbCmd0x3a0.Cmd0x3a0ReqBody podium = null;
        for (PbCmd0x3a0.Cmd0x3a0ReqBody body : bodies("/im/txedu.0x3a0", PbCmd0x3a0.Cmd0x3a0ReqBody::new)) {
            if (body.uint32_sub_cmd.get() == 3) {
                podium = body;
            }
        }
        assertEquals(20001, podium.msg_subcmd0x3_req_answer.uint64_uin.get());
        assertTrue(TestChannelServer.waitFor(() -> "结束".contentEquals(
                ((TextView) bind(list, 0).itemView.findViewById(R.id.tv_action_to_student)).getText())));

        // On stage the student's camera comes into the TRTC room and is drawn in the live container.
        AtomicBoolean served = new AtomicBoolean();
        mServer.answer("/trtc/push", request -> new MockResponse().setBody(
                served.getAndSet(true) ? "" : "enter 20001\nvideo 20001 on"));
        ViewGroup container = activity.findViewById(R.id.live_container);
        assertTrue(TestChannelServer.waitFor(() -> findPreview(container) != null
                && findPreview(container).getBackground() instanceof ColorDrawable));
        assertTrue(findPreview(container).getChildAt(0) instanceof TextureView);
    }

    /**
     * When the server refuses to open hands-up, opening the panel again asks again, and the
     * raised hands are listed once it agrees.
     */
    @Test
    public void handsUpOpensAgainAfterRefusal() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        PbCmd0x3aa.Cmd0x3aaRspBody refused = new PbCmd0x3aa.Cmd0x3aaRspBody();
        refused.uint32_result.set(1);
        byte[] refusedBody = sso(refused);
        byte[] okBody = sso(new PbCmd0x3aa.Cmd0x3aaRspBody());
        AtomicInteger opens = new AtomicInteger();
        mServer.answer("/im/txedu.0x3aa", request -> {
            PbCmd0x3aa.Cmd0x3aaReqBody body = new PbCmd0x3aa.Cmd0x3aaReqBody();
            try {
                body.mergeFrom(sent(request).body.get().toByteArray());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            boolean open = body.msg_subcmd0x1_req_switchmode.uint32_mode.get() == 5;
            byte[] answer = open && opens.getAndIncrement() == 0 ? refusedBody : okBody;
            return new MockResponse().setBody(new okio.Buffer().write(answer));
        });
        PbCmd0x6ffSubcmd0x507.Cmd0x507RspBody hands = new PbCmd0x6ffSubcmd0x507.Cmd0x507RspBody();
        PbCmd0x6ffSubcmd0x507.QuestionInfo student = new PbCmd0x6ffSubcmd0x507.QuestionInfo();
        student.uint64_uin.set(20001);
        student.str_nick.set("Lily");
        hands.msg_subcmd0x1_rsp_currentinfo.rpt_msg_question_info.add(student);
        hands.msg_subcmd0x1_rsp_currentinfo.setHasFlag(true);
        mServer.answer("/im/txedu_tcp.0x6ff_0x507", sso(hands));
        ImageLoaderCenter.initImageLoader(RuntimeEnvironment.getApplication());
        TeaLiveActivity activity = open();
        beginClass(activity);

        View item = toolItem(activity, R.string.tea_live_hands_up);
        item.performClick();
        assertTrue(TestChannelServer.waitFor(() -> opens.get() == 1));
        settle();
        item.performClick();
        item.performClick();

        RecyclerView list = activity.findViewById(R.id.rv_tea_live_student_list);
        assertTrue(TestChannelServer.waitFor(() -> list.getAdapter().getItemCount() == 1));
    }

    /**
     * In class the teacher starts a one-minute sign-in for the room, and the student panel
     * takes over once the server accepts.
     */
    @Test
    public void signInStartsWithChosenDuration() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        PbCmd0x3e0.Cmd0x3e0RspBody started = new PbCmd0x3e0.Cmd0x3e0RspBody();
        started.msg_subcmd0x2_rsp_sign.uint32_sub_cmd.set(1);
        started.msg_subcmd0x2_rsp_sign.setHasFlag(true);
        mServer.answer("/im/txedu.0x3e0", sso(started));
        TeaLiveActivity activity = open();
        beginClass(activity);

        toolItem(activity, R.string.tea_live_sign_in).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_signin_panel).getVisibility());
        activity.findViewById(R.id.circle_tv_tea_live_sign_in_duration_60s).performClick();
        activity.findViewById(R.id.tv_tea_live_sign_in_start).performClick();

        View students = activity.findViewById(R.id.view_signin_stu_panel);
        assertTrue(TestChannelServer.waitFor(() -> students.getVisibility() == View.VISIBLE));
        PbCmd0x3e0.Cmd0x3e0ReqBody start = bodies("/im/txedu.0x3e0", PbCmd0x3e0.Cmd0x3e0ReqBody::new).get(0);
        assertEquals(1, start.msg_subcmd0x2_req_sign.uint32_sub_cmd.get());
        assertEquals(TERM_ID, start.msg_subcmd0x2_req_sign.msg_subcmd0x1_req_startsign.uint32_tid.get());
        assertEquals(60, start.msg_subcmd0x2_req_sign.msg_subcmd0x1_req_startsign.uint32_lastseconds.get());
    }

    /**
     * The teacher leaves the room while a sign-in round runs; the final sign-in info is
     * asked for, and the round's refresh (every 5 s) stops with the room.
     */
    @Test
    public void leavingRoomStopsSignInRefresh() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        PbCmd0x3e0.Cmd0x3e0RspBody started = new PbCmd0x3e0.Cmd0x3e0RspBody();
        started.msg_subcmd0x2_rsp_sign.uint32_sub_cmd.set(1);
        started.msg_subcmd0x2_rsp_sign.setHasFlag(true);
        mServer.answer("/im/txedu.0x3e0", sso(started));
        TeaLiveActivity activity = open();
        beginClass(activity);
        toolItem(activity, R.string.tea_live_sign_in).performClick();
        activity.findViewById(R.id.circle_tv_tea_live_sign_in_duration_2min).performClick();
        activity.findViewById(R.id.tv_tea_live_sign_in_start).performClick();
        View students = activity.findViewById(R.id.view_signin_stu_panel);
        assertTrue(TestChannelServer.waitFor(() -> students.getVisibility() == View.VISIBLE));

        mController.pause().stop().destroy();
        mController = null;
        assertTrue(TestChannelServer.waitFor(() -> signInfoRequests().contains(1)));
        long end = System.nanoTime() + Duration.ofSeconds(6).toNanos();
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<Integer> requests = signInfoRequests();
        assertEquals(requests.toString(), 1, (int) requests.get(requests.size() - 1));
    }

    /** The is_end flag of each sign-in info request that reached the server, in order. */
    private List<Integer> signInfoRequests() {
        List<Integer> ends = new ArrayList<>();
        for (PbCmd0x3e0.Cmd0x3e0ReqBody body : bodies("/im/txedu.0x3e0", PbCmd0x3e0.Cmd0x3e0ReqBody::new)) {
            if (body.msg_subcmd0x2_req_sign.uint32_sub_cmd.get() == 3) {
                ends.add(body.msg_subcmd0x2_req_sign.msg_subcmd0x3_req_getsigninfo.is_end.get());
            }
        }
        return ends;
    }

    /**
     * In PDF mode the teacher opens a PDF imported from another app out of the courseware list;
     * the pen and clean tools come on, and the pen turns drawing on. The page goes to TRTC as custom
     * video frames, and a stroke drawn on it goes into the graffiti layer laid over those frames.
     */
    @Test
    public void pdfOpenedFromListEnablesGraffiti() throws Exception {
        File pdf = importPdf();
        try {
            TeaLiveActivity activity = open();
            assertTrue(TestChannelServer.waitFor(() -> EduRoomMgr.getInstance().isEnterRoom()));
            openPdfAndDraw(activity);
        } finally {
            PDFFileUtil.getInstance().removePDFFiles();
            pdf.delete();
        }
    }

    /**
     * With more cached PDFs than the courseware grid shows at once, the teacher selects all in
     * edit mode and deletes; every file goes, also those scrolled off the grid.
     */
    @Test
    public void pdfSelectAllDeletesFilesOffTheGrid() throws Exception {
        File pdf = importPdf();
        // More files imported the same way earlier.
        File cache = PDFFileUtil.getInstance().getPDFCacheFiles().get(0).getFile().getParentFile();
        for (int i = 0; i < 23; i++) {
            Files.copy(pdf.toPath(), new File(cache, "lesson" + i + ".pdf").toPath());
        }
        try {
            TeaLiveActivity activity = open();
            assertTrue(TestChannelServer.waitFor(() -> EduRoomMgr.getInstance().isEnterRoom()));
            activity.findViewById(R.id.tv_pdf_mode).performClick();
            toolItem(activity, R.string.tea_live_pdf_closed).performClick();
            settle();
            GridView files = activity.findViewById(R.id.grid_view);
            assertTrue(files.getChildCount() < files.getAdapter().getCount());

            activity.findViewById(R.id.tv_edit_pdf).performClick();
            activity.findViewById(R.id.select_all_area).performClick();
            activity.findViewById(R.id.btn_delete_pdf).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_pdf).performClick();
            assertEquals(0, files.getAdapter().getCount());
        } finally {
            PDFFileUtil.getInstance().removePDFFiles();
            pdf.delete();
        }
    }

    /** Imports a one-page PDF from another app, as ImportPDFActivity takes it, and returns its file. */
    private static File importPdf() throws Exception {
        File pdf = File.createTempFile("lesson", ".pdf");
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage(new PDRectangle(200, 300)));
            document.save(pdf);
        }
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf");
        Robolectric.buildActivity(ImportPDFActivity.class, view).create();
        ImportPdfUtil.savePDFIfNeed(RuntimeEnvironment.getApplication());
        assertTrue(TestChannelServer.waitFor(() -> !PDFFileUtil.getInstance().getPDFCacheFiles().isEmpty()));
        return pdf;
    }

    private void openPdfAndDraw(TeaLiveActivity activity) throws Exception {
        activity.findViewById(R.id.tv_pdf_mode).performClick();
        toolItem(activity, R.string.tea_live_pdf_closed).performClick();
        GridView files = activity.findViewById(R.id.grid_view);
        assertEquals(1, files.getAdapter().getCount());
        files.getAdapter().getView(0, null, files).findViewById(R.id.item_view).performClick();
        settle();

        View pen = toolItem(activity, R.string.tea_live_pen_graffiti);
        assertEquals(View.VISIBLE, pen.getVisibility());
        assertTrue(pen.isEnabled());
        assertTrue(toolItem(activity, R.string.tea_live_clean_graffiti).isEnabled());
        final boolean[] drawing = new boolean[1];
        LiveEventMgr.getInstance().addObserver((group, event, data) -> {
            if ("ev_tea_live_pdf_draw_status".equals(event)) {
                drawing[0] = (Boolean) data;
            }
        });
        pen.performClick();
        assertTrue(pen.isSelected());
        assertTrue(drawing[0]);

        // Recording starts 100 ms after the PDF opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(TestChannelServer.waitFor(() -> CustomFrames.taken() > 0));
        View graffiti = activity.findViewById(R.id.view_graffiti);
        long t = SystemClock.uptimeMillis();
        graffiti.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        graffiti.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        graffiti.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 20, 0));
        graffiti.draw(new Canvas(Bitmap.createBitmap(Math.max(1, graffiti.getWidth()),
                Math.max(1, graffiti.getHeight()), Bitmap.Config.ARGB_8888)));
        // The stroke is drawn into the layer the recording thread lays over the page.
        assertTrue(TestChannelServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Bitmap layer = ViewRecordThread.getGraffitiViewBitmap();
            return layer != null && shadowOf(layer).getDescription().contains("Path");
        }));
    }

    private static PbCmd0x6ffSubcmd0x510.Cmd0x510RoleInfo member(long uin, int role, String nick) {
        PbCmd0x6ffSubcmd0x510.Cmd0x510RoleInfo member = new PbCmd0x6ffSubcmd0x510.Cmd0x510RoleInfo();
        member.uint64_uin.set(uin);
        member.uint32_role.set(role);
        member.str_nick_name.set(nick);
        return member;
    }

    /**
     * The member list shows the room's students (the teacher left out); the teacher mutes one,
     * opens another's details (the phone from the real-name CGI) and kicks that one out.
     */
    @Test
    public void memberListMutesShowsInfoAndKicks() throws Exception {
        PbCmd0x6ffSubcmd0x510.Cmd0x510RspBody page = new PbCmd0x6ffSubcmd0x510.Cmd0x510RspBody();
        page.msg_subcmd0x1_rsp_memberpage.rpt_msg_role_info.add(member(10001, 2, "Teacher"));
        page.msg_subcmd0x1_rsp_memberpage.rpt_msg_role_info.add(member(20001, 3, "Lily"));
        page.msg_subcmd0x1_rsp_memberpage.rpt_msg_role_info.add(member(20002, 5, "Tom"));
        page.msg_subcmd0x1_rsp_memberpage.setHasFlag(true);
        mServer.answer("/im/txedu_tcp.0x6ff_0x510", sso(page));
        mServer.answer("/im/txedu.0x3af", sso(new PbCmd0x3af.Cmd0x3afRspBody()));
        mServer.answer("/im/txedu_tcp.0x6ff_0x505", sso(new PbCmd0x6ffSubcmd0x505.Cmd0x505RspBody()));
        ImageLoaderCenter.initImageLoader(RuntimeEnvironment.getApplication());
        MockWebServer cgi = LocalHttpsServer.start("ke.qq.com");
        List<RecordedRequest> lookups = new CopyOnWriteArrayList<>();
        cgi.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().contains("/cgi-proxy/get_student_real_name")) {
                    return new MockResponse().setResponseCode(404);
                }
                lookups.add(request);
                return new MockResponse().setBody("{\"retcode\":0,\"result\":{\"phone\":\"13800000000\"}}");
            }
        });
        try {
            TeaLiveActivity activity = open();
            View panel = activity.findViewById(R.id.view_stulist_main);
            RecyclerView list = panel.findViewById(R.id.rv_tea_live_student_list);
            TextView amount = panel.findViewById(R.id.tv_tea_live_amount);
            assertTrue(TestChannelServer.waitFor(() -> list.getAdapter().getItemCount() == 2));
            assertEquals("学员(2)", amount.getText().toString());
            toolItem(activity, R.string.tea_live_member).performClick();
            assertEquals(View.VISIBLE, panel.getVisibility());

            bind(list, 0).itemView.findViewById(R.id.tv_forbid_speaking).performClick();
            assertTrue(TestChannelServer.waitFor(() -> "解禁".contentEquals(
                    ((TextView) bind(list, 0).itemView.findViewById(R.id.tv_forbid_speaking)).getText())));
            PbCmd0x3af.Cmd0x3afReqBody mute = bodies("/im/txedu.0x3af", PbCmd0x3af.Cmd0x3afReqBody::new).get(0);
            assertEquals(20001, mute.msg_subcmd0x1_req_set_info.uint64_uin.get());
            assertEquals(1, mute.msg_subcmd0x1_req_set_info.uint32_flag.get());
            assertEquals(String.valueOf(TERM_ID), mute.msg_subcmd0x1_req_set_info.str_course_abs_id.get());

            bind(list, 1).itemView.findViewById(R.id.tv_student_nick_name).performClick();
            Dialog info = ShadowDialog.getLatestDialog();
            assertEquals("20002", ((TextView) info.findViewById(R.id.tv_user_id)).getText().toString());
            TextView phone = info.findViewById(R.id.tv_user_phone);
            assertTrue(TestChannelServer.waitFor(() -> "13800000000".contentEquals(phone.getText())));
            RecordedRequest lookup = lookups.get(0);
            assertTrue(lookup.getPath(), lookup.getPath().endsWith("course_id=301&term_id=4001"));
            assertEquals("20002", new JSONObject(lookup.getBody().readUtf8()).getString("student_uid"));

            bind(list, 1).itemView.findViewById(R.id.tv_action_to_student).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_kick_out).performClick();
            assertTrue(TestChannelServer.waitFor(() -> list.getAdapter().getItemCount() == 1));
            assertEquals("学员(1)", amount.getText().toString());
            PbCmd0x6ffSubcmd0x505.Cmd0x505ReqBody kick = null;
            for (PbCmd0x6ffSubcmd0x505.Cmd0x505ReqBody body
                    : bodies("/im/txedu_tcp.0x6ff_0x505", PbCmd0x6ffSubcmd0x505.Cmd0x505ReqBody::new)) {
                kick = body.uint32_sub_cmd.get() == 5 ? body : kick;
            }
            assertEquals(20002, kick.msg_subcmd0x5_req_kick.uint64_kick_uin.get());
            assertEquals(String.valueOf(TERM_ID), kick.msg_subcmd0x5_req_kick.str_course_abs_id.get());
        } finally {
            cgi.shutdown();
        }
    }

    /**
     * The teacher kicks out one student and opens the kick dialog for another before the first
     * answer comes; the first row goes while that dialog is open, and confirming it kicks the
     * second student, whose row goes too.
     */
    @Test
    public void memberListKicksTwoStudentsInARow() throws Exception {
        PbCmd0x6ffSubcmd0x510.Cmd0x510RspBody page = new PbCmd0x6ffSubcmd0x510.Cmd0x510RspBody();
        page.msg_subcmd0x1_rsp_memberpage.rpt_msg_role_info.add(member(20001, 3, "Lily"));
        page.msg_subcmd0x1_rsp_memberpage.rpt_msg_role_info.add(member(20002, 5, "Tom"));
        page.msg_subcmd0x1_rsp_memberpage.setHasFlag(true);
        mServer.answer("/im/txedu_tcp.0x6ff_0x510", sso(page));
        mServer.answer("/im/txedu_tcp.0x6ff_0x505", sso(new PbCmd0x6ffSubcmd0x505.Cmd0x505RspBody()));
        ImageLoaderCenter.initImageLoader(RuntimeEnvironment.getApplication());
        TeaLiveActivity activity = open();
        View panel = activity.findViewById(R.id.view_stulist_main);
        RecyclerView list = panel.findViewById(R.id.rv_tea_live_student_list);
        assertTrue(TestChannelServer.waitFor(() -> list.getAdapter().getItemCount() == 2));
        toolItem(activity, R.string.tea_live_member).performClick();

        View lily = bind(list, 0).itemView;
        View tom = bind(list, 1).itemView;
        lily.findViewById(R.id.tv_action_to_student).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_kick_out).performClick();
        tom.findViewById(R.id.tv_action_to_student).performClick();
        Dialog kickTom = ShadowDialog.getLatestDialog();
        assertTrue(TestChannelServer.waitFor(() -> list.getAdapter().getItemCount() == 1));
        kickTom.findViewById(R.id.tv_kick_out).performClick();

        assertTrue(TestChannelServer.waitFor(() -> list.getAdapter().getItemCount() == 0));
        assertEquals("学员(0)", ((TextView) panel.findViewById(R.id.tv_tea_live_amount)).getText().toString());
    }

    @SuppressWarnings("unchecked")
    private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /**
     * Inviting by link copies the term's class page to the clipboard.
     */
    @Test
    public void inviteCopiesClassLink() throws Exception {
        TeaLiveActivity activity = open();
        assertTrue(TestChannelServer.waitFor(() -> EduRoomMgr.getInstance().isEnterRoom()));

        toolItem(activity, R.string.tea_live_invite).performClick();
        Dialog selector = ShadowDialog.getLatestDialog();
        assertTrue(selector.isShowing());
        selector.findViewById(R.id.invite_select_item_copy_link).performClick();
        settle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getText().toString();
        assertTrue(link, link.contains("cid=301&term_id=4001"));
    }

    /**
     * On a device with OpenGL ES 2 the teacher picks whitening in the beauty panel; the
     * intensity is saved when the panel closes and comes back in the next room.
     */
    @Test
    public void beautyWhiteningIsKeptForTheNextRoom() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        ShadowSystemProperties.override("ro.opengles.version", String.valueOf(0x20000));
        TeaLiveActivity activity = open();
        assertTrue(TestChannelServer.waitFor(() -> EduRoomMgr.getInstance().isEnterRoom()));
        View beautify = toolItem(activity, R.string.tea_live_beautify);
        beautify.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_beautify_bottom).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.view_bottom_bar).getVisibility());
        activity.findViewById(R.id.item_white_beaturify).performClick();
        ((SeekBar) activity.findViewById(R.id.beautify_intensity)).setProgress(60);
        settle();
        beautify.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_bottom_bar).getVisibility());
        Thread.sleep(300);
        mController.pause().stop().destroy();
        settle();

        TeaLiveActivity next = open();
        assertTrue(TestChannelServer.waitFor(() -> EduRoomMgr.getInstance().isEnterRoom()));
        settle();
        toolItem(next, R.string.tea_live_beautify).performClick();
        assertTrue(next.findViewById(R.id.item_white_beaturify).isSelected());
        assertEquals(60, ((SeekBar) next.findViewById(R.id.beautify_intensity)).getProgress());
    }

    /**
     * The first run of this version asks the virtual background library whether the device
     * can run it; where it can't, the room's bottom bar offers no virtual background, not even in
     * camera mode; nor beautify on a device that declares no OpenGL ES 2.
     */
    @Test
    public void beautyAndVirtualBackgroundAreHiddenWhereUnsupported() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().HomePageDelayInitKernels();
        TeaLiveActivity activity = open();
        assertTrue(TestChannelServer.waitFor(() -> EduRoomMgr.getInstance().isEnterRoom()));

        LiveEventMgr.getInstance().notify("event_tea_live_mode_camera", null);
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.view_bottom_bar).findViewsWithText(found,
                activity.getString(R.string.tea_live_virtual_background), View.FIND_VIEWS_WITH_TEXT);
        activity.findViewById(R.id.view_bottom_bar).findViewsWithText(found,
                activity.getString(R.string.tea_live_beautify), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.isEmpty());
    }

    /**
     * Where the device can't run virtual background, the entry stays hidden when another
     * teacher's class in the room ends.
     */
    @Test
    public void virtualBackgroundStaysHiddenWhenAnotherTeacherFinishes() throws Exception {
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().HomePageDelayInitKernels();
        TeaLiveActivity activity = open();
        assertTrue(TestChannelServer.waitFor(() -> EduRoomMgr.getInstance().isEnterRoom()));

        LiveEventMgr.getInstance().notify("ev_tea_live_other_teacher_class_over", 10002L);
        settle();
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.view_bottom_bar).findViewsWithText(found,
                activity.getString(R.string.tea_live_virtual_background), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.isEmpty());
    }

    /**
     * In class the teacher finishes the class and confirms; the server gets the class-over
     * request, the room closes, and leaving it tells the server the teacher left the room.
     */
    @Test
    public void finishClassSendsClassOverClosesAndLeavesRoom() throws Exception {
        TeaLiveActivity activity = open();
        beginClass(activity);

        activity.findViewById(R.id.btn_top_bar_finish_class).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.edu_dialog_right_btn).performClick();

        assertTrue(TestChannelServer.waitFor(activity::isFinishing));
        PbCmd0x3ab.Cmd0x3abReqBody over = null;
        for (PbCmd0x3ab.Cmd0x3abReqBody body : bodies("/im/txedu.0x3ab", PbCmd0x3ab.Cmd0x3abReqBody::new)) {
            over = body.uint32_sub_cmd.get() == 2 ? body : over;
        }
        assertEquals(10001, over.msg_subcmd0x2_req_classover.uint64_uin.get());
        assertEquals(String.valueOf(TERM_ID), over.msg_subcmd0x2_req_classover.str_course_abs_id.get());
        mController.pause().stop().destroy();
        mController = null;
        assertTrue(TestChannelServer.waitFor(() -> subCmdCount("/im/txedu.0x3a0", 15) == 1));
    }

    private static TXCloudVideoView findPreview(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TXCloudVideoView && ((TXCloudVideoView) child).getChildCount() > 0) {
                return (TXCloudVideoView) child;
            }
            if (child instanceof ViewGroup) {
                TXCloudVideoView found = findPreview((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a 0x3ab request with this sub command reached the server. */
    private boolean count(String path, int subCmd) {
        for (RecordedRequest request : mServer.requests()) {
            if (!path.equals(request.getPath())) {
                continue;
            }
            try {
                PbCmd0x3ab.Cmd0x3abReqBody body = new PbCmd0x3ab.Cmd0x3abReqBody();
                body.mergeFrom(sent(request).body.get().toByteArray());
                if (body.uint32_sub_cmd.get() == subCmd) {
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
}
