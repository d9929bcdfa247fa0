/*
 * A lapp host view that reports home load time once a page finishes and shows a retryable
 * full-screen error page when loading fails. The error page is created lazily on the first error
 * and starts hidden. When it is tapped in the failed state, it hides itself and asks the lapp
 * manager to reload.
 */
package com.tencent.edu.course.lapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.lapp.LAppView;
import com.tencent.edu.module.report.PerformanceMonitor;
import com.tencent.edu.utils.PixelUtil;
import com.tencent.edu.web.IWebView;
import com.tencent.edutea.R;

public class CourseLAppView extends LAppView {
    private Context mContext;
    private LoadingPageLayoutView mLoadingPgeView;

    public CourseLAppView(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    private void initLayout() {

        mLoadingPgeView = new LoadingPageLayoutView(mContext);
        // -1 by -1 is MATCH_PARENT on both sides, so the error page covers the whole view.
        addView(mLoadingPgeView, -1, -1);

        mLoadingPgeView.setLoadingTopMargin(PixelUtil.dp2px(100, getResources()));
        mLoadingPgeView.setLoadingFailedTopMargin(PixelUtil.dp2px(100, getResources()));
        mLoadingPgeView.setBackgroundColor(0xFFFFFFFF);
        mLoadingPgeView.setPageState(LoadingPageLayoutView.PageState.Invisible);

        mLoadingPgeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored unless the page is in the failed state, so a hidden or loading
                // page never triggers a reload.
                if (mLoadingPgeView.getPageState() == LoadingPageLayoutView.PageState.LoadingFailed) {
                    mLoadingPgeView.setPageState(LoadingPageLayoutView.PageState.Invisible);
                    getLAppManager().reload();
                }
            }
        });

    }

    @Override
    public void onProgressChanged(long progress, long maxVal) {

    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(String url) {
        PerformanceMonitor.reportHomeLoadTime();
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        if (mLoadingPgeView == null) {
            initLayout();
        }

        if (mLoadingPgeView != null) {
            String tips = description;
            // For web content the raw description is replaced by a fixed tip string. Other
            // exported views show the description as given.
            if (getExportedView() instanceof IWebView) {
                tips = getContext().getString(R.string.loading_failed_tips);
            }
            // The error code is appended in parentheses, so code -2 gives the tip followed by
            // "(-2)".
            mLoadingPgeView.setLoadingFailedSubDesc(tips + "(" + errorCode + ")");
            mLoadingPgeView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
        }
    }
}
