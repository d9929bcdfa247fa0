// Stand-in for the X5 (TBS) web SDK's IX5WebViewExtension: here only the whole-page snapshot.
package com.tencent.smtt.export.external.extension.interfaces;

import android.graphics.Canvas;

public interface IX5WebViewExtension {
    void snapshotWholePage(Canvas canvas, boolean invalidateContent, boolean useCache);
}
