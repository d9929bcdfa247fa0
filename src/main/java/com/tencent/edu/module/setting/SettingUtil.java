/*
 * Reads and writes app settings in UserDB, mostly booleans stored as the ints 1 and 0, and adds
 * helpers for playback resolution, download directories, cache cleanup, store rating and app
 * version. The 2G/3G download, 2G/3G cache and custom download path setters broadcast an EventMgr
 * event after writing, so listeners re-read the new value. The multi-video and live
 * background-play-tips flags are cached in static ints where -1 means not loaded yet, and their
 * savers update that cache as well as UserDB. The phone and SD-card directory getters share
 * s_lastRetPath, the last directory either of them returned.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.WindowManager;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.download.storage.StorageUtils;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.listdatacache.ListDataCacheMgr;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.compat.DownloadPathCompat;
import com.tencent.edu.module.offlinedownload.widget.OfflineDevSelector;
import com.tencent.edu.module.vodplayer.player.DefinitionType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingUtil {
    /**
     * Event names sent through EventMgr.notify with a null payload by the matching save methods
     * below, after the new value is written.
     */
    public static final String EVENT_OFFLINE_DEV_SETTING_CHANGE = "ev_offline_dev_setting_change";
    public static final String EVENT_23GDOWNLOAD_SETTING_CHANGE = "ev_23gdownload_setting_change";
    public static final String EVENT_23GCACHE_SETTING_CHANGE = "ev_23gcache_setting_change";

    private final static String SETTING_IS_DEVELOPMENT_DEVICE = "setting_is_development_device";
    private final static String SETTING_AV_QUALITY_REPORT = "setting_av_quality_report";
    private final static String SETTING_USE_LOCAL_PATCH = "setting_use_local_patch";
    private final static String SETTING_MSGCENTER_RECEIVE_SYS = "setting_msgcenter_receiveSys";
    private final static String SETTING_MSGCENTER_RECEIVE_ACTIIVTY = "setting_msgcenter_receiveActivity";
    private final static String SETTING_MSGCENTER_RECEIVE_PAPER = "setting_msgcenter_receivePaper";

    private final static String SETTING_AV_MULTI_VIDEO = "setting_av_multi_video";

    private final static String SYSTEM_IS_FIRST_SETTING_BACKGROUND_PLAY = "SystemSetting.FirstOpenBackgroundPlaySwitch";
    private final static String SYSTEM_SETTING_BACKGROUND_PLAY = "SystemSetting.BackgroundPlay";
    private final static String SETTING_ALLOW_WIFI_LIVE = "setting_allow_wifi_live";// 是否仅在WIFI下看直播
    private final static String SETTING_ALLOW_WIFI_WATCH_VOD = "setting_allow_wifi_watch_vod";// 是否仅在WIFI下看点播
    private final static String SYSTEM_SETTING_ALLOW_23G_DOWNLOAD = "SystemSetting.Allow23GDownload";
    private final static String SYSTEM_SETTING_BACKGROUND_PLAY_TIPS = "SystemSetting.BackgroundAndSpeedPlayTips";
    private final static String SYSTEM_SETTING_BACKGROUND_PLAY_TIPS_LIVE = "SystemSetting.BackgroundAndSpeedPlayTipsLive";
    private final static String SYSTEM_SETTING_ALLOW_23G_CACHE = "SystemSetting.Allow23GCache";
    private final static String SYSTEM_SETTING_FORBIDDEN_COUSER_REMINDER = "SystemSetting.ForbiddenCourseReminder";

    private final static String SYSTEM_SETTING_OFFLINE_DEV = "SystemSetting.Offline_dev";
    private final static String SYSTEM_SETTING_OFFLINE_STORAGE = "SystemSetting.Offline_storage";
    private final static String SYSTEM_SETTING_OFFLINE_RESOLUTION = "SystemSetting.Offline_resolution";
    private final static String SYSTEM_SETTING_OFFLINE_SAVE_PATH = "SystemSetting.Offline_savePath";
    private final static String SYSTEM_SETTING_VOD_RESOLUTION = "SystemSetting.VOD_resolution";

    /**
     * Last directory returned by the phone or SD-card download getters; it starts as the text
     * "null", not a null reference, so the first comparison does not match an ordinary path and
     * the SD-card getter runs its write probe.
     */
    private static String s_lastRetPath = "null";

    private static final String SETTING_IS_SHOW_HTTPDNS_INFO = "isShowHttpDNSInfo";

    /**
     * Held only in memory, never in UserDB, so it starts as BRIGHTNESS_OVERRIDE_NONE (no override,
     * use the system brightness) on each process start.
     */
    private static float mScreenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

    /**
     * -1 means not loaded yet; after the first read or save the field holds the stored int, and
     * later reads skip UserDB.
     */
    private static int isShowBackgroundPlayTipsLive = -1;
    private static int isShowMultiVideo = -1;

    /**
     * 是否是开发版设备
     */
    public static boolean getIsDevelopmentDeviceSetting() {
        // An explicit default of 0 makes an unset key read as false.
        int value = UserDB.readIntValue(SETTING_IS_DEVELOPMENT_DEVICE, 0);
        return value != 0;
    }

    /**
     * 是否是开发版设备
     */
    public static void saveIsDevelopmentDeviceSetting(boolean isDevelopmentDevice) {
        int value = isDevelopmentDevice ? 1 : 0;
        UserDB.writeValue(SETTING_IS_DEVELOPMENT_DEVICE, value);
    }

    /**
     * 是否启动准确率上报
     **/
    public static boolean getAVQualityReportFlag() {
        // Only a stored value of exactly 1 counts as on; any other int reads as false.
        int value = UserDB.readIntValue(SETTING_AV_QUALITY_REPORT);
        return value == 1;
    }

    /**
     * 设置是否启动准确率上报
     **/
    public static void saveAVQualityReportFlag(boolean flag) {
        int value = flag ? 1 : 0;
        UserDB.writeValue(SETTING_AV_QUALITY_REPORT, value);
    }

    /**
     * 获取是否能看多视频
     **/
    public static boolean getShowMultiVideo() {
        // Loaded from UserDB once per process; a value written to this key without going through
        // saveShowMultiVideo is not seen until the process restarts.
        if (-1 == isShowMultiVideo) {
            isShowMultiVideo = UserDB.readIntValue(SETTING_AV_MULTI_VIDEO);
        }
        return isShowMultiVideo == 1;
    }

    /**
     * 设置是否能看多视频
     **/
    public static void saveShowMultiVideo(boolean flag) {
        // The cache is set before the write so getShowMultiVideo returns the new value without
        // reading UserDB again.
        isShowMultiVideo = flag ? 1 : 0;
        UserDB.writeValue(SETTING_AV_MULTI_VIDEO, isShowMultiVideo);
    }

    public static boolean isAllowBackgroundPlay() {
        int switchHasOn = UserDB.readIntValue(SYSTEM_SETTING_BACKGROUND_PLAY);
        return switchHasOn != 0;
    }

    public static void saveBackgroundPlaySetting(boolean allow) {
        UserDB.writeValue(SYSTEM_SETTING_BACKGROUND_PLAY, allow ? 1 : 0);
    }

    public static boolean isShowBackgroundPlayTips() {
        String show = UserDB.readValue(SYSTEM_SETTING_BACKGROUND_PLAY_TIPS);
        // A key that was never written reads as null and means tips are shown; once a value exists
        // its text is parsed as an int, and only 1 keeps tips on.
        return show == null || Integer.parseInt(show) == 1;
    }

    public static void saveIsShowBackgroundPlayTips(boolean isShow) {
        UserDB.writeValue(SYSTEM_SETTING_BACKGROUND_PLAY_TIPS, isShow ? 1 : 0);
    }

    public static boolean isShowBackgroundPlayTipsLive() {
        if (-1 == isShowBackgroundPlayTipsLive) {
            // A default of 1 shows the live tips until the user turns them off.
            isShowBackgroundPlayTipsLive = UserDB.readIntValue(SYSTEM_SETTING_BACKGROUND_PLAY_TIPS_LIVE, 1);
        }

        return isShowBackgroundPlayTipsLive == 1;
    }

    public static void saveIsShowBackgroundPlayTipsLive(boolean isShow) {
        isShowBackgroundPlayTipsLive = isShow ? 1 : 0;
        UserDB.writeValue(SYSTEM_SETTING_BACKGROUND_PLAY_TIPS_LIVE, isShow ? 1 : 0);
    }

    public static boolean getIsOnlyWifiLive() {
        // A default of 1 means live streams are WiFi-only until the user changes it.
        int allow = UserDB.readIntValue(SETTING_ALLOW_WIFI_LIVE, 1);
        return allow != 0;
    }

    public static void saveIsOnlyWifiLive(boolean allow) {
        UserDB.writeValue(SETTING_ALLOW_WIFI_LIVE, allow ? 1 : 0);
    }

    public static boolean getIsOnlyWifiWatchVod() {
        // A default of 1 makes on-demand video WiFi-only by default, the same as live.
        int allow = UserDB.readIntValue(SETTING_ALLOW_WIFI_WATCH_VOD, 1);
        return allow != 0;
    }

    public static void saveIsOnlyWifiWatchVod(boolean allow) {
        UserDB.writeValue(SETTING_ALLOW_WIFI_WATCH_VOD, allow ? 1 : 0);
    }

    public static int getOfflineDev() {
        return UserDB.readIntValue(SYSTEM_SETTING_OFFLINE_DEV);
    }

    public static boolean getIsAllow23GDownloadSetting() {
        return UserDB.readIntValue(SYSTEM_SETTING_ALLOW_23G_DOWNLOAD) != 0;
    }

    public static boolean getIsAllow23GCacheSetting() {
        return UserDB.readIntValue(SYSTEM_SETTING_ALLOW_23G_CACHE) != 0;
    }

    public static boolean getIsForbiddenCourseReminderSetting() {
        return UserDB.readIntValue(SYSTEM_SETTING_FORBIDDEN_COUSER_REMINDER) != 0;
    }

    public static void saveIsAllow23GDownloadSetting(boolean isOpen) {
        UserDB.writeValue(SYSTEM_SETTING_ALLOW_23G_DOWNLOAD, isOpen ? 1 : 0);
        // The event fires after the write, so a listener that reads getIsAllow23GDownloadSetting
        // sees the new value.
        EventMgr.getInstance().notify(EVENT_23GDOWNLOAD_SETTING_CHANGE, null);
    }

    public static void saveIsAllow23GCacheSetting(boolean isOpen) {
        UserDB.writeValue(SYSTEM_SETTING_ALLOW_23G_CACHE, isOpen ? 1 : 0);
        EventMgr.getInstance().notify(EVENT_23GCACHE_SETTING_CHANGE, null);
    }

    public static void saveIsForbiddenCourseReminderSetting(boolean forbid) {
        UserDB.writeValue(SYSTEM_SETTING_FORBIDDEN_COUSER_REMINDER, forbid ? 1 : 0);
    }

    /**
     * 已经废弃
     */
    @Deprecated
    public static void saveOfflineDev(int dev) {
        UserDB.writeValue(SYSTEM_SETTING_OFFLINE_DEV, dev);
    }

    public static void saveOfflineResolution(int resolution) {
        UserDB.writeValue(SYSTEM_SETTING_OFFLINE_RESOLUTION, resolution);
    }

    public static DefinitionType getOfflineResolution() {
        String def = UserDB.readValue(SYSTEM_SETTING_OFFLINE_RESOLUTION);
        // With nothing stored the default is FHD; otherwise the stored int is passed to
        // DefinitionType.indexOf to pick the definition.
        if (def == null) {
            return DefinitionType.FHD;
        } else {
            int resolution = Integer.parseInt(def);
            return DefinitionType.indexOf(resolution);
        }
    }

    public static void saveVodResolution(int resolution) {
        UserDB.writeValue(SYSTEM_SETTING_VOD_RESOLUTION, resolution);
    }

    public static String getVodQualityDef() {
        String def = UserDB.readValue(SYSTEM_SETTING_VOD_RESOLUTION);
        // Same lookup as getOfflineResolution but for on-demand playback, returning the definition
        // string and falling back to FHD's string when unset.
        if (def == null) {
            return DefinitionType.FHD.definition;
        } else {
            int resolution = Integer.parseInt(def);
            DefinitionType definitionType = DefinitionType.indexOf(resolution);
            return definitionType.definition;
        }
    }

    public static void saveOfflineDownloadPath(String path) {
        // A custom path also switches the offline device setting to UserCustom; both writes finish
        // before the change event, so listeners see the device and the path together.
        UserDB.writeValue(SYSTEM_SETTING_OFFLINE_DEV, OfflineDevSelector.OfflineDevEnum.UserCustom);
        UserDB.writeValue(SYSTEM_SETTING_OFFLINE_SAVE_PATH, path);
        EventMgr.getInstance().notify(EVENT_OFFLINE_DEV_SETTING_CHANGE, null);
    }


    public static String getDefaultDownloadPath() {
        // The storage key, when set, is not a path but a key into the "storage_list" shared
        // preferences; that entry is returned and may be null if it is absent. When the storage
        // key is empty, the path saved by saveOfflineDownloadPath is used, and if that is empty
        // too, DownloadPathCompat's default.
        String result = UserDB.readValue(SYSTEM_SETTING_OFFLINE_STORAGE);


        if (TextUtils.isEmpty(result)) {
            // 取一下老的
            result = UserDB.readValue(SYSTEM_SETTING_OFFLINE_SAVE_PATH);
            if (TextUtils.isEmpty(result)) {
                result = DownloadPathCompat.getDefaultDownloadSavePath();
            }
        } else {
            result = SharedPrefsUtil.getString("storage_list", result, null);
        }

        return result;
    }

    public static void cleanAppCache() {
        // Runs on the caller's thread, deleting the contents of the same directories that
        // getCacheSizeBytes measures.
        List<String> canClearDir = getCanCleanCacheDirectoryList();
        for (String dir : canClearDir) {
            FileUtils.cleanDirectory(dir);
        }
    }

    public static void cleanAppCacheInBackground(final Runnable resultRunnable) {
        // Cleaning runs on the file thread, and the callback is posted to the UI thread only after
        // both the file cache and the PB cache are cleared; a null callback just skips the
        // notification.
        ThreadMgr.getInstance().getFileThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                cleanAppCache();
                cleanPBCache();
                if (resultRunnable != null) {
                    ThreadMgr.getInstance().getUIThreadHandler().post(resultRunnable);
                }
            }
        });
    }

    private static void cleanPBCache() {
        ListDataCacheMgr.getInstance().clearPBCache();
    }

    public static long getCacheSizeBytes() {
        long size = 0;

        // Sums the directories cleanAppCache clears, so the figure shows what cleaning will free;
        // the PB cache cleared by cleanPBCache is not counted.
        List<String> canClearDir = getCanCleanCacheDirectoryList();
        for (String dir : canClearDir) {
            size += FileUtils.getDirectorySize(dir);
        }

        return size;
    }

    /**
     * 描述结果
     */
    public static String getCacheTextDescription() {
        long sizeBytes = getCacheSizeBytes();

        return StringUtil.getFileSizeString(sizeBytes);
    }

    public static String getDownloadTextDescription() {
        long sizeBytes = CourseDownloadManager.getInstance().getAllDownloadSize();

        // No downloads gives an empty string instead of a formatted zero size.
        if (sizeBytes == 0) {
            return "";
        }

        return StorageUtils.fmtSpace(sizeBytes);
    }

    public static List<String> getCanCleanCacheDirectoryList() {
        // A new list on each call; cleaning and size measuring both use it, which keeps the two in
        // step.
        List<String> list = new ArrayList<>();

        list.add(FileUtils.getAppSDCardTempPath());
        list.add(FileUtils.getAppTempPath());
        return list;
    }

    public static float getScreenBrightness() {
        return mScreenBrightness;
    }

    public static void setScreenBrightness(float screenBrightness) {
        mScreenBrightness = screenBrightness;
    }

    /**
     * 是否输出HTTPDNS 相关信息到LOG
     **/
    public static boolean getShowHttpDNSInfo() {
        int value = UserDB.readIntValue(SETTING_IS_SHOW_HTTPDNS_INFO);
        return value == 1;
    }

    /**
     * 设置是否输出HTTPDNS 相关信息到LOG
     **/
    public static void saveShowHttpDNSInfo(boolean flag) {
        int value = flag ? 1 : 0;
        UserDB.writeValue(SETTING_IS_SHOW_HTTPDNS_INFO, value, null);
    }

    public static void rateAppInMarkets(Context c) {
        // A market: URI opens whichever installed store app handles it; FLAG_ACTIVITY_NEW_TASK is
        // required when c is not an Activity. If no app handles the URI, startActivity throws
        // ActivityNotFoundException.
        Uri uri = Uri.parse("market://details?id=" + c.getPackageName());
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(i);
    }

    public static boolean getIsReceivePaperPush() {
        // Paper, system and activity pushes all default to 1, so each is received until the user
        // turns it off.
        return UserDB.readIntValue(SETTING_MSGCENTER_RECEIVE_PAPER, 1) != 0;
    }

    public static void saveIsReceivePaperPush(boolean receive) {
        UserDB.writeValue(SETTING_MSGCENTER_RECEIVE_PAPER, receive ? 1 : 0);
    }

    public static boolean getIsReceiveSysPush() {
        return UserDB.readIntValue(SETTING_MSGCENTER_RECEIVE_SYS, 1) != 0;
    }

    public static void saveIsReceiveSysPush(boolean receive) {
        UserDB.writeValue(SETTING_MSGCENTER_RECEIVE_SYS, receive ? 1 : 0);
    }

    public static boolean getIsReceiveActivityPush() {
        return UserDB.readIntValue(SETTING_MSGCENTER_RECEIVE_ACTIIVTY, 1) != 0;
    }

    public static void saveIsReceiveActivityPush(boolean receive) {
        UserDB.writeValue(SETTING_MSGCENTER_RECEIVE_ACTIIVTY, receive ? 1 : 0);
    }

    public static boolean getUseLocalTinkerPatch() {
        // An explicit default of 0 leaves the local patch off until it is saved as on.
        int value = UserDB.readIntValue(SETTING_USE_LOCAL_PATCH, 0);
        return value != 0;
    }

    public static void saveUseLocalTinkerPatch(boolean use) {
        int value = use ? 1 : 0;
        UserDB.writeValue(SETTING_USE_LOCAL_PATCH, value);
    }

    public static String getPhoneStorageDownloadDirectory() {
        // Returns the path unchanged in either branch; the only effect is recording it in
        // s_lastRetPath, which makes the next SD-card call probe again unless the two paths are
        // equal.
        String ret = FileUtils.getPhoneStorageDownloadDirectory();
        if (s_lastRetPath != null && s_lastRetPath.equals(ret)) {
            return ret;
        } else {
            s_lastRetPath = ret;
        }
        return ret;
    }

    public static String getSDCardDownloadDirectory() {
        String ret = FileUtils.getSDCardDownloadDirectory();
        if (ret == null) {
            return null;
        }

        // A path equal to the last one returned is trusted without probing again; any other path
        // is checked by creating and deleting a directory under it.
        if (s_lastRetPath != null && s_lastRetPath.equals(ret)) {
            return ret;
        }

        boolean canWrite;
        try {
            // The probe name is appended to ret as is, with a random suffix so it does not collide
            // with an existing entry; a failed mkdirs or any exception counts as not writable.
            File file = new File(ret + "edutestwrite.temp" + Math.random());
            file.mkdirs();
            canWrite = file.exists();
            file.delete();
        } catch (Exception e) {
            canWrite = false;
        }

        // Only a writable path is cached; on failure the method logs, returns null and leaves
        // s_lastRetPath unchanged, so the next call probes again.
        if (canWrite) {
            s_lastRetPath = ret;
            return ret;
        } else {
            LogUtils.i("getValidOfflineDownloadSavePath", "sdcard can not write!");
        }

        return null;
    }

    public static String getAppVersion(Context ctx) {
        String versionName = null;
        try {
            // Any failure is printed and the method returns null instead of throwing.
            PackageInfo pkginfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            versionName = pkginfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getAppVersionCode(Context ctx) {
        // ctx is unused; the code comes from VersionUtils.
        return VersionUtils.getVersionCode();
    }
}
