package com.tencent.edu.module.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.stub.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Log upload: a zipped log goes to COS under its object key with the temporary credentials; the
 * caller hears success, a refusal with the server's code, or the offline failure.
 */
@RunWith(RobolectricTestRunner.class)
public class CosMgrTest {
    private static final String KEY = "/EduTea/AndroidTea/10001/log_20261216.zip";
    private MockWebServer mServer;
    private volatile MockResponse mCosReply = new MockResponse();
    private File mLog;

    @Before
    public void setUp() throws Exception {
        mServer = new MockWebServer();
        mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().startsWith("/cos/") ? mCosReply : new MockResponse();
            }
        });
        mServer.start();
        System.setProperty(LocalServer.PROPERTY, "127.0.0.1:" + mServer.getPort());
        mLog = File.createTempFile("log", ".zip");
        FileOutputStream out = new FileOutputStream(mLog);
        out.write("zipped log".getBytes(StandardCharsets.UTF_8));
        out.close();
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(LocalServer.PROPERTY);
        mServer.shutdown();
        mLog.delete();
    }

    private static class Result implements CosMgr.ICosCallback {
        final CountDownLatch done = new CountDownLatch(1);
        volatile boolean success;
        volatile int code;
        volatile String msg;

        @Override
        public void onSuccess() {
            success = true;
            done.countDown();
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            code = errorCode;
            msg = errorMsg;
            done.countDown();
        }

        @Override
        public void onProgress(long progress, long total) {
        }
    }

    private Result upload() throws InterruptedException {
        Result result = new Result();
        new CosMgr(RuntimeEnvironment.getApplication()).uploadInternal(mLog.getPath(), KEY, "token", "secret-key",
                "secret-id", System.currentTimeMillis() / 1000 + 600, result);
        assertTrue(result.done.await(20, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void logIsPutUnderItsKeyAndTheCallerHearsSuccess() throws Exception {
        Result result = upload();

        assertTrue(result.success);
        RecordedRequest put = mServer.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/cos/put/v4edulogs-YOUR_COS_APPID/EduTea/AndroidTea/10001/log_20261216.zip", put.getPath());
        assertArrayEquals("zipped log".getBytes(StandardCharsets.UTF_8), put.getBody().readByteArray());
    }

    @Test
    public void refusalCarriesTheServerCodeAndNoServerIsANetworkFailure() throws Exception {
        mCosReply = new MockResponse().setHeader(LocalServer.HEADER_CODE, "403")
                .setHeader(LocalServer.HEADER_MSG, "AccessDenied");
        Result refused = upload();
        assertEquals(403, refused.code);
        assertEquals("AccessDenied", refused.msg);

        System.clearProperty(LocalServer.PROPERTY);
        Result offline = upload();
        assertEquals(CosXmlClientException.POOR_NETWORK, offline.code);
    }
}
