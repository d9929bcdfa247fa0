package com.tencent.edu.lapp;

import android.graphics.Bitmap;

/**
 * Page events of one lapp view.
 */
public interface IPageStatusListener {
    void onPageStarted(String url, Bitmap favicon);

    void onPageFinished(String url);

    void onReceivedTitle(String title);

    void onProgressChanged(long progress, long total);

    void onReceivedError(int errorCode, String description, String failingUrl);
}
