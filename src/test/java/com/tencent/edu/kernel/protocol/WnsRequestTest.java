package com.tencent.edu.kernel.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack;
import com.tencent.edu.kernel.listdatacache.MemoryCacheImp;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbcsccheckupdate.PbCSCCheckUpdate;
import com.tencent.stub.LocalServer;
import com.tencent.stub.TestChannelServer;
import com.tencent.wns.client.WnsClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * A WNS request goes from WnsRequest / PBMsgHelper through ProtocolManager, the "wns" executor and
 * the WNS stand-in to the local server, and its reply comes back parsed.
 */
@RunWith(RobolectricTestRunner.class)
public class WnsRequestTest {

    private TestChannelServer mServer;

    private static class Listener<T> implements ICSRequestListener<T> {
        Integer bizCode;
        String bizMsg;
        T rsp;
        Integer errCode;

        @Override
        public void onError(int errCode, String errMsg) {
            this.errCode = errCode;
        }

        @Override
        public void onReceived(int bizCode, String bizMsg, T rsp) {
            this.bizCode = bizCode;
            this.bizMsg = bizMsg;
            this.rsp = rsp;
        }

        boolean done() {
            return bizCode != null || errCode != null;
        }
    }

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        // What SplashInitKernels does through KernelSetup.initWnsEnv.
        WnsClientWrapper.getInstance().initWnsConfig_2(AppRunTime.getApplicationContext());
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
    }

    private static PbCSCCheckUpdate.CSCCheckUpdateReq request(String cscId) {
        PbCSCCheckUpdate.CSCCheckUpdateReq req = new PbCSCCheckUpdate.CSCCheckUpdateReq();
        PbCSCCheckUpdate.CSCItem item = new PbCSCCheckUpdate.CSCItem();
        item.string_csc_id.set(cscId);
        req.rpt_msg_check_info.add(item);
        return req;
    }

    private static PbCSCCheckUpdate.CSCCheckUpdateRsp response(String cscId) {
        PbCSCCheckUpdate.CSCCheckUpdateRsp rsp = new PbCSCCheckUpdate.CSCCheckUpdateRsp();
        PbCSCCheckUpdate.CSCItem item = new PbCSCCheckUpdate.CSCItem();
        item.string_csc_id.set(cscId);
        item.uint32_csc_version.set(4);
        rsp.rpt_msg_check_result.add(item);
        return rsp;
    }

    @Test
    public void wnsRequestReachesServerAndReplyIsParsed() throws Exception {
        mServer.answer("/wns/eduapp.noauth.CSCCheckUpdate", response("home").toByteArray());
        PbCSCCheckUpdate.CSCCheckUpdateReq req = request("home");
        Listener<PbCSCCheckUpdate.CSCCheckUpdateRsp> listener = new Listener<>();

        ProtocolManager.getInstance().execute(new WnsRequest<>(AuthType.WithoutAuth, "CSCCheckUpdate", req,
                PbCSCCheckUpdate.CSCCheckUpdateRsp.class), listener, null);

        assertTrue(TestChannelServer.waitFor(listener::done));
        assertArrayEquals(req.toByteArray(), mServer.request("/wns/eduapp.noauth.CSCCheckUpdate").getBody().readByteArray());
        assertEquals(Integer.valueOf(0), listener.bizCode);
        assertEquals("home", listener.rsp.rpt_msg_check_result.get(0).string_csc_id.get());
        assertEquals(4, listener.rsp.rpt_msg_check_result.get(0).uint32_csc_version.get());
    }

    @Test
    public void businessCodeArrivesThroughOnReceived() throws Exception {
        mServer.answer("/wns/eduapp.auth.CSCCheckUpdate", r -> new MockResponse()
                .setHeader(LocalServer.HEADER_CODE, "1001").setHeader(LocalServer.HEADER_MSG, "denied")
                .setBody(new Buffer().write(response("x").toByteArray())));
        Listener<PbCSCCheckUpdate.CSCCheckUpdateRsp> listener = new Listener<>();

        ProtocolManager.getInstance().execute(new WnsRequest<>(AuthType.WithAuth, "CSCCheckUpdate", request("x"),
                PbCSCCheckUpdate.CSCCheckUpdateRsp.class), listener, null);

        assertTrue(TestChannelServer.waitFor(listener::done));
        assertNull(listener.errCode);
        assertEquals(Integer.valueOf(1001), listener.bizCode);
        assertEquals("denied", listener.bizMsg);
        assertNotNull(listener.rsp);
    }

    @Test
    public void businessErrorIsNotServedFromTheCache() throws Exception {
        mServer.answer("/wns/eduapp.auth.CSCCheckUpdate", r -> new MockResponse()
                .setHeader(LocalServer.HEADER_CODE, "1001").setHeader(LocalServer.HEADER_MSG, "denied")
                .setBody(new Buffer().write(response("cached").toByteArray())));
        Listener<PbCSCCheckUpdate.CSCCheckUpdateRsp> first = new Listener<>();
        ProtocolManager.getInstance().executeWithCache(new WnsRequest<>(AuthType.WithAuth, "CSCCheckUpdate",
                request("cached"), PbCSCCheckUpdate.CSCCheckUpdateRsp.class), first, null, 60);
        assertTrue(TestChannelServer.waitFor(first::done));
        assertEquals(Integer.valueOf(1001), first.bizCode);

        Listener<PbCSCCheckUpdate.CSCCheckUpdateRsp> second = new Listener<>();
        ProtocolManager.getInstance().executeWithCache(new WnsRequest<>(AuthType.WithAuth, "CSCCheckUpdate",
                request("cached"), PbCSCCheckUpdate.CSCCheckUpdateRsp.class), second, null, 60);

        assertTrue(TestChannelServer.waitFor(second::done));
        assertEquals(Integer.valueOf(1001), second.bizCode);
    }

    /** A cached reply replaced by a smaller one counts at its new size, so a later reply still fits. */
    @Test
    public void replacedReplyInTheMemoryCacheCountsAtItsNewSize() {
        MemoryCacheImp cache = new MemoryCacheImp(1000);
        ListDataCacheCallBack.ICacheCallback ignore = (code, key, cmd, req, rsp) -> { };
        cache.put("k1", "cmd", "a".getBytes(), new byte[600], ignore);
        cache.put("k1", "cmd", "a".getBytes(), new byte[10], ignore);
        cache.put("k2", "cmd", "b".getBytes(), new byte[500], ignore);
        final ListDataCacheCallBack.ErrorCode[] got = new ListDataCacheCallBack.ErrorCode[1];
        cache.get("k2", "cmd", "b".getBytes(), 60, (code, key, cmd, req, rsp) -> got[0] = code);
        assertEquals(ListDataCacheCallBack.ErrorCode.SUCCESS, got[0]);
    }

    @Test
    public void unreachableServerIsAnError() throws Exception {
        mServer.stop();
        Listener<PbCSCCheckUpdate.CSCCheckUpdateRsp> listener = new Listener<>();

        ProtocolManager.getInstance().execute(new WnsRequest<>(AuthType.WithoutAuth, "CSCCheckUpdate", request("x"),
                PbCSCCheckUpdate.CSCCheckUpdateRsp.class), listener, null);

        assertTrue(TestChannelServer.waitFor(listener::done));
        assertEquals(Integer.valueOf(WnsClient.WNS_CODE_NETWORK), listener.errCode);
        mServer = new TestChannelServer().start();
    }

    @Test
    public void gzipStyleReplyIsUnzippedForTheOldSender() throws Exception {
        byte[] plain = response("gz").toByteArray();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(zipped);
        gzip.write(plain);
        gzip.close();
        mServer.answer("/wns/eduapp.noauth.ClassMode", zipped.toByteArray());
        final byte[][] got = new byte[1][];

        PBMsgHelper.normalSend("10001", AuthType.WithoutAuth, PBMsgHelperCmd.GET_CLASSROOM_MODE_CMD,
                PBMsgHelper.PbExt.PB_GZIP, new byte[]{1}, new CSMessageImp.IReceivedListener() {
                    @Override
                    public void onReceived(int errorCode, byte[] data) {
                        got[0] = data;
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        got[0] = new byte[0];
                    }
                });

        assertTrue(TestChannelServer.waitFor(() -> got[0] != null));
        assertArrayEquals(plain, got[0]);
    }
}
