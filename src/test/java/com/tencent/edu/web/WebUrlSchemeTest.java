package com.tencent.edu.web;

import com.tencent.edu.testsupport.RecordingWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.tencent.edu.framework.settings.CacheManager;
import com.tencent.edu.lapp.pm.LAppPackageInfo;
import com.tencent.edu.lapp.pm.LAppPackageManager;
import com.tencent.edu.lapp.runtime.LAppRuntimeFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the web runtime (the "web" engine the app registers at start) navigates to app
 * schemes as its JS does: jsbridge:// calls reach the registered components only from the sites
 * AuthorizeConfig allows and answer through JsBridge.callback; tencentedutea:// events come back
 * to the page; other apps' schemes start those apps; http stays in the web view.
 */
@RunWith(RobolectricTestRunner.class)
public class WebUrlSchemeTest {


    private Activity mHost;
    private X5WebView mPage;

    @Before
    public void setUp() {
        RecordingWebView.sScripts.clear();
        mHost = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void openPage(String url) {
        LAppPackageInfo info = new LAppPackageInfo(null);
        info.setEngineProtocol(LAppPackageManager.PROTOCOL_WEB);
        WebAppRuntime runtime = (WebAppRuntime) LAppRuntimeFactory.getInstance().get(mHost.getApplication(), info);
        Uri uri = Uri.parse(url);
        mPage = (X5WebView) runtime.createExportedView(mHost, uri);
        runtime.startApplication(mHost, mPage, uri);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, shadowOf((WebView) mPage.getView()).getLastLoadedUrl());
    }

    private boolean navigate(String url) {
        WebView view = (WebView) mPage.getView();
        boolean taken = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }

    private static String nativeBridge(String module, String method, String args, int callbackId) throws Exception {
        return "jsbridge://NativeBridge/invoke?p=" + module + "&p=" + method + "&p="
                + URLEncoder.encode(args, "UTF-8") + "#" + callbackId;
    }

    /** The answer the page got for callback id, as {"r":..,"result":..}; null if none. */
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
    public void allowedSiteCallsComponentsAndGetsAnswers() throws Exception {
        openPage("https://ke.qq.com/agency.html");

        assertTrue(navigate(nativeBridge("Storage", "setStorage",
                "[{\"key\":\"w2\",\"value\":\"kept\",\"success\":3},4]", 9)));
        assertEquals("kept", new String(CacheManager.getInstance().get("lapp_null", "w2").data1));

        assertTrue(navigate(nativeBridge("Storage", "getStorage", "[{\"key\":\"w2\",\"success\":5},6]", 10)));
        JSONObject got = answer(10);
        assertNotNull(got);
        assertEquals(0, got.getInt("r"));
        JSONArray result = got.getJSONArray("result");
        assertEquals(5, result.getInt(0));
        assertEquals("kept", result.getJSONObject(1).getString("data"));
    }

    @Test
    public void otherSiteIsRefusedAndNothingRuns() throws Exception {
        openPage("https://pages.example.com/x.html");

        assertTrue(navigate(nativeBridge("Storage", "setStorage",
                "[{\"key\":\"w2denied\",\"value\":\"x\",\"success\":3},4]", 9)));
        JSONObject got = answer(9);
        assertNotNull(got);
        assertEquals(ErrorFunction.ERROR_PERMISSION_DENIED, got.getInt("r"));
        assertEquals("Permission denied", got.getString("result"));
        assertNull(CacheManager.getInstance().get("lapp_null", "w2denied"));
    }

    @Test
    public void appSchemesAreTakenAndHttpIsLeftToTheWebView() throws Exception {
        openPage("https://ke.qq.com/agency.html");

        assertTrue(navigate("tencentedutea://dispatchjsevent?eventName=evtShare&data="
                + URLEncoder.encode("{\"a\":1}", "UTF-8")));
        assertTrue(RecordingWebView.sScripts.contains(
                "window.mqq && mqq.execEventCallback && mqq.execEventCallback(\"evtShare\",{\"a\":1},{});"));

        assertTrue(navigate("weixin://dl/scan"));
        Intent started = shadowOf(mHost).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("weixin://dl/scan"), started.getData());

        assertFalse(navigate("https://ke.qq.com/course/1"));
    }
}
