package com.tencent.edulivesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.edu.module.audiovideo.wns.WnsProtocolAdapter;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.imsdk.Util.SSONetUtil;
import com.tencent.edulivesdk.adapt.ILiveOption;
import com.tencent.edulivesdk.av.ErrorModule;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.imsdk.TIMManager;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbeduauthcenter.PbEduAuthCenter;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tencent.im.qapp.PbQApp;

/**
 * A live session is started through EduLiveManager. The room ticket (EnterRoomAuth) goes over
 * the IM channel to the local server through WnsProtocolAdapter; its sdk type picks the backend, and
 * the TRTC stand-in enters the teacher's room.
 */
@RunWith(RobolectricTestRunner.class)
public class EduLiveManagerTest {

    private static final String AUTH_PATH = "/im/txedu.EnterRoomAuth";

    private TestChannelServer mServer;
    private final List<IEduLiveEvent.EvtType> mEvents = new ArrayList<>();
    private final List<Object> mEventData = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        IMSDKLoginMgr.getInstance();
        TIMManager.getInstance().login("10001", "sig", null);
        TestChannelServer.waitFor(() -> "10001".equals(TIMManager.getInstance().getLoginUser()));
        EduLiveManager.getInstance().setWnsRequest(new WnsProtocolAdapter());
        EduLiveManager.getInstance().setEventListener((type, event) -> {
            mEvents.add(type);
            mEventData.add(event);
        });
    }

    @After
    public void tearDown() throws Exception {
        EduLiveManager.getInstance().closeSession(true);
        TestChannelServer.waitFor(() -> false);
        TIMManager.getInstance().logout(null);
        mServer.stop();
    }

    private static byte[] ssoResponse(PbEduAuthCenter.EnterRoomAuthRsp rsp) {
        PbQApp.QAppResponse response = new PbQApp.QAppResponse();
        response.body.set(ByteStringMicro.copyFrom(rsp.toByteArray()));
        return SSONetUtil.encodeBizData(response.toByteArray());
    }

    private static ILiveOption option() {
        ILiveOption option = new ILiveOption().setUin("10001").setCourseId("301").setTermId("4001")
                .setTXCloudAppId(1400000001).setNickName("teacher");
        return option;
    }

    private Object dataOf(IEduLiveEvent.EvtType type) {
        int i = mEvents.indexOf(type);
        return i < 0 ? null : mEventData.get(i);
    }

    @Test
    public void trtcTicketEntersTeacherRoom() throws Exception {
        PbEduAuthCenter.EnterRoomAuthRsp rsp = new PbEduAuthCenter.EnterRoomAuthRsp();
        rsp.user_sign.sdk_type.set(2);
        rsp.user_sign.sign.set(ByteStringMicro.copyFrom("user-sig".getBytes()));
        rsp.user_sign.sdk_appid.set(1400480651);
        rsp.user_sign.privilege_map_encrypt.set(ByteStringMicro.copyFrom("key".getBytes()));
        rsp.live_info.tea_info.uin.set(10001);
        rsp.live_info.tea_info.tiny_id.set(20001);
        rsp.live_info.room_info.room_id.set(4001);
        rsp.live_info.room_info.stream_id_main.set("main");
        rsp.user_sign.setHasFlag(true);
        rsp.live_info.tea_info.setHasFlag(true);
        rsp.live_info.room_info.setHasFlag(true);
        rsp.live_info.setHasFlag(true);
        mServer.answer(AUTH_PATH, ssoResponse(rsp));

        final boolean[] created = new boolean[1];
        EduLiveManager.getInstance().startSession(option(), () -> created[0] = true);

        assertTrue(TestChannelServer.waitFor(() -> mEvents.contains(IEduLiveEvent.EvtType.RoomCreated)));
        assertTrue(created[0]);
        assertTrue(EduLiveManager.getInstance().isTRTCLive());
        assertEquals(4001, dataOf(IEduLiveEvent.EvtType.RoomCreated));
        EduLiveEvent.TeacherInfo teacher = (EduLiveEvent.TeacherInfo) dataOf(IEduLiveEvent.EvtType.TEACHER_INFO);
        assertNotNull(teacher);
        assertTrue(EduLiveManager.getInstance().getEduLive().getEduAVContext().isRoomEntered());
        // The server's app id replaced the one the caller set.
        assertEquals(1400480651, EduLiveManager.getInstance().getEduLive().getEduAVContext().getLiveConfig().getTXCloudAppId());

        EduLiveManager.getInstance().closeSession(false);
        assertTrue(TestChannelServer.waitFor(() -> mEvents.contains(IEduLiveEvent.EvtType.RoomClosed)));
    }

    @Test
    public void sessionAskedForWhileTheFirstStartsFollowsItsClose() throws Exception {
        PbEduAuthCenter.EnterRoomAuthRsp rsp = new PbEduAuthCenter.EnterRoomAuthRsp();
        rsp.user_sign.sdk_type.set(2);
        rsp.user_sign.sign.set(ByteStringMicro.copyFrom("user-sig".getBytes()));
        rsp.user_sign.sdk_appid.set(1400480651);
        rsp.user_sign.privilege_map_encrypt.set(ByteStringMicro.copyFrom("key".getBytes()));
        rsp.live_info.tea_info.uin.set(10001);
        rsp.live_info.tea_info.tiny_id.set(20001);
        rsp.live_info.room_info.room_id.set(4001);
        rsp.live_info.room_info.stream_id_main.set("main");
        rsp.user_sign.setHasFlag(true);
        rsp.live_info.tea_info.setHasFlag(true);
        rsp.live_info.room_info.setHasFlag(true);
        rsp.live_info.setHasFlag(true);
        mServer.answer(AUTH_PATH, ssoResponse(rsp));

        EduLiveManager.getInstance().startSession(option(), null);
        EduLiveManager.getInstance().startSession(option().setTermId("4002"), null);
        assertTrue(TestChannelServer.waitFor(() -> mEvents.contains(IEduLiveEvent.EvtType.RoomCreated)));

        // the first room ends, as the close that startSession asks for does
        EduLiveManager.getInstance().getEduLive().closeRoom(false);
        assertTrue(TestChannelServer.waitFor(() -> mEvents.lastIndexOf(IEduLiveEvent.EvtType.RoomCreated)
                > mEvents.indexOf(IEduLiveEvent.EvtType.RoomCreated)));
        assertEquals(4002, EduLiveManager.getInstance().getEduLive().getEduAVContext().getLiveConfig().getTermId());
    }

    private void answerTrtcTicket() {
        PbEduAuthCenter.EnterRoomAuthRsp rsp = new PbEduAuthCenter.EnterRoomAuthRsp();
        rsp.user_sign.sdk_type.set(2);
        rsp.user_sign.sign.set(ByteStringMicro.copyFrom("user-sig".getBytes()));
        rsp.user_sign.sdk_appid.set(1400480651);
        rsp.user_sign.privilege_map_encrypt.set(ByteStringMicro.copyFrom("key".getBytes()));
        rsp.live_info.tea_info.uin.set(10001);
        rsp.live_info.room_info.room_id.set(4001);
        rsp.user_sign.setHasFlag(true);
        rsp.live_info.tea_info.setHasFlag(true);
        rsp.live_info.room_info.setHasFlag(true);
        rsp.live_info.setHasFlag(true);
        mServer.answer(AUTH_PATH, ssoResponse(rsp));
    }

    @Test
    public void createRoomWhileInTheRoomEntersItAgain() throws Exception {
        answerTrtcTicket();
        EduLiveManager.getInstance().startSession(option(), null);
        assertTrue(TestChannelServer.waitFor(() -> mEvents.contains(IEduLiveEvent.EvtType.RoomCreated)));

        // the room is left first, and entered again after a delay of 2 s
        EduLiveManager.getInstance().getEduLive().createRoom();
        assertTrue(TestChannelServer.waitFor(() -> mEvents.contains(IEduLiveEvent.EvtType.RoomClosed)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(TestChannelServer.waitFor(() -> mEvents.lastIndexOf(IEduLiveEvent.EvtType.RoomCreated)
                > mEvents.indexOf(IEduLiveEvent.EvtType.RoomClosed)));
        assertTrue(EduLiveManager.getInstance().getEduLive().getEduAVContext().isRoomEntered());
    }

    @Test
    public void sessionClosedBeforeTheRoomIsEnteredAgainStaysOut() throws Exception {
        answerTrtcTicket();
        EduLiveManager.getInstance().startSession(option(), null);
        assertTrue(TestChannelServer.waitFor(() -> mEvents.contains(IEduLiveEvent.EvtType.RoomCreated)));
        EduLiveManager.getInstance().getEduLive().createRoom();
        assertTrue(TestChannelServer.waitFor(() -> mEvents.contains(IEduLiveEvent.EvtType.RoomClosed)));

        EduLiveManager.getInstance().closeSession(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(mEvents.indexOf(IEduLiveEvent.EvtType.RoomCreated),
                mEvents.lastIndexOf(IEduLiveEvent.EvtType.RoomCreated));
        assertTrue(!EduLiveManager.getInstance().getEduLive().getEduAVContext().isRoomEntered());
    }

    @Test
    public void closedRoomReportsEachStreamStuckTimeOnceForTheUser() throws Exception {
        answerTrtcTicket();
        EduLiveManager.getInstance().startSession(option(), null);
        assertTrue(TestChannelServer.waitFor(() -> mEvents.contains(IEduLiveEvent.EvtType.RoomCreated)));

        EduLiveManager.getInstance().closeSession(false);
        assertTrue(TestChannelServer.waitFor(() -> mEvents.contains(IEduLiveEvent.EvtType.RoomClosed)));
        List<String> reported = new ArrayList<>();
        for (int i = 0; i < mEvents.size(); i++) {
            if (mEvents.get(i) == IEduLiveEvent.EvtType.StuckReport) {
                reported.add(((EduLiveEvent.StuckReportEvent) mEventData.get(i)).accountId);
            }
        }
        // one report for the aux stream and one for the main stream
        assertEquals(Arrays.asList("10001", "10001"), reported);
    }

    @Test
    public void refusedTicketEndsWithCreateError() throws Exception {
        PbEduAuthCenter.EnterRoomAuthRsp rsp = new PbEduAuthCenter.EnterRoomAuthRsp();
        rsp.header.int32_code.set(1002);
        rsp.header.string_err_msg.set("no right");
        rsp.header.setHasFlag(true);
        mServer.answer(AUTH_PATH, ssoResponse(rsp));

        EduLiveManager.getInstance().startSession(option(), null);

        assertTrue(TestChannelServer.waitFor(() -> mEvents.contains(IEduLiveEvent.EvtType.RoomCreatedError)));
        EduLiveEvent.RoomCreateError error = (EduLiveEvent.RoomCreateError) dataOf(IEduLiveEvent.EvtType.RoomCreatedError);
        assertEquals(ErrorModule.GetTlsPrivilegeKey, error.mErrorModule);
        assertEquals(1002, error.mRetCode);
        assertTrue(!mEvents.contains(IEduLiveEvent.EvtType.RoomCreating));
    }

    @Test
    public void unreadableTicketEndsWithCreateError() throws Exception {
        // The reply's body is cut short inside its first field, so it cannot be read.
        PbQApp.QAppResponse response = new PbQApp.QAppResponse();
        response.body.set(ByteStringMicro.copyFrom(new byte[] {0x0a, 0x10, 0x01}));
        mServer.answer(AUTH_PATH, SSONetUtil.encodeBizData(response.toByteArray()));

        EduLiveManager.getInstance().startSession(option(), null);

        assertTrue(TestChannelServer.waitFor(() -> mEvents.contains(IEduLiveEvent.EvtType.RoomCreatedError)));
        EduLiveEvent.RoomCreateError error = (EduLiveEvent.RoomCreateError) dataOf(IEduLiveEvent.EvtType.RoomCreatedError);
        assertEquals(ErrorModule.GetTlsPrivilegeKey, error.mErrorModule);
    }
}
