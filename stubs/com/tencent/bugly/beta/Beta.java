// Stand-in for the Bugly upgrade/hotfix SDK (com.tencent.bugly.beta.Beta). There is no upgrade server and
// no patch loader here: the switches are kept, and every patch action reports through the listener set on
// RqdHotfix that it failed (nothing downloaded, nothing applied).
package com.tencent.bugly.beta;

import android.content.Context;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.feedback.eup.RqdHotfix;

public class Beta {
    public static boolean autoCheckAppUpgrade = true;
    public static boolean autoCheckUpgrade = true;
    public static boolean autoCheckHotfix = false;
    public static String strNotificationDownloading = "正在下载";

    public static void applyTinkerPatch(Context context, String patchFile) {
        BetaPatchListener l = RqdHotfix.getPatchListener();
        if (l != null) {
            l.onApplyFailure("no patch loader: " + patchFile);
        }
    }

    public static void downloadPatch() {
        BetaPatchListener l = RqdHotfix.getPatchListener();
        if (l != null) {
            l.onDownloadFailure("no patch server");
        }
    }

    public static void applyDownloadedPatch() {
        BetaPatchListener l = RqdHotfix.getPatchListener();
        if (l != null) {
            l.onApplyFailure("no downloaded patch");
        }
    }

    public static void checkUpgrade() {
    }

    public static void cleanTinkerPatch(boolean userManual) {
    }
}
