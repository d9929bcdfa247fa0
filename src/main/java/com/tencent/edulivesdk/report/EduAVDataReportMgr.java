/*
 * Drives periodic AV quality collection for one room session and hands the results to an
 * EduAVQualityReport. setStatus(0) creates the report. A SubVideoStateChanged event stops any
 * running collection, which reports it, and may start a new one for the new video source. While
 * collecting, a runnable on the UI thread handler samples AvQualityParse every 2000 ms and feeds
 * room, main and sub receive stats into the report, and the room stat into SlowNetWorkDetector.
 * setStatus(1) stamps the leave time, stops and reports, and cancels the pending sample.
 */
package com.tencent.edulivesdk.report;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.base.LiveSdkThreadMgr;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edulivesdk.report.EduAVQuality.AVRecvVideoStat;
import com.tencent.edulivesdk.report.EduAVQuality.AVRoomStat;
import com.tencent.edulivesdk.session.RequestInfo;

public class EduAVDataReportMgr {
    /**
     * Carries the request info, room id and self uin that are passed to each new
     * EduAVQualityReport.
     */
    static class AVReportInfo {
        RequestInfo mRequestInfo;
        long mRoomId;
        String mSelfUin;

        AVReportInfo(RequestInfo requestInfo, long roomId, String selfUin) {
            mRequestInfo = requestInfo;
            mRoomId = roomId;
            mSelfUin = selfUin;
        }
    }

    private SlowNetWorkDetector slowNetWorkDetector ;
    private AVReportInfo mReportInfo;
    private AvQualityParse mAvQualityParse;
    /**
     * Sampling period in milliseconds, also passed to the slow-network detector as the elapsed
     * time per sample.
     */
    private static final int COLLECT_DATA_ELAPSE = 2000;

    private int mVideoSrcType = 0;
    private boolean mIsStartCollect = false;
    /**
     * Zero until FirstFrame or CancelView sets it; render-frame events are ignored while it is
     * zero.
     */
    private long mLastRendVideoFrameTimestamp = 0;

    /**
     * Created only by setStatus(0). The collect helpers use it without a check, so sampling
     * assumes setStatus(0) has run.
     */
    private EduAVQualityReport mQualityReport;

    private final IEduLive mEduLive;

    public EduAVDataReportMgr(IEduLive eduLive) {
        mEduLive = eduLive;
    }

    /**
     * Only the room stat and the period reach the detector, which is created lazily either here or
     * in startCollect.
     */
    private void TipUserIfAVQurityBad(AVRoomStat roomStat, AVRecvVideoStat mainRecvStat, AVRecvVideoStat subRecvStat) {
        if (slowNetWorkDetector == null) {
            slowNetWorkDetector = new SlowNetWorkDetector();
        }
        slowNetWorkDetector.onRoomStatColected(roomStat, COLLECT_DATA_ELAPSE);
    }

    private void collectMainRecvVideoStatVideoStat(AVRecvVideoStat avRecvVideoStat) {
        if (avRecvVideoStat == null) {
            return;
        }
        mQualityReport.addMainVideoRecvInfo(avRecvVideoStat.br_r, avRecvVideoStat.br_dec);
        mQualityReport.addVideoMainDecFps(avRecvVideoStat.fps_10_r);
        mQualityReport.addRecvJitter(avRecvVideoStat.jitter_r);
        mQualityReport.addMainVideoQuality(avRecvVideoStat.avg_video_quality);
        // The float loss is truncated, e.g. 3.5 becomes 3.
        mQualityReport.addVideoRecvLossRate((int) avRecvVideoStat.loss_r);
        mQualityReport.addMainVideoSendBigView(avRecvVideoStat.free_count, false);
    }

    private void collectRoomStat(AVRoomStat roomStat) {
        if (roomStat == null) {
            return;
        }
        mQualityReport.addRoomStat(roomStat.kbps_send, roomStat.kbps_recv, roomStat.loss_rate_send, roomStat.loss_rate_recv, roomStat.loss_model_send, roomStat.loss_model_recv, roomStat.rtt);
    }

    private void collectSubRecvVideoStatVideoStat(AVRecvVideoStat avRecvVideoStat) {
        if (avRecvVideoStat == null) {
            return;
        }
        mQualityReport.addSubVideoRecvInfo(avRecvVideoStat.br_r, avRecvVideoStat.br_dec);
        mQualityReport.addVideoSubDecFps(avRecvVideoStat.fps_10_r);
        mQualityReport.addSubRecvJitter(avRecvVideoStat.jitter_r);
        mQualityReport.addSubVideoQuality(avRecvVideoStat.avg_video_quality);
        mQualityReport.addVideoRecvLossRate((int) avRecvVideoStat.loss_r);
        mQualityReport.addMainVideoSendBigView(avRecvVideoStat.free_count, false);
    }

    private void doCollectData() {
        // Skips the sample outside a room or without a context. The runnable still reposts itself,
        // so sampling resumes once the room is entered.
        if (mEduLive == null || mEduLive.getEduAVContext() == null || !mEduLive.getEduAVContext().isRoomEntered()) {
            return;
        }

        if (mAvQualityParse == null) {
            mAvQualityParse = new AvQualityParse(mEduLive);

        }

        // Parsing must come first because the getters below read the state it refreshes. The main
        // and sub getters return null outside a room or when an id has no entry, and the collect
        // helpers then skip them.
        mAvQualityParse.parseQualityParas();

        AVRoomStat roomStat = mAvQualityParse.getRoomStat();
        AVRecvVideoStat mainRecvStat = mAvQualityParse.getMainRecvVideoStat();
        AVRecvVideoStat subRecvStat = mAvQualityParse.getSubRecvVideoStat();

        collectRoomStat(roomStat);
        collectMainRecvVideoStatVideoStat(mainRecvStat);
        collectSubRecvVideoStatVideoStat(subRecvStat);
        collectSliceReport(roomStat, mainRecvStat, subRecvStat);

        TipUserIfAVQurityBad(roomStat, mainRecvStat, subRecvStat);

    }

    /**
     * Guarded by mIsStartCollect, so a second start before stopCollect is ignored and cannot post
     * a second runnable. The first sample runs 2000 ms after the call.
     */
    private void startCollect(int videoSrcType) {
        if (mIsStartCollect) {
            return;
        }
        EduLog.i("EduAVReport", "startCollect. videoSrcType=%d.", videoSrcType);

        mIsStartCollect = true;
        mVideoSrcType = videoSrcType;
        if (mQualityReport != null) {
            mQualityReport.startRecord(videoSrcType);
        }

        if (slowNetWorkDetector == null) {
            slowNetWorkDetector = new SlowNetWorkDetector();
        }
        slowNetWorkDetector.onStartCollect();

        LiveSdkThreadMgr.getInstance().getUIThreadHandler().postDelayed(mCollectDataRunnable, COLLECT_DATA_ELAPSE);
    }

    private void stopCollect() {
        if (!mIsStartCollect) {
            return;
        }
        EduLog.i("EduAVReport", "stopCollect. videoSrcType=%d.", mVideoSrcType);

        //停止检测当前视频通话质量
        LiveSdkThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mCollectDataRunnable);

        // Cleared after removing the runnable so that a later startCollect can post it again.
        mIsStartCollect = false;
        mVideoSrcType = 0;
        if (mQualityReport != null) {
            //上报通话质量日志
            mQualityReport.doReport();
        }
    }

    /**
     * Samples once and reposts itself, giving a fixed 2000 ms cycle on the UI thread until
     * removeCallbacks runs. If doCollectData throws, the repost is skipped.
     */
    private Runnable mCollectDataRunnable = new Runnable() {
        public void run() {
            doCollectData();

            LiveSdkThreadMgr.getInstance().getUIThreadHandler().postDelayed(mCollectDataRunnable, COLLECT_DATA_ELAPSE);
        }
    };

    void handleEvent(IEduLiveEvent.EvtType evtType, Object o) {
        switch (evtType) {
            case FirstFrame:
                //记录第一帧渲染的时间戳
                mLastRendVideoFrameTimestamp = System.currentTimeMillis();
                break;
            case CancelView:
                //取消渲染的时候，也要更新时间基准戳
                mLastRendVideoFrameTimestamp = System.currentTimeMillis();
                break;
            case RendVideoFrame:
                //第一帧都还没开始渲染, 还没需要记录
                if (mLastRendVideoFrameTimestamp == 0) {
                    break;
                }
                if (o instanceof EduLiveEvent.RendVideoFrame) {
                    EduLiveEvent.RendVideoFrame evt = (EduLiveEvent.RendVideoFrame) o;
                    mQualityReport.addVideoRendFrameInterval(evt.mVideoSrcType);
                }
                break;
            case SubVideoStateChanged:
                // Casts without a type check, so this event must carry a SubVideoStateChanged
                // payload.
                EduLiveEvent.SubVideoStateChanged evt = (EduLiveEvent.SubVideoStateChanged) o;
                // Stopping first reports the previous source's data before collection restarts for
                // the new source; with mStart false, collection simply ends.
                stopCollect();
                if (evt.mStart) {
                    startCollect(evt.mNewVideoSrc);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ignored until setStatus(0) has created the report, as is reportFirstFrameInterval.
     */
    void reportExitBeforeRecvFirstFrameInterval(long intervalTime) {
        if (mQualityReport != null) {
            mQualityReport.addExitBeforeRecvFirstFrameInterval(intervalTime);
        }
    }

    void reportFirstFrameInterval (long interval) {
        if (mQualityReport != null) {
            mQualityReport.addVideoLoadingDurationInfo(interval);
        }
    }

    /**
     * Must be set before setStatus(0), which reads it when creating the report.
     */
    void setReportInfo(AVReportInfo info) {
        mReportInfo = info;
    }

    // status: 0 为进入房间，1 为退出房间
    void setStatus (int status) {
        // Values other than 0 and 1 change nothing.
        long curTimestamp = System.currentTimeMillis();
        if (status == 0) {
            // Entering a room replaces any previous report object.
            mQualityReport = new EduAVQualityReport(mReportInfo);
            mQualityReport.setEnterRoomTimestamp(curTimestamp);

        } else if (status == 1) {
            if (mQualityReport != null) {
                mQualityReport.setLeaveRoomTimestamp(curTimestamp);
                // 退出的时候，如果订阅了视频，需要上报一次
                stopCollect();
            }
            //退出房间的时候将所有数据都停止
            LiveSdkThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mCollectDataRunnable);
        }
    }

    private void collectSliceReport(AVRoomStat roomStat, AVRecvVideoStat mainRecvStat, AVRecvVideoStat subRecvStat) {

    }
}
