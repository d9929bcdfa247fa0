/*
 * Shows the suggestion feedback page in the LApp runtime: onCreate first replaces the launching
 * intent's data with the address from Tucao.getUrl(), then calls the parent onCreate, sets a light
 * title bar and attaches this activity as a resource-request listener on the page's web view. When
 * the page sends a POST to a support.qq.com address, the current logs are uploaded through LogMgr.
 * The title stays fixed to the feedback string whatever the page asks for.
 */
package com.tencent.edu.module.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tencent.edu.course.lapp.LAppRuntimeActivity;
import com.tencent.edu.framework.app.WindowStyle;
import com.tencent.edu.lapp.LAppView;
import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.module.log.LogMgr;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.web.X5WebView;
import com.tencent.edutea.R;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;

public class SuggestionFeedbackActivity extends LAppRuntimeActivity implements X5WebView.IResourceRequestListener {
    private static final String TAG = "edu_SuggestionFeedback";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Uri data = Uri.parse(Tucao.getUrl());
        intent.setData(data);
        setIntent(intent);
        super.onCreate(savedInstanceState);
        initWindow();
        init();
    }

    // 初始化标题
    private void initWindow() {
        WindowStyle windowStyle = new WindowStyle();

        windowStyle.navigationBarStyle = "light";
        windowStyle.navigationBarTitleText = getString(R.string.sugesstion_feedback_new);
        setWindowStyle(windowStyle);
    }

    private void init() {
        // The listener is attached only when the exported view is an X5WebView; any other view
        // gets no request callbacks, so no logs are uploaded.
        LAppView lAppView = getLAppView();
        if (lAppView != null) {
            IExportedView exportedView = lAppView.getExportedView();
            if (exportedView != null) {
                if (exportedView instanceof X5WebView) {
                    ((X5WebView) exportedView).setResourceRequestListener(this);
                }
            }
        }
    }

    @Override
    public void onRequest(@NonNull WebResourceRequest request) {
        Uri url = request.getUrl();
        String uriString = null;
        if (url != null) {
            uriString = url.toString();
        }
        // Both the POST method and the support.qq.com host must match; ordinary page loads and
        // requests without a URL are ignored.
        if ("POST".equalsIgnoreCase(request.getMethod()) && uriString != null && uriString.contains("//support.qq.com/")) {
            EduLog.i(TAG, "submit feedback---");
            // 提交反馈时上传当前日志
            LogMgr.getInstance().autoUploadLog(null);
        }
    }

    @Override
    public void setTitle(String titleStr) {
        // titleStr is ignored, so the page cannot change the title.
        super.setTitle(getString(R.string.sugesstion_feedback_new));
    }
}
