package com.tencent.edu.module.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.arm.player.ARMLibLoaderMgr;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.kernel.login.mgr.TicketsMgr;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.vodplayer.FullScreenPlayActivity;
import com.tencent.edu.module.vodplayer.FullScreenPlayActivityTest;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.imsdk.TIMManager;
import com.tencent.pbcsccheckupdate.PbCSCCheckUpdate;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * From the replay's cast button, the casting screen searches the network and lists the render a
 * local UPnP device answers with; picking it selects it and the player casts the replay through it.
 */
@RunWith(RobolectricTestRunner.class)
public class DLNASearchActivityTest {

    private static final String DESCRIPTION = "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
            + "<device><deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>"
            + "<friendlyName>Living Room TV</friendlyName><manufacturer>Acme</manufacturer><modelName>TV 1</modelName>"
            + "<UDN>uuid:tv-1</UDN><serviceList><service><serviceType>urn:schemas-upnp-org:service:AVTransport:1"
            + "</serviceType><serviceId>urn:upnp-org:serviceId:AVTransport</serviceId><controlURL>/avt/control"
            + "</controlURL></service></serviceList></device></root>";

    private final MockWebServer mTv = new MockWebServer();
    private final List<String> mActions = new CopyOnWriteArrayList<>();
    private DatagramSocket mSsdp;
    private TestChannelServer mChannels;

    /** The screen opens from the player of a signed-in user; without an IM session it turns to the login page. */
    @Before
    public void signIn() throws Exception {
        mChannels = new TestChannelServer().start();
        mChannels.answer("/im/push", new byte[0]);
        LoginStatus.setLoginType(LoginStatus.LoginType.LOGIN_QQ);
        UserInfoMgr.getInstance().setLoginType(LoginStatus.LoginType.LOGIN_QQ);
        UserInfoMgr.getInstance().setAccountId("10001");
        IMSDKLoginMgr.getInstance();
        TIMManager.getInstance().login("10001", "sig-1", null);
        assertTrue(TestChannelServer.waitFor(() -> IMSDKLoginMgr.getInstance().isCurrentUserLogin()));
    }

    @After
    public void tearDown() throws Exception {
        TIMManager.getInstance().logout(null);
        mChannels.stop();
        mSsdp.close();
        mTv.shutdown();
    }

    /** The TV: answers an SSDP search with its description's location, and AVTransport actions. */
    private void startTv() throws Exception {
        mTv.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/description.xml")) {
                    return new MockResponse().setBody(DESCRIPTION);
                }
                String action = request.getHeader("SOAPACTION");
                mActions.add(action.substring(action.indexOf('#') + 1, action.length() - 1));
                return new MockResponse().setBody("<s:Envelope><s:Body/></s:Envelope>");
            }
        });
        mTv.start(InetAddress.getByName("127.0.0.1"), 0);
        mSsdp = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        System.setProperty("edu.stub.ssdp", "127.0.0.1:" + mSsdp.getLocalPort());
        new Thread(() -> {
            try {
                DatagramPacket search = new DatagramPacket(new byte[2048], 2048);
                mSsdp.receive(search);
                byte[] reply = ("HTTP/1.1 200 OK\r\nST: urn:schemas-upnp-org:device:MediaRenderer:1\r\nLOCATION: "
                        + mTv.url("/description.xml") + "\r\nUSN: uuid:tv-1\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
                mSsdp.send(new DatagramPacket(reply, reply.length, search.getSocketAddress()));
            } catch (Exception ignored) {
                // closed by tearDown
            }
        }).start();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String firstRowName(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        TextView name = row == null ? null : row.itemView.findViewById(R.id.tv_modelName);
        return name == null ? null : name.getText().toString();
    }

    /** Casting is switched on for the app by its remote config, as the server sends it. */
    private void enableCastingByConfig() throws Exception {
        PbCSCCheckUpdate.CSCItem item = new PbCSCCheckUpdate.CSCItem();
        item.string_csc_id.set("dlna_config");
        item.uint32_csc_version.set(1);
        item.string_csc_content.set("{\"csc\":{\"enableDlna\":\"true\"}}");
        item.csc_content_type.set(2);
        PbCSCCheckUpdate.CSCCheckUpdateRsp rsp = new PbCSCCheckUpdate.CSCCheckUpdateRsp();
        rsp.rpt_msg_check_result.add(item);
        mChannels.answer("/wns/eduapp.auth.CSCCheckUpdate", rsp.toByteArray());
        WnsClientWrapper.getInstance().initWnsConfig_2(AppRunTime.getApplicationContext());
        CSCMgr.getInstance().checkUpdate("dlna_config");
        assertTrue(TestChannelServer.waitFor(() -> "true".equals(CSCMgr.getInstance().queryString("dlna_config", "enableDlna"))));
    }

    /**
     * After the replay has played, its cast button (shown on Wi-Fi when the remote config allows
     * casting) opens the casting screen, which lists the TV that answered; picking it casts the
     * replay there.
     */
    @Test
    public void replaysCastButtonListsTheRenderAndCastsThroughIt() throws Exception {
        // the tickets a QQ sign-in leaves, which the replay's sign request reads
        TicketsMgr.getInstance().setPSKeyMap(Collections.singletonMap("ke.qq.com", "pskey1".getBytes()));
        TicketsMgr.getInstance().setLastRefreshKeyTime();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        enableCastingByConfig();
        startTv();
        ARMLibLoaderMgr.loadLibrariesOnce(name -> {
        });
        FullScreenPlayActivityTest.resetVodPlayer();
        MockWebServer replay = FullScreenPlayActivityTest.startReplayServer();
        ActivityController<FullScreenPlayActivity> player = Robolectric.buildActivity(FullScreenPlayActivity.class,
                FullScreenPlayActivityTest.replayIntent()).setup();
        try {
            FullScreenPlayActivityTest.awaitState(PlayerState.State_Running);
            View cast = player.get().findViewById(R.id.dlna_wrapper);
            assertEquals(View.VISIBLE, cast.getVisibility());
            cast.performClick();
            DLNASearchActivity activity = Robolectric.buildActivity(DLNASearchActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            RecyclerView list = activity.findViewById(R.id.rv_dlna_render_list);

            await(() -> { return list.getAdapter().getItemCount() == 1 && "Living Room TV".equals(firstRowName(list)); });
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertTrue(activity.isFinishing());
            assertEquals("tv-1", DLNAGlobalConfig.getInstance().getSelectRender().uuid);
            await(() -> mActions.contains("Play"));
            mActions.removeIf("GetPositionInfo"::equals);
            assertEquals("[Stop, SetAVTransportURI, Play]", mActions.toString());
        } finally {
            player.pause().stop().destroy();
            EduMediaPlayer.getInstance().stop();
            replay.shutdown();
        }
    }
}
