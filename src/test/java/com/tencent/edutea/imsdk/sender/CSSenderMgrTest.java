package com.tencent.edutea.imsdk.sender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.imsdk.Util.SSONetUtil;
import com.tencent.edutea.pb.PBProtoCommand;
import com.tencent.imsdk.TIMManager;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbunsubscribe.PbUnsubscribe;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import tencent.im.cs.cmd0x3c5.PbCmd0x3c5;
import tencent.im.cs.cmd0x6ff.subcmd0x504.PbCmd0x6ffSubcmd0x504;
import tencent.im.qapp.PbQApp;

/**
 * A CS request goes from CSSenderMgr through the IM stand-in to the local server, in an SSO frame
 * around a QAppRequest, and the QAppResponse body comes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class CSSenderMgrTest {

    private TestChannelServer mServer;

    private static class Result implements ICSSenderResult {
        byte[] data;
        Integer failCode;
        CSSenderErrorCode failReason;

        @Override
        public void CSSenderSuccess(int code, byte[] responseDataBytes) {
            data = responseDataBytes;
        }

        @Override
        public void CSSenderFailed(int code, CSSenderErrorCode errCode) {
            failCode = code;
            failReason = errCode;
        }

        boolean done() {
            return data != null || failCode != null;
        }
    }

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        // IMSDKLoginMgr initialises the IM SDK; signing in is the stand-in's local sign-in.
        IMSDKLoginMgr.getInstance();
        TIMManager.getInstance().login("10001", "sig", null);
        TestChannelServer.waitFor(() -> "10001".equals(TIMManager.getInstance().getLoginUser()));
    }

    @After
    public void tearDown() throws Exception {
        TIMManager.getInstance().logout(null);
        mServer.stop();
    }

    private static byte[] ssoResponse(byte[] body) {
        PbQApp.QAppResponse response = new PbQApp.QAppResponse();
        response.body.set(ByteStringMicro.copyFrom(body));
        return SSONetUtil.encodeBizData(response.toByteArray());
    }

    private static PbQApp.QAppRequest decodeRequest(RecordedRequest request) throws Exception {
        PbQApp.QAppRequest appRequest = new PbQApp.QAppRequest();
        appRequest.mergeFrom(SSONetUtil.decodeBizData(request.getBody().readByteArray()));
        return appRequest;
    }

    @Test
    public void requestGoesOutInQAppEnvelopeAndReplyBodyComesBack() throws Exception {
        PbCmd0x3c5.Cmd0x3c5RspBody rsp = new PbCmd0x3c5.Cmd0x3c5RspBody();
        rsp.int32_result.set(7);
        mServer.answer("/im/txedu.0x3c5", ssoResponse(rsp.toByteArray()));

        PbCmd0x3c5.Cmd0x3c5ReqBody req = new PbCmd0x3c5.Cmd0x3c5ReqBody();
        req.uint32_sub_cmd.set(2);
        Result result = new Result();
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.getStudentInClassInfo, req, result);

        assertTrue(TestChannelServer.waitFor(result::done));
        PbQApp.QAppRequest sent = decodeRequest(mServer.request("/im/txedu.0x3c5"));
        assertEquals("edu", sent.app_name.get());
        assertEquals("txedu.0x3c5", sent.cmd.get());
        assertArrayEquals(req.toByteArray(), sent.body.get().toByteArray());

        assertNull(result.failCode);
        PbCmd0x3c5.Cmd0x3c5RspBody got = new PbCmd0x3c5.Cmd0x3c5RspBody();
        got.mergeFrom(result.data);
        assertEquals(7, got.int32_result.get());
    }

    @Test
    public void bigDataCommandTakesTcpRoute() throws Exception {
        mServer.answer("/im/txedu_tcp.0x6ff_0x504", ssoResponse(new byte[0]));
        Result result = new Result();
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.doClassInfoFetch,
                new PbCmd0x6ffSubcmd0x504.Cmd0x504ReqBody(), result);

        assertTrue(TestChannelServer.waitFor(result::done));
        assertNotNull(mServer.request("/im/txedu_tcp.0x6ff_0x504"));
        assertNull(result.failCode);
    }

    @Test
    public void logoutCheckIsARegisteredCommand() throws Exception {
        PbUnsubscribe.CheckRsp rsp = new PbUnsubscribe.CheckRsp();
        mServer.answer("/im/txedu.check", ssoResponse(rsp.toByteArray()));
        Result result = new Result();
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.logoutcheck, new PbUnsubscribe.CheckReq(), result);

        assertTrue(TestChannelServer.waitFor(result::done));
        assertNotNull(mServer.request("/im/txedu.check"));
    }

    @Test
    public void serverErrorAndUnreadableReplyAreFailures() throws Exception {
        mServer.answer("/im/txedu.0x3c5", request -> new MockResponse().setResponseCode(500));
        Result failed = new Result();
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.getStudentInClassInfo,
                new PbCmd0x3c5.Cmd0x3c5ReqBody(), failed);
        assertTrue(TestChannelServer.waitFor(failed::done));
        assertEquals(CSSenderErrorCode.CSSenderErrorCodeError, failed.failReason);

        // A reply whose envelope is no QAppResponse fails with -1.
        mServer.answer("/im/txedu.0x3ab", SSONetUtil.encodeBizData(new byte[]{(byte) 0xff, 0x01}));
        Result unreadable = new Result();
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.doTeacherAction,
                new tencent.im.cs.cmd0x3ab.PbCmd0x3ab.Cmd0x3abReqBody(), unreadable);
        assertTrue(TestChannelServer.waitFor(unreadable::done));
        assertEquals(Integer.valueOf(-1), unreadable.failCode);
    }

    @Test
    public void pushCommandIsNotSent() throws Exception {
        Result result = new Result();
        CSSenderMgr.getInstance().eduSendCSRequest(PBProtoCommand.listenClassStatus,
                new PbCmd0x3c5.Cmd0x3c5ReqBody(), result);
        Thread.sleep(300);
        TestChannelServer.waitFor(() -> true);
        assertTrue(mServer.requests().isEmpty());
        assertTrue(!result.done());
    }
}
