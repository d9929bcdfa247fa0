package com.tencent.edu.module.webapi;

import com.tencent.edu.testsupport.RecordingWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.web.WebUrlSchemeTest;
import com.tencent.edutea.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;

/**
 * The web page screen loads the url it is opened with, takes the page's title and shows
 * the failure page when the page fails; its page calls the "edu" JS API: storage, device,
 * title bar, navigation, course detail and files. A page opened from a link tells the page the link's
 * right-button event id when its title-bar button is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class WebOpenUrlActivityTest {
    private static final String PAGE = "https://ke.qq.com/agency.html";

    private WebOpenUrlActivity mActivity;
    private WebView mView;

    @Before
    public void setUp() throws Exception {
        RecordingWebView.sScripts.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebOpenUrlActivity.class)
                .putExtra(WebOpenUrlActivity.KEY_URL, PAGE);
        mActivity = Robolectric.buildActivity(WebOpenUrlActivity.class, intent).setup().get();
        CourseWebView page = mActivity.findViewById(R.id.webview_actionbar_coursewebview);
        mView = (WebView) page.getView();
        for (int i = 0; i < 500 && shadowOf(mView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String title() {
        return ((TextView) mActivity.findViewById(R.id.view_center_action_bar_title_txt)).getText().toString();
    }

    private void call(String method, String params, int callbackId) throws Exception {
        String url = "jsbridge://edu/" + method + (params == null ? "" : "?p=" + URLEncoder.encode(params, "UTF-8"))
                + "#" + callbackId;
        assertTrue(shadowOf(mView).getWebViewClient().shouldOverrideUrlLoading(mView, url));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject answer(int callbackId) throws Exception {
        String prefix = "window.JsBridge&&JsBridge.callback(" + callbackId + ", ";
        for (String script : RecordingWebView.sScripts) {
            if (script.startsWith(prefix)) {
                return new JSONObject(script.substring(prefix.length(), script.length() - 1));
            }
        }
        return null;
    }

    @Test
    public void screenLoadsThePageTakesItsTitleAndShowsFailure() {
        assertTrue(shadowOf(mView).getLastLoadedUrl(), shadowOf(mView).getLastLoadedUrl().startsWith(PAGE));

        shadowOf(mView).getWebChromeClient().onReceivedTitle(mView, "Agency home");
        assertEquals("Agency home", title());
        // A title that is only an address is not shown.
        shadowOf(mView).getWebChromeClient().onReceivedTitle(mView, PAGE);
        assertEquals("Agency home", title());

        shadowOf(mView).getWebViewClient().onReceivedError(mView, -2, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        assertEquals(View.GONE, mActivity.findViewById(R.id.webview_actionbar_coursewebview).getVisibility());
    }

    @Test
    public void pageWithEscapesInItsQueryLoadsAsGiven() throws Exception {
        String url = "https://ke.qq.com/agency.html?q=a%26b&discount=100%";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebOpenUrlActivity.class)
                .putExtra(WebOpenUrlActivity.KEY_URL, url);
        WebOpenUrlActivity activity = Robolectric.buildActivity(WebOpenUrlActivity.class, intent).setup().get();
        CourseWebView page = activity.findViewById(R.id.webview_actionbar_coursewebview);
        WebView view = (WebView) page.getView();
        for (int i = 0; i < 500 && shadowOf(view).getLastLoadedUrl() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl().startsWith(url));
    }

    @Test
    public void rightButtonSendsTheLinksEventId() {
        AppRunTime.getInstance().setCurrentActivity(mActivity);
        assertTrue(LocalUri.jumpToEduUri(
                "tencentedutea://openpage/openurl?param=agency.html&navigationbarrighttitle=Share&navigationbarrighteventid=7"));
        Intent link = shadowOf(mActivity).getNextStartedActivity();
        WebOpenUrlActivity page = Robolectric.buildActivity(WebOpenUrlActivity.class, link).setup().get();
        RecordingWebView.sScripts.clear();

        page.findViewById(R.id.view_center_action_bar_right_txt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String sent = String.join("\n", RecordingWebView.sScripts);
        assertTrue(sent, sent.contains("RigthTopBtnTouchedEvent") && sent.contains("\"eventid\":7"));
    }

    @Test
    public void storageAndDeviceCallsAnswerThePage() throws Exception {
        call("LocalStorageSetItem", "{\"key\":\"w3\",\"value\":\"kept\"}", 3);
        call("LocalStorageGetItem", "{\"key\":\"w3\"}", 4);
        assertEquals("kept", answer(4).getString("result"));

        call("getVersionCode", null, 5);
        JSONObject version = new JSONObject(answer(5).getString("result"));
        assertTrue(version.toString(), version.has("versionCode") && version.has("versionName"));
    }

    @Test
    public void titleBarAndNavigationCallsDriveTheScreen() throws Exception {
        call("EduSetCenterTitle", "{\"title\":\"From page\"}", 6);
        assertEquals("From page", title());

        call("EduShowWebPage", "{\"url\":\"https://ke.qq.com/next.html\",\"title\":\"Next\"}", 7);
        Intent next = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(WebOpenUrlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://ke.qq.com/next.html", next.getStringExtra(WebOpenUrlActivity.KEY_URL));

        call("closePage", null, 8);
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void courseDetailAndFileCallsAskForResults() throws Exception {
        call("EduOpenCourseDetail", "{\"cid\":1001,\"termid\":2002}", 9);
        org.robolectric.shadows.ShadowActivity.IntentForResult detail = shadowOf(mActivity).getNextStartedActivityForResult();
        assertNotNull(detail);
        assertEquals(96, detail.requestCode);

        call("getUserSelectFileBase64Content", "{\"callbackFunctionName\":\"onFile\",\"fileType\":\"image/*\"}", 10);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(mActivity).getNextStartedActivityForResult();
        assertNotNull(pick);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        Intent content = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("image/*", content.getType());
    }

    @Test
    public void fileChosenAfterCourseDetailReachesThePage() throws Exception {
        call("EduOpenCourseDetail", "{\"cid\":1001,\"termid\":2002}", 11);
        shadowOf(mActivity).getNextStartedActivityForResult();
        call("getUserSelectFileBase64Content", "{\"callbackFunctionName\":\"onFile\"}", 12);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(mActivity).getNextStartedActivityForResult();
        Uri file = Uri.parse("content://files/notes.txt");
        shadowOf(mActivity.getContentResolver()).registerInputStream(file, new ByteArrayInputStream("hi".getBytes("UTF-8")));

        shadowOf(mActivity).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(file));
        shadowOf(Looper.getMainLooper()).idle();
        String sent = String.join("\n", RecordingWebView.sScripts);
        assertTrue(sent, sent.contains("onFile({") && sent.contains("\"bin_file_content\":\"aGk=\""));
    }
}
