package com.tencent.edu.module.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelSetup;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.module.LoginActivity;
import com.tencent.edu.module.homepage.newhome.mine.MineNumDataMgr;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.testsupport.LocalHttpsServer;
import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.imsdk.TIMManager;
import com.tencent.stub.TestChannelServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Vendor push: the kernel's home-page stage starts the push module, the XG stand-in registers,
 * a QQ login binds the account, and each operation push served on the XG channel goes
 * through the push queue to a notification that opens its link and to the launcher badge; a push
 * whose custom content is not JSON is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class PushModuleTest {

    private static final String BADGE_ACTION = "android.intent.action.APPLICATION_MESSAGE_UPDATE";

    private MockWebServer mCgi;
    private TestChannelServer mChannels;

    @Before
    public void setUp() throws Exception {
        mCgi = LocalHttpsServer.start("ke.qq.com");
        mCgi.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/cgi-bin/identity/info")) {
                    return new MockResponse().setBody("{\"retcode\":0,\"result\":{\"aid\":1234,\"nick_name\":\"teacher\",\"role_info\":8}}");
                }
                if (request.getPath().startsWith("/cgi-proxy/txcloud/get_login_sig")) {
                    return new MockResponse().setBody("{\"retcode\":0,\"result\":{\"bytes_sig\":\"sig\"}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        mChannels = new TestChannelServer().start();
        mChannels.answer("/im/push", new byte[0]);
    }

    @After
    public void tearDown() throws Exception {
        TIMManager.getInstance().logout(null);
        mChannels.stop();
        mCgi.shutdown();
    }

    private static String xgLine(String title, String customContent) {
        return "{\"title\":\"" + title + "\",\"content\":\"\",\"custom_content\":" + JSONObject.quote(customContent) + "}";
    }

    @Test
    public void operationPushesOnTheXGChannelAreNotifiedAndRaiseTheBadge() {
        Application app = RuntimeEnvironment.getApplication();
        // The home launcher is MIUI's, which takes the badge count by broadcast.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.miui.home";
        launcher.activityInfo.name = "com.miui.home.launcher.Launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);

        mChannels.answer("/xg/register", "device-token".getBytes());
        mChannels.answer("/xg/bindAccount", new byte[0]);
        // The server hands out a push only when the test puts it here, one a poll.
        final ConcurrentLinkedQueue<String> pushes = new ConcurrentLinkedQueue<>();
        mChannels.answer("/xg/push", request -> {
            String line = pushes.poll();
            return new MockResponse().setBody(line == null ? "" : line);
        });

        // A new user: the push module starts from the splash before anyone is logged in, and binds on login.
        KernelSetup kernel = AppRunTime.getInstance().getApplicationProxy().getKernelSetup();
        kernel.SplashInitKernels();
        kernel.HomePageDelayInitKernels();
        LoginStatus.initLoginStatus();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_agree).performClick();
        login.findViewById(R.id.login_qq_txt).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("quicklogin_uin", "10001"));
        assertTrue(TestChannelServer.waitFor(() -> IMSDKLoginMgr.getInstance().isCurrentUserLogin()));

        assertTrue(TestChannelServer.waitFor(() -> mChannels.request("/xg/bindAccount") != null));
        assertEquals("10001", mChannels.request("/xg/bindAccount").getBody().readUtf8());
        // the push queue starts handing pushes on two seconds after the push module starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // Two operation pushes with a bad one between them, each handed out once the one before is handled:
        // XG pushes carry no sequence number, and the push queue takes those waiting in it at once as one
        // message (one handed out before the queue's thread runs waits there alone). An operation push is
        // handled once its unread count is saved, its last step; the bad one, which the XG receiver drops
        // before the queue, once it is handed out (the next goes out on a later poll, after it).
        pushes.add(xgLine("Open day", "{\"pushtype\":\"4\",\"title\":\"Open day\",\"message\":\"Come and see\"}"));
        assertTrue(TestChannelServer.waitFor(() -> MineNumDataMgr.getUnReadMsgNum() == 1));
        pushes.add(xgLine("Bad", "not json"));
        assertTrue(TestChannelServer.waitFor(pushes::isEmpty));
        pushes.add(xgLine("Last call", "{\"pushtype\":\"4\",\"title\":\"Last call\",\"message\":\"Today\","
                + "\"url\":\"https%3A%2F%2Fm.edu.example%2Fopenday\"}"));
        assertTrue(TestChannelServer.waitFor(() -> MineNumDataMgr.getUnReadMsgNum() == 2));
        assertEquals(Arrays.asList("1", "2"), badgeCounts(app));

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Last call", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
        Intent opens = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(WebOpenUrlActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("https://m.edu.example/openday", opens.getStringExtra(WebOpenUrlActivity.KEY_URL));
    }

    private static List<String> badgeCounts(Application app) {
        List<String> counts = new ArrayList<>();
        // a copy: the push queue's thread sends the badge broadcasts
        for (Intent sent : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
            if (BADGE_ACTION.equals(sent.getAction())) {
                counts.add(sent.getStringExtra("android.intent.extra.update_application_message_text"));
            }
        }
        return counts;
    }
}
