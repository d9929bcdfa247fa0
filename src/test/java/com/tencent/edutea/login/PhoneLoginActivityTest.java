package com.tencent.edutea.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.testsupport.LocalHttpsServer;
import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.imsdk.TIMManager;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The phone login page calls edu.EduOnLoginComplete when its own login is done; the account, its
 * cookies and profile go into UserInfoMgr, the IM login follows with the signature CGI's answer, and
 * the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginActivityTest {

    private MockWebServer mCgi;
    private TestChannelServer mChannels;

    @Before
    public void setUp() throws Exception {
        mCgi = LocalHttpsServer.start("ke.qq.com");
        mCgi.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/cgi-proxy/txcloud/get_login_sig")) {
                    return new MockResponse().setBody("{\"retcode\":0,\"result\":{\"bytes_sig\":\"sig-1\"}}");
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

    @Test
    public void pageLoginFillsUserInfoAndSignsInToIM() throws Exception {
        PhoneLoginActivity activity = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        CourseWebView page = activity.findViewById(R.id.my_tea_login_webview);
        WebView view = (WebView) page.getView();

        String cookie = "{\"uid_uin\":\"144115000000000009\",\"uid_a2\":\"a2-value\",\"uid_type\":2,\"uid_appid\":101,"
                + "\"openid\":\"o-9\",\"uid_origin_uid_type\":1}";
        String args = "[{\"name\":\"李老师\",\"school\":\"实验中学\",\"city\":\"深圳\",\"teacher_type\":\"1\",\"subject\":\"数学\","
                + "\"cookie\":" + org.json.JSONObject.quote(cookie) + "},3,4]";
        String call = "jsbridge://NativeBridge/invoke?p=edu&p=EduOnLoginComplete&p=" + URLEncoder.encode(args, "UTF-8") + "#7";
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, call));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("144115000000000009", UserInfoMgr.getInstance().getAccountId());
        assertEquals("李老师", UserInfoMgr.getInstance().getName());
        assertEquals(LoginStatus.LoginType.LOGIN_MOBILE, LoginStatus.getLoginType());
        assertEquals("a2-value", UserInfoMgr.getInstance().getCookiesMap().get("uid_a2"));
        assertTrue(TestChannelServer.waitFor(() -> IMSDKLoginMgr.getInstance().isCurrentUserLogin()));
        assertTrue(TestChannelServer.waitFor(activity::isFinishing));
    }
}
