package com.tencent.edutea.imsdk.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.tencent.edu.module.coursemsg.misc.S2CPassThroughPushObserver;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.imsdk.Util.SSONetUtil;
import com.tencent.edutea.pb.PBProtoCommand;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import tencent.im.qapp.PbQApp;

/**
 * Pushes the local server holds for the signed-in user reach the receivers registered for their
 * 0x210 command through the IM stand-in, de-duplicated by room seq.
 */
@RunWith(RobolectricTestRunner.class)
public class IMSDKPushReceiverMgrTest {

    private TestChannelServer mServer;
    private S2CPassThroughPushObserver mPassThroughObserver;
    private final List<String> mReceived = new CopyOnWriteArrayList<>();
    private final IOnReceiveSCPush mListener = new IOnReceiveSCPush() {
        @Override
        public void onReceivePush(byte[] body, long seq, String commandName) {
            mReceived.add(commandName + ":" + seq + ":" + new String(body, StandardCharsets.UTF_8));
        }
    };

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        IMSDKLoginMgr.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        TIMManager.getInstance().logout(null);
        mServer.stop();
    }

    private static String pushLine(String cmd, long seq, String body, long roomSeq) {
        PbQApp.QAppRequest request = new PbQApp.QAppRequest();
        request.cmd.set(cmd);
        request.seq.set(seq);
        request.body.set(ByteStringMicro.copyFrom(body.getBytes(StandardCharsets.UTF_8)));
        if (roomSeq > 0) {
            request.ext_info.setHasFlag(true);
            request.ext_info.type.set(101);
            request.ext_info.data.set(ByteStringMicro.copyFrom(("{\"room_info\":{\"room_seq\":" + roomSeq + "}}").getBytes(StandardCharsets.UTF_8)));
        }
        return Base64.encodeToString(SSONetUtil.encodeBizData(request.toByteArray()), Base64.NO_WRAP);
    }

    /** Serves the lines once, on the first poll after sign-in; counts the polls. */
    private AtomicInteger holdPushes(String... lines) {
        final AtomicInteger polls = new AtomicInteger();
        final String body = String.join("\n", lines);
        mServer.answer("/im/push", request -> new MockResponse().setBody(polls.getAndIncrement() == 0 ? body : ""));
        return polls;
    }

    private void signIn() {
        TIMManager.getInstance().login("10002", "sig", null);
    }

    @Test
    public void registeredPushIsDelivered() {
        int handle = IMSDKPushReceiverMgr.getInstance().eduRegisterSCPush(PBProtoCommand.listenClassStatus, mListener);
        holdPushes(pushLine("0x59", 3, "class begins", 0));
        signIn();
        try {
            assertTrue(TestChannelServer.waitFor(() -> mReceived.size() == 1));
            assertEquals("0x210_0x59:3:class begins", mReceived.get(0));
        } finally {
            IMSDKPushReceiverMgr.getInstance().eduUnregisterSCPush(handle, PBProtoCommand.listenClassStatus);
        }
    }

    /**
     * Handed to this application's receiver directly, as the IM SDK does: the receivers of earlier
     * tests' applications stay registered with the SDK stand-in and would see a served push first.
     */
    @Test
    public void repeatedRoomSeqIsDeliveredOnceAndOthersEachTime() {
        int handle = IMSDKPushReceiverMgr.getInstance().eduRegisterSCPush(PBProtoCommand.listenKickOut, mListener);
        long roomSeq = 900000L + (System.nanoTime() % 1000);
        List<TIMMessage> messages = new ArrayList<>();
        for (String line : new String[]{pushLine("0x4f", 1, "a", roomSeq), pushLine("0x4f", 2, "a again", roomSeq),
                pushLine("0x4f", 3, "b", 0), pushLine("0x4f", 4, "b", 0), pushLine("0x59", 5, "not registered", 0)}) {
            TIMTextElem elem = new TIMTextElem();
            elem.setText(line);
            TIMMessage message = new TIMMessage();
            message.addElement(elem);
            messages.add(message);
        }
        try {
            IMSDKPushReceiverMgr.getInstance().onNewMessages(messages);
            assertEquals(mReceived.toString(), 3, mReceived.size());
            assertEquals("0x210_0x4f:1:a", mReceived.get(0));
            assertEquals("0x210_0x4f:3:b", mReceived.get(1));
            assertEquals("0x210_0x4f:4:b", mReceived.get(2));
        } finally {
            IMSDKPushReceiverMgr.getInstance().eduUnregisterSCPush(handle, PBProtoCommand.listenKickOut);
        }
    }

    @Test
    public void passThroughObserverGetsPushOfItsCommandInDecimal() {
        final List<String> passed = new CopyOnWriteArrayList<>();
        // Kept in a field: the event manager holds its observers weakly.
        mPassThroughObserver = new S2CPassThroughPushObserver(null, S2CPassThroughPushObserver.PassThroughCmd.KICK_USER) {
            @Override
            protected void onPassThroughPush(String courseId, byte[] protoData) {
                passed.add(new String(protoData, StandardCharsets.UTF_8));
            }
        };
        holdPushes(pushLine("0x59", 1, "class begins", 0), pushLine("0x4f", 2, "kicked", 0));
        signIn();
        assertTrue(TestChannelServer.waitFor(() -> !passed.isEmpty()));
        assertEquals("kicked", passed.get(0));
        assertTrue(passed.toString(), !passed.contains("class begins"));
    }

    @Test
    public void unregisteredAndNonPushCommandsGetNothing() throws Exception {
        assertEquals(0, IMSDKPushReceiverMgr.getInstance().eduRegisterSCPush(PBProtoCommand.doClassroomAction, mListener));
        int handle = IMSDKPushReceiverMgr.getInstance().eduRegisterSCPush(PBProtoCommand.listenSignInStatus, mListener);
        IMSDKPushReceiverMgr.getInstance().eduUnregisterSCPush(handle, PBProtoCommand.listenSignInStatus);
        AtomicInteger polls = holdPushes(pushLine("0x84", 1, "sign in", 0), pushLine("0x3a0", 2, "not a push", 0));
        signIn();
        // the stand-in hands a reply's lines to the main looper before it polls again, which then runs them
        assertTrue(TestChannelServer.waitFor(() -> polls.get() > 1));
        TestChannelServer.waitFor(() -> true);
        assertTrue(mReceived.isEmpty());
    }
}
