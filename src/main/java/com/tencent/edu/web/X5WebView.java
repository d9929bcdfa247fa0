/*
 * Wraps the smtt SDK WebView so that a WebAppRuntime, bound in onAttach, steers URL loading,
 * resource interception, page and progress events, error reporting and image picking. A call to
 * loadUrl asks the runtime to resolve the URL, and the URL it returns is loaded through
 * loadUrlDirect. The inner clients track the current URL and its _bid value, which then drive
 * error filtering and resource lookup, and they record http navigations in a history list.
 * JavaScript is sent through invokeJavascript, which moves the call onto the UI thread. Host
 * lifecycle must arrive through the onHost* methods, because the plain destroy, onPause and
 * onResume overrides throw.
 */
package com.tencent.edu.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.ValueCallback;

import com.tencent.edu.framework.widget.IScrollChangeListener;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;
import com.tencent.edu.utils.UriUtil;
import com.tencent.edu.webview.util.MiscUtil;
import com.tencent.edu.webview.util.VersionUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义的webview，功能:<br/>
 * 1. 统一webview的异常捕获(onReceivedError)<br/>
 * 2. 调用JS函式<br/>
 */
public class X5WebView extends WebView implements IWebView<WebAppRuntime> {
    private static final String TAG = "edu_H5WebView";
    /**
     * Request code for the Uri[] chooser path started by onShowFileChooser; onHostResult matches
     * it to answer mFilePathCallback.
     */
    private static final int INPUT_FILE_REQUEST_CODE = 1;

    /**
     * Request code for the single-Uri path started by openFileChooser; onHostResult matches it to
     * answer mUploadMessage.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    /**
     * Pending single-file callback; onHostResult answers it once and then sets it to null.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Last URL requested through loadUrl or an http navigation; reloadView replays it, and error
     * filtering compares against it by prefix.
     */
    private String mCurrentLoadUrl;
    /**
     * The _bid query value of the current URL, passed to the runtime on every resource lookup;
     * null when loadUrl is given no such parameter.
     */
    private String mCurrentBid;
    /**
     * http(s) navigations seen by shouldOverrideUrlLoading, cleared on each onAttach.
     */
    private final List<String> mLoadHistoryUrls = new ArrayList<>();

    /**
     * Pending multi-file callback from onShowFileChooser, answered once in onHostResult.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    public X5WebView(Context context) {
        super(context);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Remote WebView debugging is turned on only when the app's manifest flags mark it
        // debuggable.
        if ((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // The clients are inner classes that read the outer fields at event time, so they use
        // whichever runtime is attached when the event arrives; most of their callbacks check for
        // null because events can come before onAttach.
        setWebViewClient(new X5WebViewClient());
        setWebChromeClient(new X5ChromeClient());

        // 移除searchBoxJavaBridge_接口
        removeJavascriptInterface("searchBoxJavaBridge_");

        requestFocus();
        initWebSettings();
        initDownloadListener();
    }

    /**
     * Downloads are not run in the view; the URL goes to any browsable activity through
     * ACTION_VIEW. If no activity can take it, the exception is printed and dropped.
     */
    private void initDownloadListener(){
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                EduLog.d(TAG,"DownloadListener-->url="+url);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    Uri contentUrl = Uri.parse(url);
                    intent.setData(contentUrl);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Opens the system content picker limited to images through the runtime, so the result comes
     * back to onHostResult carrying the same requestCode.
     */
    private void openImageChooserActivity(int requestCode) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        mWebAppRuntime.startActivityForResult(Intent.createChooser(i, "Image Chooser"), requestCode);
    }

    /**
     * Calls super.loadUrl directly so javascript: URLs skip the runtime's handleLoadUrl and leave
     * mCurrentLoadUrl unchanged; any exception is logged and swallowed.
     */
    private void postJavascript(String in) {
        try {
            super.loadUrl(in);
        } catch (Exception e) {
            e.printStackTrace();
            EduLog.d(TAG, "postJavascript error:" + e.getMessage() + " in[" + in);
        }
    }

    @Override
    public void onAttach(WebAppRuntime webAppRuntime, Uri uri) {
        // Binding happens before the load, because loadUrl calls straight into mWebAppRuntime.
        mWebAppRuntime = webAppRuntime;
        mLoadHistoryUrls.clear();
        if (uri != null) {
            loadUrl(URLDecoder.decode(uri.toString()));
        }
    }

    @Override
    @Deprecated
    public void destroy() {
        // Teardown has to go through onHostDestroy, which calls the superclass destroy.
        throw new UnsupportedOperationException("use WebAppRuntime.onHostDestroy instead");
    }

    public List<String> getLoadHistoryUrls() {
        // Returns the live list itself, so callers see later additions and their own changes
        // affect this view.
        return mLoadHistoryUrls;
    }

    /**
     * 获取当前webview关联的WebAppRuntime
     */
    public WebAppRuntime getWebAppRuntime() {
        return mWebAppRuntime;
    }

    protected void initWebSettings() {
        WebSettings webSettings = getSettings();
        // With no settings object, none of the configuration below is applied.
        if (webSettings == null) {
            return;
        }

        MiscUtil.setAccetpThirdpartyCookie(getView());
        if (Build.VERSION.SDK_INT >= 8) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }

        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        webSettings.setPluginsEnabled(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        // App cache limit of 8 × 1024 × 1024 = 8,388,608 bytes; the long literals keep the product
        // in long arithmetic.
        webSettings.setAppCacheMaxSize(8L * 1024L * 1024L);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);

        // getDir returns, creating it if needed, an app-private directory that then serves as the
        // app cache path.
        File cacheDir = getContext().getDir("cache", Context.MODE_PRIVATE);
        if (cacheDir != null) {
            webSettings.setAppCachePath(cacheDir.getPath());
        }
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Appends a fixed tag plus the app's version name and version code to the default user
        // agent, so pages can detect this host and its version.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " EduLite/90001/EduTeaAndroid/" + VersionUtils.getVersionName(getContext()) + "/" + VersionUtils.getVersionCode(getContext()));
    }

    @Override
    public void invokeCallback(long cbID, int r, Object result) {
        // Builds {"r":r,"result":result}, leaving out "result" when it is null; a JSONException is
        // ignored, so whatever was already put in is still sent.
        JSONObject rsp = new JSONObject();
        try {
            rsp.put("r", r);
            if (result != null) {
                rsp.put("result", result);
            }
        } catch (JSONException e) {
        }

        // For example, cbID 7, r 0 and result "ok" give
        // javascript:window.JsBridge&&JsBridge.callback(7, {"r":0,"result":"ok"}), and the guard
        // makes it a no-op on pages without JsBridge.
        invokeJavascript("javascript:window.JsBridge&&JsBridge.callback(" + cbID + ", " + rsp.toString() + ")");
    }

    @Override
    public void invokeJavascript(final String in) {
        EduLog.e(TAG, "invokeJavascript:" + in);
        // WebView calls must run on the UI thread; from any other thread the script is posted to
        // this view's queue and runs later, after this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            postJavascript(in);
        } else {
            this.post(new Runnable() {
                @Override
                public void run() {
                    postJavascript(in);
                }
            });
        }
    }

    /**
     * 先交给WebAppRuntime处理，再加载其返回的url
     */
    @Override
    public void loadUrl(final String url) {
        EduLog.i(TAG, "loadUrl:" + url);
        // The requested URL and _bid are stored before the runtime answers, so reloadView and the
        // error filter use this URL and not the one the runtime returns.
        mCurrentLoadUrl = url;
        mCurrentBid = UriUtil.getParam(Uri.parse(url), "_bid", null);
        mWebAppRuntime.handleLoadUrl(url, new IEduListener<String>() {
            @Override
            public void onError(int errCode, String msg) {
                EduLog.e(TAG, "handleLoadUrl error:" + errCode + " message:" + msg);
                // Runtime resolution failures are reported as page errors against the original
                // URL.
                mWebAppRuntime.onReceivedError(X5WebView.this, errCode, msg, url);
            }

            @Override
            public void onComplete(int identify, String url2) {
                EduLog.i(TAG, "handleLoadUrl url2:" + url2);
                // An empty or null result from the runtime means nothing is loaded.
                if (!TextUtils.isEmpty(url2)) {
                    loadUrlDirect(url2);
                }
            }
        });
    }

    /**
     * 直接加载url，不经过WebAppRuntime处理
     */
    protected void loadUrlDirect(String url) {
        if (TextUtils.isEmpty(url)) {
            EduLog.i(TAG, "loadUrlDirect url is empty");
            return;
        }

        EduLog.d(TAG, "loadUrlDirect url=" + url);
        try {
            // Bypasses the runtime; exceptions thrown by the underlying load are dumped and not
            // rethrown.
            super.loadUrl(url);
        } catch (Exception e) {
            EduLog.dumpStack(e);
        }
    }

    @Override
    public void onHostDestroy(Activity host) {
        // The only path in this class that reaches the superclass destroy.
        super.destroy();
    }

    @Override
    public void onHostPause(Activity host) {
        super.onPause();
    }

    @Override
    public void onHostResult(Activity host, int requestCode, int resultCode, Intent intent) {
        // The single-Uri path returns early when nothing is pending; result stays null when the
        // user cancels or the intent has no data.
        if (requestCode == FILECHOOSER_RESULTCODE)
        {
            if (mUploadMessage == null) {
                return;
            }
            Uri result = null;
            if (intent != null && resultCode == Activity.RESULT_OK) {
                result = intent.getData();
            }
            mUploadMessage.onReceiveValue(result);
            // Cleared after delivery so each pending callback is answered only once.
            mUploadMessage = null;
        } else if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {
            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    String dataString = intent.getDataString();
                    Log.d("camera_dataString", String.valueOf(dataString));
                    if (dataString != null) {
                        // Builds at most a one-element array from the intent's data string; null
                        // is delivered on cancel or when there is no data.
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        }
    }

    @Override
    public void onHostResume(Activity host) {
        super.onResume();
    }

    @Override
    @Deprecated
    public void onPause() {
        throw new UnsupportedOperationException("use WebAppRuntime.onHostPause instead");
    }

    @Override
    @Deprecated
    public void onResume() {
        throw new UnsupportedOperationException("use WebAppRuntime.onHostResume instead");
    }

    protected void plantCookie() {
        mWebAppRuntime.plantCookie();
    }

    @Override
    public void reloadView() {
        EduLog.i(TAG, "reload--");
        // Reloads through loadUrl, so the runtime resolves the URL again instead of the WebView
        // replaying its last load.
        if (mCurrentLoadUrl != null) {
            loadUrl(mCurrentLoadUrl);
        }
    }

    @Override
    public void sendEvent(String eventName, String jsonParams, String hostId) {
        // Only eventName is quoted for JavaScript; jsonParams and hostId are inserted as they are,
        // so each must already be a valid JavaScript expression.
        invokeJavascript("javascript:window.mqq && mqq.execEventCallback && mqq.execEventCallback("
                + MiscUtil.toJsString(eventName) + "," + jsonParams + "," + hostId + ");");
    }

    /**
     * Set by onAttach and null before it; loadUrl, plantCookie and the file chooser use it without
     * a null check.
     */
    private WebAppRuntime mWebAppRuntime;
    private class X5WebViewClient extends WebViewClient {
        private WebResourceResponse getWebResourceResponse(String webUrl) {
            // The runtime is asked by the current _bid and the request URL; null means the WebView
            // fetches the resource itself.
            WebResourceInfo resourceInfo = mWebAppRuntime.shouldInterceptRequest(mCurrentBid, webUrl);
            if (resourceInfo != null) {
                WebResourceResponse resourceResponse = new WebResourceResponse(resourceInfo.mimeType, resourceInfo.encoding, resourceInfo.data);

                Map<String, String> headers = resourceResponse.getResponseHeaders();
                // A header map is created when the response has none, so the header below always
                // lands.
                if (headers == null) {
                    headers = new HashMap<>();
                    resourceResponse.setResponseHeaders(headers);
                }
                // The wildcard CORS header lets pages from any origin read resources served from
                // the runtime.
                headers.put("Access-Control-Allow-Origin", "*");
                return resourceResponse;
            }
            return null;
        }

        @Override
        public void onPageFinished(WebView webview, String url) {
            EduLog.d(TAG, "onPageFinished url:" + url);
            super.onPageFinished(webview, url);
            if (mWebAppRuntime != null) {
                mWebAppRuntime.onPageFinished(X5WebView.this, url);
            }
        }

        @Override
        public void onPageStarted(WebView webview, String url, Bitmap icon) {
            EduLog.d(TAG, "onPageStarted url:" + url);
            super.onPageStarted(webview, url, icon);
            if (mWebAppRuntime != null) {
                mWebAppRuntime.onPageStarted(X5WebView.this, url, icon);
            }
        }

        @Override
        public void onReceivedError(WebView webview, int erroCode, String msg, String errUrl) {
            EduLog.d(TAG, "onReceivedError errorCode:" + erroCode + " description:" + msg + " url:" + errUrl);
            if (mWebAppRuntime != null && mCurrentLoadUrl != null && errUrl != null && errUrl.startsWith(mCurrentLoadUrl)) {
                mWebAppRuntime.onReceivedError(X5WebView.this, erroCode, msg, errUrl);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            EduLog.d(TAG, "shouldOverrideUrlLoading url:" + url);

            // Both http and https pass this prefix test; they update the current URL, _bid and
            // history before the runtime is asked, while other schemes such as tel: leave that
            // state unchanged.
            if (url.startsWith("http")) {
                mCurrentLoadUrl = url;
                mCurrentBid = UriUtil.getParam(Uri.parse(url), "_bid", null);
                mLoadHistoryUrls.add(url);
            }

            // The runtime gets the page being left (getUrl()) and the target; true means it
            // handled the navigation and the WebView does not load it.
            if (mWebAppRuntime != null && mWebAppRuntime.shouldOverrideUrlLoading(X5WebView.this, getUrl(), url)) {
                return true;
            }

            return false;
        }

        @Override
        public void onReceivedError(WebView webview, WebResourceRequest request, WebResourceError webResourceError) {
            Uri uri = request.getUrl();
            String url = null;
            if (uri != null) {
                url = uri.toString();
            }
            // Funnels the request-based error callback into the four-argument overload so
            // filtering lives in one place; a request with no URI gives a null url, which that
            // filter drops.
            onReceivedError(webview, webResourceError.getErrorCode(), webResourceError.getDescription().toString(), url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
            WebResourceResponse resourceResponse = null;
            if (mWebAppRuntime != null) {
                Uri uri = request.getUrl();
                String url = null;
                if (uri != null) {
                    url = uri.toString();
                }
                resourceResponse = getWebResourceResponse(url);
                // The listener is told about every request once a runtime is attached, whether or
                // not the runtime served a resource.
                if (mResourceRequestListener != null) {
                    mResourceRequestListener.onRequest(request);
                }
            }
            // With no runtime resource, the superclass decides the response.
            return resourceResponse != null ? resourceResponse : super.shouldInterceptRequest(webView, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request, Bundle bundle) {
            WebResourceResponse resourceResponse = null;
            if (mWebAppRuntime != null) {
                Uri uri = request.getUrl();
                String url = null;
                if (uri != null) {
                    url = uri.toString();
                }
                resourceResponse = getWebResourceResponse(url);
                if (mResourceRequestListener != null) {
                    mResourceRequestListener.onRequest(request);
                }
            }
            return resourceResponse != null ? resourceResponse : super.shouldInterceptRequest(webView, request, bundle);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            WebResourceResponse resourceResponse = null;
            if (mWebAppRuntime != null) {
                resourceResponse = getWebResourceResponse(url);
            }
            // This URL-only overload does not notify mResourceRequestListener.
            return resourceResponse != null ? resourceResponse : super.shouldInterceptRequest(webView, url);
        }
    }

    private class X5ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView webview, int newProgress) {
            EduLog.d(TAG, "onProgressChanged newProgress:" + newProgress);
            if (mWebAppRuntime != null) {
                // newProgress runs from 0 to 100, so 100 is passed as the maximum.
                mWebAppRuntime.onProgressChanged(X5WebView.this, newProgress, 100);
            }
        }

        @Override
        public void onReceivedTitle(WebView webview, String title) {
            EduLog.d(TAG, "smtt onReceivedTitle title:" + title);
            if (mWebAppRuntime != null) {
                mWebAppRuntime.onReceivedTitle(X5WebView.this, title);
            }
        }

        @Override
        public boolean onShowFileChooser(
                WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            // An earlier pending callback is answered with null first so the WebView is not left
            // waiting on it.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;

            // fileChooserParams are ignored; the picker always asks for images.
            openImageChooserActivity(INPUT_FILE_REQUEST_CODE);

            // Returning true claims the request, so mFilePathCallback has to be answered later in
            // onHostResult.
            return true;
        }

        @Override
        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // acceptType and capture are ignored; the single-Uri answer comes back through
            // onHostResult.
            mUploadMessage = uploadMsg;
            openImageChooserActivity(FILECHOOSER_RESULTCODE);
        }
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);

        // Forwarded only after the superclass has handled the scroll.
        if (mScrollChangeListener != null)
            mScrollChangeListener.onScrollChange(left, top, oldLeft, oldTop);
    }

    private IScrollChangeListener mScrollChangeListener;

    @Override
    public void setScrollChangeListener(IScrollChangeListener listener) {
        mScrollChangeListener = listener;
    }

    /**
     * Notified from the two request-object shouldInterceptRequest overloads, and only while a
     * runtime is attached.
     */
    private IResourceRequestListener mResourceRequestListener;

    public void setResourceRequestListener(IResourceRequestListener listener) {
        mResourceRequestListener = listener;
    }
    public interface IResourceRequestListener {
        void onRequest(WebResourceRequest request);
    }
}
