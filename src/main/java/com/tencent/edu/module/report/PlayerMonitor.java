/*
 * Sends real-time abnormal reports for playback events: start, failure, loading, first frame,
 * repeated first frame on demand, buffering, seek cost and downgrade. Every public method first
 * returns early while developer debugging is on. Each then builds an underscore-joined description
 * from the MediaInfo and its live and local flags, and reports it. When DLNA is enabled globally,
 * some events go to separate DLNA ids with the render description appended, and the rest are
 * skipped. startPlay records the start time and clears the two once-per-play flags, so
 * playFirstFrame and playSecondInVod measure from it and should follow it.
 */
package com.tencent.edu.module.report;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaType;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放监控上报
 */
public class PlayerMonitor {
    private static final String TAG = "edu_PlayerMonitor";

    /**
     * Monitor ids for the non-DLNA path; the DLNA branches pass their own literal ids and command
     * names inline instead.
     */
    private static final int MONITOR_ID_START_PLAY = 2502104;
    private static final int MONITOR_ID_PLAY_FAIL = 2502105;
    private static final int MONITOR_ID_PLAY_LOADING = 2502106;
    private static final int MONITOR_ID_FIRST_FRAME = 2502107;

    private static final int MONITOR_ID_VOD_SECOND_IN = 33863369;
    private static final int MONITOR_ID_VOD_BUFFING_RATE = 33863370;
    private static final int MONITOR_ID_VOD_SEEK_COST_TIME = 33863371;
    private static final int MONITOR_ID_VOD_DOWNGRADE = 33909126;

    /**
     * Command names, each paired with the monitor id of the same event in its abnormalReport call.
     */
    private static final String CMD_PLAY_START = "PlayStart";
    private static final String CMD_PLAY_FAIL = "PlayFail";
    private static final String CMD_PLAY_LOADING = "PlayLoading";
    private static final String CMD_PLAY_FIRST_FRAME = "PlayFirstFrame";
    private static final String CMD_PLAY_BUFFERING_RATE = "PlayBufferRate";
    private static final String CMD_PLAY_SECOND_IN_FIRST_FRAME = "PlaySecondInFirstFrame";
    private static final String CMD_PLAY_SEEK_COST_TIME = "PlaySeekTime";
    private static final String CMD_PLAY_DOWNGRADE = "PlayDowngrade";


    /**
     * Keys of videos that have already passed through playSecondInVod; entries are only added,
     * never removed, so a key stays for this instance's lifetime across plays.
     */
    private Set<String> mPlayedVideoIds = new HashSet<>();

    /**
     * Set only by startPlay; it is the baseline for timeCost in playFirstFrame and
     * playSecondInVod.
     */
    private long mStartTime;
    /**
     * Cleared in startPlay and set by the first playFirstFrame call, so the first-frame report is
     * sent at most once per play.
     */
    private boolean mHasReportFirstFrame;
    /**
     * Cleared in startPlay; set on the first non-DLNA playSecondInVod call even when that call
     * ends without a report.
     */
    private boolean mHasReportSecondInVod;

    /**
     * 开始播放
     *
     * @param info 播放媒体信息。包括点播课， 直播。
     */
    public void startPlay(MediaInfo info) {
        // Returns before touching the timer and flags, so while debugging they keep their earlier
        // values.
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        mStartTime = System.currentTimeMillis();
        mHasReportFirstFrame = false;
        mHasReportSecondInVod = false;
        String mediaType = info.getMediaType() == MediaType.LIVE ? "IsPlayLiveCourse" : "NotPlayLiveCourse";
        String isLocal = info.isLocalVideo() ? "IsPlayLocal" : "NotPlayLocal";
        boolean isDLNA = DLNAGlobalConfig.getInstance().isEnableDLNA();
        // Vod type value as text, the first description field on the non-DLNA path.
        String vodType = "" + info.getVodType().getValue();
        String description;
        // Example without DLNA: vod type 1, term 100, name A, media v1, not live, not local gives
        // 1_100_A_v1_NotPlayLiveCourse_NotPlayLocal. With DLNA the first field becomes 9 and the
        // render description is appended.
        if (isDLNA) {
            // 远程点播类型值为9
            description = "9" + "_" + info.getTermId() + "_" + info.getName() + "_" + info.getMediaId() + "_" +
                    mediaType + "_" + isLocal + "_" + DLNAPlayerMonitor.getRenderDescription();
        } else {
            description = vodType + "_" + info.getTermId() + "_" + info.getName() + "_" + info.getMediaId() + "_" +
                    mediaType + "_" + isLocal;
        }
        // The DLNA and non-DLNA paths share the description layout but report to different monitor
        // ids and command names; the result code is 0 for both.
        if (!isDLNA) {
            RealTimeReport.abnormalReport(MONITOR_ID_START_PLAY, CMD_PLAY_START, 0, description, NetworkUtil.getNetworkType(), info.getTermId());
        } else {
            RealTimeReport.abnormalReport(34572522, "DLNAPlayStart", 0, description, NetworkUtil.getNetworkType(), info.getTermId());
        }
        LogUtils.v(TAG, "startPlay:%s, isDLNA:%s", description, isDLNA);
    }

    /**
     * 播放失败
     * description格式第一位：点播类型
     *
     * @param info        播放媒体信息。包括点播课， 直播。
     * @param mainCode    错误码头
     * @param subCode     错误码尾
     * @param message     错误信息
     */
    public void playFail(MediaInfo info, int mainCode, int subCode, String message) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        String isLive = info.getMediaType() == MediaType.LIVE ? "IsPlayLiveCourse" : "NotPlayLiveCourse";
        String isLocal = info.isLocalVideo() ? "IsPlayLocal" : "NotPlayLocal";
        boolean isDLNA = DLNAGlobalConfig.getInstance().isEnableDLNA();
        String description;
        String vodType = "" + info.getVodType().getValue();
        // Same layout as startPlay with mainCode and subCode inserted after the type field, e.g.
        // 1_3_42_100_A_v1_NotPlayLiveCourse_NotPlayLocal.
        if (isDLNA) {
            // 远程点播类型值为9
            description = "9" + "_" + mainCode + "_" + subCode + "_" + info.getTermId() + "_" + info.getName() + "_" + info.getMediaId() + "_" +
                    isLive + "_" + isLocal + "_" + DLNAPlayerMonitor.getRenderDescription();
        } else {
            description = vodType + "_" + mainCode + "_" + subCode + "_" + info.getTermId() + "_" + info.getName() + "_" + info.getMediaId() + "_" +
                    isLive + "_" + isLocal;
        }

        // Joins the two codes as mainCode*100000+subCode, e.g. 3 and 42 give 300042. Parts stay
        // separate only for subCode below 100000, and the result fits in int only for mainCode up
        // to 21474.
        int errCode = mainCode * 100000 + subCode;
        JSONObject extInfo = new JSONObject();
        // If put throws, only the stack trace is printed and the report is still sent with
        // whichever keys were added before the failure.
        try {
            extInfo.put("code", errCode);
            extInfo.put("message", message);
            extInfo.put("termId", info.getTermId());
            extInfo.put("vid", info.getMediaId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // subCode goes in the sub-command slot and the combined errCode in the result slot; the
        // JSON text is passed as extra info.
        if (!isDLNA) {
            // Video failed
            RealTimeReport.abnormalReport(MONITOR_ID_PLAY_FAIL, CMD_PLAY_FAIL, subCode, errCode, description, NetworkUtil.getNetworkType(), info.getTermId(), extInfo.toString(), -1);
        } else {
            RealTimeReport.abnormalReport(34572523, "DLNAPlayFail", subCode, errCode, description, NetworkUtil.getNetworkType(), info.getTermId(), extInfo.toString(), -1);
        }
        LogUtils.e(TAG, "playFail:%s, isDLNA:%s", description, isDLNA);
    }

    /**
     * 播放loading
     *
     * @param info        播放媒体信息。包括点播课， 直播。
     */
    public void playLoading(MediaInfo info) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        String isLive = info.getMediaType() == MediaType.LIVE ? "IsPlayLiveCourse" : "NotPlayLiveCourse";
        String isLocal = info.isLocalVideo() ? "IsPlayLocal" : "NotPlayLocal";
        boolean isDLNA = DLNAGlobalConfig.getInstance().isEnableDLNA();
        String description;
        // Unlike the other events, the first two description fields are fixed zeros rather than
        // the vod type and a measurement.
        if (!isDLNA) {
            description = 0 + "_" + 0 + "_" + info.getTermId() + "_" + info.getName() + "_" + info.getMediaId() + "_" +
                    isLive + "_" + isLocal;
            RealTimeReport.abnormalReport(MONITOR_ID_PLAY_LOADING, CMD_PLAY_LOADING, 0, description, NetworkUtil.getNetworkType(), info.getTermId());
        } else {
            description = 0 + "_" + 0 + "_" + info.getTermId() + "_" + info.getName() + "_" + info.getMediaId() + "_" +
                    isLive + "_" + isLocal + "_" + DLNAPlayerMonitor.getRenderDescription();
            RealTimeReport.abnormalReport(34572527, "DLNAPlayLoading", 0, description, NetworkUtil.getNetworkType(), info.getTermId());
        }
        LogUtils.v(TAG, "playLoading:%s, isDLNA:%s", description, isDLNA);
    }

    /**
     * 播放第一帧显示后
     *
     * @param info        播放媒体信息。包括点播课， 直播。
     */
    public void playFirstFrame(MediaInfo info) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        // A repeated call in the same play returns here without reporting.
        if (mHasReportFirstFrame) {
            return;
        }
        mHasReportFirstFrame = true;
        // Milliseconds since startPlay, e.g. start at 1000 and first frame at 1850 give 850.
        long timeCost = System.currentTimeMillis() - mStartTime;

        String isLive = info.getMediaType() == MediaType.LIVE ? "IsPlayLiveCourse" : "NotPlayLiveCourse";
        String isLocal = info.isLocalVideo() ? "IsPlayLocal" : "NotPlayLocal";
        boolean isDLNA = DLNAGlobalConfig.getInstance().isEnableDLNA();
        String description;
        String vodType = "" + info.getVodType().getValue();
        if (isDLNA) {
            // 远程点播类型值为9
            description = "9" + "_" + timeCost + "_" + info.getTermId() + "_" + info.getName() + "_" + info.getMediaId() + "_" + isLive + "_" + isLocal + "_" + DLNAPlayerMonitor.getRenderDescription();
        } else {
            description = vodType + "_" + timeCost + "_" + info.getTermId() + "_" + info.getName() + "_" + info.getMediaId() + "_" + isLive + "_" + isLocal;
        }
        if (!isDLNA) {
            RealTimeReport.abnormalReport(MONITOR_ID_FIRST_FRAME, CMD_PLAY_FIRST_FRAME, 0, description, NetworkUtil.getNetworkType(), info.getTermId());
        } else {
            RealTimeReport.abnormalReport(34572529, "DLNAPlayFirstFrame", 0, description, NetworkUtil.getNetworkType(), info.getTermId());
        }
        LogUtils.v(TAG, "playFirstFrame:%s, isDLNA:%s", description, isDLNA);
    }

    /**
     * 点播第二次的首帧
     *
     * @param info        播放媒体信息。包括点播课， 直播。
     */
    public void playSecondInVod(MediaInfo info) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        if (mHasReportSecondInVod) {
            return;
        }
        // Returns before the flag is set, so a later call made after DLNA is disabled can still
        // report within the same play.
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            return;// 远程点播不上报
        }
        // The flag is set before the key check, so only the first non-DLNA call after startPlay is
        // ever considered.
        mHasReportSecondInVod = true;
        // description：点播类型_耗时_termId_课程名称_vid_是否直播_是否本地播放
        String key = info.getVodType().getValue() + info.getMediaId() + info.getDefinitionInfo().getName();
        // The first time a key is seen it is only recorded; a report is sent only when the same
        // key comes back in a later play.
        if (!mPlayedVideoIds.contains(key)) {
            mPlayedVideoIds.add(key);
            return;
        }
        long timeCost = System.currentTimeMillis() - mStartTime;
        // A negative cost, for example after the system clock moves back, is dropped.
        if (timeCost < 0) {
            return;
        }

        String isLive = info.getMediaType() == MediaType.LIVE ? "IsPlayLiveCourse" : "NotPlayLiveCourse";
        String isLocal = info.isLocalVideo() ? "IsPlayLocal" : "NotPlayLocal";
        String description = info.getVodType().getValue() + "_" + timeCost + "_" + info.getTermId() + "_" + info.getName() + "_" + info.getMediaId() + "_" + isLive + "_" + isLocal;
        RealTimeReport.abnormalReport(MONITOR_ID_VOD_SECOND_IN, CMD_PLAY_SECOND_IN_FIRST_FRAME, 0, description, NetworkUtil.getNetworkType(), info.getTermId());
        LogUtils.d(TAG, "playSecondInVod:" + description);
    }

    /**
     * 播放缓冲情况上报，bufferTime为0时不上报。
     *
     * @param info        播放媒体信息。包括点播课， 直播。
     * @param bufferTime  缓冲时间
     * @param bufferSize  缓存大小。
     */
    public void playBuffingRate(MediaInfo info, long bufferTime, long bufferSize) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        // A zero buffer time ends the call without a report, as the method's doc states.
        if (bufferTime == 0) {
            return;
        }
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            return;// 远程点播不上报
        }

        String isLive = info.getMediaType() == MediaType.LIVE ? "IsPlayLiveCourse" : "NotPlayLiveCourse";
        String isLocal = info.isLocalVideo() ? "IsPlayLocal" : "NotPlayLocal";
        // The buffer size comes before the buffer time, e.g.
        // 1_2048_300_100_A_v1_NotPlayLiveCourse_NotPlayLocal.
        String description = info.getVodType().getValue() + "_" + bufferSize + "_" + bufferTime + "_" + info.getTermId() + "_" + info.getName() + "_" + info.getMediaId() + "_" + isLive + "_" + isLocal;
        RealTimeReport.abnormalReport(MONITOR_ID_VOD_BUFFING_RATE, CMD_PLAY_BUFFERING_RATE, 0, description, NetworkUtil.getNetworkType(), info.getTermId());
        LogUtils.d(TAG, "playBuffingRate:" + description);
    }

    /**
     * Seek耗时上报
     *
     * @param info        播放媒体信息。包括点播课， 直播。
     * @param seekTime    seek耗时
     */
    public void seekCostTime(MediaInfo info, long seekTime) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            return;// 远程点播不上报
        }

        String isLive = info.getMediaType() == MediaType.LIVE ? "IsPlayLiveCourse" : "NotPlayLiveCourse";
        String isLocal = info.isLocalVideo() ? "IsPlayLocal" : "NotPlayLocal";
        // seekTime takes the second field, where the other events put their own measurement.
        String description = info.getVodType().getValue() + "_" + seekTime + "_" + info.getTermId() + "_" + info.getName() + "_" + info.getMediaId() + "_" + isLive + "_" + isLocal;
        RealTimeReport.abnormalReport(MONITOR_ID_VOD_SEEK_COST_TIME, CMD_PLAY_SEEK_COST_TIME, 0, description, NetworkUtil.getNetworkType(), info.getTermId());
        LogUtils.d(TAG, "seekCostTime:" + description);
    }

    /**
     * Reports a playback downgrade for non-DLNA playback only. It uses the same description,
     * combined error code and JSON extra info as the non-DLNA branch of playFail, under its own
     * monitor id.
     */
    public void playDowngrade(MediaInfo info, int mainCode, int subCode, String message) {
        if (EduFramework.isDeveloperDebugging()) {
            return;
        }
        if (DLNAGlobalConfig.getInstance().isEnableDLNA()) {
            return;// 远程点播不上报
        }

        String isLive = info.getMediaType() == MediaType.LIVE ? "IsPlayLiveCourse" : "NotPlayLiveCourse";
        String isLocal = info.isLocalVideo() ? "IsPlayLocal" : "NotPlayLocal";
        String description = info.getVodType().getValue() + "_" + mainCode + "_" + subCode + "_" + info.getTermId() + "_" + info.getName() + "_" + info.getMediaId() + "_" + isLive + "_" + isLocal;
        // 由错误码头和错误码尾合成上报的错误码
        int errCode = mainCode * 100000 + subCode;
        JSONObject extInfo = new JSONObject();
        try {
            extInfo.put("code", errCode);
            extInfo.put("message", message);
            extInfo.put("termId", info.getTermId());
            extInfo.put("vid", info.getMediaId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RealTimeReport.abnormalReport(MONITOR_ID_VOD_DOWNGRADE, CMD_PLAY_DOWNGRADE, subCode, errCode, description, NetworkUtil.getNetworkType(), info.getTermId(), extInfo.toString(), -1);
        LogUtils.e(TAG, "playDowngrade:" + description);
    }
}
