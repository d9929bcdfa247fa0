/*
 * Wraps the platform WebView as an IWebView driven by WebAppRuntime. loadUrl first records the URL
 * and its _bid query value, then asks the runtime to translate the URL and loads whatever address
 * comes back. Page events, resource requests and link clicks reach the runtime through the two
 * inner clients, and scripts go to the page through invokeJavascript on the main thread. onAttach
 * must set the runtime before loadUrl is called, and lifecycle goes through the onHost* methods
 * because the plain destroy, onPause and onResume throw.
 */
package com.tencent.edu.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.edu.framework.widget.IScrollChangeListener;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;
import com.tencent.edu.utils.UriUtil;
import com.tencent.edu.webview.util.MiscUtil;
import com.tencent.edu.webview.util.VersionUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SysWebView extends WebView implements IWebView<WebAppRuntime> {

    private static final String TAG = "edu_SysWebView";
    /**
     * Pending callback from openFileChooser; onHostResult answers and clears it for
     * FILECHOOSER_RESULTCODE.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser; onHostResult answers and clears it for
     * INPUT_FILE_REQUEST_CODE.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Links starting with http, in click order, added in shouldOverrideUrlLoading and cleared on
     * each onAttach; getLoadHistoryUrls returns this same list object.
     */
    private final List<String> mLoadHistoryUrls = new ArrayList<>();
    private IScrollChangeListener mScrollChangeListener;
    private WebAppRuntime mWebAppRuntime;
    /**
     * Last URL requested through loadUrl or an http link; reloadView loads it again.
     */
    private String mCurrentLoadUrl;
    /**
     * The _bid value of mCurrentLoadUrl, or null; shouldInterceptRequest hands it to the runtime
     * for requests whose own URL has no _bid.
     */
    private String mCurrentBid;

    public SysWebView(Context context) {
        super(context);
        init();
    }

	public SysWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public SysWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Shared by all three constructors. On KitKat and later, remote debugging of page contents is
     * on only when the app is built debuggable.
     */
    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        setWebViewClient(new H5WebViewClient());
        setWebChromeClient(new H5ChromeClient());
        removeJavascriptInterface("searchBoxJavaBridge_");
        requestFocus();
        initWebSettings();
    }

    /**
     * Runs a javascript: URL through the base loadUrl, skipping this class's loadUrl override so
     * the script is not sent through URL translation; any exception is logged and swallowed.
     */
    private void postJavascript(String js) {
        try {
            super.loadUrl(js);
        } catch (Exception e) {
            e.printStackTrace();
            EduLog.d(TAG, "postJavascript error:" + e.getMessage() + " in[" + js);
        }

    }


    @Override
    @Deprecated
    public void destroy() {
        // Teardown must go through onHostDestroy, which calls the base destroy; calling this
        // directly throws.
        throw new UnsupportedOperationException("use WebAppRuntime.onHostDestroy instead");
    }

    public List<String> getLoadHistoryUrls() {
        return mLoadHistoryUrls;
    }

    public WebAppRuntime getWebAppRuntime() {
        return mWebAppRuntime;
    }

    /**
     * Called once from init; without a settings object nothing is configured.
     */
    protected void initWebSettings() {
        //设置一下属性
        WebSettings settings = this.getSettings();
        if (settings == null) {
            return;
        }
        MiscUtil.setAccetpThirdpartyCookie(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }
        settings.setSaveFormData(false);
        settings.setSavePassword(false);

        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(false);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setAllowContentAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        //设置设置用户本地缓存可用
        settings.setDomStorageEnabled(true);
        //设置应用缓存容量
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        //设置应用缓存路径
        File appCacheDir = this.getContext().getDir("cache", Context.MODE_PRIVATE);
        if (appCacheDir != null) {
            settings.setAppCachePath(appCacheDir.getPath());
        }
        settings.setAllowFileAccess(true);
        //开启应用缓存
        settings.setAppCacheEnabled(true);
        //设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Appends a fixed marker plus the app's version name and code to the default agent; for a
        // default agent A, version name 1.2 and code 12 the result is "A
        // EduLite/90001/EduTeaAndroid/1.2/12".
        settings.setUserAgentString(settings.getUserAgentString() + " EduLite/90001/EduTeaAndroid/" + VersionUtils.getVersionName(getContext()) + "/" + VersionUtils
                .getVersionCode(getContext()));
    }


    /**
     * Builds a JSON object with the code under "r" and, only when non-null, the result under
     * "result", then calls JsBridge.callback only if window.JsBridge exists. Example: id 7, code
     * 0, result "ok" runs JsBridge.callback(7, {"r":0,"result":"ok"}). A put that throws is
     * ignored and the partly built object is still sent.
     */
    @Override
    public void invokeCallback(long callbackId, int code, Object result) {
        JSONObject json = new JSONObject();
        try {
            json.put("r", code);
            if (result != null) {
                json.put("result", result);
            }
        } catch (JSONException ignored) {
        }

        invokeJavascript("javascript:window.JsBridge&&JsBridge.callback(" + callbackId + ", " + json.toString() + ")");
    }

    @Override
    public void invokeJavascript(final String js) {

        // WebView methods must run on the UI thread: on the main looper the script runs at once,
        // otherwise it is posted to the view's message queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            postJavascript(js);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    postJavascript(js);
                }
            });
        }
    }

    @Override
    public void loadUrl(final String url) {
        EduLog.i(TAG, "loadUrl:" + url);
        // URL and _bid are stored before translation so reloadView and request interception see
        // them even while the runtime is still working.
        mCurrentLoadUrl = url;
        mCurrentBid = UriUtil.getParam(Uri.parse(url), "_bid", null);

        // handleLoadUrl waits for the offline manager and posts its answer to the UI thread. A
        // translated address is then loaded through loadUrlDirect, and an empty one loads nothing;
        // errors go to the runtime's onReceivedError with the untranslated URL.
        mWebAppRuntime.handleLoadUrl(url, new IEduListener<String>() {
            @Override
            public void onError(int code, String msg) {
                EduLog.e(TAG, "handleLoadUrl error:" + code + " message:" + msg);
                mWebAppRuntime.onReceivedError(SysWebView.this, code, msg, url);
            }

            @Override
            public void onComplete(int code, String url2) {
                EduLog.i(TAG, "handleLoadUrl url2:" + url2);
                if (!TextUtils.isEmpty(url2)) {
                    loadUrlDirect(url2);
                }
            }
        });

    }

    /**
     * Loads an address as given, with no runtime translation.
     */
    protected void loadUrlDirect(String url) {
        super.loadUrl(url);
    }

    @Override
    public void onHostDestroy(Activity host) {
        // The only path to the base destroy, since the overridden destroy throws.
        super.destroy();
    }

    @Override
    public void onHostPause(Activity host) {
        super.onPause();
    }

    /**
     * Each chooser request code hands its pending callback one value and then clears it, so a
     * result with no pending callback is ignored, as are other request codes. A cancelled result
     * or missing data delivers null.
     */
    @Override
    public void onHostResult(Activity host, int requestCode, int resultCode, Intent data) {
        if (requestCode == H5ChromeClient.FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == H5ChromeClient.INPUT_FILE_REQUEST_CODE) {
            if (mFilePathCallback == null) {
                return;
            }
            Uri[] results = null;
            // Only the single address from getDataString is passed on, as a one-element array;
            // without it the callback gets null.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                Log.d("camera_dataString", String.valueOf(dataString));
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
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
        // Throws so that pausing goes through onHostPause, which calls the base onPause.
        throw new UnsupportedOperationException("use WebAppRuntime.onHostPause instead");
    }

    @Override
    @Deprecated
    public void onResume() {
        // Throws so that resuming goes through onHostResume, which calls the base onResume.
        throw new UnsupportedOperationException("use WebAppRuntime.onHostResume instead");
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // The listener is optional and set through setScrollChangeListener.
        if (mScrollChangeListener != null) {
            mScrollChangeListener.onScrollChange(l, t, oldl, oldt);
        }
    }


    protected void plantCookie() {
        mWebAppRuntime.plantCookie();
    }

    @Override
    public void reloadView() {

        EduLog.i(TAG, "reload--");
        // Goes through loadUrl again, so the last URL is translated again rather than reloaded
        // from WebView history; before the first load nothing happens.
        if (mCurrentLoadUrl != null) {
            loadUrl(mCurrentLoadUrl);
        }
    }

    @Override
    public void sendEvent(String eventName, String data, String eventDetail) {

        // Only eventName is quoted through MiscUtil.toJsString; data and eventDetail are inserted
        // as raw script, so callers must pass valid JavaScript values such as JSON text or null.
        // The call runs only if window.mqq and mqq.execEventCallback exist.
        String jsCmd = "javascript:window.mqq && mqq.execEventCallback && mqq.execEventCallback(" + MiscUtil.toJsString(eventName) + "," + data + "," + eventDetail + ");";
        invokeJavascript(jsCmd);
    }

    @Override
    public void setScrollChangeListener(IScrollChangeListener listener) {
        this.mScrollChangeListener = listener;
    }


    @Override
    public void onAttach(WebAppRuntime runtime, Uri uri) {
        // The runtime must be set here before loadUrl, which calls it without a null check. The
        // URI is URL-decoded once before loading, so "a%3Db" is loaded as "a=b".
        this.mWebAppRuntime = runtime;
        this.mLoadHistoryUrls.clear();
        if (uri != null) {
            String url = URLDecoder.decode(uri.toString());
            loadUrl(url);
        }
    }

    /**
     * Forwards progress and titles to the runtime and opens image pickers whose results come back
     * through onHostResult.
     */
    private class H5ChromeClient extends WebChromeClient {

        /**
         * Request codes given to startActivityForResult and matched in onHostResult; the two must
         * differ.
         */
        private static final int INPUT_FILE_REQUEST_CODE = 3;
        private static final int FILECHOOSER_RESULTCODE = 4;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            EduLog.d(TAG, "onProgressChanged newProgress:" + newProgress);
            if (mWebAppRuntime != null) {
                // Progress is passed with a total of 100, the range WebView reports.
                mWebAppRuntime.onProgressChanged(SysWebView.this, newProgress, 100L);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            EduLog.d(TAG, "onReceivedTitle title:" + title);
            if (mWebAppRuntime != null) {
                mWebAppRuntime.onReceivedTitle(SysWebView.this, title);
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Answers any earlier pending chooser with null before keeping the new callback, so
            // that earlier callback is not left unanswered.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // Only images are offered, whatever fileChooserParams asks for.
            i.setType("image/*");
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[0]);

            mWebAppRuntime.startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
            // Returning true tells the WebView the chooser is handled and the callback will be
            // answered later.
            return true;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            mWebAppRuntime.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }
    }

    /**
     * Forwards page lifecycle, errors, resource requests and link navigation to the runtime, each
     * only when one is attached.
     */
    private class H5WebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            EduLog.d(TAG, "onPageFinished url:" + url);
            super.onPageFinished(view, url);
            if (mWebAppRuntime != null) {
                mWebAppRuntime.onPageFinished(SysWebView.this, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            EduLog.d(TAG, "onPageStarted url:" + url);
            super.onPageStarted(view, url, favicon);
            if (mWebAppRuntime != null) {
                mWebAppRuntime.onPageStarted(SysWebView.this, url, favicon);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String url) {
            super.onReceivedError(view, errorCode, description, url);
            EduLog.d(TAG, "onReceivedError errorCode:" + errorCode + " description:" + description + " url:" + url);
            if (mWebAppRuntime != null) {
                mWebAppRuntime.onReceivedError(SysWebView.this, errorCode, description, url);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceInfo webResourceInfo;
            if (mWebAppRuntime != null) {
                webResourceInfo = mWebAppRuntime.shouldInterceptRequest(mCurrentBid, url);
                if (webResourceInfo != null) {
                    return new WebResourceResponse(webResourceInfo.mimeType, webResourceInfo.encoding, webResourceInfo.data);
                }
            }

            return null;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            EduLog.d(TAG, "shouldOverrideUrlLoading url:" + url);
            // Only links starting with http update the current URL, its _bid and the history;
            // other schemes keep the previous values.
            if (url.startsWith("http")) {
                mCurrentLoadUrl = url;
                mCurrentBid = UriUtil.getParam(Uri.parse(url), "_bid", null);
                mLoadHistoryUrls.add(url);
            }

            // getUrl still gives the page being left, so handlers see both the previous and next
            // URL. true stops the WebView from loading; false lets it load the link itself, which
            // does not pass through this class's loadUrl or its translation.
            if (mWebAppRuntime != null && mWebAppRuntime.shouldOverrideUrlLoading(SysWebView.this, getUrl(), url)) {
                return true;
            }
            return false;

        }
    }
}
