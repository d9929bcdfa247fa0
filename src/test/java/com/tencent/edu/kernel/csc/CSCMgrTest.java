package com.tencent.edu.kernel.csc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.csc.data.CSCUpdateChecker;
import com.tencent.edu.kernel.csc.data.EduCSCUpdateChecker;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.pbcsccheckupdate.PbCSCCheckUpdate;
import com.tencent.stub.LocalServer;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * A CSC update check goes from CSCMgr through the WNS channel to the local server; inline content
 * is stored at once, a URL item is downloaded and kept only when its MD5 matches, and the item's
 * listeners hear of each outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class CSCMgrTest {

    private TestChannelServer mServer;
    private final List<String> mEvents = new CopyOnWriteArrayList<>();
    private final CSCMgr.OnCSCUpdateListener mListener = new CSCMgr.OnCSCUpdateListener() {
        @Override
        public void onLoadLocalSucc(String cscId) {
        }

        @Override
        public void onUpdated(String cscId) {
            mEvents.add("updated:" + cscId);
        }

        @Override
        public void onUpdateFailed(String cscId) {
            mEvents.add("failed:" + cscId);
        }
    };

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        WnsClientWrapper.getInstance().initWnsConfig_2(AppRunTime.getApplicationContext());
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
    }

    private void answerCheck(String cscId, int version, String content, String md5, int type) {
        PbCSCCheckUpdate.CSCCheckUpdateRsp rsp = new PbCSCCheckUpdate.CSCCheckUpdateRsp();
        PbCSCCheckUpdate.CSCItem item = new PbCSCCheckUpdate.CSCItem();
        item.string_csc_id.set(cscId);
        item.uint32_csc_version.set(version);
        item.string_csc_content.set(content);
        item.string_md5.set(md5);
        item.csc_content_type.set(type);
        rsp.rpt_msg_check_result.add(item);
        // CSCCheckUpdate is sent with auth when signed in, without it otherwise.
        mServer.answer("/wns/eduapp.noauth.CSCCheckUpdate", rsp.toByteArray());
        mServer.answer("/wns/eduapp.auth.CSCCheckUpdate", rsp.toByteArray());
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private RecordedRequest checkRequest() {
        RecordedRequest request = mServer.request("/wns/eduapp.noauth.CSCCheckUpdate");
        return request != null ? request : mServer.request("/wns/eduapp.auth.CSCCheckUpdate");
    }

    @Test
    public void inlineContentIsStoredAndListenersHearOfIt() throws Exception {
        answerCheck("chan_inline", 3, "{\"csc\":{\"greeting\":\"hello\"}}", "", 2);
        CSCMgr.getInstance().addUpdateListener("chan_inline", mListener);

        CSCMgr.getInstance().checkUpdate("chan_inline");

        assertTrue(TestChannelServer.waitFor(() -> !mEvents.isEmpty()));
        PbCSCCheckUpdate.CSCCheckUpdateReq sent = new PbCSCCheckUpdate.CSCCheckUpdateReq();
        sent.mergeFrom(checkRequest().getBody().readByteArray());
        assertEquals("chan_inline", sent.rpt_msg_check_info.get(0).string_csc_id.get());
        assertEquals("updated:chan_inline", mEvents.get(0));
        assertEquals("hello", CSCMgr.getInstance().queryString("chan_inline", "greeting"));
        assertEquals(3, CSCMgr.getInstance().queryVersion("chan_inline"));
    }

    @Test
    public void urlContentIsKeptWhenItsMd5Matches() throws Exception {
        String file = "{\"csc\":{\"limit\":\"42\"}}";
        mServer.answer("/csc/chan_url", file.getBytes(StandardCharsets.UTF_8));
        answerCheck("chan_url", 5, mServer.url("/csc/chan_url"), md5(file).toUpperCase(), 1);
        CSCMgr.getInstance().addUpdateListener("chan_url", mListener);

        CSCMgr.getInstance().checkUpdate("chan_url");

        assertTrue(TestChannelServer.waitFor(() -> !mEvents.isEmpty()));
        assertEquals("updated:chan_url", mEvents.get(0));
        assertEquals(42, CSCMgr.getInstance().queryInt("chan_url", "limit"));
    }

    @Test
    public void urlContentWithWrongMd5IsDropped() throws Exception {
        mServer.answer("/csc/chan_bad", "{\"csc\":{\"limit\":\"7\"}}".getBytes(StandardCharsets.UTF_8));
        answerCheck("chan_bad", 5, mServer.url("/csc/chan_bad"), md5("something else"), 1);
        CSCMgr.getInstance().addUpdateListener("chan_bad", mListener);

        CSCMgr.getInstance().checkUpdate("chan_bad");

        assertTrue(TestChannelServer.waitFor(() -> !mEvents.isEmpty()));
        assertEquals("failed:chan_bad", mEvents.get(0));
        assertEquals(null, CSCMgr.getInstance().queryString("chan_bad", "limit"));
    }

    @Test
    public void checkRefusedByTheServerReachesTheCheckListener() throws Exception {
        PbCSCCheckUpdate.CSCCheckUpdateRsp rsp = new PbCSCCheckUpdate.CSCCheckUpdateRsp();
        PbCSCCheckUpdate.CSCItem item = new PbCSCCheckUpdate.CSCItem();
        item.string_csc_id.set("chan_refused");
        rsp.rpt_msg_check_result.add(item);
        for (String path : new String[] {"/wns/eduapp.noauth.CSCCheckUpdate", "/wns/eduapp.auth.CSCCheckUpdate"}) {
            mServer.answer(path, r -> new MockResponse().setHeader(LocalServer.HEADER_CODE, "1001")
                    .setBody(new Buffer().write(rsp.toByteArray())));
        }
        final List<Integer> failed = new CopyOnWriteArrayList<>();
        EduCSCUpdateChecker checker = new EduCSCUpdateChecker();
        checker.setCheckListener(new CSCUpdateChecker.OnCSCUpdateCheckListener() {
            @Override
            public void onCheckResult(List<CSCUpdateChecker.CSCUpdateNode> list) {
            }

            @Override
            public void onCheckFailed(int errorCode) {
                failed.add(errorCode);
            }
        });

        checker.checkUpdate(Collections.singletonMap("chan_refused", 1));

        assertTrue(TestChannelServer.waitFor(() -> !failed.isEmpty()));
        assertEquals(Integer.valueOf(1001), failed.get(0));
    }
}
