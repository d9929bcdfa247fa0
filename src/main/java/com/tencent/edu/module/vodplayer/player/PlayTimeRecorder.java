/*
 * Saves and reads one playback time per video as a long in Settings. The key joins course id and
 * media id with an underscore. The namespace includes the current account's uin, so each account
 * keeps separate records.
 */
package com.tencent.edu.module.vodplayer.player;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.settings.Settings;

class PlayTimeRecorder {
    private static final String RECORD_NAMESPACE = "VOD_TIME_RECORD_NAMESPACE";

    private static String getId(String courseId, String mediaId) {
        return courseId + "_" + mediaId;
    }

    /**
     * The uin is read again on every call, so a record saved under one account is not found after
     * switching to another.
     */
    private String nameSpace() {
        return RECORD_NAMESPACE + "_" + EduFramework.getAccountManager().getUin();
    }

    void addRecord(String courseId, String mediaId, long time) {
        Settings.put(nameSpace(), getId(courseId, mediaId), time);
    }

    long getRecord(String courseId, String mediaId, long defaultValue) {
        return Settings.getLong(nameSpace(), getId(courseId, mediaId), defaultValue);
    }
}
