package com.tencent.edu.module.webinfopages;

import com.tencent.edu.testsupport.RecordingWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.web.WebUrlSchemeTest;
import com.tencent.edutea.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;

/**
 * The agency / teacher home page loads its page, tells the page when its share button is
 * tapped, and answers the page's layout calls (action bar height).
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherAgencyPageActivityTest {

    @Test
    public void agencyPageLoadsSharesAndAnswersLayoutCalls() throws Exception {
        RecordingWebView.sScripts.clear();
        String url = "https://ke.qq.com/agencyHome.html?aid=3001";
        TeacherAgencyPageActivity.startTeacherAgencyPageActivity(org.robolectric.RuntimeEnvironment.getApplication(), url);
        TeacherAgencyPageActivity activity = Robolectric.buildActivity(TeacherAgencyPageActivity.class,
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        CourseWebView page = activity.findViewById(R.id.teacheragency_webview);
        WebView view = (WebView) page.getView();
        for (int i = 0; i < 500 && shadowOf(view).getLastLoadedUrl() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl().startsWith(url));

        android.view.ViewGroup right = activity.findViewById(R.id.only_back_action_bar_right);
        right.getChildAt(0).performClick();
        assertTrue(RecordingWebView.sScripts.contains(
                "window.mqq && mqq.execEventCallback && mqq.execEventCallback(\"evtClickShare\",{},{});"));

        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "jsbridge://edu/getActionbarHeightDp?p=" + URLEncoder.encode("{\"from\":\"page\"}", "UTF-8") + "#4"));
        shadowOf(Looper.getMainLooper()).idle();
        String prefix = "window.JsBridge&&JsBridge.callback(4, ";
        JSONObject answer = null;
        for (String script : RecordingWebView.sScripts) {
            if (script.startsWith(prefix)) {
                answer = new JSONObject(script.substring(prefix.length(), script.length() - 1));
            }
        }
        assertNotNull(answer);
        JSONObject result = new JSONObject(answer.getString("result"));
        assertEquals("page", result.getString("from"));
        assertTrue(result.has("actionbarHeightDp"));
    }
}
