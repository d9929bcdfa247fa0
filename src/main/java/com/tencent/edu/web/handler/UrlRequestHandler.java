package com.tencent.edu.web.handler;

import com.tencent.edu.lapp.runtime.LAppRuntime;
import com.tencent.edu.web.IWebView;

/**
 * One step of the chain a navigation of a page goes through; the first handler that returns true
 * takes the url and the web view does not load it.
 */
public interface UrlRequestHandler {
    /**
     * @param currentUrl the page that navigates
     * @param url        where it navigates to
     */
    boolean handleRequest(IWebView webView, LAppRuntime runtime, String currentUrl, String url);
}
