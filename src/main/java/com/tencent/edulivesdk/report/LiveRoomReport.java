/*
 * Tracks one live room session and turns its timestamps into report events: attended class time,
 * portrait and landscape play time, time to the first video frame, and time to first render after
 * a view request. start must run first, because it builds the RequestInfo that every report reads;
 * handleCreate then stamps room entry and marks the class as running. Each timer follows one
 * pattern: a start stamp is recorded, a calc method later adds the elapsed span to a running
 * total, and the stamp is zeroed so no span is counted twice.
 */
package com.tencent.edulivesdk.report;

import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.IEduLiveReport;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edulivesdk.internal.InternalApplication;
import com.tencent.edulivesdk.session.RequestInfo;
import com.tencent.edulivesdk.util.EduLiveReportUtil;

/**
 * LiveReport manager
 */
public class LiveRoomReport {
    private static final String TAG = "EduLive.LiveRoomReport";
    /**
     * Collects quality data for the room; handleCreate sets its status to 0, close sets it to 1,
     * and events are forwarded to it unchanged.
     */
    private final EduAVDataReportMgr mAdDataReport;

    private final IEduLive mEduLive;

    private long mAttendClassTime = 0;
    private boolean mCurrIsFullscreen = false; // 横竖屏状态
    private RequestInfo mRequestInfo;
    private long mLastScreenOrientationRecordTime = 0L; // 上次记录屏幕状态的时间戳
    private long mPortraitTime = 0L; // 竖屏状态累计耗时
    private long mLandscapeTime = 0L; // 全屏状态累计耗时
    private boolean mIsRoomCreatedErr = false; // 进入直播间是否失败
    private long mEnterVideoRoomTimeMS = 0L; // 加入视频房间时间

    private long mClassBeginTimeMS; // 上课开始时间戳（毫秒）
    private boolean mIsClassing = false; // 是否在上课中
    private boolean mNeedReportRecvFirstFrame = false; // 是否需要上报 进房到第一帧耗时
    private boolean mIsK12; // 区分大小班
    /**
     * Set in start to the cloud appId or the floor appId, depending on config.isTXCloud, and
     * passed along with the first-frame report.
     */
    private int mAppId; // 云平台或 floor 的 appId

    public LiveRoomReport(IEduLive liveMgr) {
        mEduLive = liveMgr;
        mAdDataReport = new EduAVDataReportMgr(liveMgr);
    }

    /**
     * Defaults to true; while it is false, calcAttendClassTime and calcClassBeginTimestamp count
     * no class time.
     */
    private boolean mIsRealForeground = true;
    // 真实前后台
    private boolean isRealForeground() {
        return mIsRealForeground;
    }

    /**
     * Closes the open orientation span first, so both totals include time up to now, then reports
     * them.
     */
    private void reportScreenOrientationElapse() {
        calcScreenOrientationElapse();

        EduAVActionReport.reportScreenOrientationElapse(mRequestInfo, EduAVReport.LIVELESSON_VERTICAL_PLAYLONG, mPortraitTime);
        EduAVActionReport.reportScreenOrientationElapse(mRequestInfo, EduAVReport.LIVELESSON_FULLSCREEN_PLAYLONG, mLandscapeTime);
    }

    /**
     * Adds the span since mClassBeginTimeMS to the total; for example, begin 10,000 and now 70,000
     * add 60,000 ms. The begin stamp is zeroed in every case, so calcClassBeginTimestamp must run
     * before the next span can count.
     */
    public void calcAttendClassTime() {
        if (mIsClassing && isRealForeground() && mClassBeginTimeMS != 0) {
            mAttendClassTime += (System.currentTimeMillis() - mClassBeginTimeMS);
        }

        mClassBeginTimeMS = 0;
    }

    public void calcClassBeginTimestamp() {
        if (mIsClassing && isRealForeground()) {
            mClassBeginTimeMS = System.currentTimeMillis();
        } else {
            mClassBeginTimeMS = 0L;
        }
    }

    /**
     * Credits the time since the last stamp to the current orientation and clears the stamp.
     * Calling it twice in a row therefore adds nothing the second time; only setOrientation,
     * handleForeground or start set a fresh stamp.
     */
    public void calcScreenOrientationElapse() {
        if (mLastScreenOrientationRecordTime != 0) {
            long curr = System.currentTimeMillis();
            long elapseTime = curr - mLastScreenOrientationRecordTime;
            if (mCurrIsFullscreen) {
                mLandscapeTime += elapseTime;
            } else {
                mPortraitTime += elapseTime;
            }
        }

        mLastScreenOrientationRecordTime = 0;
    }

    /**
     * Reporting reads mRequestInfo, so start must have been called before close.
     */
    public void close() {
        if (!mIsRoomCreatedErr) {
            report(mRequestInfo.mTermId);
            mIsClassing = false;
        }
        if (mAdDataReport != null) {
            mAdDataReport.setStatus(1);
        }
    }

    /**
     * The room entry stamp set here is the base for both first-frame timings and for the 5-second
     * check in startRequestRemoteView.
     */
    public void handleCreate(int retCode, String failedMsg) {
        mEnterVideoRoomTimeMS = System.currentTimeMillis();
        mIsRoomCreatedErr = false;
        mIsClassing = true;
        mClassBeginTimeMS = System.currentTimeMillis();
        mAdDataReport.setReportInfo(new EduAVDataReportMgr.AVReportInfo(mRequestInfo, retCode, failedMsg));
        mAdDataReport.setStatus(0);
    }

    public void handleCreateFail(EduLiveEvent.RoomCreateError e) {
        if (e.mRetCode != 0) {
            mIsRoomCreatedErr = true;
        }
    }

    public void handleEvent(IEduLiveEvent.EvtType type, Object data) {
        mAdDataReport.handleEvent(type, data);
    }

    public void handleForeground() {
        mLastScreenOrientationRecordTime = System.currentTimeMillis();
    }

    public void report(String termId) {
        // If the flag is still set, no first frame arrived after the view was requested. The time
        // from room entry to now is then reported as an exit before the first frame, to the report
        // util, the data manager and the app reporter.
        if (mNeedReportRecvFirstFrame) {
            long curTime = System.currentTimeMillis();
            long elapseTime = curTime - mEnterVideoRoomTimeMS;
            EduLiveReportUtil.reportElapse(EduAVReport.EXIT_BEFORE_RECV_FIRST_FRAME_TIME_WHEN_HAVE_STREAM, EduAVActionReport.getReportCustomData(mRequestInfo), elapseTime);
            mAdDataReport.reportExitBeforeRecvFirstFrameInterval(elapseTime);
            IEduLiveReport reporter = InternalApplication.get().getReport();
            if (reporter != null) {
                reporter.reportQuitWithoutVideo(termId, elapseTime);
            }
        }

        reportScreenOrientationElapse();

        // Pay type 1 counts as a free class and is sent as consumeType free; any other pay type is
        // sent as pay.
        boolean isFreeClass = mRequestInfo.mPayType == 1;
        reportUserClassTime(isFreeClass);
    }

    public long reportFirstFrame(int videoSrcType) { // 第一帧回调
        long duration = 0;
        // Reported only once per request: the flag is cleared after the first frame, so later
        // frames return 0.
        if (mNeedReportRecvFirstFrame) {    // 进房到第一帧
            long curTime = System.currentTimeMillis();
            duration = curTime - mEnterVideoRoomTimeMS;
            EduAVActionReport.reportElapse(mRequestInfo, EduAVReport.ENTER_RECV_FIRST_FRAME_TIME_WHEN_HAVE_STREAM, duration);
            IEduLiveReport reporter = InternalApplication.get().getReport();
            if (reporter != null) {
                String termId = mRequestInfo != null ? mRequestInfo.mTermId : "0";
                reporter.reportFirstFrame(termId, duration, mAppId);
            }
            EduLog.e(TAG, "FirstFrame Duration: " + duration + "ms");
            mNeedReportRecvFirstFrame = false;
        }
        // 请求视频到首帧渲染
        mViewReportInfo.tryReportFirstFrame(mAdDataReport, videoSrcType);

        return duration;
    }

    public void reportUserClassTime(String isPay, String consumeType) {
        if (!mIsRoomCreatedErr) {
            calcAttendClassTime();
            EduAVActionReport.reportUserClassTime(mRequestInfo, EduAVReport.USER_CLASS_TIME, isPay,
                    consumeType, mAttendClassTime);
        }
    }

    private ViewReportInfo mViewReportInfo = new ViewReportInfo();   // 用来处理视频请求和第一帧的上报
    public void reset() {
        mViewReportInfo.reset();
    }

    public void setIsRealForeground(boolean isReal) {
        mIsRealForeground = isReal;
    }

    /**
     * Overwrites the stamp without accumulating. calcScreenOrientationElapse must therefore run
     * before an orientation change, or the span since the last stamp is lost.
     */
    public void setOrientation(boolean fullscreen) {
        mCurrIsFullscreen = fullscreen;
        mLastScreenOrientationRecordTime = System.currentTimeMillis();
    }

    public void setSrc(int videoSrcType) {
        mViewReportInfo.set(videoSrcType);
    }

    public void start(ILiveConfig config) {
        mRequestInfo = new RequestInfo(config);
        mLastScreenOrientationRecordTime = System.currentTimeMillis();
        mIsK12 = config.isK12();
        mAppId = config.isTXCloud() ? config.getTXCloudAppId() : config.getFloorAppId();
    }

    public void startRequestRemoteView() {
        // 进房超过5秒才请求画面的，不统计进房到第一帧耗时
        long elapseTime = System.currentTimeMillis() - mEnterVideoRoomTimeMS;
        // Compares the absolute gap with 5000 ms; for example, a request 3,000 ms after entry
        // enables the first-frame report, while one at 6,000 ms disables it.
        mNeedReportRecvFirstFrame = Math.abs(elapseTime) <= 5000;
    }

    private void reportUserClassTime(boolean freeClass) {
        // Pay status -1 is sent as not active (no), and any other status as yes.
        String isActive = mRequestInfo.mPayStatus == -1 ? "no" : "yes";
        String consumeType = freeClass ? "free" : "pay";
        reportUserClassTime(isActive, consumeType);
    }

}
