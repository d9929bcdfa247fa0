/*
 * Runs one web app in the lapp runtime: it picks the web view type for a URI, attaches it, and
 * then acts as that view's delegate. Page loads are translated through WebOfflineManager, resource
 * requests are served from offline data keyed by a _bid value, and link navigations are offered to
 * an ordered chain of URL handlers. Host lifecycle calls go to the base class and are announced to
 * pages as JavaScript events, and the view most recently started receives back and reload.
 */
package com.tencent.edu.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.lapp.core.Argument;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.pm.LAppPackageInfo;
import com.tencent.edu.lapp.runtime.AbstractLAppRuntime;
import com.tencent.edu.lapp.runtime.LAppStatusListener;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;
import com.tencent.edu.utils.UriUtil;
import com.tencent.edu.web.handler.UrlRequestHandler;
import com.tencent.edu.web.handler.impl.JsBridgeSchemaHandler;
import com.tencent.edu.web.handler.impl.OpenAppHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WebAppRuntime extends AbstractLAppRuntime<IWebView> implements LAppStatusListener {

    private static final String TAG = "edu_H5InstanceManager";
    private static final String PARAM_USE_SYS_WEB_VIEW = "useSysWebView";
    /**
     * Checked in insertion order by shouldOverrideUrlLoading, and the first handler returning true
     * ends the search; the constructor adds JsBridgeSchemaHandler before OpenAppHandler.
     */
    private final List<UrlRequestHandler> mUrlRequestHandlers = new ArrayList<>();

    private final Context mContext;
    /**
     * Set in startApplication and cleared in onHostDestroy; target of back and reload.
     */
    private IWebView mFocusWebView;

    public WebAppRuntime(Context context, LAppPackageInfo info) {
        super(info);
        // Keeps the application context, which outlives any host activity.
        mContext = context.getApplicationContext();

        addUrlRequestHandlers(new JsBridgeSchemaHandler(mContext));
        addUrlRequestHandlers(new OpenAppHandler(mContext));
        WebOfflineManager.getInstance().init(false);

    }

    /**
     * url request处理,中间件内部会根据处理的先后顺序来阻断后面的handler
     */
    public void addUrlRequestHandlers(UrlRequestHandler handler) {
        mUrlRequestHandlers.add(handler);
    }

    public void callJs(String callback, String json) {
        // json is inserted as raw script text and must be a valid JavaScript expression;
        // callJs("f", "{\"a\":1}") runs f({"a":1}) in every view attached to the current activity.
        String js = "javascript:" + callback + "(" + json + ")";
        for (IWebView webView : attachedViews(getActivity())) {
            webView.invokeJavascript(js);
        }
    }

    /**
     * 分发js事件
     *
     * @param jsEventName js事件名字
     * @param param       参数
     * @param extInfo     参数
     */
    public void dispatchJsEvent(String jsEventName, JSONObject param, JSONObject extInfo) {
        for (IWebView webView : attachedViews(getActivity())) {
            // String.valueOf turns a null object into the text null, so the lifecycle events send
            // null for both values.
            webView.sendEvent(jsEventName, String.valueOf(param), String.valueOf(extInfo));
        }
    }

    @SuppressWarnings("deprecation")
	@Override
    public void fireBroadcast(String eventName, Object detail) {
        // detail为map和js需要的格式不一致（map的key是双引号），只能将其转化为jsonobject格式
        Object jsDetail = detail;
        // Exported maps and arrays become JSON text; anything else goes through
        // Argument.toBaseType and then String.valueOf, and "{}" is always sent as the event
        // detail.
        if (detail instanceof IExportedMap) {
            jsDetail = ((IExportedMap) detail).toJSONObject();
        } else if (detail instanceof IExportedArray) {
            jsDetail = ((IExportedArray) detail).toJSONArray();
        } else {
            jsDetail = Argument.toBaseType(detail);
        }

        for (IWebView webView : attachedViews(getActivity())) {
            webView.sendEvent(eventName, String.valueOf(jsDetail), "{}");
        }


    }

    void handleLoadUrl(String url, final IEduListener<String> listener) {
        /*
		 *当前线程等待获取完页面信息后，页面再继续加载数据
		 */
        //检查离线中心是都初始化完毕
        WebOfflineManager.getInstance().checkAndWaitForInitReady();
        // The answer is posted to the UI handler, so the listener always runs on the main thread
        // even though this call blocks its caller.
        WebOfflineManager.getInstance().transToLocalUrl(url, new WebOfflineManager.TransUrl.AsyncCallBack() {
            @Override
            public void loaded(final String URL, final String bid) {
                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Both branches complete with the returned URL; only a bid other than -1
                        // also calls checkOfflineUp.
                        int bidNum = Integer.parseInt(bid);
                        if (bidNum == -1) {
                            listener.onComplete(0, URL);
                        } else {
                            Log.i("EduWebView", "转换地址成功  url=" + URL);
                            listener.onComplete(0, URL);
                            WebOfflineManager.getInstance().checkOfflineUp(URL);
                        }

                    }
                });
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Back first walks the focused view's history; the base class handles it only when no
        // history is left.
        if (mFocusWebView != null && mFocusWebView.canGoBack()) {
            mFocusWebView.goBack();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onHostDestroy(Activity host) {
        super.onHostDestroy(host);
        EduLog.d(TAG, "onHostDestroy");
        dispatchJsEvent("onWebPageDestroy", null, null);
        mFocusWebView = null;
    }

    @Override
    public void onHostPause(Activity host) {
        EduLog.d(TAG, "onHostPause");
        // Pages get onWebPagePause before the base pause runs, while resume sends its events after
        // the base resume.
        dispatchJsEvent("onWebPagePause", null, null);
        super.onHostPause(host);
    }

    @Override
    public void onHostResult(Activity host, int reqeustCode, int resultCode, Intent data) {
        super.onHostResult(host, reqeustCode, resultCode, data);
    }

    @Override
    public void onHostResume(Activity host) {
        super.onHostResume(host);
        EduLog.d(TAG, "onHostResume onPageShow:" + host);
        dispatchJsEvent("onWebPageResume", null, null);

        dispatchJsEvent("onPageShow", null, null);
    }

    @Override
    public void plantCookie() {
    }



    /**
     * 页面地址改变的时候获取资源信息
     * @return 返回内置h5资源信息
     */

    WebResourceInfo shouldInterceptRequest(String aBid, String url) {

        // When offline use is forbidden, null lets the WebView load from the network.
        if (WebOfflineManager.getInstance().isForbiddenOffline()) {
            return null;
        }

        String bid ;
        // A _bid inside the url wins, and aBid is used only when the url has no "_bid=" at all.
        // Example: ".../a.js?_bid=12" uses 12 even when aBid is 7, and a url with an empty _bid
        // value returns null without trying aBid.
        if (!TextUtils.isEmpty(url) && url.contains("_bid=")) {
            Uri uri = Uri.parse(url);
            bid = UriUtil.getParam(uri, "_bid", null);
            if (!TextUtils.isEmpty(bid)) {
                return WebOfflineManager.getInstance().getResponse(bid, url);
            }

        } else if (!TextUtils.isEmpty(aBid)) {
            return WebOfflineManager.getInstance().getResponse(aBid, url);
        }

        return null;
    }

    boolean shouldOverrideUrlLoading(IWebView view, String prevUrl, String url) {

        // Empty URLs skip the handler chain and are left to the WebView.
        if (!TextUtils.isEmpty(url)) {
            for (UrlRequestHandler handler : mUrlRequestHandlers) {
                if (handler.handleRequest(view, this, prevUrl, url)) {
                    return true;
                }
            }
        }

        return false;
    }


    @Override
    public void reload() {
        // Does nothing until startApplication has set a focus view.
        if (mFocusWebView != null) {
            mFocusWebView.reloadView();
        }
    }

    public void startActivityForResult(Intent intent, int code) {
        Activity host = getActivity();
        // Without a host activity the intent is not started.
        if (host != null) {
            host.startActivityForResult(intent, code);
        }
    }

    @Override
    public IWebView createExportedView(Context context, Uri url) {
        String fragment = url.getFragment();

        // The URI fragment chooses the view: useSysWebView set true there selects SysWebView,
        // otherwise X5WebView is created.
        if (UriUtil.getFragmentBooleanParam(fragment, PARAM_USE_SYS_WEB_VIEW, false)) {
            return new SysWebView(context);
        }
        return new X5WebView(context);
    }

    @Override
    public void startApplication(Activity host, IWebView view, Uri uri) {
        super.startApplication(host, view, uri);

        // Focus is set and the view attached after the base start; onAttach then begins the first
        // load through this runtime.
        mFocusWebView = view;
        view.onAttach(this, uri);
    }
}
