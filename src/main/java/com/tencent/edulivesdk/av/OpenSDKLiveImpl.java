/*
 * Wraps an AV engine context behind the IEduLive interface. initEduContext creates and initializes
 * a CloudAVContext, createRoom starts reporting and enters the AV room, and closeRoom tears down
 * the report, render manager and connection before exiting. Engine events come back through
 * notifyEvent, because this object registers itself as the context's listener. notifyEvent first
 * handles room creation, video-state, login, create-failure and switch events locally, then passes
 * each event to the report and finally to the caller's listener. Remote video goes through a
 * lazily created VideoRenderMgr, and not-cut uins set before that manager exists are buffered and
 * replayed when it is created.
 */
package com.tencent.edulivesdk.av;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.tencent.av.sdk.AVQualityStats;
import com.tencent.av.sdk.AVView;
import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.AVQuality;
import com.tencent.edulivesdk.adapt.AVQualityStatistics;
import com.tencent.edulivesdk.adapt.IAudioCtrl;
import com.tencent.edulivesdk.adapt.IContext;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.IEduLiveReport;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.debug.DebugStreamStatCaptured;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edulivesdk.internal.EduContextState;
import com.tencent.edulivesdk.internal.EduLiveConnect;
import com.tencent.edulivesdk.internal.InternalApplication;
import com.tencent.edulivesdk.report.LiveRoomReport;
import com.tencent.edulivesdk.session.RequestInfo;
import com.tencent.edulivesdk.video.BaseVideoZoneLayoutView;
import com.tencent.edulivesdk.video.VideoRenderMgr;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OpenSDKLiveImpl implements IEduLive,IEduLiveEvent {
    private static final String TAG = "EduLive.LiveRoomWrap";
    private        AbstractAVContext     mEduAVContext; // AV引擎的上下文
    private        AVQuality             mAVQuality = null;
    private        VideoRenderMgr        mRenderMgr;
    private        LiveRoomReport        mReport;
    /**
     * Holds uins passed to addForceNotCutUin and removeForceNotCutUin while mRenderMgr is null.
     * attachRenderView copies them into a new render manager and then empties the set, and
     * closeRoom also clears it.
     */
    private        Set<String>           mStoredNotCutUinSet = new HashSet<>();
    /**
     * Created by the first successful getQualityStatistics call and reused on later calls;
     * closeRoom drops it so the next room starts with a fresh instance.
     */
    private        AVQualityStatistics   mAVQualityStatistics;  // 房间质量监控
    /**
     * Created and started in handleCreate only when the config's debug flag is on; closeRoom stops
     * it.
     */
    private        DebugStreamStatCaptured mDebugStreamStat;
    /**
     * Replaced on every RoomCreated event, re-notified on a successful room switch, and set to
     * null by closeRoom after notifyExitRoom.
     */
    private        EduLiveConnect     mAVConnectionEdu;
    private final Context              mContext;
    /**
     * handleCreate, handleVideoStateChanged and requestVideoSrc dereference this without a null
     * check, so setLiveConfig must run before room events arrive.
     */
    private        ILiveConfig           mLiveConfig;
    /**
     * Receives every event after local handling, and also gets CancelView and RoomCreatedCancel
     * sent straight to it.
     */
    private final IEduLiveEvent         mEduLiveListener;

    /**
     * Only stores its arguments; the engine context is not created until initEduContext.
     */
    public OpenSDKLiveImpl(Context context, IEduLiveEvent editRoomListener){
        super();
        mContext = context;
        mEduLiveListener=editRoomListener;
    }

    /**
     * Must run on the UI thread, which is asserted. The context is created only on the first call,
     * or after a failed creation or destroyAVContext, and this object is registered as its
     * listener only at creation. init runs on every call, and its outcome is passed unchanged to
     * the caller's callback.
     */
    @Override
    public void initEduContext(final IEduLive.IEduLiveInitCallback callback){
        AssertUtils.assertOnUiThread();
        if (mContext == null) {
            callback.onError(ErrorModule.CreateContext, -1,"Context null");
            return;
        }
        if (mEduAVContext == null) {
            EduLog.w(TAG, "initEduContext : createAVContext");
            mEduAVContext = new CloudAVContext(mContext);
            if (!mEduAVContext.createAVContext()) {
                // Resetting to null keeps isInit false, so a later call tries creation again.
                mEduAVContext = null;
                callback.onError(ErrorModule.CreateContext, -1, "AVContext null");
                return;
            }
            mEduAVContext.setEventListener(this);
        } else {
            EduLog.w(TAG, "initEduContext : mEduAVContext != null");
        }

        mEduAVContext.init(mLiveConfig,new IAVContext.IAVContextInitCallback() {
            @Override
            public void onComplete() {
                EduLog.w(TAG, "initEduAVContext--onComplete--");
                callback.onComplete();
            }
            @Override
            public void onError( ErrorModule module, int errCode, String errorInfo) {
                EduLog.e(TAG,"initEduAVContext--onError:"+module + " code:"+errCode+" message:"+errorInfo);
                callback.onError(module,errCode,errorInfo);
            }
        });

    }

    /**
     * Does nothing before createRoom or after closeRoom, because both the render manager and the
     * report must exist. CancelView is sent only when isOnlyNotifyUI is true and type is not 1.
     * For example, a stopped stream with mSrcType 2 from handleVideoStateChanged notifies the
     * listener, while mSrcType 1 does not. cancelVideoSrc passes false, so it never notifies.
     */
    private void cancelVideo(String src, int type, boolean isOnlyNotifyUI) {
        if (mRenderMgr == null || mReport == null) {
            return;
        }
        mRenderMgr.cancelRender(src, type);
        if (isOnlyNotifyUI && type != 1) {
            mEduLiveListener.notifyEvent(EvtType.CancelView, null);
        }

        // 未区分当前是请求哪个流，只要有一路取消，report就会被重置
        mReport.reset();
    }

    /**
     * Acts only on a RoomSwitchResult whose mResult is 0. It overwrites the teacher video room id
     * only when the config holds a non-zero one, then re-announces entry on the existing
     * connection without creating a new one.
     */
    private void handleRoomSwitched(Object data){
        if (data != null && data instanceof EduLiveEvent.RoomSwitchResult && ((EduLiveEvent.RoomSwitchResult)data).mResult == 0) {
            // 切房成功后，涉及到教师流的逻辑需要判断切换后的视频房间号，更新下视频房间号
            if (mAVConnectionEdu != null) {
                if (mLiveConfig != null && mLiveConfig.getTeacherVideoRoomId() != 0) {
                    mAVConnectionEdu.getRequestInfo().mTeacherVideoRoomId = mLiveConfig.getTeacherVideoRoomId();
                }
                mAVConnectionEdu.notifyEnterRoom();
            }
        }
    }

    /**
     * Expects data to be a RoomCreateError; the cast happens only while a report exists.
     */
    private void handleCreateFail(Object data){
        if (mReport != null) {
            EduLiveEvent.RoomCreateError roomCreateErrorCode = (EduLiveEvent.RoomCreateError)data;
            mReport.handleCreateFail(roomCreateErrorCode);
        }
    }

    /**
     * Only status 1 with reason 1 counts as logout. The context is destroyed, so isInit becomes
     * false, and RoomCreatedCancel goes directly to the listener, so the report never sees that
     * event. notifyEvent still forwards the original LoginStatusChanged afterwards.
     */
    private void handleLoginStatusChanged(EduLiveEvent.LoginStatusChange data){
        EduLog.i(TAG, "handleIMSDKStatusChanged:" + data);
        if (data.status == 1) {
            if (data.reason == 1) {
                EduLog.i(TAG, "logout");
                destroyAVContext();  // 登出，清除AVContext
                mEduLiveListener.notifyEvent(EvtType.RoomCreatedCancel, null);
            }
        }
    }

    /**
     * Entries whose stream started are ignored. A stopped stream is cancelled with UI
     * notification, unless the stopped account is the local uin and that uin is in the teacher
     * list. In that case the local teacher's own view is kept.
     */
    private void handleVideoStateChanged(EduLiveEvent.VideoStateChanged data){
        for (EduLiveEvent.VideoStateChanged.VideoStateInfo videoStateInfo : data.mVideoStateInfoList) {
            if(!videoStateInfo.mStart) {
                if (mLiveConfig.getTeacherListProvider() != null && mLiveConfig.getTeacherListProvider().isTeacherFromTeacherList(videoStateInfo.mAccount)
                        && mLiveConfig.getUin().equals(videoStateInfo.mAccount)) {
                    EduLog.e(TAG,"handleVideoStateChanged mStart = false need remove view but current MySelf is Teacher skip");
                } else {
                    cancelVideo(videoStateInfo.mAccount, videoStateInfo.mSrcType, true);
                }
            }
        }
    }

    /**
     * Exits any previous connection before creating a new one, so only the latest connection is
     * marked as entered. data must be a Long room id, which is narrowed to int; a value above
     * Integer.MAX_VALUE wraps, for example 2147483648L becomes -2147483648.
     */
    private void handleCreate(Object data) {
        if (mAVConnectionEdu != null) {
            mAVConnectionEdu.notifyExitRoom();
        }
        mAVConnectionEdu = new EduLiveConnect(new RequestInfo(mLiveConfig), 0);
        mAVConnectionEdu.notifyEnterRoom();

        int roomId = (int) (long) ((Long) data);
        if (mReport != null) {
            mReport.handleCreate(roomId,mLiveConfig.getUin());
        }

        if (mLiveConfig.isDebugStreamState()) {
            mDebugStreamStat = new DebugStreamStatCaptured(this);
            mDebugStreamStat.start(mEduLiveListener);
        }
    }

    /**
     * Requires a successful initEduContext; otherwise it only logs and returns, and no event is
     * sent. The report survives between rooms unless closeRoom cleared it, and start runs on every
     * call. Entering an already entered room is only logged, and enterAVRoom is still called.
     */
    @Override
    public void createRoom(){
        EduLog.w(TAG, "createRoom");

        if (mEduAVContext == null) {
            EduLog.e(TAG, "createRoom but mEduAVContext null");
            return;
        }
        if (mReport == null) {
            mReport = new LiveRoomReport(this);
        }
        mReport.start(mLiveConfig);

        if (mEduAVContext.isRoomEntered()) {
            EduLog.e(TAG, "createRoom AVRoom Entered error");
        }
        mEduAVContext.enterAVRoom();
    }

    @Override
    public void closeRoom(boolean isNeedNotifyCleanEnd){
        EduLog.w(TAG, "closeRoom--");
        // Cleared even when there is no context, so buffered uins never carry over to a later
        // room.
        mStoredNotCutUinSet.clear();
        if (mEduAVContext == null) {
            EduLog.w(TAG,"closeRoom : mEduAVContext is null");
            return;
        }

        if (mReport != null) {
            mReport.close();
            // Nulling the report makes cancelVideo and requestVideoSrc no-ops and stops
            // notifyEvent from forwarding to it until createRoom creates a new one.
            mReport = null;
        }

        if (mDebugStreamStat != null) {
            mDebugStreamStat.stop();
        }

        if(mEduAVContext.getRoomMultiCtrl() != null){
            mEduAVContext.getRoomMultiCtrl().cancelAllView();
        }

        if (mRenderMgr != null) {
            mRenderMgr.setFirstFrameListener(null, "", 0);
            mRenderMgr.onDestroy();
            // Nulled so the next attachRenderView builds a fresh manager.
            mRenderMgr = null;
        }

        if (mAVConnectionEdu == null) {
            // A throwaway connection is built when none exists, only so that the exit notification
            // is still sent.
            mAVConnectionEdu = new EduLiveConnect(new RequestInfo(mLiveConfig), 0);
        }
        mAVConnectionEdu.notifyExitRoom();
        mAVConnectionEdu = null;

        // The state is read before exitRoom is called, so a room that was still being entered
        // produces a RoomCreatedCancel event through the normal notifyEvent path.
        if (mEduAVContext.getState() == EduContextState.RoomEntering) {
            notifyEvent(EvtType.RoomCreatedCancel, null);
        }

        mEduAVContext.exitRoom();
        mAVQualityStatistics = null;

        if (isNeedNotifyCleanEnd) {
            EduLiveEvent.RoomCleaned roomCleaned = new EduLiveEvent.RoomCleaned();
            notifyEvent(EvtType.RoomCleaned, roomCleaned);
        }
    }

    @Override
    public LiveRoomReport getReport(){
        return mReport;
    }

    @Override
    public @Nullable IRoomMultiCtrl getRoomMultiCtrl(){
        if(mEduAVContext!=null){
            return mEduAVContext.getRoomMultiCtrl();
        }
        return null;
    }

    @Override
    public VideoRenderMgr getVideoRenderMgr(){
        return mRenderMgr;
    }

    /**
     * Local handling runs first, then the report, then the external listener. For RoomCreated,
     * handleCreate calls report.handleCreate before report.handleEvent sees the same event.
     * Payloads are cast without checks, so each event type must carry the type its handler
     * expects.
     */
    @Override
    public void notifyEvent(EvtType eventType, Object data){

        switch (eventType) {
            case RoomCreated:
                handleCreate(data);
                break;
            case VideoStateChanged:
                handleVideoStateChanged((EduLiveEvent.VideoStateChanged) data);
                break;
            case LoginStatusChanged:
                handleLoginStatusChanged((EduLiveEvent.LoginStatusChange) data);
                break;
            case RoomCreatedError:
                handleCreateFail(data);
                break;
            case RoomSwitched:
                handleRoomSwitched(data);
                break;
            default:
                break;
        }
        if (mReport != null) {
            mReport.handleEvent(eventType, data);
        }
        mEduLiveListener.notifyEvent(eventType, data);
    }

    @Override
    public void setLiveConfig(ILiveConfig liveConfig){
        mLiveConfig = liveConfig;
    }

    @Override
    public IContext getEduAVContext() {
        return mEduAVContext;
    }

    @Override
    public AVQuality getAVQuality() {
        return null;
    }

    @Override
    public IAudioCtrl getAudioCtrl() {
        if(mEduAVContext!=null){
            return mEduAVContext.getAudioCtrl();
        }
        return null;
    }

    @Override
    public IVideoCtrl getVideoCtrl() {
        EduLog.w(TAG,"getVideoCtrl : mEduAVContext is null = " + (mEduAVContext==null));
        if(mEduAVContext!=null){
            return mEduAVContext.getVideoCtrl();
        }
        return null;
    }

    /**
     * Returns null when the context, the room control or its stats are missing. Otherwise it
     * refreshes and returns one shared instance, so a caller's earlier reference changes on the
     * next call.
     */
    @Override
    public AVQualityStatistics getQualityStatistics() {
        if (mEduAVContext == null) {
            return null;
        }
        IRoomMultiCtrl roomMultiCtrl = mEduAVContext.getRoomMultiCtrl();
        if (roomMultiCtrl == null) {
            return null;
        }
        AVQualityStats stat = roomMultiCtrl.getAVQualityStats();
        if (stat == null) {
            return null;
        }

        if (mAVQualityStatistics == null) {
            mAVQualityStatistics = new AVQualityStatistics();
        }
        mAVQualityStatistics.updateStat(stat);

        return mAVQualityStatistics;
    }

    @Override
    public void pauseMedia() {
        if (mRenderMgr != null) {
            mRenderMgr.onPause();
        }
    }

    @Override
    public void resumeMedia() {
        if (mRenderMgr != null) {
            mRenderMgr.onResume();
        }
    }

    /**
     * Creates the render manager on first use and moves the buffered not-cut uins into it. An
     * empty identifier skips adding a view, but the frame and touch listeners are still set under
     * that identifier.
     */
    @Override
    public void attachRenderView(ViewGroup layout, String identifier, int streamType, OnVideoFrameRenderListener listener, View.OnTouchListener listener1) {
        if (mRenderMgr == null) {
            mRenderMgr = new VideoRenderMgr(mContext);
            for (String storedNotCutUin : mStoredNotCutUinSet) {
                mRenderMgr.addNotCutUin(storedNotCutUin);
            }
            mStoredNotCutUinSet.clear();
        }
        if (!TextUtils.isEmpty(identifier)) {
            mRenderMgr.addRenderView(layout, identifier, streamType);
        }

        if (listener != null) {
            mRenderMgr.setFirstFrameListener(listener, identifier, streamType);
        }

        if (listener1 != null) {
            mRenderMgr.setOnClick(identifier, streamType, listener1);
        }
    }

    @Override
    public void cancelRender(String src, int type) {
        if (mRenderMgr != null) {
            mRenderMgr.cancelRender(src, type);
        }
    }

    /**
     * Needs an existing render manager; otherwise it logs and returns. The old view is cancelled
     * and re-added under the new parent between clearing and reattaching the listeners, and the
     * stream is prepared for rendering at the end.
     */
    @Override
    public void changeRenderView(ViewGroup parent, String id, int type, OnVideoFrameRenderListener renderListener, View.OnTouchListener touchListener) {
        if (mRenderMgr == null) {
            EduLog.e(TAG, "changeRenderView render null");
            return;
        }
        // 1、移除渲染监听回调
        mRenderMgr.setFirstFrameListener(null, id, type);
        // 2、移除触屏监听回调
        mRenderMgr.setOnClick(id, type, null);

        mRenderMgr.cancelRender(id, type);
        mRenderMgr.addRenderView(parent, id, type);

        // 3、设置新的渲染、触屏回调
        mRenderMgr.setFirstFrameListener(renderListener, id, type);
        mRenderMgr.setOnClick(id, type, touchListener);

        mRenderMgr.prepareRender(id, type);
    }

    /**
     * After this, isInit returns false and closeRoom returns right after clearing the stored uins.
     */
    @Override
    public void destroyAVContext() {
        EduLog.e(TAG,"clearAVContext");
        if(mEduAVContext!=null){
            mEduAVContext.destroy();
            mEduAVContext = null;
        }
    }

    /**
     * The new config is not stored in mLiveConfig here, so handleRoomSwitched reads the teacher
     * room id from whatever config was set earlier. The call is ignored when no context exists.
     */
    @Override
    public void switchRoom(ILiveConfig liveConfig) {
        // 发出切房请示

        if (mEduAVContext != null) {
            mEduAVContext.switchRoom(liveConfig);
        }
    }

    @Override
    public void setVideoViewSupportScale(boolean scale) {
        if (mRenderMgr != null) {
            mRenderMgr.setSupportScale(scale);
        }
    }

    @Override
    public void resetScale() {
        if (mRenderMgr != null) {
            mRenderMgr.resetScale();
        }
    }

    /**
     * Every stream is prepared for rendering, including the local one, but only remote streams are
     * requested. The arrays are sized to the whole list and filled from the front, and index is
     * passed as the count. For example, with three streams where one is the local uin, the arrays
     * have length 3, index ends at 2, and the last slot stays null. No request is sent if there is
     * no room control or no remote stream.
     */
    @Override
    public void requestVideoSrc(List<EduLiveEvent.VideoStream> data) {
        if (mRenderMgr == null || mReport == null) {
            return;
        }

        int size = data.size();
        String[] emptyList = new String[size];
        AVView[] avViews = new AVView[size];

        int index = 0;
        for (EduLiveEvent.VideoStream requestBean : data) {
            mRenderMgr.prepareRender(requestBean.mAccount, requestBean.mType);
            if (requestBean.mAccount.equals(mLiveConfig.getUin())) {
                continue;
            }

            mReport.setSrc(requestBean.mType);
            mReport.startRequestRemoteView();

            AVView view = new AVView();
            view.videoSrcType = requestBean.mType;
            emptyList[index] = requestBean.mAccount;
            avViews[index] = view;
            EduLog.e(TAG, "request remoteViews: id: " + view.videoSrcType + " src:" + requestBean.mAccount);
            index++;
        }

        IRoomMultiCtrl roomMultiCtrl = mEduAVContext != null ? mEduAVContext.getRoomMultiCtrl() : null;
        if (roomMultiCtrl == null) {
            return;
        }
        if (index == 0) {
            EduLog.e(TAG, "index is 0, request none view");
            return;
        }
        // On completion, each returned identifier is prepared with the source type of the view at
        // the same position, and the request is reported as successful only when result is 0. Both
        // steps are skipped if the render manager is gone or no identifiers came back.
        roomMultiCtrl.requestViewList(emptyList, avViews, index, new IRoomMultiCtrl.RequestViewListCallback() {
            @Override
            public void onComplete(String[] arrIdentifier, AVView[] arrView, int cnt, int result, String errMsg) {
                if (mRenderMgr != null && arrIdentifier != null) {
                    for (int i = 0; i < arrIdentifier.length; i++) {
                        EduLog.w(TAG, "Request View Callback:" + arrIdentifier[i]);
                        mRenderMgr.prepareRender(arrIdentifier[i], arrView[i].videoSrcType);
                    }

                    IEduLiveReport erp = InternalApplication.get().getReport();
                    if (erp != null) {
                        erp.reportRequestVideo(result == 0, result, mLiveConfig);
                    }
                }
            }
        });
    }

    /**
     * Goes into the buffer set until a render manager exists; attachRenderView replays the set.
     */
    @Override
    public void addForceNotCutUin(String uin) {
        if (mRenderMgr == null) {
            mStoredNotCutUinSet.add(uin);
        } else {
            mRenderMgr.addNotCutUin(uin);
        }
    }

    /**
     * Removing from the buffer also covers uins added before the manager existed.
     */
    @Override
    public void removeForceNotCutUin(String uin) {
        if (mRenderMgr == null) {
            mStoredNotCutUinSet.remove(uin);
        } else {
            mRenderMgr.removeNotCutUin(uin);
        }
    }

    @Override
    public void removeTeacherViews(String excludeTeacherUins){
        if (mRenderMgr != null) {
            mRenderMgr.setFirstFrameListener(null, "", 0);
            mRenderMgr.removeTeacherViews(excludeTeacherUins);
        }
    }

    /**
     * Unlike closeRoom, the manager is destroyed but kept in the field, so attachRenderView will
     * not create a new one afterwards.
     */
    @Override
    public void removeAllRequestView() {
        if (mRenderMgr != null) {
            mRenderMgr.setFirstFrameListener(null, "", 0);
            mRenderMgr.onDestroy();
        }
    }

    @Override
    public void setVideoViewMirror(String identifier, boolean isMirror) {
        if (mRenderMgr != null) {
            // Looks the view up with stream type 1 only, as setVideoRotation also does.
            BaseVideoZoneLayoutView videoLayout = mRenderMgr.findViewById(identifier, 1);
            if (videoLayout != null) {
                videoLayout.setVideoViewMirror(isMirror);
            }
        }
    }

    @Override
    public void setVideoRotation(String accountId, int videoRotation){
        if(mRenderMgr!=null) {
            BaseVideoZoneLayoutView videoLayout = mRenderMgr.findViewById(accountId, 1);
            if (videoLayout != null) {
                videoLayout.setVideoRotation(videoRotation);
            }
        }
    }

    @Override
    public void setViewZOrder(String id, int streamType, int zOrder) {
        if (mRenderMgr != null) {
            mRenderMgr.setZOrder(id, streamType, zOrder);
        }
    }

    @Override
    public void hideRenderView(String identifier, int streamType) {
        // 只提供给TRTC的接口，OpenSDK 不需要实现
        EduLog.w(TAG,"hideRenderView为TRTC特有实现，OpenSDK课程直接忽略");
    }

    @Override
    public void cancelVideoSrc(String src, int type) {
        cancelVideo(src,type, false);
    }

    @Override
    public void switchVideoOrientation(boolean isBigScreen) {
        if (mReport != null) {
            mReport.calcScreenOrientationElapse();
            mReport.setOrientation(isBigScreen);
        }
    }

    @Override
    public void setVideoResolutionMode(int mode) {
        // 只提供给TRTC的接口，OpenSDK 不需要实现
        EduLog.w(TAG,"setVideoResolutionMode为TRTC特有实现，OpenSDK课程直接忽略");
    }

    @Override
    public void setVideoFps(int fps) {
        // 只提供给TRTC的接口，OpenSDK 不需要实现
        EduLog.w(TAG,"setVideoFps为TRTC特有实现，OpenSDK课程直接忽略");
    }

    @Override
    public void setVideoResolution(int resolution) {
        // 只提供给TRTC的接口，OpenSDK 不需要实现
        EduLog.w(TAG,"setVideoResolution为TRTC特有实现，OpenSDK课程直接忽略");
    }

    @Override
    public void setVideoBitrate(int bitrate) {
        // 只提供给TRTC的接口，OpenSDK 不需要实现
        EduLog.w(TAG,"setVideoBitrate为TRTC特有实现，OpenSDK课程直接忽略");
    }

    @Override
    public void setGSensorMode(int gSensorMode) {
        // 只提供给TRTC的接口，OpenSDK 不需要实现
        EduLog.w(TAG,"setGSensorMode为TRTC特有实现，OpenSDK课程直接忽略");
    }

    @Override
    public void setFillMode(String id, int type, boolean isFill) {
        // 只提供给TRTC的接口，OpenSDK 不需要实现
        EduLog.w(TAG,"setFillMode为TRTC特有实现，OpenSDK课程直接忽略");
    }

    @Override
    public void stopMedia(String id, int type) {
        // 只提供给TRTC的接口，OpenSDK 不需要实现
        EduLog.w(TAG,"stopMedia为TRTC特有实现，OpenSDK课程直接忽略");
    }

    /**
     * True from successful context creation until destroyAVContext or a logout event, even if the
     * asynchronous init reported an error.
     */
    @Override
    public boolean isInit() {
        return mEduAVContext != null;
    }
}
