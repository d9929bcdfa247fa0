/*
 * Runs one classroom live session that plays an RTMP pull stream. startSession requests
 * authorization, and the auth callback feeds RoomCreated or RoomCreatedError back through
 * notifyEvent. handleRoomCreate then starts playback when the returned flag or a class-begin push
 * asks for it. notifyEvent is the one dispatch point for this class's own events and the player's
 * events, and it forwards each event to the listener set by setEduLiveEvent. Network recovery,
 * connect timeouts and returning to the foreground all go through reconnectMonitor, which spaces
 * reconnects from the last auth request; background and foreground switches pause or resume
 * playback and stop or restart the attendance and orientation clocks that closeSession reports.
 */
package com.tencent.edu.module.audiovideo.rtmp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.phone.ICallStateListener;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.protocol.CSProcessorMgr;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.session.EduBaseSession;
import com.tencent.edu.module.audiovideo.session.EduRequestInfoMgr;
import com.tencent.edu.module.audiovideo.session.LivePlayNotificationMgr;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.audiovideo.widget.ClassroomUtils;
import com.tencent.edu.module.coursemsg.member.CourseMemberMgr;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edulivesdk.internal.EduLiveConnect;
import com.tencent.edutea.R;

/**
 * 处理 rtmp 音视频连接
 */

class EduRtmpSession extends EduBaseSession implements IEduLiveEvent {
    /**
     * 日志 TAG
     */
    private final static String TAG = "EduRtmpSession";

    /**
     * Message code posted to mReConnectHandler for a delayed reconnect; the handler ignores every
     * other code.
     */
    private static final int MSG_RE_CONNECT = 0x1001;

    /**
     * 5000ms 后重连
     */
    private static final int DELAY_RE_CONNECT_TIME = 5000;

    /**
     * rtmp 播放拉流
     */
    private EduRtmpMgr mEduRtmpMgr;

    /**
     * 房间是否已被销毁，这时候不需要进行前台切换处理
     */
    private boolean mIsRoomDestroy;

    /**
     * 视频布局 View
     */
    private EduRtmpLayoutView mEduRtmpLayoutView;

    /**
     * Set by reconnect while a retry is under way. It suppresses the request-video and disconnect
     * reports so retries are not counted as new attempts, and it is cleared on first frame, on
     * video start and on a real return to the foreground.
     */
    private boolean mIsRetry;

    /**
     * Set when the first frame arrives and never cleared in this class; it gates pausing in the
     * background, resuming in the foreground and the disconnect report on timeout.
     */
    private boolean mHasRecFirstFrame;

    /**
     * Cleared on video stop or a counted disconnect. While false, class begin opens a new
     * connection and a foreground return reconnects instead of resuming.
     */
    private boolean mHasVideo;

    /**
     * Set by createRoomError and cleared by the next RoomCreated. While set, closeSession and
     * reportUserClassTime skip their reports and resumeRtmpLive falls back to reconnecting.
     */
    private boolean mIsRoomCreatedErr;

    /**
     * Time of the last RoomCreated; start point for the first-frame and exit-without-video
     * durations.
     */
    private long mEnterVideoRoomTimeMS;

    // 当前 EduAVSession 的业务回调事件
    private IEduLiveEvent mEduLiveEvent;

    /**
     * Created lazily by reconnectMonitor only when a retry must wait, and dropped by
     * removeReconnectMonitor. The no-argument Handler binds to the looper of the thread that
     * creates it.
     */
    private Handler mReConnectHandler;

    /**
     * Built in init from the converted request info; used only to send the enter-room and
     * exit-room notices.
     */
    private EduLiveConnect mEduAVConnection;

    /**
     * true 全屏状态
     */
    private boolean mCurrIsFullscreen;

    /**
     * Start of the running orientation interval; 0 means no interval is open, which
     * calcScreenOrientationElapse both checks and restores.
     */
    private long mLastScreenOrientationRecordTime;
    private long mPortraitTime; // 竖屏时长
    private long mLandscapeTime; // 横屏时长

    /**
     * Milliseconds added by calcAttendClassTime each time an attendance interval closes.
     */
    private long mAttendClassTime; // 课堂上课时长
    /**
     * Set by RoomCreated and cleared by closeSession; while false no attendance time is added.
     */
    private boolean mIsClassing; // 是否正在上课

    /**
     * 是否需要发送进入房间通知
     */
    private boolean isNeedAttendHeartbeat = true;

    /**
     * Only the two transitions out of "no network" try to reconnect; the other four transitions do
     * nothing.
     */
    private NetworkState.INetworkStateListener mNetworkStateListener = new NetworkState.INetworkStateListener() {

        @Override
        public void onNetNone2Mobile() {
            // 无网到移动网络，设置允许 2G/3G 时才重连
            if (SettingUtil.getIsAllow23GCacheSetting()) {
                // reconnectMonitor additionally requires a network and a real foreground, so this
                // may still do nothing.
                reconnectMonitor();
            }
        }

        @Override
        public void onNetNone2Wifi() {
            // 无网到 wifi
            reconnectMonitor();
        }

        @Override
        public void onNetMobile2Wifi() {

        }

        @Override
        public void onNetMobile2None() {

        }

        @Override
        public void onNetWifi2Mobile() {

        }

        @Override
        public void onNetWifi2None() {

        }
    };

    /**
     * Mutes stream audio while a call rings or is active, and unmutes when the phone returns to
     * idle.
     */
    private ICallStateListener mCallStateListener = new ICallStateListener() {
        @Override
        public void onIdle() {
            mute(false);
        }

        @Override
        public void onOffHook(String number) {
            mute(true);
        }

        @Override
        public void onRinging(String incomingNumber) {
            mute(true);
        }
    };

    /**
     * True only if video started within DELAY_RE_CONNECT_TIME (5000 ms) of RoomCreated: a start
     * 3200 ms after entering gives true, one after 7000 ms gives false. It is cleared once the
     * first frame is reported.
     */
    private boolean mNeedReportRecvFirstFrame;

    /**
     * Taken just before each auth request; reconnectMonitor measures the retry interval from it.
     */
    private long mRequestAuthTime;
    /**
     * Set by a class begin that finds no video, so the next RoomCreated starts playback even if
     * bit 0 of the flag is clear; cleared once playback starts.
     */
    private boolean isClassBeginPush;
    /**
     * Keeps its old value when an auth result has no http URL, so a reconnect can reuse the last
     * working URL.
     */
    private String mPullFlowUrl;
    /**
     * Overwritten by every successful auth; only bit 0 is read, by isNeedPullFlow.
     */
    private int mPullFlowFlag = 1;
    /**
     * Minimum gap in milliseconds between auth requests, replaced by each successful auth result.
     */
    private long mRetryInterval = 5 * 1000;// 毫秒
    /**
     * Set when video starts; the render-first-time elapse in reportFirstFrame is measured from it.
     */
    private long mRequestViewTimestamp;

    EduRtmpSession(Context context, RequestInfo requestInfo) {
        super(context, requestInfo);

        // init uses the inherited mContext and mRequestInfo to build the player and the
        // connection, then registers the network and call listeners.
        init();
    }

    /**
     * Closes the attendance interval. Time is added only if the user is in class, really in the
     * foreground and an interval is open; the mark is always reset to 0 so the same span is never
     * added twice. Example: begin 10,000, now 70,000, so 60,000 ms is added.
     */
    private void calcAttendClassTime() {
        if (mIsClassing && isRealForeground() && mClassBeginTimeMS != 0) {
            // 课堂已经开始，并且前台，表示确实听课了，开始累加时间
            mAttendClassTime += System.currentTimeMillis() - mClassBeginTimeMS;
        }

        mClassBeginTimeMS = 0;
    }

    /**
     * Opens an attendance interval at the current time only when the user is in class and really
     * in the foreground; otherwise it marks no open interval.
     */
    private void calcClassBeginTimestamp() {
        if (mIsClassing && isRealForeground()) {
            mClassBeginTimeMS = System.currentTimeMillis();
        } else {
            mClassBeginTimeMS = 0;
        }
    }

    /**
     * Adds the open interval to landscape time if fullscreen, otherwise to portrait time, then
     * closes it. Callers that want timing to continue must set mLastScreenOrientationRecordTime
     * again.
     */
    private void calcScreenOrientationElapse() {
        if (0 != mLastScreenOrientationRecordTime) {
            long currentTime = System.currentTimeMillis();
            long delta = currentTime - mLastScreenOrientationRecordTime;

            // 计算横时长和竖时长
            if (mCurrIsFullscreen) {
                mLandscapeTime += delta; // 累加横屏观看时长
            } else {
                mPortraitTime += delta; // 累加竖屏观看时长
            }
        }

        mLastScreenOrientationRecordTime = 0;
    }

    private void closeRoom() {
        mEduAVConnection.notifyExitRoom();
    }

    /**
     * 进入课堂请求
     */
    private void connectRoomInternal() {
        // Without IM login or request info no auth is sent, so neither RoomCreated nor
        // RoomCreatedError follows.
        if (!LoginMgr.getInstance().isIMSDKLogin()) {
            LogUtils.e(TAG, "no loginByPhone");
            return;
        }

        if (mRequestInfo == null) {
            LogUtils.e(TAG, "mRequestInfo null");
            return;
        }
        // Recorded before auth so reconnectMonitor spaces retries from the time of the request.
        mRequestAuthTime = System.currentTimeMillis();

        EduRtmpAuth.auth((int) mRequestInfo.mAbstractId, new EduRtmpAuth.EduRtmpAuthCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.e(TAG, "connectRoomInternal.onError.errorCode=" + errorCode + ",errorMsg=" + errorMsg);
                // Failure goes through notifyEvent, which shows the error dialog and forwards the
                // event to the business listener.
                notifyEvent(IEduLiveEvent.EvtType.RoomCreatedError, new EduLiveEvent.RoomCreateError(null, errorCode, errorMsg));
            }

            @Override
            public void onSucc(String opCmd, int flag, long retryInterval, String url) {
                LogUtils.w(TAG, "connectRoomInternal.onSucc.opCmd=" + opCmd + ",flag=" + flag + ",interval=" + retryInterval + ",url=" + url);
                // Only a URL starting with "http" replaces the stored one.
                if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                    mPullFlowUrl = url;
                }
                mPullFlowFlag = flag;
                mRetryInterval = retryInterval;

                // Falls back to the URL carried by the request info when auth gave none and none
                // was stored.
                if (TextUtils.isEmpty(mPullFlowUrl)) {
                    mPullFlowUrl = mRequestInfo.mLivePullFlowUrl;
                }

                if (TextUtils.isEmpty(mPullFlowUrl)) {
                    // Code -999 marks the missing URL; createRoomError logs it as "opCmd null" but
                    // the dialog still shows "url null".
                    notifyEvent(IEduLiveEvent.EvtType.RoomCreatedError, new EduLiveEvent.RoomCreateError(null, -999, "url null"));
                } else {
                    notifyEvent(IEduLiveEvent.EvtType.RoomCreated, null);
                }
            }
        });
    }

    /**
     * Copies six fields into the SDK request type; the SDK lesson id takes mLessonIndex.
     */
    private com.tencent.edulivesdk.session.RequestInfo convertRequestInfo(RequestInfo requestInfo) {
        com.tencent.edulivesdk.session.RequestInfo newRequestInfo = new com.tencent.edulivesdk.session.RequestInfo();

        newRequestInfo.mAbstractId = requestInfo.mAbstractId;
        newRequestInfo.mCourseId = requestInfo.mCourseId;
        newRequestInfo.mTermId = requestInfo.mTermId;
        newRequestInfo.mLessonId = requestInfo.mLessonIndex;
        newRequestInfo.mPayType = requestInfo.mPayType;
        newRequestInfo.mPayStatus = requestInfo.mPayStatus;

        return newRequestInfo;

    }

    /**
     * 进入房间失败弹框
     */
    private void createRoomError(int errCode, String errorMsg) {
        // Logs and reports the failure with the room id and network availability, marks
        // mIsRoomCreatedErr, and shows a dialog with the server message or the default disconnect
        // text.
        String roomClassinfo = enterRoomError();
        String logErrMsg = errorMsg;
        if (errCode == -999) {
            logErrMsg = "opCmd null";
        }
        String fullErrMsg = "Error:" + logErrMsg + "_" + roomClassinfo;

        LogUtils.e(TAG, "进入课堂成功率, 进入失败" + ":" + fullErrMsg);
        int lastWNSErrorCode = CSProcessorMgr.getInstance().getLastWNSErrorCodeinLast5S();
        String csDelay = Long.toString(CSProcessorMgr.getInstance().getPBDelayTimeInMS());
        RealTimeReport.abnormalReport(2782882, "RtmpEnterRoomFail",
                errCode, fullErrMsg, NetworkUtil.getNetworkType(), mRequestInfo.mTermId, csDelay, lastWNSErrorCode);

        EduAVActionReport.reportEnterRoomError(mRequestInfo, "rtmp_enter_classroom_failed", errCode, logErrMsg);

        mIsRoomCreatedErr = true;

        // showTipDialog casts mContext to Activity, so the session must be built with an Activity
        // context.
        showTipDialog(errorMsg);

    }

    private String enterRoomError() {
        String networkInfo = Boolean.toString(NetworkUtil.isNetworkAvailable());

        return "RoomId:" + Long.toString(mRequestInfo.mAbstractId) + "_" + "NetWork:" + networkInfo;
    }

    /**
     * A new connection is made only when no video plays and the app is really in the foreground.
     * The teacher uin is updated in every case.
     */
    private void handleClassBegin() {
        if (!mHasVideo && isRealForeground()) {
            isClassBeginPush = true;
            connectRoomInternal();
        }

        if (mRequestInfo != null) {
            CourseMemberMgr.getInstance().getCourseMember(mRequestInfo.mCourseId).setCurTearcherUin(getCurrTeacherUin());
        }
    }

    /**
     * Shows the preparing view, counts a disconnect only for a first attempt that had already
     * received a frame, then asks reconnectMonitor to retry.
     */
    private void handleConnectTimeout() {
        showClassPrepareView();

        if (!mIsRetry && mHasRecFirstFrame) {
            // 房间断开连接率上报
            LogUtils.e(TAG, "RoomConnectTimeout!!!课堂房间断开率上报");

            EduAVActionReport.reportCustomData(mRequestInfo, "rtmp_classroom_disconnected");

            RealTimeReport.abnormalReport(2782888,
                    "RtmpRoomConnectBroken",
                    NetworkUtil.getNetworkType(), mRequestInfo.mTermId, null);
            // Clearing this makes a later class begin or foreground return reconnect instead of
            // resume.
            mHasVideo = false;
        }

        reconnectMonitor();
    }

    private void handleFirstFrame() {
        LogUtils.i(TAG, "REC FIRST FRAME");
        mHasRecFirstFrame = true;
        mIsRetry = false;
        mHasVideo = true;

        reportFirstFrame();
    }

    private void handleRequestView(Object data) {
        if (data == null) {
            return;
        }

        // Data that is not a Boolean counts as false. Loading is shown and the request reported
        // only for a first attempt whose data is not true.
        boolean start = data instanceof Boolean && (Boolean) data;
        if (!mIsRetry && !start) {// 请求拉流上报
            RealTimeReport.abnormalReport(2782885,
                    "RtmpRequestVideoReq", NetworkUtil.getNetworkType(),
                    mRequestInfo.mTermId);
            showVideoLoadingView();
        }
    }

    /**
     * Sends the exit-room notice and marks the last classroom closed.
     */
    private void handleRoomClean() {
        closeRoom();

        EduRequestInfoMgr.getInstance().setLastClassroomClosed();
    }

    /**
     * 处理房间创建事件
     */
    private void handleRoomCreate() {
        // Clearing the error flag lets closeSession and reportUserClassTime report again after a
        // failed attempt.
        mEnterVideoRoomTimeMS = System.currentTimeMillis();
        mIsRoomCreatedErr = false;

        if (BuildDef.DEBUG) {
            Tips.showShortToast(String.format(MiscUtils.getString(R.string.av_room_create_tips), mRequestInfo.mAbstractId));
        }

        // The enter-room notice goes out once; only resumeRtmpLive's fallback re-arms it, so
        // ordinary reconnects do not resend it.
        if (isNeedAttendHeartbeat) {
            mEduAVConnection.notifyEnterRoom();
            isNeedAttendHeartbeat = false;
        }

        // 记录上课时间戳
        mClassBeginTimeMS = System.currentTimeMillis();
        mIsClassing = true;

        // 进入课堂成功率
        RealTimeReport.jmReport(2782881);
        LogUtils.e(TAG, "进入课堂成功率, 进入成功");
        RealTimeReport.abnormalReport(2782881, "RtmpEnterRoomSucc",
                NetworkUtil.getNetworkType(), mRequestInfo.mTermId);

        // Otherwise the session waits, for example for a ClassBegin that sets isClassBeginPush and
        // reconnects.
        if (isNeedPullFlow() || isClassBeginPush) {
            startPlayLive();
            isClassBeginPush = false;
        }
    }

    private void handleRoomCreateError(Object data) {
        // Data of any other type is ignored, so no dialog is shown.
        if (data == null || !(data instanceof EduLiveEvent.RoomCreateError)) {
            return;
        }
        EduLiveEvent.RoomCreateError error = (EduLiveEvent.RoomCreateError) data;
        createRoomError(error.mRetCode, error.mRetMessage);
    }

    private void handleVideoStateChange(Object data) {
        if (data == null || !(data instanceof EduLiveEvent.MainVideoStateChanged)) {
            return;
        }

        EduLiveEvent.MainVideoStateChanged mainVideoStateChanged = (EduLiveEvent.MainVideoStateChanged) data;
        if (mainVideoStateChanged.mStart) {
            showVideoRenderView();
            // First-frame gating: entered at 1000, start at 4000 gives a 3000 ms gap, within 5000,
            // so the first frame will be reported.
            mRequestViewTimestamp = System.currentTimeMillis();
            // 是否可以上报 recv first frame 事件
            mNeedReportRecvFirstFrame = Math.abs(System.currentTimeMillis() - mEnterVideoRoomTimeMS) <= DELAY_RE_CONNECT_TIME;

            if (!mIsRetry) {
                RealTimeReport.abnormalReport(2782886, "RtmpRequestVideoSuc",
                        NetworkUtil.getNetworkType(), mRequestInfo.mTermId);
            }
            // A successful start ends the retry, so later failures are reported again.
            mIsRetry = false;
            mHasVideo = true;
        } else {
            // On stop mIsRetry is left as it is, so a stop during a retry stays unreported.
            showClassPrepareView();

            mHasVideo = false;

            if (!mIsRetry) {
                RealTimeReport.abnormalReport(2782887, "RtmpRequestVideoFail",
                        NetworkUtil.getNetworkType(), mRequestInfo.mTermId);
            }
        }
    }

    /**
     * mEduRtmpMgr is always created here, which is why several methods call it without a null
     * check.
     */
    private void init() {
        mEduRtmpMgr = new EduRtmpMgr(mContext);
        mEduRtmpMgr.setEduLiveEvent(this);

        mEduAVConnection = new EduLiveConnect(convertRequestInfo(mRequestInfo), 2);

        initEvents();
    }

    private void initEvents() {
        NetworkState.addNetworkStateListener(mNetworkStateListener);
        EduFramework.getPhoneStateMonitor().addCallStateListener(mCallStateListener);
    }

    /**
     * Reads bit 0 only: flag 3 gives true, flag 2 gives false.
     */
    private boolean isNeedPullFlow() {
        return (mPullFlowFlag & 1) == 1;
    }

    private void mute(boolean muteAudio) {
        if (null != mEduRtmpMgr) {
            mEduRtmpMgr.mute(muteAudio);
        }
    }

    private void notifyRoomCleaned() {
        notifyEvent(IEduLiveEvent.EvtType.RoomCleaned, null);
    }

    /**
     * Pauses only once a frame has arrived; before that nothing is playing to pause.
     */
    private void pauseRtmpLive() {
        if (null != mEduRtmpMgr && mHasRecFirstFrame) {
            mEduRtmpMgr.pause();
        }
    }

    /**
     * Stops the current stream before a fresh auth; the RoomCreated that follows decides whether
     * playback restarts.
     */
    private void reconnect() {
        mIsRetry = true;
        stopRtmpLive();
        connectRoomInternal();
    }

    /**
     * Spaces reconnects from the last auth request. With a 5000 ms interval and the last request
     * 2000 ms ago, a retry is posted after 3000 ms; at 5000 ms or more it reconnects at once.
     * Offline or in the background it does nothing.
     */
    private void reconnectMonitor() {
        if (NetworkUtil.isNetworkAvailable() && isRealForeground()) {  // 后台不重连
            long currentTimeMillis = System.currentTimeMillis();

            long delay = currentTimeMillis - mRequestAuthTime;
            if (delay >= mRetryInterval) {
                LogUtils.i(TAG, "reconnectMonitor");
                reconnect();
            } else {
                if (mReConnectHandler == null) {
                    mReConnectHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.what == MSG_RE_CONNECT) {
                                reconnect();
                            }
                        }
                    };
                }
                delay = mRetryInterval - delay;
                mReConnectHandler.sendEmptyMessageDelayed(MSG_RE_CONNECT, delay);
                LogUtils.i(TAG, "reconnectMonitor.delay=" + delay);
            }
        }
    }

    /**
     * Drops any pending retry and the handler; a later reconnectMonitor call creates a new one.
     */
    private void removeReconnectMonitor() {
        if (null != mReConnectHandler) {
            mReConnectHandler.removeMessages(MSG_RE_CONNECT);
            mReConnectHandler = null;
        }
    }

    /**
     * The gated first-frame duration is reported at most once per window.
     */
    private void reportFirstFrame() {
        if (mNeedReportRecvFirstFrame) {
            long duration = System.currentTimeMillis() - mEnterVideoRoomTimeMS;
            EduAVActionReport.reportElapse(mRequestInfo, "rtmp_enter_recv_first_frame_when_have_stream", duration);
            String strDuration = Long.toString(duration);
            RealTimeReport.abnormalReport(2782883, "RtmpLiveFirstFrame",
                    NetworkUtil.getNetworkType(), mRequestInfo.mTermId, strDuration);

            LogUtils.e(TAG, "FirstFrame Duration: " + duration / 1000);

            mNeedReportRecvFirstFrame = false;
        }

        // This render elapse is reported on every first frame, independent of the gate above.
        Report.reportElapse("retmp_request_render_first_time", null, System.currentTimeMillis() - mRequestViewTimestamp);
    }

    /**
     * 打点上报横竖屏时长
     */
    private void reportScreenOrientationElapse() {
        // Closing the interval counts the final span before reporting; it is not reopened.
        calcScreenOrientationElapse();

        EduAVActionReport.reportScreenOrientationElapse(mRequestInfo,
                "rtmp_livelesson_vertical_playlong", mPortraitTime); // 竖屏时长打点上报
        EduAVActionReport.reportScreenOrientationElapse(mRequestInfo,
                "rtmp_livelesson_fullscreen_playlong", mLandscapeTime); // 横屏时长打点上报
    }

    /**
     * Resumes only a healthy stream. Otherwise it re-arms the enter-room notice and reconnects, so
     * the next RoomCreated sends the notice again.
     */
    private void resumeRtmpLive() {
        if (null != mEduRtmpMgr && !mIsRoomCreatedErr && mHasRecFirstFrame && mHasVideo) {
            mEduRtmpMgr.resume();
        } else {
            // 需要重新上报进入教室并重连
            isNeedAttendHeartbeat = true;
            reconnectMonitor();
        }
    }

    private void showClassEndView() {
        if (null != mEduRtmpLayoutView) {
            LogUtils.w(TAG, "showClassEndView");
            mEduRtmpLayoutView.switchToClassOverView();
        }
    }

    private void showClassPrepareView() {
        if (null != mEduRtmpLayoutView) {
            LogUtils.w(TAG, "showClassPrepareView");
            mEduRtmpLayoutView.switchToClassPreparingView();
        }
    }

    /**
     * An empty message falls back to the default disconnect text.
     */
    private void showTipDialog(String errorMsg) {
        String msg;

        if (TextUtils.isEmpty(errorMsg)) {
            msg = MiscUtils.getString(R.string.av_room_disconnected);
        } else {
            msg = errorMsg;
        }

        ClassroomUtils.showErrorDialog((Activity) mContext, msg);
    }

    /**
     * Tells the player buffering has begun, whether or not a view is attached.
     */
    private void showVideoLoadingView() {
        if (null != mEduRtmpLayoutView) {
            LogUtils.w(TAG, "showVideoLoadingView");
            mEduRtmpLayoutView.switchToVideoLoadingView();
        }

        mEduRtmpMgr.onBuffering();
    }

    private void showVideoRenderView() {
        if (null != mEduRtmpLayoutView) {
            LogUtils.w(TAG, "showVideoRenderView");
            mEduRtmpLayoutView.switchToVideoRenderView();
        }

        mEduRtmpMgr.onBufferComplete();
    }

    /**
     * On a failed start the dialog shows the default disconnect text and mHasVideo is left
     * unchanged.
     */
    private void startPlayLive() {
        String url = mPullFlowUrl;
        LogUtils.w(TAG, "startPlayLive.url=" + url);

        if (mEduRtmpMgr.start(url)) {
            mHasVideo = true;
        } else {
            showTipDialog(null);
        }
    }

    private void stopRtmpLive() {
        if (null != mEduRtmpMgr) {
            mEduRtmpMgr.stop();
        }
    }

    private void uninitEvents() {
        NetworkState.delNetworkStateListener(mNetworkStateListener);
        EduFramework.getPhoneStateMonitor().removeCallStateListener(mCallStateListener);
    }

    /**
     * 绑定视频渲染 View
     */
    void attachRenderView(EduRtmpLayoutView eduRtmpLayoutView, View.OnTouchListener onTouchListener) {
        // Before this is called, every view switch is skipped by its null check.
        mEduRtmpLayoutView = eduRtmpLayoutView;
        mEduRtmpLayoutView.updateCourseDetailsInfo(mRequestInfo);
        mEduRtmpMgr.attachRenderView(eduRtmpLayoutView, onTouchListener);
    }

    /**
     * Reports run only if the last room attempt did not fail. A clean close also marks the room
     * destroyed, which blocks later foreground handling, and sends the exit notice through
     * RoomCleaned; the stream is always stopped.
     */
    void closeSession(boolean closeForClean) {
        LogUtils.w(TAG, "Close Session." + "closeForClean=" + closeForClean);
        if (!mIsRoomCreatedErr) {
            // Still set means video started inside the window but no first frame arrived before
            // leaving.
            if (mNeedReportRecvFirstFrame) {
                long duration = System.currentTimeMillis() - mEnterVideoRoomTimeMS;
                EduAVActionReport.reportElapse(mRequestInfo, "rtmp_exit_before_recv_first_frame_when_have_stream", duration);
                String strDuration = Long.toString(duration);
                RealTimeReport.abnormalReport(2782884, "RtmpQuitWithoutVideo",
                        NetworkUtil.getNetworkType(), mRequestInfo.mTermId, strDuration);
            }

            reportScreenOrientationElapse();

            reportUserClassTime();

            mIsClassing = false;
        }

        mIsRoomDestroy = closeForClean;
        if (mIsRoomDestroy) {
            notifyRoomCleaned();
        }
        stopRtmpLive();
    }

    /**
     * With background play allowed, the stream keeps going and a notification is shown; otherwise
     * the attendance and orientation intervals close and playback pauses.
     */
    @Override
    protected void handleBackground() {
        LogUtils.e(TAG, "** Switch To Background.");

        if (SettingUtil.isAllowBackgroundPlay()) {
            LogUtils.i(TAG, "allow to play background");

            Intent intent = ((Activity) mContext).getIntent();
            LivePlayNotificationMgr.showNotification(intent, null != mRequestInfo ? mRequestInfo.mCourseName : "");
        } else {
            LogUtils.i(TAG, "not allow to play background");

            calcAttendClassTime();
            calcScreenOrientationElapse();
            pauseRtmpLive();
        }
    }

    /**
     * Checks run in order: destroyed room, no network (finishes the Activity), classroom already
     * closed, then IM login. Only a real foreground switch reopens orientation timing and resumes.
     */
    @Override
    protected void handleForeground() {
        if (mIsRoomDestroy) {
            // 房间已销毁，不再处理
            return;
        }

        if (isRealForeground()) { // 真正的切换到前台
            if (!NetworkUtil.isNetworkAvailable()) {
                ((Activity)mContext).finish();
                Report.customDataBulider().submit("rtmp_enter_room_bad_network");
                LogUtils.e(TAG, "** Switch To Foreground. but network is not ready. finish self");
                return;
            }

            if (!EduRequestInfoMgr.getInstance().isActivityExist()) {
                // 课堂已关闭，不用再重新进入课堂
                notifyRoomCleaned();
                return;
            }

            LogUtils.e(TAG, "** Switch To Foreground.");

            if (!LoginMgr.getInstance().isIMSDKLogin()) {
                LogUtils.e(TAG, "without loginByPhone");
                return;
            }

            if (SettingUtil.isAllowBackgroundPlay()) {
                LogUtils.i(TAG, "allow to play background, need not to create room again");

                LivePlayNotificationMgr.clearNotify();
            } else {
                mLastScreenOrientationRecordTime = System.currentTimeMillis();
                mIsRetry = false;
                resumeRtmpLive();
            }
        }

        // Reached also on a foreground call that is not a real foreground switch, where it marks
        // no open interval.
        calcClassBeginTimestamp();
    }

    /**
     * Local handling runs first, so the business listener sees updated state. Types without a case
     * here, such as ClassOver or MediaFilePaused, are only forwarded.
     */
    @Override
    public void notifyEvent(IEduLiveEvent.EvtType evtType, Object eventData) {
        switch (evtType) {
            case RoomCreated:
                handleRoomCreate();
                break;
            case RoomCreatedError:
                handleRoomCreateError(eventData);
                break;
            case RoomCleaned:
                handleRoomClean();
                break;
            case ClassBegin:
                handleClassBegin();
                break;
            case RequestView:
                handleRequestView(eventData);
                break;
            case MainVideoStateChanged:
                handleVideoStateChange(eventData);
                break;
            case RoomConnectTimeout:
                handleConnectTimeout();
                break;
            case FirstFrame:
                handleFirstFrame();
                break;
        }

        if (mEduLiveEvent != null) {
            mEduLiveEvent.notifyEvent(evtType, eventData);
        }
    }

    /**
     * Goes through notifyEvent so handleClassBegin runs before the business listener is told.
     */
    @Override
    protected void onClassBegin(EduLiveEvent.ClassBegin classBegin) {
        notifyEvent(IEduLiveEvent.EvtType.ClassBegin, classBegin);
    }

    @Override
    protected void onClassOver(EduLiveEvent.ClassOver classOver) {
        notifyEvent(IEduLiveEvent.EvtType.ClassOver, classOver);
    }

    /**
     * Releases the player, unregisters the base, network and call listeners, and cancels any
     * pending retry.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mEduRtmpMgr != null) {
            mEduRtmpMgr.destory();
        }

        unintBaseListenEvents();
        uninitEvents();
        removeReconnectMonitor();
    }

    @Override
    protected void onMediaFilePaused() {
        notifyEvent(IEduLiveEvent.EvtType.MediaFilePaused, null);

    }

    @Override
    protected void onMediaFileResumed() {
        notifyEvent(IEduLiveEvent.EvtType.MediaFileResumed, null);
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Zoom is left alone when background play is allowed so the view keeps its state.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (null != mEduRtmpLayoutView) {
            if (!SettingUtil.isAllowBackgroundPlay()) {// 允许后台播放的时候不要重置 view
                mEduRtmpLayoutView.resetScale();
            }
        }


    }

    /**
     * Closes the running attendance interval before reporting, so the total includes time up to
     * now.
     */
    void reportUserClassTime(String payStatus, String payType) {
        if (!mIsRoomCreatedErr) {
            calcAttendClassTime();
            EduAVActionReport.reportUserClassTime(mRequestInfo, "rtmp_user_class_time", payStatus, payType, mAttendClassTime);
        }
    }

    /**
     * 设置当前 EduAVSession 的业务回调事件
     */
    public void setEduLiveEvent(IEduLiveEvent iEduLiveEvent) {
        // Passing null stops forwarding; local handling still runs.
        mEduLiveEvent = iEduLiveEvent;
    }

    /**
     * 开始连接课堂
     */
    void startSession() {
        // Starts orientation timing and reports the request before auth, so portrait time counts
        // from here.
        mLastScreenOrientationRecordTime = System.currentTimeMillis();

        RealTimeReport.abnormalReport(2782880, "RtmpEnterRoomReq",
                NetworkUtil.getNetworkType(), mRequestInfo.mTermId);
        connectRoomInternal();
    }

    /**
     * @param isFullscreen 全屏
     */
    void switchFullScreenMode(boolean isFullscreen) {
        // Closes the interval under the old mode and reopens it only if one was running. Example:
        // portrait since 0, switch at 8000 adds 8000 ms to portrait time, and landscape counts
        // from 8000.
        boolean recording = 0 != mLastScreenOrientationRecordTime;
        calcScreenOrientationElapse();
        if (recording) {
            mLastScreenOrientationRecordTime = System.currentTimeMillis();
        }

        mCurrIsFullscreen = isFullscreen;

        if (null != mEduRtmpLayoutView) {
            mEduRtmpLayoutView.switchFullScreenMode(isFullscreen);
            mEduRtmpLayoutView.resetScale();
        }
    }

    /**
     * Pay status -1 maps to "no", anything else to "yes"; pay type 1 maps to "free", anything else
     * to "pay".
     */
    private void reportUserClassTime() {
        reportUserClassTime(mRequestInfo.mPayStatus == -1 ? "no" : "yes", mRequestInfo.mPayType == 1 ? "free" : "pay");
    }

}
