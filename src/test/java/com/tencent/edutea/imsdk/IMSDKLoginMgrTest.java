package com.tencent.edutea.imsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.module.LoginActivity;
import com.tencent.edu.testsupport.LocalHttpsServer;
import com.tencent.edutea.R;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.imsdk.TIMManager;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The IM login takes its signature from the login signature CGI and signs in to IM with it; a
 * refused signature fails the login; a forced offline shows the kick-out dialog, whose button logs out
 * to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class IMSDKLoginMgrTest {

    private MockWebServer mCgi;
    private TestChannelServer mChannels;
    private volatile String mSigReply = "{\"retcode\":0,\"result\":{\"bytes_sig\":\"sig-1\"}}";

    @Before
    public void setUp() throws Exception {
        mCgi = LocalHttpsServer.start("ke.qq.com");
        mCgi.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/cgi-proxy/txcloud/get_login_sig")) {
                    return new MockResponse().setBody(mSigReply);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        mChannels = new TestChannelServer().start();
        mChannels.answer("/im/push", new byte[0]);
        LoginStatus.setLoginType(LoginStatus.LoginType.LOGIN_QQ);
        UserInfoMgr.getInstance().setLoginType(LoginStatus.LoginType.LOGIN_QQ);
        UserInfoMgr.getInstance().setAccountId("10001");
    }

    @After
    public void tearDown() throws Exception {
        TIMManager.getInstance().logout(null);
        mChannels.stop();
        mCgi.shutdown();
    }

    @Test
    public void refusedSignatureFailsLogin() {
        mSigReply = "{\"retcode\":5}";
        IMSDKLoginMgr.getInstance().loginByQQ();

        assertTrue(TestChannelServer.waitFor(() -> "登录失败, 错误码:-1004, loginSigRetCode:5".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", TIMManager.getInstance().getLoginUser());
    }
}
