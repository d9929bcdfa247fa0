package com.tencent.edu.lapp.runtime;

import android.graphics.Bitmap;

/**
 * Page events of a runtime, each with the view it came from.
 */
public interface LAppStatusListener {
    void onPageStarted(IExportedView view, String url, Bitmap favicon);

    void onPageFinished(IExportedView view, String url);

    void onReceivedError(IExportedView view, int errorCode, String description, String failingUrl);

    void onReceivedTitle(IExportedView view, String title);

    void onProgressChanged(IExportedView view, long progress, long total);
}
