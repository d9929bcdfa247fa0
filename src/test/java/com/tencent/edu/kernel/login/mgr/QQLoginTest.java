package com.tencent.edu.kernel.login.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.module.LoginActivity;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.setting.AboutAppActivity;
import com.tencent.edu.module.homepage.newhome.mine.MineFragment2;
import com.tencent.edu.testsupport.LocalHttpsServer;
import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.institutional.lecturelist.LectureListFragment;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.imsdk.TIMManager;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oicq.wlogin_sdk.request.WtloginHelper;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A QQ quick login from the login screen: the QQ app's answer goes through the WT stand-in, the
 * tickets are kept, the agency check CGI and the login signature CGI are answered by a local server,
 * the IM stand-in signs in, and the home screen opens with the QQ tabs. With no agency the login fails.
 * Back in the app after login, the tickets are refreshed. A link for the logged-in account opens at
 * once; one for another account asks to switch.
 */
@RunWith(RobolectricTestRunner.class)
public class QQLoginTest {

    private MockWebServer mCgi;
    private TestChannelServer mChannels;
    private volatile int mAid = 1234;
    private final List<String> mPaths = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        mCgi = LocalHttpsServer.start("ke.qq.com");
        mCgi.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                mPaths.add(path.substring(0, path.indexOf('?') < 0 ? path.length() : path.indexOf('?')));
                if (path.startsWith("/cgi-bin/identity/info")) {
                    return new MockResponse().setBody("{\"retcode\":0,\"result\":{\"aid\":" + mAid
                            + ",\"nick_name\":\"teacher\",\"role_info\":8}}");
                }
                if (path.startsWith("/cgi-proxy/txcloud/get_login_sig")) {
                    return new MockResponse().setBody("{\"retcode\":0,\"result\":{\"bytes_sig\":\"sig-from-server\"}}");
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

    private LoginActivity quickLoginAs(String uin) {
        LoginStatus.initLoginStatus();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login_agree).performClick();
        activity.findViewById(R.id.login_qq_txt).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WtloginHelper.ACTION_QUICK_LOGIN, asked.intent.getAction());
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("quicklogin_uin", uin));
        return activity;
    }

    @Test
    public void quickLoginReachesHomeWithQQTabs() throws Exception {
        LoginActivity activity = quickLoginAs("10001");

        assertTrue(TestChannelServer.waitFor(() -> IMSDKLoginMgr.getInstance().isCurrentUserLogin()));
        assertEquals("10001", TIMManager.getInstance().getLoginUser());
        assertEquals(0, LoginStatus.getLoginType());
        assertTrue(UserInfoMgr.getInstance().isQQLogin());
        assertEquals(1234, UserInfoMgr.getInstance().getQQIdentifyInfo().getAid());
        assertNotNull(TicketsMgr.getInstance().getSKey());
        assertTrue(mPaths.indexOf("/cgi-bin/identity/info") >= 0);
        assertTrue(mPaths.indexOf("/cgi-bin/identity/info") < mPaths.indexOf("/cgi-proxy/txcloud/get_login_sig"));

        // IM login's success is posted from the thread that fetched the signature, so the test waits
        // until the login screen finishes instead of idling a fixed time.
        assertTrue(TestChannelServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return activity.isFinishing();
        }));
        Intent home = null;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                home = next;
            }
        }
        assertEquals(NewHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        NewHomePageActivity homePage = Robolectric.buildActivity(NewHomePageActivity.class, home).setup().get();
        ViewPager pager = homePage.findViewById(R.id.course_tab_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof LectureListFragment);
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof MineFragment2);
        assertFalse(homePage.isFinishing());
    }

    @Test
    public void ticketsAreRefreshedOnReturnToTheApp() {
        quickLoginAs("10004");
        assertTrue(TestChannelServer.waitFor(() -> IMSDKLoginMgr.getInstance().isCurrentUserLogin()));
        ActivityController<NewHomePageActivity> home = Robolectric.buildActivity(NewHomePageActivity.class).setup();
        String skey = TicketsMgr.getInstance().getSKey();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        home.pause().stop().restart().resume();
        assertTrue(TestChannelServer.waitFor(() -> !skey.equals(TicketsMgr.getInstance().getSKey())));
    }

    @Test
    public void linkForTheLoggedInAccountOpensWithoutSwitchPrompt() {
        LoginActivity activity = quickLoginAs("10005");
        assertTrue(TestChannelServer.waitFor(() -> IMSDKLoginMgr.getInstance().isCurrentUserLogin()));
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }

        assertTrue(LocalUri.jumpToEduUri("tencentedutea://openpage/aboutapp?ftinyid=10005"));
        assertEquals(AboutAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(LocalUri.jumpToEduUri("tencentedutea://openpage/aboutapp?ftinyid=10006"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void accountWithoutAgencyIsRefused() throws Exception {
        mAid = 0;
        quickLoginAs("10002");

        String refused = RuntimeEnvironment.getApplication().getString(R.string.login_fail_un_bind_agency);
        assertTrue(TestChannelServer.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, UserInfoMgr.getInstance().getAccountId());
        assertEquals("", TIMManager.getInstance().getLoginUser());
        assertTrue(mPaths.contains("/cgi-bin/identity/info"));
        assertFalse(mPaths.contains("/cgi-proxy/txcloud/get_login_sig"));
    }

    @Test
    public void logoutClearsAccountAndReturnsToLogin() {
        LoginActivity activity = quickLoginAs("10003");
        assertTrue(TestChannelServer.waitFor(() -> IMSDKLoginMgr.getInstance().isCurrentUserLogin()));

        IMSDKLoginMgr.getInstance().logout(activity);
        assertTrue(TestChannelServer.waitFor(() -> UserInfoMgr.getInstance().getAccountId() == null));
        assertEquals("", TIMManager.getInstance().getLoginUser());
        assertEquals(LoginStatus.LoginType.LOGOUT, LoginStatus.getLoginType());
        assertEquals(null, new WtloginHelper(RuntimeEnvironment.getApplication()).GetLastLoginInfo());
        assertEquals(null, new WtloginHelper(RuntimeEnvironment.getApplication()).GetLocalTicket("10003", 549000910L, 64));
    }
}
