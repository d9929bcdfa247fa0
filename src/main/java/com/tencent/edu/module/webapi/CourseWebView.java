/*
 * Extends X5WebView so that pages run inside a web-engine runtime tied to the host activity, get
 * report parameters added to their URLs, replant cookies when login changes and let the user save
 * images with a long press. Each constructor builds the login and logout observers and a lifecycle
 * listener, sets mContext, and then calls initWebView. initWebView registers the observers,
 * attaches the listener to a BaseActivity host and starts the runtime on this view. Host lifecycle
 * events and JS calls are passed on through getWebAppRuntime(). A long press on an image goes
 * through an optional storage-permission check and a confirm dialog, then a worker thread that
 * decodes or downloads the image and writes it to the image folder as a JPEG.
 */
package com.tencent.edu.module.webapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;

import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.storage.FileProviderHelper;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.framework.app.AbstractBaseActivity;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.lapp.pm.LAppPackageInfo;
import com.tencent.edu.lapp.runtime.LAppRuntime;
import com.tencent.edu.lapp.runtime.LAppRuntimeFactory;
import com.tencent.edu.lapp.runtime.LAppStatusListener;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IoUtils;
import com.tencent.edu.web.X5WebView;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.json.JSONObject;

public class CourseWebView extends X5WebView {
    private static final String TAG = "CourseWebView";
    /**
     * Set from the constructor argument. Runtime start and lifecycle forwarding happen only when
     * it is a BaseActivity, and report parameters are added only when it is an
     * AbstractBaseActivity.
     */
    private Context mContext;
    private EventObserverHost mEventObserverHost;
    private LoginObserver mLoginObserver;
    private LogoutObserver mLogoutObserver;
    /**
     * Created on the first image long press from an Activity context and reused after that, so its
     * grant observer is registered once. onActivityDestroy unregisters it.
     */
    private PermissionManager mPermissionManager;
    private LifeCycleListener mLifeCycleListener;
    /**
     * Holds the image hit while the storage-permission request is pending, so the grant callback
     * can open the save dialog for it. Each later image long press overwrites it.
     */
    private WebView.HitTestResult mPendingHitResult;

    public CourseWebView(Context context) {
        super(context);
        mEventObserverHost = new EventObserverHost();
        // Both login and logout replant cookies only on SUCCESS, so the page's cookies follow the
        // app's login state. A failed attempt leaves them as they were.
        mLoginObserver = new LoginObserver(mEventObserverHost) {
            @Override
            public void onLoginCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam param) {
                if (resultCode == LoginDef.ResultCode.SUCCESS) {
                    plantCookie();
                }
            }
        };
        mLogoutObserver = new LogoutObserver(mEventObserverHost) {
            @Override
            public void onLogoutCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam param) {
                if (resultCode == LoginDef.ResultCode.SUCCESS) {
                    plantCookie();
                }
            }
        };
        // Passes host activity callbacks to the protected onActivity* methods, which hand them to
        // the web runtime. initWebView attaches it only when the context is a BaseActivity.
        mLifeCycleListener = new LifeCycleListener(null) {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                CourseWebView.this.onActivityResult(activity, requestCode, resultCode, data);
            }

            @Override
            public void onDestroy(Activity activity) {
                CourseWebView.this.onActivityDestroy(activity);
            }

            @Override
            public void onPause(Activity activity) {
                CourseWebView.this.onActivityPause(activity);
            }

            @Override
            public void onResume(Activity activity) {
                CourseWebView.this.onActivityResume(activity);
            }
        };
        // Must be assigned before initWebView, which checks its type to decide whether to start
        // the runtime.
        mContext = context;
        initWebView();
    }

    /**
     * Same setup as the one-argument constructor. This form is used when the view is inflated with
     * XML attributes.
     */
    public CourseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEventObserverHost = new EventObserverHost();
        mLoginObserver = new LoginObserver(mEventObserverHost) {
            @Override
            public void onLoginCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam param) {
                if (resultCode == LoginDef.ResultCode.SUCCESS) {
                    plantCookie();
                }
            }
        };
        mLogoutObserver = new LogoutObserver(mEventObserverHost) {
            @Override
            public void onLogoutCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam param) {
                if (resultCode == LoginDef.ResultCode.SUCCESS) {
                    plantCookie();
                }
            }
        };
        mLifeCycleListener = new LifeCycleListener(null) {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                CourseWebView.this.onActivityResult(activity, requestCode, resultCode, data);
            }

            @Override
            public void onDestroy(Activity activity) {
                CourseWebView.this.onActivityDestroy(activity);
            }

            @Override
            public void onPause(Activity activity) {
                CourseWebView.this.onActivityPause(activity);
            }

            @Override
            public void onResume(Activity activity) {
                CourseWebView.this.onActivityResume(activity);
            }
        };
        mContext = context;
        initWebView();
    }

    /**
     * Same setup again, with a default style attribute passed to the superclass.
     */
    public CourseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mEventObserverHost = new EventObserverHost();
        mLoginObserver = new LoginObserver(mEventObserverHost) {
            @Override
            public void onLoginCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam param) {
                if (resultCode == LoginDef.ResultCode.SUCCESS) {
                    plantCookie();
                }
            }
        };
        mLogoutObserver = new LogoutObserver(mEventObserverHost) {
            @Override
            public void onLogoutCompleted(LoginDef.ResultCode resultCode, LoginDef.LoginParam param) {
                if (resultCode == LoginDef.ResultCode.SUCCESS) {
                    plantCookie();
                }
            }
        };
        mLifeCycleListener = new LifeCycleListener(null) {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                CourseWebView.this.onActivityResult(activity, requestCode, resultCode, data);
            }

            @Override
            public void onDestroy(Activity activity) {
                CourseWebView.this.onActivityDestroy(activity);
            }

            @Override
            public void onPause(Activity activity) {
                CourseWebView.this.onActivityPause(activity);
            }

            @Override
            public void onResume(Activity activity) {
                CourseWebView.this.onActivityResume(activity);
            }
        };
        mContext = context;
        initWebView();
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public void initRequestHandler() {
    }

    /**
     * Returns a result to page script through the runtime under the callback id the page supplied.
     */
    public void callJs(String callbackId, String param) {
        getWebAppRuntime().callJs(callbackId, param);
    }

    /**
     * 添加 String 类型的 URL 参数
     */
    private String appendReportParams(String url) {
        // URLs containing the marker substring checked in isWhiteUrl skip all rewriting.
        if (isWhiteUrl(url)) {
            return url;
        }
        // Only an AbstractBaseActivity host carries report info. Any other context, or null report
        // info, returns the URL unchanged.
        if (mContext instanceof AbstractBaseActivity) {
            AbstractBaseActivity activityInstance = (AbstractBaseActivity) mContext;
            ReportExtraInfo reportInfos = activityInstance.mReportInfos;
            if (reportInfos != null) {
                try {
                    URI oldUri = new URI(url);
                    String host = oldUri.getHost();
                    // Parameters go only on the three listed hosts. Other hosts, and strings that
                    // fail to parse as a URI, come back exactly as passed in.
                    if ("m.ke.qq.com".equals(host) || "ke.qq.com".equals(host) || "mobileapp.ke.qq.com".equals(host)) {
                        String query = oldUri.getRawQuery();
                        // Example: query a=1 with page value home gives ...?a=1&url_page=home. A
                        // query that already holds url_page leaves the URL as it is.
                        if (needToAddReportParam(query)) {
                            Uri.Builder builder = Uri.parse(url).buildUpon();
                            // Each of the three values is appended only when it is non-empty, so a
                            // rewritten URL may carry one, two or all three.
                            if (!TextUtils.isEmpty(reportInfos.getUrlPage())) {
                                builder.appendQueryParameter("url_page", reportInfos.getUrlPage());
                            }
                            if (!TextUtils.isEmpty(reportInfos.getUrlModule())) {
                                builder.appendQueryParameter("url_module", reportInfos.getUrlModule());
                            }
                            if (!TextUtils.isEmpty(reportInfos.getUrlPosition())) {
                                builder.appendQueryParameter("url_position", reportInfos.getUrlPosition());
                            }
                            url = builder.toString();
                        }
                    }
                } catch (URISyntaxException e) {
                    EduLog.e(TAG, "syntax report params fail");
                }
            }
        }
        return url;
    }

    private Bitmap getBase64Bitmap(String data) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(data)) {
            // Skips past the seven characters of the base64, marker so that only the payload after
            // it is decoded.
            int i = data.indexOf("base64,");
            data = data.substring(i + 7);
            byte[] decode = Base64.decode(data.getBytes(), Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image, and url2bitmap reports
            // that as a save failure.
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        }
        return bitmap;
    }

    /**
     * Reads the whole response body into memory before decoding it. A non-200 status or any
     * exception inside the try gives null instead of throwing.
     */
    private Bitmap getNetBitmap(String path) throws Exception {
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        Bitmap bitmap = null;

        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Only the per-read wait is limited, to 2000 ms. The connect step keeps the
            // connection's default timeout.
            conn.setReadTimeout(2000);
            conn.connect();
            // Any status other than 200 returns null. The finally block still runs, but no stream
            // is open yet.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            inputStream = conn.getInputStream();
            outputStream = new ByteArrayOutputStream();
            // Copies the body in 8192-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            byte[] array = outputStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(array, 0, array.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Registers under the same event names that onActivityDestroy later removes, so the two places
     * must stay in step.
     */
    private void initLoginObserver() {
        EventMgr.getInstance().addEventObserver("ev_Login", mLoginObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", mLogoutObserver);
    }

    private void initWebView() {
        // Makes the web view kernel ready before any observer, listener or runtime is set up.
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureWebViewInited();
        initLoginObserver();

        BaseActivity activityInstance = mContext instanceof BaseActivity ? (BaseActivity) mContext : null;
        if (activityInstance != null) {
            activityInstance.addLifeCycleListener(mLifeCycleListener);
            // Asks for a runtime for the web engine protocol. If the factory returns null, the
            // method returns early and setOnLongClick is skipped, so long-press saving stays off
            // for this view.
            LAppPackageInfo packageInfo = new LAppPackageInfo(null);
            packageInfo.setEngineProtocol("web");
            LAppRuntime runtime = LAppRuntimeFactory.getInstance().
                    get(activityInstance.getApplication(), packageInfo);
            if (runtime == null) {
                EduLog.e(TAG, "LAppRuntimeFactory get fail");
                return;
            }
            runtime.startApplication(activityInstance, this, null);
        }
        // A context that is not a BaseActivity still gets the long-press handler, even without a
        // runtime.
        setOnLongClick();
    }

    private boolean isWhiteUrl(String url) {
        // Null or empty URLs never count as whitelisted, so they go on to the report-parameter
        // logic.
        return !TextUtils.isEmpty(url) && url.contains("jdPay");
    }

    private boolean needToAddReportParam(String query) {
        if (query == null) { // 没带参数的，一定要添加新的参数
            return true;
        }
        // These are plain substring tests, so a key such as xurl_page also counts as already
        // present.
        if (query.contains("url_page") || query.contains("url_module") || query.contains("url_position")) {
            // 直接进来的页面里面可能带了 report 中类似的参数，这时候就不要添加第二次了
            return false;
        }
        return true;
    }

    /**
     * Inserts the saved file into the system image store. A missing file is only logged.
     */
    private void notifyGallery(File file) {
        try {
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                    file.getAbsolutePath(), file.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only image hits are handled, and they return true to consume the long press. Other hit types
     * return false so the default handling goes ahead.
     */
    private boolean onLongClickEvent(WebView webView) {
        final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            // In an Activity the save dialog waits for the storage-permission check. With any
            // other context it opens at once.
            if (getContext() instanceof Activity) {
                mPendingHitResult = hitTestResult;
                if (mPermissionManager == null) {
                    mPermissionManager = new PermissionManager();
                    mPermissionManager.registerGrantObserver(new PermissionManager.GrantListener() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            EduLog.e(TAG, "onActivityResult, requestCode:%s, resultCode:%s, data:%s",
                                    requestCode, resultCode, data);
                        }

                        @Override
                        public void onGrant(int requestCode, String[] permissions, int[] grantResults) {
                            // Only request code 0 opens the dialog, for the hit stored in
                            // mPendingHitResult rather than the local one.
                            if (requestCode == 0) {
                                showSavePictureDialog(mPendingHitResult);
                            }
                        }
                    });
                }
                mPermissionManager.checkStoragePermissionWithTips((Activity) getContext(),
                        "应用保存运行状态等信息，需要获取读写手机存储（系统提示为访问设备上的照片、媒体内容和文件）权限，请允许。");
            } else {
                showSavePictureDialog(hitTestResult);
            }
            return true;
        }
        return false;
    }

    /**
     * Runs on the UI thread. On API 24 and later it builds a content URI through the file
     * provider, because file URIs may not be shared there; earlier versions use a plain file URI.
     * It then asks the media scanner to index the file and shows a toast naming the save folder.
     */
    private void onSaveSuccess(final File imgFile) {
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProviderHelper.getUriForFile("WebView_save", imgFile);
                } else {
                    uri = Uri.fromFile(imgFile);
                }
                // A null context skips both the scanner broadcast and the toast.
                if (mContext == null) {
                    return;
                }
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                Tips.showShortToast("图片已保存至" + FileUtils.PIC_ROOT_PATH + "/文件夹");
            }
        });
    }

    private void save2Album(Bitmap bitmap, String extra) {

        // mkdir creates only the last folder level, so the parent path must already exist.
        File file = new File(FileUtils.getImagePath());
        if (!file.exists()) {
            file.mkdir();
        }
        // Names files by the current time in milliseconds. For example, a time of 123456 ms gives
        // 123456.jpg, so two saves in the same millisecond would share a name.
        String imageName = System.currentTimeMillis() + ".jpg";
        File fileName = new File(file, imageName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileName);
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The gallery insert and the scanner broadcast run only after the stream is closed, so
            // they see the complete file.
            notifyGallery(fileName);
            onSaveSuccess(fileName);
        } catch (IOException e) {
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    Tips.showShortToast("保存失败");
                }
            });
            e.printStackTrace();
        } finally {
            // Closes the stream when an exception stopped the write before the explicit close.
            IoUtils.close(out);
        }
    }

    /**
     * Casts the clicked view to WebView, which holds because the listener is set on this view.
     */
    private void setOnLongClick() {
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onLongClickEvent((WebView) v);
            }

        });
    }

    private void showSavePictureDialog(WebView.HitTestResult hitTestResult) {
        final WebView.HitTestResult tempResult = hitTestResult;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("");
        builder.setMessage("是否将图片保存到手机相册");

        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                String extra = tempResult.getExtra();
                // A data:image URL is decoded in place. Any other extra is fetched over HTTP.
                final boolean isBase64 = extra.startsWith("data:image");
                final String picUrl = tempResult.getExtra();
                // Loading runs on a new thread because getNetBitmap does network I/O, which
                // Android forbids on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        url2bitmap(isBase64, picUrl);
                    }
                }).start();
            }
        });
        builder.setNegativeButton("不保存", null);
        builder.create().show();
    }

    /**
     * Undoes the setup from construction: it unregisters the permission observer and both event
     * observers, then tells the runtime that the host is gone.
     */
    protected void onActivityDestroy(Activity instance) {
        if (mPermissionManager != null) {
            mPermissionManager.unregisterGrantObserver();
        }
        EventMgr.getInstance().delEventObserver("ev_Login", mLoginObserver);
        EventMgr.getInstance().delEventObserver("ev_Loginout", mLogoutObserver);
        getWebAppRuntime().onHostDestroy(instance);
    }

    protected void onActivityPause(Activity instance) {
        getWebAppRuntime().onHostPause(instance);
    }

    protected void onActivityResult(Activity instance, int requestCode, int resultCode, Intent data) {
        getWebAppRuntime().onHostResult(instance, requestCode, resultCode, data);
    }

    protected void onActivityResume(Activity instance) {
        getWebAppRuntime().onHostResume(instance);
    }

    public void setPageStatusListener(LAppStatusListener listener) {
        getWebAppRuntime().setPageStatusListener(listener);
    }

    /**
     * 分发JS事件到业务JS
     */
    public void dispatchJsEvent(final String eventName, final JSONObject data, final JSONObject options) {
        getWebAppRuntime().dispatchJsEvent(eventName, data, options);
    }

    /**
     * Public entry for URL rewriting, and loadUrl routes every load through it.
     */
    public String handleUrl(String url) {
        return appendReportParams(url);
    }

    /**
     * 保存网络上指定的图片
     */
    public void url2bitmap(boolean isBase64, String picUrl) {
        // Runs on a worker thread. Every failure, whether a null bitmap or an exception, posts the
        // same failure toast to the UI thread, because toasts must be shown there.
        try {
            Bitmap bitmap;
            if (isBase64) {
                bitmap = getBase64Bitmap(picUrl);
            } else {
                bitmap = getNetBitmap(picUrl);
            }
            if (bitmap != null) {
                save2Album(bitmap, picUrl);
            } else {
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        Tips.showShortToast("保存失败");
                    }
                });
            }
        } catch (Exception e) {
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    Tips.showShortToast("保存失败");
                }
            });
            e.printStackTrace();
        }
    }

    @Override
    public void loadUrl(String url) {
        // The log records the URL as passed in, not the rewritten one that is actually loaded.
        String realUrl = handleUrl(url);
        EduLog.i(TAG, "loadUrl:%s", url);
        super.loadUrl(realUrl);
    }
}
