package com.tencent.edu.testsupport;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's web view, keeping every script a page was made to run (the stock shadow keeps the
 * last) and what was posted (the stock shadow drops postUrl). Registered for all tests in
 * robolectric.properties, so that every test shares one sandbox: the app loads its native stand-in
 * library once per JVM.
 */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    public static final List<String> sScripts = new ArrayList<>();

    public String postedUrl;
    public byte[] postedData;

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        sScripts.add(script);
        super.evaluateJavascript(script, callback);
    }

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedData = postData;
    }
}
