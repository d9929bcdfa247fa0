package com.tencent.edu.web;

import android.net.Uri;

import com.tencent.edu.framework.widget.IScrollChangeListener;
import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.lapp.runtime.LAppRuntime;

/**
 * A web view run by a web runtime: it loads the page the runtime hands it and carries calls and
 * events back into the page's JS.
 */
public interface IWebView<T extends LAppRuntime> extends IExportedView {

    void onAttach(T runtime, Uri uri);

    /**
     * Answers the JS call with id callbackId: code 0 for success, else an error code.
     */
    void invokeCallback(long callbackId, int code, Object result);

    void invokeJavascript(String js);

    void sendEvent(String eventName, String jsonParams, String hostId);

    void reloadView();

    boolean canGoBack();

    void goBack();

    void setScrollChangeListener(IScrollChangeListener listener);
}
