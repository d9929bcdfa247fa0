package com.tencent.edu.module.redenvelope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.pbmybalanceaccount.PbMyBalanceAccount;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The red-envelope balance comes from the server (MyBalanceAccount), is kept for the user and passed
 * to every listener; a second fetch within a second is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeFetcherMgrTest {

    private TestChannelServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        WnsClientWrapper.getInstance().initWnsConfig_2(AppRunTime.getApplicationContext());
        UserInfoMgr.getInstance().setAccountId("10001");
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
    }

    @Test
    public void balanceIsFetchedKeptAndPassedOn() throws Exception {
        PbMyBalanceAccount.MyBalanceAccountRsp rsp = new PbMyBalanceAccount.MyBalanceAccountRsp();
        rsp.uint32_my_redenvelope.set(350);
        rsp.uint32_balance_state.set(1);
        mServer.answer("/wns/eduapp.auth.MyBalanceAccount", rsp.toByteArray());
        final int[] got = {-1, -1};
        RedEnvelopeFetcherMgr.OnRedEnvelopeFetchCallback callback = new RedEnvelopeFetcherMgr.OnRedEnvelopeFetchCallback() {
            @Override
            public void onFetchError(int retCode, String errMsg) {
            }

            @Override
            public void onFetchSuccess(int myRedEnvelope, int balance) {
                got[0] = myRedEnvelope;
                got[1] = balance;
            }
        };
        RedEnvelopeFetcherMgr.addFetchCallback(callback);
        // Past the throttle of any fetch the program made while starting.
        Thread.sleep(1100);
        try {
            RedEnvelopeFetcherMgr.fetchRedEnvelopeForCourse("c1", "t1");
            RedEnvelopeFetcherMgr.fetchRedEnvelopeForCourse("c2", "t2");
            assertTrue(String.valueOf(mServer.requests()), TestChannelServer.waitFor(() -> got[0] != -1));
        } finally {
            RedEnvelopeFetcherMgr.removeFetchCallback(callback);
        }

        assertEquals(350, got[0]);
        assertEquals(1, got[1]);
        assertEquals(350, RedEnvelopeFetcherMgr.getMyRedEnvelope());
        assertEquals(1, mServer.requests().stream()
                .filter(r -> "/wns/eduapp.auth.MyBalanceAccount".equals(r.getPath())).count());
    }
}
