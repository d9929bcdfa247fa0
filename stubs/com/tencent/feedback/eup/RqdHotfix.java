// Stand-in for the RQD crash/hotfix entry (com.tencent.feedback.eup.RqdHotfix): keeps the hotfix switches and
// the listeners the app registers; with no crash or patch server nothing is uploaded or downloaded.
package com.tencent.feedback.eup;

import android.content.Context;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;

public class RqdHotfix {
    private static boolean sEnableHotfix;
    private static boolean sCanAutoDownloadPatch;
    private static boolean sCanAutoPatch;
    private static boolean sCanNotifyUserRestart;
    private static BetaPatchListener sPatchListener;
    private static CrashHandleListener sCrashHandleListener;

    public static void setEnableHotfix(boolean enable) {
        sEnableHotfix = enable;
    }

    public static void setCanAutoDownloadPatch(boolean can) {
        sCanAutoDownloadPatch = can;
    }

    public static void setCanAutoPatch(boolean can) {
        sCanAutoPatch = can;
    }

    public static void setCanNotifyUserRestart(boolean can) {
        sCanNotifyUserRestart = can;
    }

    public static void setPatchListener(BetaPatchListener listener) {
        sPatchListener = listener;
    }

    public static BetaPatchListener getPatchListener() {
        return sPatchListener;
    }

    public static void init(Context context, CrashHandleListener listener, Object uploadListener, boolean isUploadProcess,
                            Object strategy) {
        sCrashHandleListener = listener;
    }
}
