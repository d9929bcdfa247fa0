/*
 * Opens external apps for a few fixed URL scheme prefixes by firing a VIEW intent from the
 * runtime's current activity, with a toast when no app can take it. Unknown schemes return false
 * so other handlers can try them. A missing activity is logged and the URL is still reported as
 * handled.
 */
package com.tencent.edu.web.handler.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.lapp.runtime.LAppRuntime;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.web.IWebView;
import com.tencent.edu.web.handler.UrlRequestHandler;

public class OpenAppHandler implements UrlRequestHandler {

    /**
     * The context is not kept, because the activity is taken from the runtime at request time.
     */
    public OpenAppHandler(Context context) {
    }

    @Override
    public boolean handleRequest(IWebView webView, LAppRuntime runtime, String currentUrl, String scheme) {
        Activity curActivity = runtime.getActivity();
        if (curActivity == null) {
            EduLog.e("edu_OpenAppHandler", "handleRequest error, activity is null:" + scheme);
            return true;
        }

        Intent intent = null;
        // The branches differ only in their prefix and in the toast text shown on
        // ActivityNotFoundException.
        if (scheme.startsWith("mqqapi://") || scheme.startsWith("mqqwpa://")) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(scheme));
            try {
                curActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.showToast("\u672a\u5b89\u88c5\u624b\u673aQQ, " + "\u8bf7\u5b89\u88c5\u624b\u673aQQ\u540e\u91cd\u8bd5");
            }
        } else if (scheme.startsWith("weixin://")) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(scheme));
            try {
                curActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.showToast("未安装微信, 请安装微信后重试");
            }
        } else if (scheme.startsWith("mqqopensdkapi://bizAgent/qm/qr")) {
            intent = new Intent("android.intent.action.VIEW", Uri.parse(scheme));
            try {
                curActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.showToast("未安装QQ浏览器");
            }
        } else {
            return false;
        }
        return true;
    }
}
