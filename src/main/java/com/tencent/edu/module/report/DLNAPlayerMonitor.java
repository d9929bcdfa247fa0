/*
 * Reports DLNA casting playback events through RealTimeReport: playback past 10 seconds, pause,
 * resume and stop. Each reporter returns early while developer debugging is on or when
 * DLNAGlobalConfig reports DLNA disabled. It then builds one underscore-joined message from the
 * MediaInfo, any event-specific fields and getRenderDescription. The message is sent with result
 * code 0 and the term ID.
 */
package com.tencent.edu.module.report;

import com.tencent.edu.arm.armscreenlib.model.RenderDeviceModel;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaType;

public class DLNAPlayerMonitor {
    private static final String TAG = "DLNAPlayerMonitor";

    /* *************************
     * 检测点
     ************************** */
    public static final int MONITOR_ID_DLNA_START_PLAY = 34572522;// DLNA 开始播放
    public static final int MONITOR_ID_DLNA_PLAY_FAIL = 34572523;// DLNA 播放失败

    public static final int MONITOR_ID_DLNA_PLAY_LOADING = 34572527;// DLNA 播放加载
    public static final int MONITOR_ID_DLNA_FIRST_FRAME = 34572529;// DLNA 首帧上报
    public static final int MONITOR_ID_DLNA_STOPPED = 34572530;// DLNA 停止播放
    public static final int MONITOR_ID_DLNA_PAUSED = 34572531;// DLNA 暂停播放
    public static final int MONITOR_ID_DLNA_RESUMED = 34572532;// DLNA 恢复播放
    public static final int MONITOR_ID_DLNA_AFTER_PLAY_10s = 34572534;//DLNA播放10s之后

    public static final String CMD_DLNA_PLAY_START = "DLNAPlayStart";//DLNA 开始播放
    public static final String CMD_DLNA_PLAY_FAIL = "DLNAPlayFail";//DLNA 播放失败
    public static final String CMD_DLNA_PLAY_AFTER_PLAY_10s = "DLNAPlayAfter10s";//DLNA播放10s之后

    /**
     * Live playback is still reported with this type; the live or non-live distinction travels
     * only in the IsPlayLiveCourse field of the message.
     */
    public static final int DLNA_VOD_TYPE = 9;// DLNA 上报统一使用点播类型 9

    public static final String CMD_DLNA_PLAY_LOADING = "DLNAPlayLoading";//播放loading， 卡顿
    public static final String CMD_DLNA_PLAY_FIRST_FRAME = "DLNAPlayFirstFrame";//第一帧
    public static final String CMD_DLNA_PLAY_STOPPED = "DLNAPlayStopped";//DLNA 退出播放
    public static final String CMD_DLNA_PLAY_PAUSED = "DLNAPlayPaused";//DLNA 暂停
    public static final String CMD_DLNA_PLAY_RESUMED = "DLNAPlayResumed";//DLNA 播放


    /**
     * info must be non-null since it is dereferenced without a check; the layout is
     * 9_termId_name_mediaId_liveFlag_localFlag_id_surplusId_render, with id and surplusId as the
     * two fields before the render description.
     */
    public static void dlnaPlayAfterPlay10s(MediaInfo info, long id, long surplusId) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        // The DLNA switch is checked after the debug check, so both must pass before any message
        // is built or logged.
        if (!DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            return;
        }

        String paddingInfo = "";
        // The empty initial value is always replaced: IsPlayLiveCourse only for MediaType.LIVE,
        // NotPlayLiveCourse for every other type.
        paddingInfo = info.getMediaType() == MediaType.LIVE ? "IsPlayLiveCourse" : "NotPlayLiveCourse";

        String localInfo = "";
        localInfo = info.isLocalVideo() ? "IsPlayLocal" : "NotPlayLocal";

        String errorMsg = DLNA_VOD_TYPE + "_"
                        + info.getTermId() + "_"
                        + info.getName() + "_"
                        + info.getMediaId() + "_"
                        + (paddingInfo) + "_"
                        + (localInfo) + "_"
                        + id + "_"
                        + surplusId + "_"
                        + getRenderDescription();

        // This six-argument overload takes no separate failed code or JSON string, and the term ID
        // is passed both inside the message and as the last argument.
        RealTimeReport.abnormalReport(MONITOR_ID_DLNA_AFTER_PLAY_10s,
                CMD_DLNA_PLAY_AFTER_PLAY_10s,
                0,
                errorMsg,
                NetworkUtil.getNetworkType(),
                info.getTermId());
        LogUtils.v(TAG, "dlnaPlayAfterPlay10s:%s",errorMsg);

    }

    /**
     * Pause and resume share a seven-field layout with no event-specific fields; e.g. termId 100,
     * name "A", mediaId "m1", a non-live remote video and no selected renderer give
     * "9_100_A_m1_NotPlayLiveCourse_NotPlayLocal_null_null_null".
     */
    public static void dlnaPlayPause(MediaInfo info) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }

        if (!DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            return;
        }

        String paddingInfo = "";
        paddingInfo = info.getMediaType() == MediaType.LIVE ? "IsPlayLiveCourse" : "NotPlayLiveCourse";

        String localInfo = "";
        localInfo = info.isLocalVideo() ? "IsPlayLocal" : "NotPlayLocal";

        String errorMsg = DLNA_VOD_TYPE + "_"
                        + info.getTermId() + "_"
                        + info.getName() + "_"
                        + info.getMediaId() + "_"
                        + (paddingInfo) + "_"
                        + (localInfo) + "_"
                        + getRenderDescription();

        RealTimeReport.abnormalReport(MONITOR_ID_DLNA_PAUSED,
                CMD_DLNA_PLAY_PAUSED,
                0,
                errorMsg,
                NetworkUtil.getNetworkType(),
                info.getTermId());
        LogUtils.v(TAG, "dlnaPlayPaused:%s",errorMsg);

    }

    /**
     * Builds the same message as dlnaPlayPause; only the monitor ID and command tell a resume from
     * a pause.
     */
    public static void dlnaPlayResumed(MediaInfo info) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        if (!DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            return;
        }

        String paddingInfo = "";
        paddingInfo = info.getMediaType() == MediaType.LIVE ? "IsPlayLiveCourse" : "NotPlayLiveCourse";

        String localInfo = "";
        localInfo = info.isLocalVideo() ? "IsPlayLocal" : "NotPlayLocal";

        String errorMsg = DLNA_VOD_TYPE + "_"
                        + info.getTermId() + "_"
                        + info.getName() + "_"
                        + info.getMediaId() + "_"
                        + (paddingInfo) + "_"
                        + (localInfo) + "_"
                        + getRenderDescription();

        RealTimeReport.abnormalReport(MONITOR_ID_DLNA_RESUMED,
                CMD_DLNA_PLAY_RESUMED,
                0,
                errorMsg,
                NetworkUtil.getNetworkType(),
                info.getTermId());
        LogUtils.v(TAG, "dlnaPlayResumed:%s",errorMsg);

    }

    public static void dlnaPlayStopped(MediaInfo info,boolean auto) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        if (!DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            return;
        }

        String paddingInfo = "";
        paddingInfo = info.getMediaType() == MediaType.LIVE ? "IsPlayLiveCourse" : "NotPlayLiveCourse";

        String localInfo = "";
        localInfo = info.isLocalVideo() ? "IsPlayLocal" : "NotPlayLocal";

        // auto is encoded as 1 or 0 in the field just before the render description, so an
        // automatic stop reads "..._NotPlayLocal_1_..." for a remote video.
        String errorMsg = DLNA_VOD_TYPE + "_"
                        + info.getTermId() + "_"
                        + info.getName() + "_"
                        + info.getMediaId() + "_"
                        + (paddingInfo) + "_"
                        + (localInfo) + "_"
                        + (auto ? 1 : 0) + "_"
                        + getRenderDescription();

        RealTimeReport.abnormalReport(MONITOR_ID_DLNA_STOPPED,
                CMD_DLNA_PLAY_STOPPED,
                0,
                errorMsg,
                NetworkUtil.getNetworkType(),
                info.getTermId());
        LogUtils.v(TAG, "dlnaPlayStopped:%s",errorMsg);
    }

    /**
     * Reads the renderer currently selected in DLNAGlobalConfig and joins its name, manufacturer
     * and modelName. With no selection it returns "null_null_null", so every message keeps three
     * render fields either way; a null field inside a selected model also prints as "null".
     */
    public static String getRenderDescription() {
        RenderDeviceModel renderDeviceModel = DLNAGlobalConfig.getInstance().getSelectRender();
        if(null != renderDeviceModel){
            return renderDeviceModel.name + "_"
                    + renderDeviceModel.manufacturer + "_"
                    + renderDeviceModel.modelName;
        }

        return "null_null_null";
    }

}
