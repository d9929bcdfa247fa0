package com.tencent.edu.course.lapp.schema;

import android.net.Uri;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.lapp.runtime.LAppRuntime;
import com.tencent.edu.web.IWebView;
import com.tencent.edu.web.handler.UrlRequestHandler;

/**
 * TWeb handler for "tencentedutea://" schema
 */
public class TencentEduSchemaHandler implements UrlRequestHandler {

    private void handleTencentEduRequest(IWebView twebView, LAppRuntime runtime, String lappName, String schemaUrl) {
        // The prefix tests here ignore case, but handleRequest has already required the exact
        // lowercase scheme. A claimed URL that matches neither prefix does nothing.
        if (schemaUrl.toLowerCase().startsWith("tencentedutea://openpage")) {
            LocalUri.jumpToEduUri(schemaUrl);
        } else if (schemaUrl.toLowerCase().startsWith("tencentedutea://dispatchjsevent")) {
            Uri uri = Uri.parse(schemaUrl);
            String dataStr = uri.getQueryParameter("data");
            // Missing "data" or "source" parameters become "{}". "eventName" is passed as it is
            // and may be null.
            if (dataStr == null) {
                dataStr = "{}";
            }
            String sourceStr = uri.getQueryParameter("source");
            if (sourceStr == null) {
                sourceStr = "{}";
            }
            twebView.sendEvent(uri.getQueryParameter("eventName"), dataStr, sourceStr);
        }
    }

    @Override
    public boolean handleRequest(IWebView twebView, LAppRuntime runtime, String lappName, String url) {
        if (url == null || !url.startsWith("tencentedutea://")) {
            return false;
        }

        handleTencentEduRequest(twebView, runtime, lappName, url);
        return true;

    }
}
