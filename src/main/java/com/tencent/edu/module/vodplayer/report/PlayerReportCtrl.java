/*
 * Turns player lifecycle calls into study-record and analytics reports. A start stores the active
 * MediaInfoPacket, stamps the beacon start time and caches the video duration for its taskId. It
 * then schedules two self-repeating main-thread Handler messages: a 30-second study-record
 * heartbeat and a 2-minute beacon that reports elapsed play time. A stop sends its record, cancels
 * both messages and clears the packet. notifyPlayState drives the same start and stop path for
 * automatic state changes, and the success flag is reset on each start, so success is reported at
 * most once per session.
 */
package com.tencent.edu.module.vodplayer.report;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.MediaType;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.course.studyreward.StudyTaskLocalDuration;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放器上报相关的业务封装
 */
public class PlayerReportCtrl {
    private static final String TAG = "edu_PlayerReportCtrl";

    /**
     * 在播放器启动播放时
     */
    public void reportStartPlay(MediaInfoPacket opPktInfo, long startTime) {
        // This public entry always sends type 0; notifyPlayState uses the private overload with 31
        // for automatic starts.
        reportStartPlay(opPktInfo, startTime, 0); // 0: 开始播放
    }

    /**
     * 启动播放时上报学习记录，并开始心跳和beacon上报
     */
    private void reportStartPlay(MediaInfoPacket opPktInfo, long startTime, int sync) {
        if (null == opPktInfo) {
            return;
        }

        // Stored before reporting, so the heartbeat and the beacon handler read this packet until
        // reportStopPlay clears it.
        mCurrentMediaInfoPacket = opPktInfo;

        // 重置成功播放上报标记，checkSuccessPlayReport需要这个
        isSucceedPlayReported = false;
        // Begins the span that reportPlayTime measures; a later stop or beacon tick computes
        // consume_time from this stamp.
        mStartPlayTimeUsedByBeaconReport = System.currentTimeMillis();

        // A zero duration is not cached, so any value cached earlier for the same taskId stays
        // available to reportPlayTime's fallback.
        long duration = EduMediaPlayer.getInstance().getDuration();
        if (0 != duration) {
            mVideoDurations.put(mCurrentMediaInfoPacket.taskId, duration);
            LogUtils.d(TAG, "save duration, taskId:%s, duration:%s", mCurrentMediaInfoPacket.taskId, duration);
        }
        // startTime is forwarded as videoTimeMilli; for types 0 and 31, VodPlayerReport also
        // restarts its own duration clock.
        VodPlayerReport.reportStudyRecord(mCurrentMediaInfoPacket.courseId, mCurrentMediaInfoPacket.termId,
                mCurrentMediaInfoPacket.lessonId, mCurrentMediaInfoPacket.taskId, mCurrentMediaInfoPacket.source,
                mCurrentMediaInfoPacket.currentInfo().getMediaId(), startTime, sync);
        StudyTaskLocalDuration.startRecord(mCurrentMediaInfoPacket.courseId, mCurrentMediaInfoPacket.termId,
                mCurrentMediaInfoPacket.taskId);
        // Both schedulers return without queuing anything when the player is not yet playing, so
        // such a start schedules no periodic reports.
        startStudyRecordHeartbeat();
        startStudyRecordBeaconReport();
    }


    /**
     * 在播放器停止播放时
     */
    public void reportStopPlay(MediaInfoPacket opPktInfo, long eTime) {
        reportStopPlay(opPktInfo, eTime, 1); // 1: 停止播放
    }

    /**
     * 停止播放时上报学习记录，并停止心跳和beacon上报
     */
    private void reportStopPlay(MediaInfoPacket opPktInfo, long eTime, int operaType) {
        if (null == opPktInfo) {
            return;
        }

        mCurrentMediaInfoPacket = opPktInfo;
        VodPlayerReport.reportStudyRecord(mCurrentMediaInfoPacket.courseId, mCurrentMediaInfoPacket.termId,
                mCurrentMediaInfoPacket.lessonId, mCurrentMediaInfoPacket.taskId, mCurrentMediaInfoPacket.source,
                mCurrentMediaInfoPacket.currentInfo().getMediaId(), eTime, operaType);
        // At this point opPktInfo is the same object just stored in mCurrentMediaInfoPacket.
        StudyTaskLocalDuration.stopRecord(opPktInfo.courseId, opPktInfo.termId, opPktInfo.taskId);
        stopStudyRecordHeartbeat();
        stopStudyRecordBeaconReport();
        // A null packet marks the not-playing state: reportStudyRecordWithHeartbeat skips
        // reporting, and the beacon's reportPlayTime returns early.
        mCurrentMediaInfoPacket = null;
    }

    /**
     * 上报播放时长
     */
    public void reportPlayTime(MediaInfoPacket pktInfo) {
        if (null == pktInfo) {
            return;
        }

        // isNeedPay picks pay_type "pay" or "free", and isPayed picks apply_type "yes" or "no";
        // for example, a paid course already bought gives ("yes", "pay").
        if (pktInfo.isNeedPay) {
            reportPlayTime(pktInfo, pktInfo.isPayed ? "yes" : "no", "pay");
        } else {
            reportPlayTime(pktInfo, pktInfo.isPayed ? "yes" : "no", "free");
        }
    }

    /**
     * seek后，上报学习记录
     */
    public void reportSeekPlay(MediaInfoPacket opPktInfo, long playPos) {
        if (null == opPktInfo) {
            return;
        }

        // Replaces the active packet without rescheduling the timers; type 2 makes VodPlayerReport
        // report the time since its last stamp and restart that clock.
        mCurrentMediaInfoPacket = opPktInfo;
        VodPlayerReport.reportStudyRecord(mCurrentMediaInfoPacket.courseId, mCurrentMediaInfoPacket.termId,
                mCurrentMediaInfoPacket.lessonId, mCurrentMediaInfoPacket.taskId, mCurrentMediaInfoPacket.source,
                mCurrentMediaInfoPacket.currentInfo().getMediaId(), playPos, 2); // 2: seek
        // Listeners are told of the seek once the record request has been queued, not after it
        // succeeds.
        EventCenter.getInstance().notify("ev_Play_State_Seeked");
    }


    /**
     * 在播放成功后上报
     *
     * @param opPktInfo 媒体信息
     */
    public void checkSuccessPlayReport(MediaInfoPacket opPktInfo) {
        if (null == opPktInfo) {
            return;
        }

        // 只有连上网络的时候上报
        if (EduFramework.getNetStateMonitor().isNetworkConnected() && !isSucceedPlayReported) {
            // The flag is set only on this connected path, so an offline call leaves it false and
            // a later connected call can still report success for this session.
            isSucceedPlayReported = true;
            MediaInfo mediaInfo = opPktInfo.currentInfo();
            Map<String, String> play_para = new HashMap<>();
            play_para.put("course_id", opPktInfo.courseId);
            play_para.put("term_id", opPktInfo.termId);
            play_para.put("task_name", opPktInfo.taskName);
            play_para.put("vid", opPktInfo.currentInfo().getMediaId());
            play_para.put("isLiveCourse", (mediaInfo.getMediaType() == MediaType.LIVE) ? "true" : "false");
            play_para.put("isLocal", mediaInfo.isLocalVideo() ? "true" : "false");
            Report.reportCustomData("txplayer_success", false, 0, play_para, true);

            // Sends the real-time success report with "local" or "online" and the current network
            // type, in addition to the custom-data event above.
            RealTimeReport.abnormalReport(2153070, "AvVodplaySuccess", 0,
                    (mediaInfo.isLocalVideo() ? "local" : "online"), NetworkUtil.getNetworkType(),
                    opPktInfo.termId);
        }
    }

    /**
     * 在播放出错时上报
     *
     * @param opPktInfo 媒体信息包
     * @param info      播放的媒体信息，在多流中不是主播放信息包的媒体信息
     * @param errorType 错误类型
     * @param errorCode 错误码
     * @param errorInfo 错误详情
     */
    public void reportPlayFailed(MediaInfoPacket opPktInfo, MediaInfo info, int errorType, int errorCode, String errorInfo) {
        // Both opPktInfo and info are dereferenced without checks, so callers must pass non-null
        // values.
        Map<String, String> play_para = new HashMap<>();
        play_para.put("course_id", opPktInfo.courseId);
        play_para.put("term_id", opPktInfo.termId);
        play_para.put("task_name", opPktInfo.taskName);
        play_para.put("vid", opPktInfo.currentInfo().getMediaId());
        // The live and local flags come from info, while vid still comes from the packet's current
        // info.
        play_para.put("isLiveCourse", (info.getMediaType() == MediaType.LIVE) ? "true" : "false");
        play_para.put("isLocal", info.isLocalVideo() ? "true" : "false");
        play_para.put("errorMsg", errorInfo);
        Report.reportCustomData("txplayer_error", false, 0, play_para, true);

        String isLive = (info.getMediaType() == MediaType.LIVE) ? "IsPlayLiveCourse" : "NotPlayLiveCourse";
        String isLocal = info.isLocalVideo() ? "IsPlayLocal" : "NotPlayLocal";
        // Builds an underscore-joined summary; for example, errorType 1 and errorCode 100 on an
        // online, non-live video give
        // "1_100_<termId>_<taskName>_<vid>_NotPlayLiveCourse_NotPlayLocal".
        String resultStr = errorType + "_" + errorCode + "_" + opPktInfo.termId + "_" + opPktInfo.taskName + "_" +
                opPktInfo.currentInfo().getMediaId() + "_" + isLive + "_" + isLocal;
        RealTimeReport.abnormalReport(2052025, "AvVodplayError", 0, resultStr,
                NetworkUtil.getNetworkType(), opPktInfo.termId);
    }

    // ============================
    // 内部实现
    // ============================
    private void reportPlayTime(MediaInfoPacket opPktInfo, String applyType, String payType) {
        // A zero start time means the current span was already reported or never started, so each
        // span is reported at most once.
        if (null == opPktInfo || 0 == mStartPlayTimeUsedByBeaconReport) {
            return;
        }

        long cTime = System.currentTimeMillis() - mStartPlayTimeUsedByBeaconReport;
        // The stamp is zeroed at once, so a repeated call before the next start or beacon tick
        // returns early; the beacon handler sets a new stamp afterwards.
        mStartPlayTimeUsedByBeaconReport = 0;

        Map<String, String> play_para = new HashMap<String, String>();
        long watch_pos = 0;
        long totalTime = 0;

        watch_pos = EduMediaPlayer.getInstance().getPlayPos();
        totalTime = EduMediaPlayer.getInstance().getDuration();


        // When the player gives neither a position nor a duration, the cached duration for this
        // task is reported as the watch position; with no cached entry nothing is sent.
        if (watch_pos == 0 && totalTime == 0) { // 使用缓存的视频时长
            if (mVideoDurations.containsKey(opPktInfo.taskId)) {
                watch_pos = mVideoDurations.get(opPktInfo.taskId);
            } else {
                return;
            }
        }

        play_para.put("course_id", opPktInfo.courseId);
        play_para.put("term_id", opPktInfo.termId);
        play_para.put("task_id", opPktInfo.taskId);
        play_para.put("lesson_id", String.valueOf(opPktInfo.lessonId));
        play_para.put("consume_time", String.valueOf(cTime));
        // watch_pos is sent in seconds while consume_time stays in milliseconds; for example, a
        // position of 95500 ms and 120000 ms elapsed give watch_pos "95" and consume_time
        // "120000".
        play_para.put("watch_pos", String.valueOf(watch_pos / 1000));
        play_para.put("apply_type", applyType);
        play_para.put("pay_type", payType);
        String eventCodeStr = "app_video_playLong";
        if (opPktInfo.currentInfo().isLocalVideo()) {
            eventCodeStr = "app_download_playLong";
        }
        play_para.put("eventcode", eventCodeStr);
        play_para.put("platform", "Android");
        Report.reportCustomData(eventCodeStr, true, -1, play_para, false);

        // SDReport gets whole seconds, so 125999 ms of elapsed time truncates to 125.
        RealTimeReport.SDReport(null, "video", opPktInfo.courseId, opPktInfo.termId, opPktInfo.taskId,
                (int) (cTime / 1000));

    }

    // ============================
    // 辅助函数
    // ============================

    private boolean isSucceedPlayReported = false;
    // beacon专用
    private long mStartPlayTimeUsedByBeaconReport = 0;
    private MediaInfoPacket mCurrentMediaInfoPacket; // 非空代表在播放状态，心跳上报需要这个信息

    /**
     * Lets callers read or overwrite the span start; setting it to 0 makes the next reportPlayTime
     * return without reporting.
     */
    public long getStartPlayTime() {
        return mStartPlayTimeUsedByBeaconReport;
    }

    public void setStartPlayTime(long time) {
        mStartPlayTimeUsedByBeaconReport = time;
    }

    /**
     * 每个taskId的播放长度
     */
    private Map<String, Long> mVideoDurations = new HashMap<>();

    /**
     * 播放状态监听
     */
    public void notifyPlayState(PlayerState playState) {
        // Automatic transitions use types 31 and 32 and take the packet and position from the
        // player instead of from caller arguments.
        if (playState == PlayerState.State_Running) {
            reportStartPlay(EduMediaPlayer.getInstance().getMediaInfoPacket(), EduMediaPlayer.getInstance().getPlayPos(), 31); // 31: 自动开始
        } else if (playState == PlayerState.State_Stopped) {
            reportStopPlay(EduMediaPlayer.getInstance().getMediaInfoPacket(), EduMediaPlayer.getInstance().getPlayPos(), 32); // 32: 自动停止
            // Runs after reportStopPlay has cleared mCurrentMediaInfoPacket, so it reads the
            // packet from the player rather than from the field.
            reportPlayTime(EduMediaPlayer.getInstance().getMediaInfoPacket());
        }

        LogUtils.i(TAG, "mPlayStateObserver...state=" + playState.ordinal() + ",name=" + playState.name());
    }


    // ============================
    // 播放器学习记录上报
    // ============================

    /**
     * 播放时的上报逻辑 beacon记录的两分钟上报
     * 当播放操作被触发的时候调用
     */
    private void startStudyRecordBeaconReport() {
        // Schedules only while playing, so the self-rescheduling chain in handleMessage ends on
        // its own once playback stops.
        if (!EduMediaPlayer.getInstance().isPlaying()) {
            return;
        }

        mHandler.removeMessages(STUDY_REPORT_BEACON); // 每次前一条消息都要去掉
        mHandler.sendEmptyMessageDelayed(STUDY_REPORT_BEACON, STUDY_RECORD_BEACON_TIME);

    }

    /**
     * 播放的时候每半分钟上报
     * 当播放操作被触发的时候调用
     */
    private void startStudyRecordHeartbeat() {
        if (!EduMediaPlayer.getInstance().isPlaying()) {
            return;
        }

        mHandler.removeMessages(STUDY_RECORD_HEARTBEAT); // 每次前一条消息都要去掉
        mHandler.sendEmptyMessageDelayed(STUDY_RECORD_HEARTBEAT, STUDY_RECORD_DELAY_TIME);
    }

    /**
     * 停止上报
     * 当停止播放的时候调用
     */
    private void stopStudyRecordBeaconReport() {
        mHandler.removeMessages(STUDY_REPORT_BEACON);
    }

    private void stopStudyRecordHeartbeat() {
        mHandler.removeMessages(STUDY_RECORD_HEARTBEAT);
    }

    /**
     * Delays in milliseconds: 120000 for the beacon and 30000 for the heartbeat.
     */
    private static final long STUDY_RECORD_BEACON_TIME = 2 * 60 * 1000;
    private static final long STUDY_RECORD_DELAY_TIME = 30 * 1000;
    /**
     * These message codes keep the two chains apart on the shared Handler; each scheduler removes
     * only its own code.
     */
    private static int STUDY_RECORD_HEARTBEAT = 0;
    private static int STUDY_REPORT_BEACON = 1;
    /**
     * Bound to the main looper, so both periodic reports run on the main thread whichever thread
     * started playback.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each tick reports first and then re-queues itself through startStudyRecordHeartbeat,
            // which ends the chain once the player is no longer playing.
            if (msg.what == STUDY_RECORD_HEARTBEAT) {
                reportStudyRecordWithHeartbeat();
                startStudyRecordHeartbeat(); // 本次上传完，在上传下次
            } else if (msg.what == STUDY_REPORT_BEACON) {
                LogUtils.d(TAG, "report study record to beacon, startPlayTime:%d",
                        mStartPlayTimeUsedByBeaconReport);
                // Reports the play time since the last tick and zeroes the stamp; with no active
                // packet nothing is reported, but the stamp is still restarted below.
                reportPlayTime(mCurrentMediaInfoPacket);
                mStartPlayTimeUsedByBeaconReport = System.currentTimeMillis(); // 从当前时间重新开始计时，与定时器之间可能有误差
                startStudyRecordBeaconReport(); // 本次上传完，在上传下次
            }
        }
    };

    /**
     * 播放时的学习记录上报心跳，当前为每30秒上报一次
     */
    private void reportStudyRecordWithHeartbeat() {
        // Type 3 records carry the current play position; VodPlayerReport drops them when its
        // computed duration is zero.
        if (EduMediaPlayer.getInstance().isPlaying()) {
            if (null != mCurrentMediaInfoPacket) {
                VodPlayerReport.reportStudyRecord(mCurrentMediaInfoPacket.courseId, mCurrentMediaInfoPacket.termId,
                        mCurrentMediaInfoPacket.lessonId, mCurrentMediaInfoPacket.taskId, mCurrentMediaInfoPacket.source,
                        mCurrentMediaInfoPacket.currentInfo().getMediaId(), EduMediaPlayer.getInstance().getPlayPos(),
                        3); // 3: 播放中心跳
            }
        }
    }
}
