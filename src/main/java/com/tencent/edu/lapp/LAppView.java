/*
 * Hosts a lightweight app inside this layout. startApplication resolves a manager from the URI
 * through LAppManagerService, registers this view as its page status listener, applies an optional
 * window controller, and asks the service to start it with this view as holder. The manager can
 * then show its content through setExportedView, which swaps the single child of an inner
 * container. The page status callbacks are accepted but ignored.
 */
package com.tencent.edu.lapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.edu.lapp.runtime.IExportedView;

public class LAppView extends FrameLayout implements IPageStatusListener {
    private LAppManager mLAppManager;
    private IExportedView mIExportedView;
    private FrameLayout mFrameLayoutContainer;

    public LAppView(@NonNull Context context) {
        super(context);
        // The inner container at index 0 holds the exported content, so replacing that content
        // never touches other children added to this view.
        mFrameLayoutContainer = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mFrameLayoutContainer, 0, params);
    }

    void attachLAppManager(LAppManager lAppManager) {
        mLAppManager = lAppManager;
    }

    public IExportedView getExportedView() {
        return mIExportedView;
    }

    public LAppManager getLAppManager() {
        return mLAppManager;
    }

    /**
     * Precondition: iExportedView must also be a View, or the cast below throws
     * ClassCastException.
     */
    void setExportedView(IExportedView iExportedView) {
        mFrameLayoutContainer.removeAllViews();
        mIExportedView = iExportedView;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mFrameLayoutContainer.addView((View) mIExportedView, 0, params);
    }

    public void startApplication(Activity activity, Uri uri, IWindowController iWindowController) {
        mLAppManager = LAppManagerService.getInstance().getLAppManager(uri);
        // This view is passed as both listener arguments.
        mLAppManager.setPageStatusListener(this, this);
        if (iWindowController != null) {
            mLAppManager.setWindowController(iWindowController);
        }
        LAppManagerService.getInstance().startLApp(mLAppManager, activity, this, uri);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onReceivedTitle(String url) {

    }

    @Override
    public void onProgressChanged(long progress, long total) {

    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {

    }
}
