/*
 * Sends web pages and images to QQ and QZone through one shared Tencent SDK instance, and opens a
 * web share page for the microblog target. Each public method packs a Bundle of SDK keys and
 * passes it to shareImpl for QQ or shareQzoneImpl for QZone. The SDK callback then notifies the
 * caller's OnResultListener, logs a ShareMonitor event and broadcasts a ShareRet on ev_share_ret.
 * The QZone path delivers the listener call on the UI thread through onResult, while the QQ path
 * calls the listener directly inside the SDK callback.
 */
package com.tencent.edu.module.share.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.report.ShareMonitor;
import com.tencent.edu.module.share.ShareRet;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.net.URLEncoder;
import java.util.ArrayList;

public class Share2QQ {

    private static final String APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Created once when the class loads, from the application context, and reused by every share
     * call.
     */
    private static Tencent mTencent = Tencent.createInstance(APP_ID, AppRunTime.getInstance().getApplication().getApplicationContext());

    public interface OnResultListener {
        /**
         * 取消
         */
        void onCancel();

        /**
         * 成功
         */
        void onComplete();

        /**
         * 失败
         */
        void onError();
    }

    /**
     * Posts the listener call to the UI thread handler. The null check runs inside the Runnable,
     * so a null listener yields an empty post. Code 0 maps to onComplete, 1 to onCancel, and any
     * other value, such as the 2 used for errors, to onError.
     */
    private static void onResult(final OnResultListener l, final int errorCode) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (errorCode == 0) {
                    l.onComplete();
                } else if (errorCode == 1) {
                    l.onCancel();
                } else {
                    l.onError();
                }
            }
        };
        ThreadMgr.getInstance().getUIThreadHandler().post(r);
    }

    /**
     * 分享网页到QQ
     *
     * @param activity  调用分享方法的activity
     * @param title     要分享的标题
     * @param summary   要分享的摘要
     * @param targetUrl 分享后要跳转到的URL
     * @param timelyUrl 分享内容的预览图地址
     * @param l         分享结果的回调接口
     */
    public static void share2QQ(Activity activity, String title, String summary, String targetUrl, String timelyUrl, OnResultListener l) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        // QQ takes the preview image as a single string, while the QZone methods pass it as a
        // list.
        params.putString("imageUrl", timelyUrl);
        params.putString("appName", AppRunTime.getInstance().getApplication().getApplicationContext().getApplicationInfo().name);
        shareImpl(activity, l, params);
    }

    /**
     * 分享网页到QQ空间
     *
     * @param activity  调用分享方法的activity
     * @param title     要分享的标题
     * @param summary   要分享的摘要
     * @param targetUrl 分享后要跳转到的URL
     * @param timelyUrl 分享内容的预览图地址
     * @param l         分享结果的回调接口
     */
    public static void share2Qzone(Activity activity, String title, String summary, String targetUrl, String timelyUrl, OnResultListener l) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        // A null or empty timelyUrl gives an empty list rather than a list holding an empty entry.
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (!TextUtils.isEmpty(timelyUrl)) {
            imageUrls.add(timelyUrl);
        }
        params.putStringArrayList("imageUrl", imageUrls);
        shareQzoneImpl(activity, l, params, false);
    }

    /**
     * 分享网页到QQ微博
     *
     * @param activity 调用分享方法的activity
     * @param title    要分享的标题
     * @param url      分享后要跳转到的URL
     * @param picUrl   分享内容的预览图地址
     * @param l        分享结果的回调接口
     */
    public static void share2Wblog(Activity activity, String title, String url, String picUrl, OnResultListener l) {
        // Placeholders are replaced one at a time with URL-encoded values; because encoding turns
        // '$' into %24, an inserted value cannot create a placeholder for a later replace. url,
        // picUrl and title must be non-null, since URLEncoder.encode throws on null. The finished
        // address goes to WebOpenUrlActivity under the "url" extra.
        final String target = "http://share.v.t.qq.com/index.php?c=share&a=index&cs=1&bm=110&appkey=YOUR_WBLOG_APP_KEY&url=$URL$&pic=$PIC$&title=$TITLE$";
        String result = target;
        result = result.replace("$URL$", URLEncoder.encode(url));
        result = result.replace("$PIC$", URLEncoder.encode(picUrl));
        result = result.replace("$TITLE$", URLEncoder.encode(title));
        Intent intent = new Intent();
        intent.setClass(activity, WebOpenUrlActivity.class);
        intent.putExtra("url", result);
        activity.startActivity(intent);
    }

    /**
     * 分享图片到QQ
     *
     * @param activity 调用分享方法的activity
     * @param path     本地图片路径
     * @param l        分享结果的回调接口
     */
    public static void shareImage2QQ(Activity activity, String path, OnResultListener l) {
        Bundle params = new Bundle();
        params.putString("imageLocalUrl", path);
        params.putInt("req_type", 5);
        params.putString("appName", AppRunTime.getInstance().getApplication().getApplicationContext().getApplicationInfo().name);
        shareImpl(activity, l, params);
    }

    /**
     * 分享图片到QQ空间
     *
     * @param activity 调用分享方法的activity
     * @param path     图片路径
     * @param l        分享结果的回调接口
     */
    public static void shareImage2Qzone(Activity activity, String path, OnResultListener l) {
        Bundle params = new Bundle();
        params.putInt("req_type", 3);
        // Summary is sent as an empty string and the path is wrapped in a list that stays empty
        // when the path is empty. Passing isImage=true routes the call to publishToQzone.
        params.putString("summary", "");
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (!TextUtils.isEmpty(path)) {
            imageUrls.add(path);
        }
        params.putStringArrayList("imageUrl", imageUrls);
        shareQzoneImpl(activity, l, params, true);
    }

    /**
     * Calls the listener directly inside each SDK callback, then logs under the qq category and
     * broadcasts a ShareRet with type 3 and retCode 0 on success, 1 on cancel and -1 on error.
     * Subscribers of ev_share_ret tell QQ results from QZone results by type, 3 versus 4.
     */
    private static void shareImpl(Activity activity, final OnResultListener listener, Bundle params) {
        mTencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }

                // 埋点分类增加qq平台
                ShareMonitor.reportShareEvent("qq", "qqshare_cancel", null, null);

                // 通知分享取消
                ShareRet ret = new ShareRet();
                ret.type = 3;
                ret.retCode = 1;
                EventMgr.getInstance().notify("ev_share_ret", ret);
            }

            @Override
            public void onComplete(Object o) {
                if (listener != null) {
                    listener.onComplete();
                }

                ShareMonitor.reportShareEvent("qq", "qqshare_succ", null, null);

                // 通知分享成功
                ShareRet ret = new ShareRet();
                ret.type = 3;
                ret.retCode = 0;
                EventMgr.getInstance().notify("ev_share_ret", ret);
            }

            @Override
            public void onError(UiError uiError) {
                if (listener != null) {
                    listener.onError();
                }

                ShareMonitor.reportShareEvent("qq", "qqshare_error", null, null);

                // 通知分享失败
                ShareRet ret = new ShareRet();
                ret.type = 3;
                ret.retCode = -1;
                EventMgr.getInstance().notify("ev_share_ret", ret);
            }
        });
    }

    /**
     * Reports the same way as shareImpl but with type 4 and qzone event names, and reaches the
     * caller's listener through onResult, so the listener runs later on the UI thread. The
     * listener codes 0, 1 and 2 differ from the ShareRet codes 0, 1 and -1 for the same outcomes.
     */
    private static void shareQzoneImpl(Activity activity, final OnResultListener listener, Bundle params, boolean isImage) {
        IUiListener uiListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                onResult(listener, 0);

                ShareMonitor.reportShareEvent("qzone", "qzoneshare_succ", null, null);

                // 通知分享成功
                ShareRet ret = new ShareRet();
                ret.type = 4;
                ret.retCode = 0;
                EventMgr.getInstance().notify("ev_share_ret", ret);
            }

            @Override
            public void onCancel() {
                onResult(listener, 1);

                ShareMonitor.reportShareEvent("qzone", "qzoneshare_cancel", null, null);

                // 通知分享取消
                ShareRet ret = new ShareRet();
                ret.type = 4;
                ret.retCode = 1;
                EventMgr.getInstance().notify("ev_share_ret", ret);
            }

            @Override
            public void onError(UiError uiError) {
                onResult(listener, 2);

                ShareMonitor.reportShareEvent("qzone", "qzoneshare_error", null, null);

                // 通知分享失败
                ShareRet ret = new ShareRet();
                ret.type = 4;
                ret.retCode = -1;
                EventMgr.getInstance().notify("ev_share_ret", ret);
            }
        };

        // isImage selects publishToQzone for the image method and shareToQzone for web pages.
        if (!isImage) {
            mTencent.shareToQzone(activity, params, uiListener);
        } else {
            mTencent.publishToQzone(activity, params, uiListener);
        }
    }
}
