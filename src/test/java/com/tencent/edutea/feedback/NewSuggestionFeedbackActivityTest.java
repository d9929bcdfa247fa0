package com.tencent.edutea.feedback;

import com.tencent.edu.testsupport.RecordingWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.testsupport.LocalHttpsServer;
import com.tencent.edutea.R;
import com.tencent.edutea.login.UserInfoMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Feedback: the screen asks the service for its feedback page and opens it; when the service
 * gives no page it posts the user's details to the feedback site instead.
 */
@RunWith(RobolectricTestRunner.class)
public class NewSuggestionFeedbackActivityTest {


    private MockWebServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = LocalHttpsServer.start("sas.classroom.example");
    }

    @After
    public void tearDown() throws Exception {
        mServer.shutdown();
    }

    private RecordingWebView openAndWaitForPost(String serviceReply) throws Exception {
        mServer.enqueue(new MockResponse().setBody(serviceReply));
        NewSuggestionFeedbackActivity activity =
                Robolectric.buildActivity(NewSuggestionFeedbackActivity.class).setup().get();

        RecordedRequest request = mServer.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/cgi-bin/ke_service_service", request.getPath());
        assertEquals("https://classroom.example", request.getHeader("Referer"));

        CourseWebView webView = activity.findViewById(R.id.my_tea_feedback_webview);
        RecordingWebView shadow = Shadow.extract(webView.getView());
        for (int i = 0; i < 100 && shadow.postedUrl == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadow;
    }

    @Test
    public void opensThePageTheServiceNamesElsePostsToTheFeedbackSite() throws Exception {
        // no page from the service: the user's details go to the feedback site, and nothing is kept
        RecordingWebView web = openAndWaitForPost("{\"retcode\":1}");
        assertEquals(NewSuggestionFeedbackActivity.TU_CAO_URL, web.postedUrl);
        String form = new String(web.postedData);
        assertTrue(form, form.startsWith("nickname="));
        assertTrue(form, form.contains("&osVersion=") && form.contains("&netType="));

        web = openAndWaitForPost(
                "{\"retcode\":0,\"result\":{\"teacher_android_mine\":\"https%3A%2F%2Fm.feedback.example%2Fteacher%3Fa%3D1\"}}");
        assertEquals("https://m.feedback.example/teacher?a=1", web.postedUrl);
        assertNull(web.postedData);
    }

    @Test
    public void nicknameWithAmpersandStaysOneFieldOfTheForm() throws Exception {
        UserInfoMgr.getInstance().setName("Tom & Jerry");
        UserInfoMgr.getInstance().setAccountId("10001");
        RecordingWebView web = openAndWaitForPost("{\"retcode\":1}");
        String form = new String(web.postedData);
        assertTrue(form, form.startsWith("nickname=Tom+%26+Jerry&openid=10001&"));
    }
}
