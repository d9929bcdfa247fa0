/*
 * Caches a debug display flag in a static int backed by Settings, reading it lazily and saving it
 * on each change.
 */
package com.tencent.edu.video.player;

import com.tencent.edu.framework.settings.Settings;

public class VodDebugInfo {
    private static final String NAMESPACE = "VOD";
    private static final String SETTING_SHOW_VOD_DEBUG_INFO = "setting_show_vod_debug_info";
    /**
     * Holds -1 while unread, 1 for shown and 0 for hidden.
     */
    private static int isShowVodDebugInfo = -1;

    public static boolean getShowVodDebugInfo() {
        // A stored value that is absent stays -1, so the next call reads Settings again.
        if (isShowVodDebugInfo == -1) {
            isShowVodDebugInfo = Settings.getInt(NAMESPACE, SETTING_SHOW_VOD_DEBUG_INFO, -1);
        }
        return isShowVodDebugInfo == 1;
    }

    public static void saveShowVodDebugInfo(boolean isShow) {
        isShowVodDebugInfo = isShow ? 1 : 0;
        Settings.put(NAMESPACE, SETTING_SHOW_VOD_DEBUG_INFO, isShowVodDebugInfo);
    }
}
