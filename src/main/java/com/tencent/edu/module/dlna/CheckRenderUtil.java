/*
 * Decides how to start casting. When the global DLNA config already holds a selected render with a
 * non-empty uuid, the listener is told at once to play through DLNA. Otherwise the device search
 * screen opens with the listener handed over, so that a pick made there fires the same callback.
 */
package com.tencent.edu.module.dlna;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.utils.EduLog;

public class CheckRenderUtil {

    private static final String TAG = "CheckRenderUtil";

    public static void checkCurrentRender(IDLNAControlListener dlnaControlListener) {
        if ((DLNAGlobalConfig.getInstance().getSelectRender() != null) && !TextUtils.isEmpty(DLNAGlobalConfig.getInstance().getSelectRender().uuid)) {
            playThroughDLNA(DLNAGlobalConfig.getInstance().getSelectRender().uuid, dlnaControlListener);
        } else {
            LogUtils.d(TAG, "not set render, goto DLNASearchActivity");
            DLNASearchActivity.gotoDLNAActivity(dlnaControlListener);
        }
    }

    private static void playThroughDLNA(String uuid, IDLNAControlListener dlnaControlListener) {
        EduLog.d(TAG, "playThroughDLNA render UUID:%s", uuid);
        // The listener may be null, in which case only the render uuid is logged.
        if (dlnaControlListener != null) {
            dlnaControlListener.onPlayThroughDLNA();
        }
    }
}
