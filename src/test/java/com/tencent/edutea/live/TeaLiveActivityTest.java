package com.tencent.edutea.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.TextureView;
import android.view.ViewGroup;

import android.content.Intent;
import android.view.View;

import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.imsdk.Util.SSONetUtil;
import com.tencent.edutea.live.event.LiveEventMgr;
import com.tencent.edutea.live.gotoclass.EduRoomMgr;
import com.tencent.edutea.live.screen.floatwindow.service.StartFloatBallService;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.imsdk.TIMManager;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.pbeduauthcenter.PbEduAuthCenter;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import okhttp3.mockwebserver.RecordedRequest;
import tencent.im.cs.cmd0x3ab.PbCmd0x3ab;
import tencent.im.qapp.PbQApp;

/**
 * L1, L2, L4 and L5: a signed-in teacher opens the live room of a term; the room ticket comes from the
 * local server, the TRTC stand-in enters the room, the classroom heartbeat starts, and the class
 * can be started through the teacher action command.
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
        IMSDKLoginMgr.getInstance();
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeaLiveActivity.class);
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
    public void beginClassAsksForRightThenAttends() throws Exception {
        PbCmd0x3ab.Cmd0x3abRspBody rsp = new PbCmd0x3ab.Cmd0x3abRspBody();
        rsp.int32_result.set(0);
        rsp.msg_subcmd0x5_rsp_check_role_class_right.uint32_have.set(1);
        rsp.msg_subcmd0x5_rsp_check_role_class_right.setHasFlag(true);
        mServer.answer("/im/txedu.0x3ab", sso(rsp));
        TeaLiveActivity activity = open();
        assertTrue(TestChannelServer.waitFor(() -> EduRoomMgr.getInstance().isEnterRoom()));

        View begin = activity.findViewById(R.id.btn_class_begin);
        assertNotNull(begin);
        begin.performClick();

        assertTrue(TestChannelServer.waitFor(() -> count("/im/txedu.0x3ab", 1) && count("/im/txedu.0x3ab", 5)));
    }

    /**
     * L4: choosing camera mode opens the camera; its preview goes into the live container.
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
     * L5: in screen mode the teacher starts sharing; TRTC captures the screen, and when the room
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

        LiveEventMgr.getInstance().notify("event_tea_live_mode_screen", null);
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
