// Stand-in for the X5 (TBS) web SDK's QbSdk. The X5 core can't be had, so the system WebView is
// what pages run in: initialisation reports the core as ready and the X5 view as not loaded, as
// the SDK does on a device without the core.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    private static TbsListener sTbsListener;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void setTbsListener(TbsListener listener) {
        sTbsListener = listener;
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
