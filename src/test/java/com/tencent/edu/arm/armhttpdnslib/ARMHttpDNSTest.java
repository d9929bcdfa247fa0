package com.tencent.edu.arm.armhttpdnslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edu.module.httpdns.IsTxIpReport;
import com.tencent.pbIsTxIp.PbIsTxIp;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * HTTPDNS looks the domains up (the MSDK stand-in resolves with the system resolver), caches the
 * addresses getAddr hands out, reports each result, and IsTxIpReport sends the pair to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ARMHttpDNSTest {

    private TestChannelServer mServer;
    private final Map<String, String> mLookups = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        ARMHttpDNS.initARMHttpDNS(AppRunTime.getApplicationContext(), "test", "id", "key", true, 1000);
        ARMHttpDNS.setLookupResultCallback(new IOnLookupResultCallback() {
            @Override
            public void onLookupResult(String host, String ip) {
                mLookups.put(host, ip);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        ARMHttpDNS.setLookupResultCallback(null);
        mServer.stop();
    }

    @Test
    public void lookupCachesAddressesAndReportsFailures() {
        ARMHttpDNS.setLookupDomains(Arrays.asList("http://localhost/page", "no-such-host.invalid"));

        ARMHttpDNS.startLookupDomains();

        assertTrue(TestChannelServer.waitFor(() -> mLookups.size() == 2));
        assertEquals("127.0.0.1", mLookups.get("localhost"));
        assertEquals("", mLookups.get("no-such-host.invalid"));
        assertEquals("127.0.0.1", ARMHttpDNS.getAddr("https://localhost/a/b"));
        assertNull(ARMHttpDNS.getAddr("no-such-host.invalid"));
    }

    @Test
    public void isTxIpReportSendsBothAddresses() throws Exception {
        WnsClientWrapper.getInstance().initWnsConfig_2(AppRunTime.getApplicationContext());
        mServer.answer("/wns/eduapp.auth.IsTxIp", new PbIsTxIp.IsTxIpRsp().toByteArray());

        IsTxIpReport.isTxIp("localhost", "10.0.0.1");

        assertTrue(TestChannelServer.waitFor(() -> mServer.request("/wns/eduapp.auth.IsTxIp") != null));
        RecordedRequest request = mServer.request("/wns/eduapp.auth.IsTxIp");
        PbIsTxIp.IsTxIpReq sent = new PbIsTxIp.IsTxIpReq();
        sent.mergeFrom(request.getBody().readByteArray());
        assertEquals("localhost", sent.url.get());
        assertEquals("127.0.0.1", sent.dns_ip.get());
        assertEquals("10.0.0.1", sent.http_dns_ip.get());
    }
}
