/*
 * Runs the audio/video side of one live classroom. startSession builds an ILiveOption from the
 * request info and the current account, registers this object as the shared EduLiveManager's event
 * listener, and starts the session. Every live event then comes in through notifyEvent: room
 * creation, creation errors, cleanup and video state changes are handled here first, and then each
 * event is passed on to the attached layout view and the external listener. Video state changes
 * decide whether a stream goes to the main render container or the picture-in-picture container,
 * and they keep mVideoStreamRequestList matching what is requested from the SDK. attachRenderView
 * has to be called before video events arrive, because the attach paths use mVideoLayoutView
 * without a null check.
 */
package com.tencent.edu.module.audiovideo.session;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.SerializeUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.mgr.TicketsMgr;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.audiovideo.handsup.video.VideoHandsUpCtrl;
import com.tencent.edu.module.audiovideo.widget.ClassroomUtils;
import com.tencent.edu.module.audiovideo.widget.EduVideoLayoutView;
import com.tencent.edu.module.audiovideo.wns.WnsProtocolAdapter;
import com.tencent.edu.module.log.LogMgr;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.setting.TemporaryState;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;
import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.ILiveOption;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edulivesdk.video.GLVideoView;
import com.tencent.edutea.R;

import java.util.ArrayList;
import java.util.List;

public class EduAVSession extends EduBaseSession implements IEduLiveEvent {

    private static final String TAG = "EduAVSession";
    /**
     * Compared with a strict greater-than in firstFrameReceived, so a cost of exactly 3000 ms does
     * not flag an upload. The upload itself waits until closeSession.
     */
    private static final int FIRST_TIME_REPORT_LOG = 3000; // 首帧超过该时间需要上传日志
    /**
     * These two IDs are used only when WnsProtocolAdapter.getSdkAppId returns zero or less; which
     * one is used depends on the debug config flags in getEnterRoomOption.
     */
    private static final int TEST_TXCLOUD_APP_ID = 0;
    private static final int ONLINE_TXCLOUD_APP_ID = 0;
    private static final int IM_APP_ID = 0;
    /**
     * Every add or remove sends the whole list to requestVideoSrc, so the SDK always gets the full
     * set and not a change. startSession and closeSession empty the list.
     */
    private List<EduLiveEvent.VideoStream> mVideoStreamRequestList = new ArrayList<>();
    private VideoHandsUpCtrl mVideoHandsUpCtrl;
    /**
     * IM登录成功后获取的用户账号id
     */
    private String mSelfAccountId;
    /**
     * Set true only in handleRoomCreated. Once it is true, handleForeground recreates the room
     * directly instead of running the full startSession checks.
     */
    private boolean hasCreateRoom;
    /**
     * Set by closeSession. While true, handleForeground returns at once, so a destroyed room is
     * never recreated on return to the foreground.
     */
    private boolean mIsRoomDestroy;
    private IEduLive mEduLiveManager;
    private EduVideoLayoutView mVideoLayoutView;
    /**
     * Reset before each new room and when the main stream stops, so the next main frame fires
     * first-frame handling again.
     */
    private boolean mFirstFrameEvtNotifyed = false;
    private GLRootView mPipRootView;
    /**
     * The picture-in-picture view's parent; the teacher's camera stream takes the GL root view's
     * place there, so it is kept for the streams that follow.
     */
    private ViewGroup mPipRenderContainer;
    private View.OnTouchListener mMainVideoListener;
    /**
     * Set by firstFrameReceived and cleared by uploadLogIfNeed.
     */
    private boolean mIsNeedUploadLog;
    private IEduListener<?> mFirstFrameComeListener; // 第一个视频流来的时候的回调
    /**
     * Built by getEnterRoomOption. Its teacher uin is updated on ClassBegin and read as a fallback
     * by handleRoomCreated and handleVideoStateChanged.
     */
    private ILiveOption mRoomOption;
    // ilive回调监听
    private IEduLiveEvent mEduLiveEvent;
    /**
     * Main-view listener: the first frame hides loading through firstFrameReceived, and if the PIP
     * frame arrived earlier and was held back, the PIP is shown now.
     */
    private GLVideoView.OnVideoFrameRenderListener mVideoFrameRenderListener = new GLVideoView.OnVideoFrameRenderListener() {
        @Override
        public void onFirstFrame(int videoSrcType) {
            mFirstFrameEvtNotifyed = true;
            LogUtils.w(TAG, "onFirstFrame, will hide loading view");
            firstFrameReceived(videoSrcType);
            if (mPIPFirstFrameReadyNotShow) {
                LogUtils.w(TAG, "sub video come, show pip");
                mPIPFirstFrameReadyNotShow = false;
                notifyEvent(EvtType.PIPOpt, new EduLiveEvent.PIPOpt(true, true, false, getCurrTeacherUid()));
            }
        }

        @Override
        public void onRenderFrame(int mVideoSrcType) {
            // 没有首帧回调时，此处兜底
            if (!mFirstFrameEvtNotifyed) {
                LogUtils.w(TAG, "onRenderFrame, but no first frame event . fire it!");
                onFirstFrame(mVideoSrcType);
            }
            // Each rendered frame goes through notifyEvent, so both the layout view and the
            // external listener see it.
            EduLiveEvent.RendVideoFrame event = new EduLiveEvent.RendVideoFrame();
            event.mVideoSrcType = mVideoSrcType;
            notifyEvent(EvtType.RendVideoFrame, event);
        }
    };
    private boolean mPIPFirstFrameEvtNotifyed = false;
    /**
     * True when the PIP stream had its first frame before the main view did; the main listener's
     * onFirstFrame consumes it.
     */
    private boolean mPIPFirstFrameReadyNotShow = false;
    private int mFlag = 0;
    private GLVideoView.OnVideoFrameRenderListener mPIPVideoFrameRenderListener = new GLVideoView.OnVideoFrameRenderListener() {
        @Override
        public void onFirstFrame(int videoSrcType) {
            mPIPFirstFrameEvtNotifyed = true;
            LogUtils.w(TAG, "PIP onFirstFrame");
            // The PIP is shown only after the main view has a frame. For example, if the PIP frame
            // comes first, the flag is set; when the main frame arrives later, the main listener
            // shows the PIP and clears the flag.
            if (mFirstFrameEvtNotifyed) {
                LogUtils.w(TAG, "PIP ready to show pip");
                mPIPFirstFrameReadyNotShow = false;
                notifyEvent(EvtType.PIPOpt, new EduLiveEvent.PIPOpt(true, true, false, getCurrTeacherUid()));
            } else {
                LogUtils.w(TAG, "PIP wait sub video come");
                mPIPFirstFrameReadyNotShow = true;
            }
        }

        @Override
        public void onRenderFrame(int videoSrcType) {
            if (!mPIPFirstFrameEvtNotifyed) {
                LogUtils.w(TAG, "onRenderFrame, but no first frame event . fire it!");
                onFirstFrame(videoSrcType);
            }
            if (mFlag++ % 1000 == 0) {
                LogUtils.i(TAG, "PIP onRenderFrame");
                mFlag = 0;
            }
        }
    };

    public EduAVSession(Activity context, RequestInfo info) {
        super(context, info);
        LogUtils.e(TAG, "createVideoRoom absid:%s", String.valueOf(info.mAbstractId));
        // The live interface is taken once here. Every later SDK call on it goes through this
        // reference.
        mEduLiveManager = EduLiveManager.getInstance().getEduLive();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers the base event listeners that onStop removes, so they are active only between
        // start and stop.
        initBaseListenEvents();
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureAVSDKRelatedInited();
    }

    @Override
    public void onStop() {
        super.onStop();
        unintBaseListenEvents();
    }

    /**
     * A null layout view is ignored and the earlier state is kept. A null pipRootView leaves
     * attachPipRenderView using whatever container it stored before.
     */
    public void attachRenderView(GLRootView pipRootView, EduVideoLayoutView layoutView, View.OnTouchListener mainVideoListener) {
        if (layoutView == null) {
            return;
        }
        mVideoLayoutView = layoutView;
        mPipRootView = pipRootView;
        mMainVideoListener = mainVideoListener;
        layoutView.attachSession(this);
        layoutView.updateCourseDetailsInfo(mRequestInfo);
    }

    /**
     * 关闭教室
     *
     * @param isRoomDestroy 是否教室结束，是则表示此教室不再被使用
     */
    public void closeSession(boolean isRoomDestroy) {
        LogUtils.e(TAG, "Close Session. closeForClean = %s", String.valueOf(isRoomDestroy));
        // Set before the SDK close so that a later handleForeground sees it.
        mIsRoomDestroy = isRoomDestroy;
        // 清除视频流请求列表
        clearRequestList();
        EduLiveManager.getInstance().closeSession(isRoomDestroy);
        // Any upload flagged by a slow first frame happens here, once the session is closed.
        uploadLogIfNeed();
    }

    public void setLiveSdkEvent(IEduLiveEvent iLiveRoomEvent) {
        mEduLiveEvent = iLiveRoomEvent;
    }

    @Override
    protected void handleForeground() {
        if (mIsRoomDestroy) {
            return;
        }
        // Updates the report's foreground state before the checks below, so the report matches
        // even if this method returns early.
        setIsRealForeground();

        if (isRealForeground()) {
            // Without a network the activity is finished and the method returns before any room is
            // recreated.
            if (!NetworkUtil.isNetworkAvailable()) {
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
                Report.customDataBulider().submit("enter_room_bad_network");
                LogUtils.e(TAG, "** Switch To Foreground. but network is not ready. finish self");
                return;
            }

            if (!EduRequestInfoMgr.getInstance().isActivityExist()) {
                LogUtils.e(TAG, "attached classroomacvity is not exit return");
                // Sent straight to the external listener rather than through this class's
                // notifyEvent, so handleRoomCleaned does not run on this path.
                mEduLiveEvent.notifyEvent(IEduLiveEvent.EvtType.RoomCleaned, new EduLiveEvent.RoomCleaned());
                return;
            }

            LogUtils.e(TAG, "** Switch To Foreground.");
            // With background play on, the room stayed alive in the background, so only the
            // notification needs clearing.
            if (SettingUtil.isAllowBackgroundPlay()) {
                LogUtils.i(TAG, "allow to play background, need not to create room again");
                LivePlayNotificationMgr.clearNotify();
            } else {
                LogUtils.i(TAG, "not allow to play background,create room when foreground");
                // Before the first RoomCreated, a full startSession runs with its login and
                // parameter checks. After that, only the first-frame flags are reset so the
                // recreated room's frames fire first-frame handling again.
                if (!hasCreateRoom) {
                    EduLog.i(TAG, "has not create room");
                    // 可以开始或恢复课程
                    startSession();

                } else if (mEduLiveManager != null) {
                    mFirstFrameEvtNotifyed = false;
                    mPIPFirstFrameEvtNotifyed = false;

                    mEduLiveManager.createRoom();
                }
            }
        }

        // 重新计算上课开始时间
        if (mEduLiveManager != null && mEduLiveManager.getReport() != null) {
            mEduLiveManager.getReport().calcClassBeginTimestamp();
        }
    }

    @Override
    protected void handleBackground() {
        LogUtils.e(TAG, "** Switch To Background.");
        // With background play on, a notification built from the activity's intent keeps the
        // session reachable; the course name falls back to an empty string when there is no
        // request info.
        if (SettingUtil.isAllowBackgroundPlay()) {
            LogUtils.i(TAG, "allow to play background");
            Intent intent = ((Activity) mContext).getIntent();
            LivePlayNotificationMgr.showNotification(intent, mRequestInfo != null ? mRequestInfo.mCourseName : "");
        } else {
            LogUtils.i(TAG, "not allow to play background");
            setIsRealForeground();
            // 关闭课堂，释放底层SDK资源
            closeSession(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoHandsUpCtrl != null) {
            mVideoHandsUpCtrl.unInit();
        }
    }

    public void reportUserClassTime() {
        if (mEduLiveManager != null && mEduLiveManager.getReport() != null) {
            mEduLiveManager.getReport().reportUserClassTime("no", "pay");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mEduLiveManager != null) {
            mEduLiveManager.pauseMedia();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mEduLiveManager != null) {
            mEduLiveManager.resumeMedia();
        }
    }

    @Override
    protected void onMediaFileResumed() {
        notifyEvent(EvtType.MediaFileResumed, null);
    }

    @Override
    protected void onMediaFilePaused() {
        notifyEvent(EvtType.MediaFilePaused, null);
    }

    // 上课开始
    @Override
    protected void onClassBegin(EduLiveEvent.ClassBegin event) {
        // The event is forwarded first, then the teacher uin is stored in the options so later
        // room and video handling can find the teacher when no current teacher uid is set.
        notifyEvent(EvtType.ClassBegin, event);
        // 上课开始时更新老师的uin
        {
            if (event != null && !TextUtils.isEmpty(event.mTeacherUin) && mRoomOption != null) {
                mRoomOption.setTeacherUin(event.mTeacherUin);
            }
        }
    }

    // 课程结束
    @Override
    protected void onClassOver(EduLiveEvent.ClassOver event) {
        notifyEvent(EvtType.ClassOver, event);
    }

    /**
     * Builds the options and also stores them in mRoomOption. A null task id becomes 0, and a
     * non-null one is parsed with Long.valueOf, which throws on non-numeric text. The abstract id
     * is cast to int, so values beyond the int range are truncated. The user signature is the
     * ticket key bytes converted to hex.
     */
    private ILiveOption getEnterRoomOption() {
        int txcloudAppId = WnsProtocolAdapter.getSdkAppId();
        if (txcloudAppId <= 0) {
            if (KernelConfig.DebugConfig.WNS_TEST == 1 && KernelConfig.DebugConfig.APPID_TEST == 1) {
                txcloudAppId = TEST_TXCLOUD_APP_ID;
            } else {
                txcloudAppId = ONLINE_TXCLOUD_APP_ID;
            }
        }

        AccountMgr.AccountData accountData = AccountMgr.getInstance().getCurrentAccountData();

        mRoomOption = new ILiveOption()
                .setAbstractId((int) mRequestInfo.mAbstractId)
                .setCourseId(String.valueOf(mRequestInfo.mCourseId))
                .setTermId(String.valueOf(mRequestInfo.mTermId))
                .setLessonId(mRequestInfo.mLessonIndex)
                .setTaskId(mRequestInfo.mTaskId == null ? 0 : Long.valueOf(mRequestInfo.mTaskId))
                .setPayType(mRequestInfo.mPayType)
                .setPayStatus(mRequestInfo.mPayStatus)
                .setLoginType(accountData.getLoginType())
                .setUin(MiscUtils.getSelfUin())
                .setUserSig(SerializeUtils.serializationBytesToHex(TicketsMgr.getInstance().getA2Key()))
                .setWxSdkUid(accountData.getSdkUid())
                .setWxSdkUidKey(accountData.getSdkUidKey())
                .setTimAccountType("103")
                .setAppId(IM_APP_ID)
                .setTXCloudAppId(txcloudAppId)
                .setK12(false)
                .setNickName(MiscUtils.getSelfNickName())
                .setDebugStream(TemporaryState.s_EnableOpenSDKTips);

        return mRoomOption;
    }

    /**
     * Returns without entering the room when IM is not logged in, the self uin is null, or the
     * term id is empty or "0". In the last case an error dialog shows a course_term_abstract
     * string: for example, course 100, term "0" and abstract 5 give "100_0_5".
     */
    public void startSession() {

        LogUtils.e(TAG, "EduAVSession -> startSession()");

        if (!LoginMgr.getInstance().isIMSDKLogin()) {
            LogUtils.e(TAG, "without loginByPhone");
            return;
        }

        mSelfAccountId = MiscUtils.getSelfUin();
        if (mSelfAccountId == null) {
            LogUtils.e(TAG, "selfAccountId == null");
            return;
        }

        // 学期参数无效时不进入房间
        if (TextUtils.isEmpty(mRequestInfo.mTermId) || "0".equals(mRequestInfo.mTermId)) {
            String cgi = mRequestInfo.mCourseId + "_" + mRequestInfo.mTermId + "_" + mRequestInfo.mAbstractId;
            RealTimeReport.abnormalReport(34274710, "LiveEnterParamError", 0, cgi, NetworkUtil.getNetworkType(), String.valueOf(mRequestInfo.mTermId));
            EduLog.e(TAG, "进入房间时，请检查参数 cid:" + mRequestInfo.mCourseId + ",termId:" + mRequestInfo.mTermId + ",abstractId:" + mRequestInfo.mAbstractId);
            ClassroomUtils.showErrorDialog((Activity) mContext, "课程参数有问题，请重试或联系我们(" + cgi + ")");
            return;
        }

        // Reset so the new room's first frames are handled again.
        mFirstFrameEvtNotifyed = false;
        mPIPFirstFrameEvtNotifyed = false;

        if (mEduLiveManager != null) {
            EduLog.i(TAG, "remove request view");
            clearRequestList();
        }

        // The listener is registered before the session starts so that this object receives the
        // room events from the first one on.
        EduLiveManager.getInstance().setEventListener(this);
        EduLiveManager.getInstance().startSession(getEnterRoomOption(), null);
        initVideoHandsUpIfNeed();
    }

    /**
     * Appends without checking for duplicates, so the same account and type can be listed twice;
     * each removal then takes out only one entry.
     */
    private void addRequestVideoStream(String account, int type) {
        mVideoStreamRequestList.add(new EduLiveEvent.VideoStream(account, type));
        mEduLiveManager.requestVideoSrc(mVideoStreamRequestList);
    }

    /**
     * Removes the first entry with the same account and type and sends the list. The break is
     * needed because going on with the for-each loop after removing would throw
     * ConcurrentModificationException. When nothing matches, nothing is sent.
     */
    private void removeRequestVideoStream(String account, int videoType) {
        for (EduLiveEvent.VideoStream videoStream : mVideoStreamRequestList) {
            if (videoStream.mAccount.equals(account) && videoType == videoStream.mType) {
                mVideoStreamRequestList.remove(videoStream);
                mEduLiveManager.requestVideoSrc(mVideoStreamRequestList);
                break;
            }
        }
    }

    private void requestVideoList() {
        if (mEduLiveManager != null && mVideoStreamRequestList != null && mVideoStreamRequestList.size() > 0) {
            mEduLiveManager.requestVideoSrc(mVideoStreamRequestList);
        }
    }

    private void clearRequestList() {
        if (mVideoStreamRequestList != null) {
            mVideoStreamRequestList.clear();
        }
    }

    //业务层收到的ilve回调
    @Override
    public void notifyEvent(EvtType evtType, Object msgObj) {
        boolean eventProcessed = true;

        switch (evtType) {
        case RoomCreated:
            handleRoomCreated();
            break;
        case VideoStateChanged:
            handleVideoStateChanged(msgObj);
            // Scaling support is switched on again after each video state change.
            mEduLiveManager.setVideoViewSupportScale(true);
            break;
        case RoomCreatedError:
            handleRoomCreatedError(msgObj);
            break;
        case RoomCleaned:
            handleRoomCleaned();
            break;
        default:
            eventProcessed = false;
            break;
        }

        if (eventProcessed) {
            EduLog.w(TAG, "notifyEvent:" + evtType + " event:" + msgObj);
        }
        // 转发给布局视图和外部监听
        if (mVideoLayoutView != null) {
            mVideoLayoutView.notifyEvent(evtType, msgObj);
        }
        if (mEduLiveEvent != null) {
            mEduLiveEvent.notifyEvent(evtType, msgObj);
        }
    }

    private void handleRoomCreated() {
        hasCreateRoom = true;
        // The teacher uin from the options fills the uid and uin only when they are empty, so
        // values already set are kept.
        if (mRoomOption != null && !TextUtils.isEmpty(mRoomOption.getTeacherUin())) {
            LogUtils.i(TAG, "currTeacherUid null, mRoomOption.getTeacherUin:" + mRoomOption.getTeacherUin());
            if (TextUtils.isEmpty(getCurrTeacherUid())) {
                setCurrTeacherUid(mRoomOption.getTeacherUin());
            }
            if (TextUtils.isEmpty(getCurrTeacherUin())) {
                setCurrTeacherUin(mRoomOption.getTeacherUin());
            }

        }

        setTimeCallback();
    }

    private void handleRoomCreatedError(Object msgObj) {
        if (msgObj != null && msgObj instanceof EduLiveEvent.RoomCreateError) {
            // 进教室时，错误信息回调
            int retCode = ((EduLiveEvent.RoomCreateError) msgObj).mRetCode;
            // Only the too-many-users code is acted on: the session is closed as destroyed, so
            // going back to the foreground will not rebuild it, and the layout view is told. Other
            // codes are only forwarded.
            if (EduAVDef.isUserTooManyCode(retCode)) {
                closeSession(true);
                mVideoLayoutView.onAVVideoViewTooManyUser();
            }
        }
    }

    private void handleRoomCleaned() {
        EduRequestInfoMgr.getInstance().setLastClassroomClosed();
        removeTimeCallback();
    }

    private void handleVideoStateChanged(Object msgObj) {
        if (msgObj == null || !(msgObj instanceof EduLiveEvent.VideoStateChanged)) {
            return;
        }
        EduLiveEvent.VideoStateChanged event = (EduLiveEvent.VideoStateChanged) msgObj;

        // 判断是否是申请上讲台
        String currTeacherUid = getCurrTeacherUid();
        // Falls back to the uin stored on ClassBegin or in the options.
        if (TextUtils.isEmpty(currTeacherUid) && mRoomOption != null) {
            currTeacherUid = mRoomOption.getTeacherUin();
            EduLog.w(TAG, "currTeacherUid:" + currTeacherUid);
        }

        for (EduLiveEvent.VideoStateChanged.VideoStateInfo item : event.mVideoStateInfoList) {
            // If the teacher id is still empty, every item takes the teacher branch. With teacher
            // "A": a source-type-1 item from "B" is treated as a student (and dropped when
            // multi-video is off); the same type from "A" goes to the teacher branch; any other
            // type from "B" also goes to the teacher branch.
            if (item.mSrcType == 1 && !TextUtils.isEmpty(currTeacherUid) && !currTeacherUid.equals(item.mAccount)) { // 非老师的摄像头
                if (SettingUtil.getShowMultiVideo()) {
                    handleStudentVideoStateInfo(item);
                }
            } else { // 老师的视频流
                handleTeacherVideoStateInfo(item);
            }
        }
    }

    private void handleTeacherVideoStateInfo(EduLiveEvent.VideoStateChanged.VideoStateInfo item) {
        EduLog.w(TAG, "handleTeacherVideoStateInfo:" + item);
        // On start, a type-1 stream that comes with a screen or media stream goes to the PIP;
        // otherwise the main view is attached, a RequestView event is raised and the report is
        // updated. In both cases the stream is added to the request list.
        if (item.mStart) {
            if (item.mSrcType == 1) {
                // 画中画画面
                boolean hasSubVideo = item.hasScreenVideo || item.hasMediaVideo;
                if (hasSubVideo) {
                    LogUtils.w(TAG, "handleVideoStateInfo:attachPipRenderView");
                    attachPipRenderView(item);
                } else {
                    LogUtils.w(TAG, "handleVideoStateInfo:attachMainRenderView");
                    attachMainRenderView(item);
                    notifyEvent(IEduLiveEvent.EvtType.RequestView, null);
                    reportSlowNetworkDetector(item);
                }
            } else {
                //其他类型，打开视频
                LogUtils.w(TAG, "handleVideoStateInfo:attachMainRenderView");
                attachMainRenderView(item);
                notifyEvent(IEduLiveEvent.EvtType.RequestView, null);
                reportSlowNetworkDetector(item);
            }
            addRequestVideoStream(item.mAccount, item.mSrcType);
        } else {
            removeRequestVideoStream(item.mAccount, item.mSrcType);

            // With no screen or media stream left, the main stream is gone: its first-frame flag
            // is reset and CancelView is raised.
            if (!item.hasScreenVideo && !item.hasMediaVideo) {
                // 辅流消除
                LogUtils.w(TAG, "main video remove");
                mFirstFrameEvtNotifyed = false;
                notifyEvent(IEduLiveEvent.EvtType.CancelView, null);
                reportSlowNetworkDetector(item);
            }

            if (item.mSrcType == 1) {
                // 画中画辅流消除
                LogUtils.w(TAG, "pip video remove");
                // The PIP is hidden only while an external listener is set.
                if (mEduLiveEvent != null) {
                    mPIPFirstFrameEvtNotifyed = false;
                    notifyEvent(EvtType.PIPOpt, new EduLiveEvent.PIPOpt(false, false, false, item.mAccount));
                }
            }
        }
    }

    /**
     * The stream is drawn in the video view's render container; the view reports its first frame
     * to mVideoFrameRenderListener.
     */
    private void attachMainRenderView(EduLiveEvent.VideoStateChanged.VideoStateInfo item) {
        // Throws if attachRenderView has not set the layout view.
        ViewGroup renderContainer = mVideoLayoutView.findViewById(R.id.render_container);
        mEduLiveManager.attachRenderView(renderContainer, item.mAccount, item.mSrcType, mVideoFrameRenderListener, mMainVideoListener);
    }

    /**
     * The teacher's camera, while a screen or media stream has the main view, is drawn in the
     * picture-in-picture view's container; the view reports its first frame to
     * mPIPVideoFrameRenderListener.
     */
    private void attachPipRenderView(EduLiveEvent.VideoStateChanged.VideoStateInfo item) {
        // The container is updated only while the root view still has a ViewGroup parent;
        // otherwise the one stored earlier is reused.
        if (mPipRootView != null && mPipRootView.getParent() instanceof ViewGroup) {
            mPipRenderContainer = (ViewGroup) mPipRootView.getParent();
        }
        mEduLiveManager.attachRenderView(mPipRenderContainer, item.mAccount, item.mSrcType, mPIPVideoFrameRenderListener, null);
    }

    /**
     * The report gets the state change directly rather than through notifyEvent, so the layout
     * view and the external listener never see this SubVideoStateChanged.
     */
    private void reportSlowNetworkDetector(EduLiveEvent.VideoStateChanged.VideoStateInfo item) {
        if (item == null) {
            return;
        }

        EduLiveEvent.SubVideoStateChanged subVideoStateChanged = new EduLiveEvent.SubVideoStateChanged(item.mAccount);
        subVideoStateChanged.mAccountId = item.mAccount;
        subVideoStateChanged.mNewVideoSrc = item.mSrcType;
        subVideoStateChanged.mStart = item.mStart;
        if (mEduLiveManager != null && mEduLiveManager.getReport() != null) {
            mEduLiveManager.getReport().handleEvent(IEduLiveEvent.EvtType.SubVideoStateChanged, subVideoStateChanged);
        }
    }

    private void handleStudentVideoStateInfo(EduLiveEvent.VideoStateChanged.VideoStateInfo item) {
        // 处理学生连麦(若mVideoHandsUpCtrl为null，则表示没有多画面列表)
        initVideoHandsUpIfNeed();
        mVideoHandsUpCtrl.handleStudentVideoStateInfo(item);
    }

    private void initVideoHandsUpIfNeed() {
        if (!SettingUtil.getShowMultiVideo()) {
            return;
        }
        // Created at most once. When the teacher grants permission, the student's stream is added
        // to the shared request list; otherwise it is removed from it.
        if (mVideoHandsUpCtrl == null) {
            // init video hands-up part
            mVideoHandsUpCtrl = new VideoHandsUpCtrl((Activity) mContext, mEduLiveManager);
            mVideoHandsUpCtrl.setListener(new VideoHandsUpCtrl.VideoHandsUpListener() {
                @Override
                public void onChangeVideoStream(boolean teacherGrantPermition, String accountId, int videoSrcType) {
                    if (teacherGrantPermition) { // 老师同意上讲台
                        addRequestVideoStream(accountId, videoSrcType);
                    } else {
                        removeRequestVideoStream(accountId, videoSrcType);
                    }
                }
            });
        }
    }

    /**
     * 首帧到来事件
     */
    private void firstFrameReceived(int videoScrType) {
        EduLog.w(TAG, "firstFrameReceived--");

        // 通知首帧到来
        EduLiveEvent.FirstFrame event = new EduLiveEvent.FirstFrame();
        event.mVideoSrcType = videoScrType;
        // Announced before the cost is reported, so listeners see the first frame even when there
        // is no report.
        notifyEvent(IEduLiveEvent.EvtType.FirstFrame, event);
        // 上报首帧耗时
        if (mEduLiveManager.getReport() != null) {
            long firstFrameCostTime = mEduLiveManager.getReport().reportFirstFrame(videoScrType);
            // For example, a cost of 3500 ms with IM logged in flags an upload for closeSession;
            // 3000 ms does not.
            if (firstFrameCostTime > FIRST_TIME_REPORT_LOG && LoginMgr.getInstance().isIMSDKLogin()) {
                LogUtils.e("EduAVUploadLog", "需上传日志，首帧:" + firstFrameCostTime + "ms");
                mIsNeedUploadLog = true;
            }
        }
        // The listener gets onComplete(0, null) for every first frame, including one fired again
        // after a reset.
        if (mFirstFrameComeListener != null) {
            mFirstFrameComeListener.onComplete(0, null);
        }
    }

    private void uploadLogIfNeed() {
        // 首帧耗时过长时上传日志
        if (mIsNeedUploadLog) {
            // Cleared before the upload, so each flagged first frame leads to at most one upload.
            mIsNeedUploadLog = false;
            LogUtils.e("EduAVUploadLog", "首帧超过3000ms，上传日志");
            LogMgr.getInstance().uploadTodayLogFile(null);
        }
    }

    public void setFirstFrameListener(IEduListener iEduListener) {
        mFirstFrameComeListener = iEduListener;
    }

    public void changeRoleToSpeaker(final IEduListener listener) {
        // The listener must not be null: without a room controller it gets onError(-1) at once.
        // Otherwise the SDK callback is mapped so that code 0 gives onComplete with a null message
        // and any other code gives onError.
        IRoomMultiCtrl roomCtrl = mEduLiveManager != null ? mEduLiveManager.getRoomMultiCtrl() : null;
        if (roomCtrl == null) {
            listener.onError(-1, "room not entered");
            return;
        }
        roomCtrl.changeRoleToSpeaker(mEduLiveManager.getEduAVContext().getLiveConfig(), new IEduLive.IAVCallback() {
            @Override
            public void onComplete(int code, String msg) {
                if (code == 0) {
                    listener.onComplete(code, null);
                } else {
                    listener.onError(code, msg);
                }
            }
        });
    }

    public void changeRoleToAudience() {
        // Without a room controller nothing happens and no one is told.
        IRoomMultiCtrl roomCtrl = mEduLiveManager != null ? mEduLiveManager.getRoomMultiCtrl() : null;
        if (roomCtrl != null) {
            roomCtrl.changeRoleToAudience(mEduLiveManager.getEduAVContext().getLiveConfig(), null);
        }
    }

    public void switchVideoOrientation(boolean isLandscape) {
        if (mEduLiveManager != null) {
            mEduLiveManager.switchVideoOrientation(isLandscape);
            // The scale is reset after the orientation switch.
            mEduLiveManager.resetScale();
        }
    }

    public IEduLive getEduLive() {
        return mEduLiveManager;
    }

    private void setIsRealForeground() {
        if (mEduLiveManager != null && mEduLiveManager.getReport() != null) {
            // Copies the session's current foreground state into the report.
            mEduLiveManager.getReport().setIsRealForeground(isRealForeground());
        }
    }

    @Override
    public RequestInfo getRequestInfo() {
        return mRequestInfo;
    }

    private void setTimeCallback() {
        LogUtils.d(TAG, "setTimeCallback....");
        if (mEduLiveManager == null) {
            return;
        }

        mEduLiveManager.getAudioCtrl();
    }

    public void removeTimeCallback() {
        LogUtils.d(TAG, "removeTimeCallback...");
    }
}
