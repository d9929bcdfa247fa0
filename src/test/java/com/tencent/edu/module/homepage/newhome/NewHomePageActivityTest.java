package com.tencent.edu.module.homepage.newhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.module.homepage.newhome.mine.MineFragment2;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.testsupport.LocalHttpsServer;
import com.tencent.edutea.R;
import com.tencent.edutea.gotoclass.GotoClassWebFragment;
import com.tencent.edutea.imsdk.Util.SSONetUtil;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.imsdk.TIMManager;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import tencent.im.cs.cmd0x6ff.subcmd0x508.PbCmd0x6ffSubcmd0x508;
import tencent.im.qapp.PbQApp;

/**
 * For a phone login (its IM session signed in with the signature CGI's answer) the
 * home screen has the go-to-class web tab, which loads its page, and the mine tab; the tabindex extra
 * selects the mine tab, whose view shows the teacher info the CGI answers; back pressed twice within
 * two seconds closes the app. The mine tab's update row asks for the update config over the IM
 * channel, and the APK it names, downloaded to app storage, reaches the installer as a content URI.
 */
@RunWith(RobolectricTestRunner.class)
public class NewHomePageActivityTest {

    private MockWebServer mCgi;
    private TestChannelServer mChannels;

    @Before
    public void setUp() throws Exception {
        mCgi = LocalHttpsServer.start("ke.qq.com");
        mCgi.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/cgi-proxy/jisu/get_teacher_info")) {
                    return new MockResponse().setBody("{\"retcode\":0,\"result\":{\"name\":\"王老师\",\"address\":\"深圳\","
                            + "\"apply_school\":\"实验中学\",\"post\":\"1\",\"verify_state\":2,\"real_name\":\"王五\"}}");
                }
                if (request.getPath().startsWith("/cgi-proxy/txcloud/get_login_sig")) {
                    return new MockResponse().setBody("{\"retcode\":0,\"result\":{\"bytes_sig\":\"sig-1\"}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        LoginStatus.setLoginType(LoginStatus.LoginType.LOGIN_MOBILE);
        UserInfoMgr.getInstance().setLoginType(LoginStatus.LoginType.LOGIN_MOBILE);
        UserInfoMgr.getInstance().setAccountId("144115000000000001");
        UserInfoMgr.getInstance().setName("本地名");
        Map<String, String> cookies = new HashMap<>();
        cookies.put("uid_uin", "144115000000000001");
        cookies.put("uid_appid", "101");
        cookies.put("uid_a2", "a2");
        cookies.put("uid_type", "2");
        UserInfoMgr.getInstance().setCookiesMap(cookies);
        mChannels = new TestChannelServer().start();
        mChannels.answer("/im/push", new byte[0]);
        IMSDKLoginMgr.getInstance().loginByPhone();
        assertTrue(TestChannelServer.waitFor(() -> IMSDKLoginMgr.getInstance().isCurrentUserLogin()));
    }

    @After
    public void tearDown() throws Exception {
        TIMManager.getInstance().logout(null);
        mChannels.stop();
        mCgi.shutdown();
    }

    @Test
    public void phoneLoginTabsAndMineTabShowsTeacherInfo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHomePageActivity.class).putExtra("tabindex", "1");
        NewHomePageActivity activity = Robolectric.buildActivity(NewHomePageActivity.class, intent).setup().get();

        ViewPager pager = activity.findViewById(R.id.course_tab_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        HomepageTabAdapter tabs = (HomepageTabAdapter) pager.getAdapter();
        assertTrue(tabs.getItem(0) instanceof GotoClassWebFragment);
        assertTrue(tabs.getItem(1) instanceof MineFragment2);
        assertFalse(activity.isFinishing());

        TextView name = tabs.getItem(1).getView().findViewById(R.id.tv_name);
        TextView info = tabs.getItem(1).getView().findViewById(R.id.tv_info);
        assertTrue(TestChannelServer.waitFor(() -> "王老师".equals(name.getText().toString())));
        assertEquals("深圳 实验中学", info.getText().toString());

        CourseWebView web = tabs.getItem(0).getView().findViewById(R.id.my_tea_homepage_webview);
        assertTrue(TestChannelServer.waitFor(() -> web.getUrl() != null
                && web.getUrl().startsWith("https://m.ke.qq.com/m-core/speedIndexNew.html")));
    }

    @Test
    public void updateFromMineTabReachesTheInstaller() throws Exception {
        byte[] apk = "apk bytes".getBytes(StandardCharsets.UTF_8);
        mChannels.answer("/update/course.apk", apk);
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        PbCmd0x6ffSubcmd0x508.Cmd0x508RspBody config = new PbCmd0x6ffSubcmd0x508.Cmd0x508RspBody();
        config.msg_subcmd0x1_rsp_config_data_info.setHasFlag(true);
        config.msg_subcmd0x1_rsp_config_data_info.uint32_ret_code.set(2);
        config.msg_subcmd0x1_rsp_config_data_info.str_config_data.set("{\"package\":{\"versioncode\":999999,\"url\":\""
                + mChannels.url("/update/course.apk") + "\",\"md5\":\"" + md5 + "\",\"tips\":\"new\"}}");
        PbQApp.QAppResponse response = new PbQApp.QAppResponse();
        response.body.set(ByteStringMicro.copyFrom(config.toByteArray()));
        mChannels.answer("/im/txedu_tcp.0x6ff_0x508", SSONetUtil.encodeBizData(response.toByteArray()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewHomePageActivity.class).putExtra("tabindex", "1");
        NewHomePageActivity activity = Robolectric.buildActivity(NewHomePageActivity.class, intent).setup().get();
        HomepageTabAdapter tabs = (HomepageTabAdapter) ((ViewPager) activity.findViewById(R.id.course_tab_pager)).getAdapter();
        tabs.getItem(1).getView().findViewById(R.id.update_app).performClick();
        assertTrue(TestChannelServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.edu_dialog_right_btn).performClick();

        Intent[] install = new Intent[1];
        assertTrue(TestChannelServer.waitFor(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction())));
        assertEquals("content", install[0].getData().getScheme());
        assertEquals("com.tencent.edutea.fileprovider", install[0].getData().getAuthority());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        NewHomePageActivity activity = Robolectric.buildActivity(NewHomePageActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(activity.getString(R.string.exit_app_confirm_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.isFinishing());
    }
}
