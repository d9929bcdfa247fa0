package com.tencent.edu.web;

import com.tencent.edu.testsupport.RecordingWebView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.edu.lapp.pm.LAppPackageInfo;
import com.tencent.edu.lapp.pm.LAppPackageManager;
import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.lapp.runtime.LAppRuntimeFactory;
import com.tencent.edu.lapp.runtime.LAppStatusListener;
import com.tencent.edu.web.cookie.EduCookieMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The X5 web host. The page's load, title and error events reach the runtime's listener with
 * the page's view, the host's pause and resume reach the page's JS, a file chooser the page opens
 * goes out as an activity for result and its answer comes back to the page, and the login cookies
 * are planted for the sites.
 */
@RunWith(RobolectricTestRunner.class)
public class X5WebHostTest {

    private final List<String> mEvents = new ArrayList<>();
    private Activity mHost;
    private WebAppRuntime mRuntime;
    private X5WebView mPage;
    private WebView mView;

    @Before
    public void setUp() {
        RecordingWebView.sScripts.clear();
        mHost = Robolectric.buildActivity(Activity.class).setup().get();
        LAppPackageInfo info = new LAppPackageInfo(null);
        info.setEngineProtocol(LAppPackageManager.PROTOCOL_WEB);
        mRuntime = (WebAppRuntime) LAppRuntimeFactory.getInstance().get(mHost.getApplication(), info);
        mRuntime.setPageStatusListener(new LAppStatusListener() {
            @Override
            public void onPageStarted(IExportedView view, String url, Bitmap favicon) {
                mEvents.add("started " + url + (view == mPage ? "" : " (other view)"));
            }

            @Override
            public void onPageFinished(IExportedView view, String url) {
                mEvents.add("finished " + url + (view == mPage ? "" : " (other view)"));
            }

            @Override
            public void onReceivedError(IExportedView view, int errorCode, String description, String failingUrl) {
                mEvents.add("error " + errorCode + " " + failingUrl);
            }

            @Override
            public void onReceivedTitle(IExportedView view, String title) {
                mEvents.add("title " + title);
            }

            @Override
            public void onProgressChanged(IExportedView view, long progress, long total) {
                mEvents.add("progress " + progress + "/" + total);
            }
        });
        Uri uri = Uri.parse("https://ke.qq.com/index.html");
        mPage = (X5WebView) mRuntime.createExportedView(mHost, uri);
        mRuntime.startApplication(mHost, mPage, uri);
        shadowOf(Looper.getMainLooper()).idle();
        mView = (WebView) mPage.getView();
    }

    @Test
    public void pageEventsReachTheListenerAndHostLifecycleReachesThePage() {
        String url = "https://ke.qq.com/index.html";
        shadowOf(mView).getWebViewClient().onPageStarted(mView, url, null);
        shadowOf(mView).getWebChromeClient().onProgressChanged(mView, 60);
        shadowOf(mView).getWebChromeClient().onReceivedTitle(mView, "Agency");
        shadowOf(mView).getWebViewClient().onPageFinished(mView, url);
        // A failing sub-resource of another address is not the page failing.
        shadowOf(mView).getWebViewClient().onReceivedError(mView, -2, "lost", "https://cdn.example.com/a.js");
        shadowOf(mView).getWebViewClient().onReceivedError(mView, -2, "lost", url);
        assertEquals(List.of("started " + url, "progress 60/100", "title Agency", "finished " + url,
                "error -2 " + url), mEvents);

        mRuntime.onHostPause(mHost);
        assertNull(mRuntime.getActivity());
        mRuntime.onHostResume(mHost);
        assertSame(mHost, mRuntime.getActivity());
        String event = "window.mqq && mqq.execEventCallback && mqq.execEventCallback(\"%s\",null,null);";
        assertTrue(RecordingWebView.sScripts.containsAll(List.of(
                String.format(event, "onWebPagePause"),
                String.format(event, "onWebPageResume"),
                String.format(event, "onPageShow"))));
    }

    @Test
    public void fileChooserAsksTheHostAndAnswersThePage() {
        final List<Uri[]> answers = new ArrayList<>();
        WebChromeClient chrome = shadowOf(mView).getWebChromeClient();
        boolean taken = chrome.onShowFileChooser(mView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                answers.add(value);
            }
        }, null);
        assertTrue(taken);

        ShadowActivity.IntentForResult asked = shadowOf(mHost).getNextStartedActivityForResult();
        assertNotNull(asked);
        assertEquals(Intent.ACTION_CHOOSER, asked.intent.getAction());
        Intent picker = asked.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", picker.getType());

        Uri picked = Uri.parse("content://media/external/images/1");
        mRuntime.onHostResult(mHost, asked.requestCode, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, answers.size());
        assertArrayEquals(new Uri[]{picked}, answers.get(0));

        // Answered once: a second result for the same request reaches nobody.
        mRuntime.onHostResult(mHost, asked.requestCode, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, answers.size());
    }

    @Test
    public void loginCookiesArePlantedForTheSites() {
        EduCookieMgr.plantCookie(mHost, 0, "10001", "skey1", "pskey1", "a2");
        String qq = android.webkit.CookieManager.getInstance().getCookie("https://qq.com");
        String ke = android.webkit.CookieManager.getInstance().getCookie("https://ke.qq.com");
        assertTrue(qq, qq.contains("uin=o10001") && qq.contains("skey=skey1"));
        assertTrue(ke, ke.contains("p_uin=o10001") && ke.contains("p_skey=pskey1"));
        assertTrue(EduCookieMgr.getCookie(mHost).contains("p_skey=pskey1"));

        // A sign-out (no account, no keys) clears them.
        EduCookieMgr.plantCookie(mHost, 0, "", "", null, null);
        String after = android.webkit.CookieManager.getInstance().getCookie("https://ke.qq.com");
        assertTrue(String.valueOf(after), after == null || !after.contains("p_skey=pskey1"));
    }
}
