package com.tencent.edu.module.msgqueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import com.tencent.edu.datamgr.database.CourseDatabaseManager;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.pbcsccheckupdate.PbCSCCheckUpdate;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;

/**
 * A trusted request that the server does not take is queued in msg_queue, and the queue sends it
 * again later: a row leaves the queue once the server takes it or its tries are used up.
 */
@RunWith(RobolectricTestRunner.class)
public class TrustPBSenderTest {

    private static final String PATH = "/wns/eduapp.noauth.ClassMode";
    private TestChannelServer mServer;
    private volatile boolean mUp;

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        WnsClientWrapper.getInstance().initWnsConfig_2(AppRunTime.getApplicationContext());
        AccountMgr.getInstance().getCurrentAccountData();
        AccountMgr.getInstance().setQQAccountData("20003");
        mServer.answer(PATH, request -> mUp ? new MockResponse().setBody("")
                : new MockResponse().setResponseCode(503));
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
    }

    /** try_left of the queued row, or -1 when no row is queued. */
    private static int queuedTries() {
        Cursor cursor = CourseDatabaseManager.getDatabaseHandler().query("msg_queue", null, "uin=? AND cmd=?",
                new String[]{"20003", "ClassMode"}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("try_left")) : -1;
        } finally {
            cursor.close();
        }
    }

    private void sendAndFail(int tries) {
        final int[] error = {0};
        TrustPBSender<PbCSCCheckUpdate.CSCCheckUpdateReq> sender = new TrustPBSender<>(AuthType.WithoutAuth,
                "ClassMode", new PbCSCCheckUpdate.CSCCheckUpdateReq());
        sender.setDataToken("token-" + tries);
        sender.setTryCount(tries);
        sender.trustSend(new CSMessageImp.IReceivedListener() {
            @Override
            public void onReceived(int errorCode, byte[] data) {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                error[0] = errorCode;
            }
        });
        assertTrue(TestChannelServer.waitFor(() -> error[0] != 0 && queuedTries() == tries));
    }

    /** Lets the queue's delayed resend run and waits until the row changes from what it was. */
    private void resend(int before) {
        int requests = mServer.requests().size();
        MessageQueueMgr.init();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(TestChannelServer.waitFor(() -> mServer.requests().size() > requests && queuedTries() != before));
    }

    @Test
    public void failedRequestIsQueuedAndSentAgainWhenTheServerTakesIt() {
        sendAndFail(3);

        mUp = true;
        resend(3);

        assertEquals(-1, queuedTries());
    }

    @Test
    public void failedResendKeepsTheRowUntilItsTriesAreUsedUp() {
        sendAndFail(2);

        resend(2);
        assertEquals(1, queuedTries());

        resend(1);
        assertEquals(-1, queuedTries());
    }
}
